/*
 * Holds a JDBC driver class name, a URL and credentials, and lists the names of the base tables in
 * the database through JDBC metadata. Each call to getAllTables opens its own connection and
 * closes it before returning.
 */
package com.gg.core.util;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *      连接数据库，读取库中的表
 * </p>
 */
public class SqlScriptRunner {

    private final InputStream script;
    private final String driver;
    private final String url;
    private final String username;
    private final String password;

    public SqlScriptRunner(InputStream script, String driver, String url, String username, String password) {
        this.script = script;
        this.driver = driver;
        this.url = url;
        this.username = username;
        this.password = password;
    }

    /**
     * 返回url所指数据库中所有表的表名
     */
    public List<String> getAllTables() throws Exception {
        // Loading the driver class lets it register with DriverManager; a wrong name fails here
        // with ClassNotFoundException.
        Class.forName(driver);
        List<String> tables = new ArrayList<>();
        // Try-with-resources closes the result set and then the connection, even when reading
        // fails.
        try (Connection connection = DriverManager.getConnection(url, username, password);
             ResultSet rs = connection.getMetaData().getTables(connection.getCatalog(), null, "%", new String[]{"TABLE"})) {
            while (rs.next()) {
                tables.add(rs.getString("TABLE_NAME"));
            }
        }
        return tables;
    }
}
