package com.gg.core.service;

import com.gg.core.exception.ExceptionCenter;

import java.util.List;
import java.util.Map;

public interface SqlInterface {
    int  update(String namespace, String sql);

    int  update(String namespace, String sql, Object... param);

    int  update(String namespace, String sql, Map param, Object... params);

    List selectList(String namespace, String sql);

    List selectList(String namespace, String sql, Object... param) ;

    List selectList(String namespace, String sql, Map param, Object... params);

    Object selectOne(String namespace, String sql);

    Object selectOne(String namespace, String sql, Object... param) ;

    Object selectOne(String namespace, String sql, Map param, Object... params);

    Object excuteSql(String namespace, String sql) throws ExceptionCenter ;

    Object excuteSql(String namespace, String sql, Object... param) throws ExceptionCenter ;

    Object excuteSql(String namespace, String sql, Map param, Object... params) throws ExceptionCenter;

    Object excuteSqlCheck(String namespace, String sql, int status, String errormsg, Map param, Object... params) throws ExceptionCenter;

    Object excuteSqlCheck(String namespace, String sql, int status,String nulltag, String errormsg, Map param, Object... params) throws ExceptionCenter ;

    Object process(String namespace, String sql) throws ExceptionCenter;

    Object process(String namespace, String sql, Object... param) throws ExceptionCenter;

    Object process(String namespace, String sql, Map param, Object... params) throws ExceptionCenter;
}
