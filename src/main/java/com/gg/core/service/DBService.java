/*
 * Runs MyBatis statements named "namespace.sqlId" through a SqlSession the caller supplies, and
 * runs every call's parameters through prepareParam first. excuteSql looks up the mapped
 * statement's command type to choose between a query and an update. It wraps the outcome in a
 * small map, so callers get one shape for both cases. excuteSqlCheck builds on excuteSql to
 * compare the row count. process hands back the prepared parameter map itself rather than an
 * update count.
 */
package com.gg.core.service;

import com.gg.core.exception.ExceptionCenter;
import com.gg.core.util.ParamUtil;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class DBService {

    /**
     * Required property; every call passes it to ParamUtil.addDataSource inside prepareParam.
     */
    @Value("${spring.datasource.driver-class-name}")
    private String driverClassName;

    /**
     * 合并参数，并加入数据源标识和日期参数
     */
    private Map prepareParam(Map paramMap, Object... params) {
        // Merging comes first so that the data source and date steps act on the combined map,
        // including the values from the varargs.
        Map map = ParamUtil.arrayToMap(paramMap, params);
        ParamUtil.addDataSource(map, driverClassName);
        ParamUtil.prepareDateParam(map);
        return map;
    }

    public int update(SqlSession sqlSession, String namespace, String sqlId, Map paramMap, Object... params) {
        return sqlSession.update(namespace + "." + sqlId, prepareParam(paramMap, params));
    }

    public List selectList(SqlSession sqlSession, String namespace, String sqlId, Map paramMap, Object... params) {
        return sqlSession.selectList(namespace + "." + sqlId, prepareParam(paramMap, params));
    }

    public Object selectOne(SqlSession sqlSession, String namespace, String sqlId, Map paramMap, Object... params) {
        return sqlSession.selectOne(namespace + "." + sqlId, prepareParam(paramMap, params));
    }

    /**
     * 按语句类型执行：查询返回 {list:结果}，增删改返回 {count:影响行数}
     */
    public Object excuteSql(SqlSession sqlSession, String namespace, String sqlId, Map paramMap, Object... params) throws ExceptionCenter {
        String statement = namespace + "." + sqlId;
        Map map = prepareParam(paramMap, params);
        // Only SELECT statements go to selectList; INSERT, UPDATE, DELETE and any other command
        // type are run through update.
        if (sqlSession.getConfiguration().getMappedStatement(statement).getSqlCommandType() == SqlCommandType.SELECT) {
            return ParamUtil.arrayToMap(null, "list", sqlSession.selectList(statement, map));
        }
        return ParamUtil.arrayToMap(null, "count", sqlSession.update(statement, map));
    }

    /**
     * 执行后检查返回或影响的行数，不等于size时抛出异常
     */
    public Object excuteSqlCheck(SqlSession sqlSession, String namespace, String sqlId, int size, String errormsg, Map paramMap, Object... params) throws ExceptionCenter {
        // Delegates with a null return code, so the thrown ExceptionCenter carries only the
        // message.
        return excuteSqlCheck(sqlSession, namespace, sqlId, size, null, errormsg, paramMap, params);
    }

    public Object excuteSqlCheck(SqlSession sqlSession, String namespace, String sqlId, int size, String returnCode, String errormsg, Map paramMap, Object... params) throws ExceptionCenter {
        Map result = (Map) excuteSql(sqlSession, namespace, sqlId, paramMap, params);
        // Both branches give an Integer: the list size for a query, the boxed update count
        // otherwise. For example, a query that finds 0 rows checked against size 1 gives 0, which
        // is not equal to 1, so the call throws.
        Object rows = result.containsKey("list") ? ((List) result.get("list")).size() : result.get("count");
        if (!rows.equals(size)) {
            throw new ExceptionCenter(returnCode, errormsg);
        }
        return result;
    }

    /**
     * 执行存储过程，OUT参数由MyBatis写回参数map
     */
    public Object process(SqlSession sqlSession, String namespace, String sqlId, Map paramMap, Object... params) throws ExceptionCenter {
        Map map = prepareParam(paramMap, params);
        // Runs through update and ignores its count; the map that was passed in is what the caller
        // gets back.
        sqlSession.update(namespace + "." + sqlId, map);
        return map;
    }
}
