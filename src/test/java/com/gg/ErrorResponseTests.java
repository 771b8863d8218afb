/*
 * Starts the server on a random port and checks how failures become response bodies. It covers an
 * upload rejected with an HTTP status, an upload rejected with a return code, a duplicate insert
 * through the generic manage endpoint, and an unknown path. It also calls ParamUtil.getErrorCode
 * directly on an Oracle-style SQLException.
 */
package com.gg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gg.core.util.ParamUtil;

import java.sql.SQLException;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ErrorResponseTests {

    @Autowired
    private TestRestTemplate rest;

    @Test
    void exceptionCenterWithStatusAnswersThatStatus() {
        // A name containing ".." is refused; the HTTP status and the body code are both 500.
        ResponseEntity<Map> response = rest.postForEntity("/manage/upload", UploadTests.files("a..b.txt", "x"), Map.class);
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, response.getStatusCode());
        assertEquals("500", response.getBody().get("code"));
        assertEquals("文件名无效：a..b.txt", response.getBody().get("details"));
    }

    @Test
    void exceptionCenterWithReturnCodeAnswersOk() {
        // An empty file is refused, but the HTTP status stays 200 while the body carries code
        // "500" and the message.
        ResponseEntity<Map> response = rest.postForEntity("/manage/upload", UploadTests.files("empty.txt", ""), Map.class);
        assertEquals(HttpStatus.OK, response.getStatusCode());
        assertEquals(Map.of("code", "500", "details", "文件不能为空"), response.getBody());
    }

    @Test
    void databaseErrorAnswersParamUtilCode() {
        // Id 1 already exists in the test data, so this insert fails on the database side and
        // answers code "502".
        Map body = rest.postForObject("/manage/test.insertUser", Map.of("id", 1, "name", "重复"), Map.class);
        assertEquals("502", body.get("code"));
        assertEquals("添加了重复的记录", ((Map) body.get("header")).get("rspMsg"));
    }

    @Test
    void oracleErrorAnswersNumericCode() {
        assertEquals("510", ParamUtil.getErrorCode(new SQLException("ORA-00904: \"NAME\": invalid identifier")));
    }

    @Test
    void unknownPathAnswersHeaderWithVersion() {
        // The header's version must match CommandLine.version, which GGApplicationTests also
        // expects to be "1.0.0".
        Map header = (Map) rest.postForObject("/manage/nothing", Map.of(), Map.class).get("header");
        assertEquals("05", header.get("rspCode"));
        assertEquals("1.0.0", header.get("version"));
    }
}
