/*
 * Static helpers for building and normalising query parameter maps and for turning database or
 * runtime exception messages into short Chinese texts and numeric-string codes. The map helpers
 * change the map they receive and return that same instance, so calls can be chained. getError and
 * getErrorCode scan the message with the same substring checks in the same order, so one exception
 * yields a matching text and code; when one list changes, the other must change with it.
 */
package com.gg.core.util;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.time.DateFormatUtils;

public class ParamUtil {

    /**
     * Case-sensitive substring test with oracle checked first; any driver name containing neither
     * word, for example com.mysql.cj.jdbc.Driver, falls through to mysql. A null name throws
     * NullPointerException.
     */
    public static String getDataSource(String driverClassName){
        if (driverClassName.contains("oracle")) {
            return "oracle";
        }else if(driverClassName.contains("sqlserver")){
            return "sqlserver";
        }else{
            return  "mysql";
        }
    }

    public static Map<String, Object> addDataSource(Map<String, Object> paramMap, String driverClassName) {
        /**
         * 增加数据源判断标识.判断SQL模板使用mysql、sqlserver还是oracle
         */
        paramMap.put("datasource",getDataSource(driverClassName));
        return paramMap;
    }

    /**
     * 按MAP键值对进行过滤 移除所有空值
     */
    public static Map<String, Object> filterEmpty(Map<String, Object> paramMap) {
        // Removal goes through the iterator so the map is not modified behind the loop; only null
        // values are dropped, and empty strings stay.
        Iterator<Map.Entry<String, Object>> it = paramMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> item = it.next();
            // 按MAP键值对进行过滤
            if (item.getValue() == null) {
                it.remove();
            }
        }
        return paramMap;
    }

    /**
     * Reads args as key, value pairs: arrayToMap(null, "a", 1, "b", 2) gives a new HashMap {a=1,
     * b=2}. A repeated key keeps the later value, and an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    public static Map arrayToMap(Map param, Object... args) {
        if (param == null) {
            param = new HashMap();
        }
        for (int i = 0; i < args.length; i+=2) {
                param.put(args[i],args[i+1]);
        }
        return param;
    }

    /**
     * One Date instance feeds all three formats, so the compact, underscore and dash forms
     * describe the same day; existing values under these keys are overwritten.
     */
    public static void prepareDateParam(Map paramMap) {
        Date date = new Date();
        String DATE_WITHOUT_SEPERATOR = DateFormatUtils.format(date, "yyyyMMdd");
        String DATE_WITH_SEPERATOR = DateFormatUtils.format(date, "yyyy_MM_dd");
        String DATE_WITH_MID_SEPERATOR = DateFormatUtils.format(date, "yyyy-MM-dd");
        paramMap.put("DATE_WITH_MID_SEPERATOR", DATE_WITH_MID_SEPERATOR);
        paramMap.put("DATE_WITHOUT_SEPERATOR", DATE_WITHOUT_SEPERATOR);
        paramMap.put("DATE_WITH_SEPERATOR", DATE_WITH_SEPERATOR);

    }

    /**
     * The first matching check wins, so MySQL-style texts are tested before Oracle ORA codes and
     * those before Java exception names; an unmatched message is returned unchanged, and a null
     * message gives a generic service-error text.
     */
    public static String getError(Exception e){
        if (e.getMessage() == null){
            return "服务异常";
        }
        if(e.getMessage().contains("Table") && e.getMessage().contains("doesn't exist")){
            // For a message like Table 'db.t' doesn't exist, the substring runs from Table up to
            // just before doesn't exist, giving Table 'db.t' followed by the not-exist text.
            int start = e.getMessage().indexOf("Table");
            int end = e.getMessage().indexOf("doesn't exist");
            return e.getMessage().substring(start,end)+"不存在";
        }
        if(e.getMessage().contains("Duplicate entry")){
            return "添加了重复的记录";
        }
        if(e.getMessage().contains("Data too long")){
            return "参数长度过长";
        }
        if(e.getMessage().contains("unique constraint")){
            return "id字段重复，请检查";
        }
        if (e.getMessage().contains("ORA-00904")){
            return "无效列名";
        }
        if (e.getMessage().contains("ORA-00942")){
            return "表或者视图不存在";
        }
        if (e.getMessage().contains("ORA-01400")){
            return "不能将空值插入";
        }
        if (e.getMessage().contains("ORA-00936")){
            return "缺少表达式";
        }
        if (e.getMessage().contains("ORA-00932")){
            return "数据类型不一致";
        }
        if (e.getMessage().contains("ORA-00933")){
            return "SQL 命令未正确结束";
        }
        if (e.getMessage().contains("ORA-01722")){
            return "无效的数字赋值";
        }
        if (e.getMessage().contains("ORA-06592")){
            return "case语句格式有误";
        }
        if (e.getMessage().contains("ORA-00001")){
            return "主键唯一值冲突";
        }
        if (e.getMessage().contains("ORA-00001")){
            return "主键唯一值冲突，请检查id值";
        }
        if (e.getMessage().contains("ORA-01422")){
            return "返回超过一行";
        }
        if(e.getMessage().contains("NullPointerException")){
            return "空指针异常";
        }
        if(e.getMessage().contains("ClassNotFoundException")){
            return "类不存在";
        }
        if(e.getMessage().contains("NumberFormatException")){
            return "字符串转换为数字异常";
        }
        if(e.getMessage().contains("IndexOutOfBoundsException")){
            return "数组越界";
        }
        if(e.getMessage().contains("IllegalArgumentException")){
            return "方法的参数错误";
        }
        if(e.getMessage().contains("NullPointerException")){
            return "空指针异常";
        }
        return e.getMessage();
    }

    /**
     * Codes follow the same order as getError rather than numeric order: 500 for a null message,
     * 501 to 504 for MySQL-style texts, 510 to 520 for ORA codes, 505 to 509 for Java exception
     * names, and 599 otherwise.
     */
    public static String getErrorCode(Exception e){
        if (e.getMessage() == null){
            return "500";
        }
        // Tests only that both words appear somewhere in the message, not that they are adjacent.
        if(e.getMessage().contains("Table") && e.getMessage().contains("doesn't exist")){
            return "501";
        }
        if(e.getMessage().contains("Duplicate entry")){
            return "502";
        }
        if(e.getMessage().contains("Data too long")){
            return "503";
        }
        if(e.getMessage().contains("unique constraint")){
            return "504";
        }
        if (e.getMessage().contains("ORA-00904")){
            return "510";
        }
        if (e.getMessage().contains("ORA-00942")){
            return "511";
        }
        if (e.getMessage().contains("ORA-01400")){
            return "512";
        }
        if (e.getMessage().contains("ORA-00936")){
            return "513";
        }
        if (e.getMessage().contains("ORA-00932")){
            return "514";
        }
        if (e.getMessage().contains("ORA-00933")){
            return "515";
        }
        if (e.getMessage().contains("ORA-01722")){
            return "516";
        }
        if (e.getMessage().contains("ORA-06592")){
            return "517";
        }
        if (e.getMessage().contains("ORA-00001")){
            return "518";
        }
        if (e.getMessage().contains("ORA-00001")){
            return "519";
        }
        if (e.getMessage().contains("ORA-01422")){
            return "520";
        }
        if(e.getMessage().contains("NullPointerException")){
            return "505";
        }
        if(e.getMessage().contains("ClassNotFoundException")){
            return "506";
        }
        if(e.getMessage().contains("NumberFormatException")){
            return "507";
        }
        if(e.getMessage().contains("IndexOutOfBoundsException")){
            return "508";
        }
        if(e.getMessage().contains("IllegalArgumentException")){
            return "509";
        }
        return "599";
    }
}
