/*
 * Posts multipart uploads to /manage/upload and checks both the response and the disk. The
 * response should list one descriptor per file, in upload order, with the original name and the
 * byte size. Each stored file must exist under the configured upload directory, by the generated
 * name the descriptor reports. The files helper builds the request body and is also used by
 * ErrorResponseTests.
 */
package com.gg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class UploadTests {

    @Autowired
    private TestRestTemplate rest;
    /**
     * The same directory the server writes to, read from the shared configuration.
     */
    @Value("${file.uploadDir}")
    private String uploadDir;

    // 每两个参数为一个文件：文件名，内容；所有文件用同一个字段名
    static HttpEntity<MultiValueMap<String, Object>> files(String... nameAndContent) {
        MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
        // Steps by two; an odd number of arguments makes nameAndContent[i + 1] run past the end.
        for (int i = 0; i < nameAndContent.length; i += 2) {
            String name = nameAndContent[i];
            // getFilename is overridden so that the part carries a filename and is sent as a file;
            // a plain ByteArrayResource reports none.
            parts.add("file", new ByteArrayResource(nameAndContent[i + 1].getBytes()) {
                @Override
                public String getFilename() {
                    // Returns the name captured for this iteration, so each part keeps its own
                    // filename.
                    return name;
                }
            });
        }
        return new HttpEntity<>(parts);
    }

    @Test
    void storesEveryFileAndAnswersDescriptors() {
        // Contents of 3 and 5 bytes let the reported sizes be checked exactly.
        Map body = rest.postForObject("/manage/upload", files("a.txt", "abc", "b.png", "12345"), Map.class);
        List<Map> list = (List<Map>) body.get("list");
        assertEquals(true, body.get("success"));
        assertEquals(2, list.size());
        assertEquals("a.txt", list.get(0).get("originFileName"));
        assertEquals(3, list.get(0).get("size"));
        assertEquals("b.png", list.get(1).get("originFileName"));
        assertEquals(5, list.get(1).get("size"));
        for (Map file : list) {
            // Looks each file up by its stored "name", not its originFileName.
            assertTrue(Files.exists(Path.of(uploadDir, (String) file.get("name"))));
        }
    }
}
