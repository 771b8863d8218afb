/*
 * Drives the generic /manage/<namespace.sqlId> endpoint and its kv/ and tree/ variants over HTTP,
 * and calls SqlService directly with key-value varargs. All tests share one database, so each
 * insert uses its own id (10, 11, 12) to avoid clashing with seeded rows or with the other tests.
 */
package com.gg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gg.core.exception.ExceptionCenter;
import com.gg.core.service.SqlService;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ExtendWith(OutputCaptureExtension.class)
class ManageTests {

    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private SqlService sqlService;

    /**
     * Prefixes the path with /manage/ and posts the map as a JSON body.
     */
    private Map post(String path, Map body) {
        return rest.postForObject("/manage/" + path, body, Map.class);
    }

    @Test
    void selectAnswersRowsUnderListThroughFilterAndAspect(CapturedOutput output) {
        Map body = post("test.getUser", Map.of("id", 2));
        assertEquals(true, body.get("success"));
        assertEquals(List.of(Map.of("id", 2, "name", "李四")), body.get("list"));
        // The captured stdout must show both the request filter and the aspect around
        // ApiController.request, which proves the call passed through them.
        assertTrue(output.getOut().contains("在进入RequestFilter"));
        assertTrue(output.getOut().contains("调用Mapper方法：Object com.gg.core.controller.ApiController.request"));
    }

    @Test
    void insertAnswersCountAndStoresRow() {
        // The same row is read back through SqlService, whose varargs "id", 10 become the
        // parameter map.
        assertEquals(1, post("test.insertUser", Map.of("id", 10, "name", "王五")).get("count"));
        assertEquals(Map.of("id", 10, "name", "王五"), sqlService.selectOne("test", "getUser", "id", 10));
    }

    @Test
    void kvAnswersKeyValueLists() {
        // key and value name the columns used for the pairs; retKey "user" and catid "c" give the
        // result key "user_c". The same rows appear in four shapes: a kv map keyed by the id as
        // text, and tv, lv and ev lists that label the value as txt, label and text.
        Map table = (Map) post("kv/test.getUser", Map.of("id", 1, "key", "id", "value", "name", "retKey", "user", "catid", "c")).get("user_c");
        assertEquals(Map.of("1", "张三"), table.get("kv"));
        assertEquals(List.of(Map.of("txt", "张三", "value", 1)), table.get("tv"));
        assertEquals(List.of(Map.of("label", "张三", "value", 1)), table.get("lv"));
        assertEquals(List.of(Map.of("text", "张三", "value", 1)), table.get("ev"));
    }

    @Test
    void treeNestsChildrenUnderRoot() {
        // Starting at root "1", three levels are expected: the root, a child, and a grandchild
        // nested under "children".
        List<Map> tree = (List<Map>) post("tree/test.listNode", Map.of("root", "1", "childName", "children")).get("tree");
        assertEquals("根", tree.get(0).get("name"));
        Map child = ((List<Map>) tree.get(0).get("children")).get(0);
        assertEquals("孙", ((List<Map>) child.get("children")).get(0).get("name"));

        // Column names can be changed: code and pcode replace the default id and parent columns,
        // and retKey renames the result to "area".
        tree = (List<Map>) post("tree/test.listArea", Map.of("root", "A1", "childName", "sub", "id", "code", "parentid", "pcode", "retKey", "area")).get("area");
        assertEquals(1, tree.size());
        assertEquals("A2", ((List<Map>) tree.get(0).get("sub")).get(0).get("code"));
    }

    @Test
    void sqlServiceTakesKeyValuePairs() throws ExceptionCenter {
        List<Map> rows = sqlService.selectList("test", "getUser", "id", 1);
        assertEquals("张三", rows.get(0).get("name"));
        assertEquals(1, sqlService.update("test", "insertUser", "id", 11, "name", "赵六"));
    }

    @Test
    void excuteSqlCheckComparesRowCount() throws ExceptionCenter {
        // Arguments are size 1, the error message, a null paramMap, then the pairs; id 1 finds
        // exactly one row, so no exception is thrown.
        assertEquals(1, ((List) ((Map) sqlService.excuteSqlCheck("test", "getUser", 1, "记录不存在", null, "id", 1)).get("list")).size());

        // Id 99 finds 0 rows, not 1, so the overload without a return code throws with a null
        // return code.
        ExceptionCenter e = assertThrows(ExceptionCenter.class, () -> sqlService.excuteSqlCheck("test", "getUser", 1, "记录不存在", null, "id", 99));
        assertEquals("记录不存在", e.getDetails());
        assertNull(e.getReturnCode());

        // The insert affects 1 row but 2 is required, so this throws and carries return code
        // "404".
        e = assertThrows(ExceptionCenter.class, () -> sqlService.excuteSqlCheck("test", "insertUser", 2, "404", "添加失败", null, "id", 12, "name", "孙七"));
        assertEquals("404", e.getReturnCode());
        assertEquals("添加失败", e.getDetails());
    }

    @Test
    void processReturnsOutParameter() throws ExceptionCenter {
        // The procedure's OUT value "total" is read from the returned parameter map.
        assertEquals(1, ((Map) sqlService.process("test", "countUser", "name", "张三")).get("total"));
    }
}
