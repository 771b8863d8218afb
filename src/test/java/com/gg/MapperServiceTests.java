/*
 * Runs the mapper generator against the database and checks the XML it writes for the t_user
 * table. The generator resolves its output folder from the user.dir system property. The test
 * therefore points that property at a temporary directory containing src/main/resources for the
 * length of the call.
 */
package com.gg;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gg.core.service.MapperService;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MapperServiceTests {

    @Autowired
    private MapperService mapperService;

    @Test
    void generatesMapBasedMapperForEachTable(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("src/main/resources"));
        String userDir = System.getProperty("user.dir");
        // The property is restored in finally so that a failing generate does not leave the rest
        // of the JVM resolving paths against the temporary directory.
        System.setProperty("user.dir", dir.toString());
        try {
            mapperService.generate();
        } finally {
            System.setProperty("user.dir", userDir);
        }
        String xml = Files.readString(dir.resolve("src/main/resources/mapper/gg/TUserMapper.xml"));
        // The namespace is the table name in lower case without the underscore, and the parameters
        // are a plain map.
        assertTrue(xml.contains("<mapper namespace=\"tuser\">"));
        assertTrue(xml.contains("<select id=\"selectByPrimaryKey\" parameterType=\"map\""));
        assertTrue(xml.contains("from t_user"));
        // The output must have no doubled-dot package path and no cache element.
        assertFalse(xml.contains("gg.."));
        assertFalse(xml.contains("<cache />"));
    }
}
