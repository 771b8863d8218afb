/*
 * Spring implementation of SqlInterface that forwards every call to DBService, together with the
 * injected SqlSession and a null map when the caller gave none. kv adds a helper that turns query
 * rows into key/value lookups in four shapes.
 */
package com.gg.core.service;

import com.gg.core.exception.ExceptionCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SqlService implements SqlInterface {

    /**
     * A single injected session shared by all calls; every method hands it to DBService along with
     * its own arguments.
     */
    @Autowired
    private SqlSession sqlSession;
    @Autowired
    private DBService dbService;

    /**
     * Overloads without a map pass null in its place, and overloads without varargs pass no extra
     * arguments.
     */
    public int  update(String namespace, String sqlId){
        return dbService.update(sqlSession,namespace,sqlId,null);
    }
    public int  update(String namespace, String sqlId, Object... param) {
        return dbService.update(sqlSession,namespace,sqlId,null,param);
    }
    public int  update(String namespace, String sqlId, Map param, Object... params){
        return dbService.update(sqlSession,namespace,sqlId,param,params);
    }
    public List selectList(String namespace, String sqlId){
        return dbService.selectList(sqlSession,namespace,sqlId,null);
    }
    public List selectList(String namespace, String sqlId, Object... param) {
        return dbService.selectList(sqlSession,namespace,sqlId,null,param);
    }

    public List selectList(String namespace, String sqlId, Map param, Object... params){
        return dbService.selectList(sqlSession,namespace,sqlId,param,params);
    }
    public Object selectOne(String namespace, String sqlId){
        return dbService.selectOne(sqlSession,namespace,sqlId,null);
    }
    public Object selectOne(String namespace, String sqlId, Object... param) {
        return dbService.selectOne(sqlSession,namespace,sqlId,null,param);
    }
    public Object selectOne(String namespace, String sqlId, Map param, Object... params){
        return dbService.selectOne(sqlSession,namespace,sqlId,param,params);
    }
    public Object excuteSql(String namespace, String sqlId) throws ExceptionCenter {
        return dbService.excuteSql(sqlSession,namespace,sqlId,null);
    }
    public Object excuteSql(String namespace, String sqlId, Object... param) throws ExceptionCenter {
        return dbService.excuteSql(sqlSession,namespace,sqlId,null,param);
    }
    public Object excuteSql(String namespace, String sqlId, Map paramMap, Object... param) throws ExceptionCenter {
        return dbService.excuteSql(sqlSession,namespace,sqlId,paramMap,param);

    }
    /**
     * size, errormsg and, in the next overload, returnCode are forwarded to DBService unchanged.
     */
    public Object excuteSqlCheck(String namespace, String sqlId,int size, String errormsg, Map paramMap, Object... param) throws ExceptionCenter{
        return dbService.excuteSqlCheck(sqlSession,namespace,sqlId,size,errormsg,paramMap,param);
    }

    public Object excuteSqlCheck(String namespace, String sqlId, int size,String returnCode, String errormsg, Map paramMap, Object... param) throws ExceptionCenter{
        return dbService.excuteSqlCheck(sqlSession,namespace,sqlId,size,returnCode,errormsg,paramMap,param);
    }
    public Object process(String namespace, String sqlId) throws ExceptionCenter {
        return dbService.process(sqlSession,namespace,sqlId,null);
    }
    public Object process(String namespace, String sqlId, Object... param) throws ExceptionCenter{
        return dbService.process(sqlSession,namespace,sqlId,null,param);
    }
    public Object process(String namespace, String sqlId, Map paramMap, Object... param) throws ExceptionCenter{
        return dbService.process(sqlSession,namespace,sqlId,paramMap,param);
    }

    /**
     * param's key and value entries name the result columns to read; retKey and the optional catid
     * name the output entry. Example: key=id, value=name, retKey=dept, catid=3 and one row
     * {id:1,name:A} give {dept_3:{kv:{1:A}, tv:[{txt:A,value:1}], lv:[{label:A,value:1}],
     * ev:[{text:A,value:1}]}}.
     */
    public Object kv(String namespace, String sqlId, Map param){
        Map retMap = new HashMap();
        // param is a Map, so this resolves to the Map overload with no positional parameters, and
        // param also goes to DBService as the parameter map. A null param throws
        // NullPointerException at param.get. Each row must be a Map, or the loop throws
        // ClassCastException.
        List<Map> resultList = selectList(namespace,sqlId,param);
        Map kv = new HashMap();
        List tvList = new ArrayList();
        List lvList = new ArrayList();
        List evList = new ArrayList();
        for(Map map:resultList){
            // A repeated key value overwrites the earlier entry in kv, while the three lists keep
            // one entry per row, in row order.
            kv.put(map.get(param.get("key")),map.get(param.get("value")));
            Map tv = new HashMap();
            tv.put("txt",map.get(param.get("value")));
            tv.put("value",map.get(param.get("key")));
            tvList.add(tv);
            Map ev = new HashMap();
            ev.put("text",map.get(param.get("value")));
            ev.put("value",map.get(param.get("key")));
            evList.add(ev);
            Map lv = new HashMap();
            lv.put("label",map.get(param.get("value")));
            lv.put("value",map.get(param.get("key")));
            lvList.add(lv);
        }
        Map table = new HashMap();
        table.put("kv",kv);
        table.put("tv",tvList);
        table.put("lv",lvList);
        table.put("ev",evList);
        // The entry name is retKey, plus _catid when catid is present, for example dept or dept_3.
        // A null retKey yields the text null.
        String table_cat = (String) param.get("retKey")+(param.get("catid")==null?"":"_"+param.get("catid"));
        retMap.put(table_cat,table);
        return retMap;
    }
}
