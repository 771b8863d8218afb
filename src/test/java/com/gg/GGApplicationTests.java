/*
 * Starts the full application and checks that the version is "1.0.0" and that the test mapper's
 * listUser query reaches a seeded database.
 */
package com.gg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gg.core.cmd.CommandLine;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class GGApplicationTests {

    @Autowired
    private SqlSession sqlSession;

    @Test
    void startsAgainstDatabaseWithMappersAndVersion() {
        assertEquals("1.0.0", CommandLine.version);
        // The first row is expected to be the seeded user named 张三.
        List<Map> rows = sqlSession.selectList("test.listUser");
        assertEquals("张三", rows.get(0).get("name"));
    }
}
