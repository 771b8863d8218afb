/*
 * Contract for running MyBatis statements that are addressed by namespace and statement id.
 * update, selectList, selectOne, excuteSql and process each come in three overloads: no
 * parameters, positional varargs, or a Map plus varargs. excuteSql, excuteSqlCheck and process
 * declare ExceptionCenter. excuteSqlCheck also takes a size and an error message, and optionally a
 * return code.
 */
package com.gg.core.service;

import com.gg.core.exception.ExceptionCenter;

import java.util.List;
import java.util.Map;

public interface SqlInterface {
    int  update(String namespace, String sqlId);

    int  update(String namespace, String sqlId, Object... param);

    /**
     * A call with a namespace, an id and a single Map argument resolves to this overload rather
     * than the Object... one, because this is the more specific varargs match.
     */
    int  update(String namespace, String sqlId, Map param, Object... params);

    List selectList(String namespace, String sqlId);

    List selectList(String namespace, String sqlId, Object... param) ;

    List selectList(String namespace, String sqlId, Map param, Object... params);

    Object selectOne(String namespace, String sqlId);

    Object selectOne(String namespace, String sqlId, Object... param) ;

    Object selectOne(String namespace, String sqlId, Map param, Object... params);

    Object excuteSql(String namespace, String sqlId) throws ExceptionCenter ;

    Object excuteSql(String namespace, String sqlId, Object... param) throws ExceptionCenter ;

    Object excuteSql(String namespace, String sqlId, Map param, Object... params) throws ExceptionCenter;

    Object excuteSqlCheck(String namespace, String sqlId, int size, String errormsg, Map param, Object... params) throws ExceptionCenter;

    Object excuteSqlCheck(String namespace, String sqlId, int size, String returnCode, String errormsg, Map param, Object... params) throws ExceptionCenter ;

    Object process(String namespace, String sqlId) throws ExceptionCenter;

    Object process(String namespace, String sqlId, Object... param) throws ExceptionCenter;

    Object process(String namespace, String sqlId, Map param, Object... params) throws ExceptionCenter;
}
