/*
 * Generates MyBatis code for the configured database. generatedXmlFiles builds a MyBatis Generator
 * configuration in memory from the Spring datasource properties and the table names that
 * SqlScriptRunner reports, then runs the generator to write model classes, mapper interfaces and
 * mapper XML. generate takes the first XML file produced, parses it with DTD validation, and
 * passes the mapper folder named after the database to DaoToMapUtil.find. escapeXml escapes the
 * credentials that go into XML attributes, and the two nested classes collect parse messages and
 * answer DTD lookups without reading their system ids.
 */
package com.gg.core.service;

import com.gg.core.util.DaoToMapUtil;
import com.gg.core.util.SqlScriptRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.mybatis.generator.api.GeneratedXmlFile;
import org.mybatis.generator.api.MyBatisGenerator;
import org.mybatis.generator.config.Configuration;
import org.mybatis.generator.config.xml.ConfigurationParser;
import org.mybatis.generator.internal.DefaultShellCallback;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

@Service
public class MapperService {

    /**
     * JDBC URL. Its last path segment, without any query string, becomes the catalog name, and the
     * URL without its query string becomes the generator's connection URL.
     */
    @Value("${spring.datasource.url}")
    private String url;

    /**
     * The credentials go to SqlScriptRunner directly and, after escaping, into the generator's
     * jdbcConnection element.
     */
    @Value("${spring.datasource.username}")
    private String username;

    @Value("${spring.datasource.password}")
    private String password;

    @Autowired
    private DaoToMapUtil daoToMapUtil;

    /**
     * The generator runs first, so its files are already written before parsing starts. Anything
     * thrown inside the try is printed and swallowed, so the caller sees a normal return.
     */
    public void generate() throws Exception {

        //读取刚刚生成的xml并解析
        List<GeneratedXmlFile> generatedXmlFiles = new ArrayList<>();
        generatedXmlFiles.addAll(this.generatedXmlFiles());
        // get(0) is outside the try. If the generator produced no XML files, for example because
        // no tables were found, IndexOutOfBoundsException reaches the caller.
        GeneratedXmlFile generatedXmlFile = generatedXmlFiles.get(0);
        ByteArrayInputStream is = new ByteArrayInputStream(generatedXmlFile.getFormattedContent().getBytes(StandardCharsets.UTF_8));
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(true); // 设置DocumentBuilderFactory 解析时需要对xml进行验证
            DocumentBuilder builder = factory.newDocumentBuilder();
            // The resolver stops validation from fetching the mapper DTD by its system id. The
            // handler records errors and warnings without rethrowing them.
            builder.setEntityResolver(new GGEntityResolver());
            builder.setErrorHandler(new GGErrorHandler());
            builder.parse(is); // 读取xml文档
            //生成map.xml文件
            String catalog = url.substring(url.lastIndexOf("/") + 1);
            if (catalog.indexOf("?") > 1) {
                catalog = catalog.substring(0, catalog.indexOf("?"));
            }
            // The folder is <working dir>/src/main/resources/mapper/<catalog>. This is where
            // sqlMapGenerator writes, because enableSubPackages adds the catalog as a subfolder.
            // It points into the source tree only when the JVM runs from the project root.
            daoToMapUtil.find(System.getProperty("user.dir") + File.separator + "src" + File.separator + "main" + File.separator + "resources" + File.separator + "mapper" + File.separator + catalog, 1, catalog);
            System.out.println(System.getProperty("user.dir") + File.separator + "src" + File.separator + "main" + File.separator + "resources" + File.separator + "mapper" + File.separator + catalog+"自动生成mapper成功");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the generator configuration as a string, runs MyBatis Generator against the live
     * database, and returns the XML files it produced.
     */
    private List<GeneratedXmlFile> generatedXmlFiles() throws Exception {
        List<String> warnings = new ArrayList<String>();
        ConfigurationParser configParser = new ConfigurationParser(warnings);
        // The script resource, the driver class and the datasource settings go to SqlScriptRunner.
        // Each name from its getAllTables becomes one table element below.
        SqlScriptRunner scriptRunner = new SqlScriptRunner(SqlScriptRunner.class
                .getResourceAsStream("/scripts/CreateDB.sql"),
                "com.mysql.jdbc.Driver",
                url,
                username, password);
        List<String> tables = scriptRunner.getAllTables();
        String connectionURL = url;
        if (url.indexOf("?") > 0) {
            connectionURL = url.substring(0, url.indexOf("?"));
        }
        String configXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" +
                "<!DOCTYPE generatorConfiguration PUBLIC\n" +
                "        \"-//mybatis.org//DTD MyBatis Generator Configuration 1.0//EN\"\n" +
                "        \"http://mybatis.org/dtd/mybatis-generator-config_1_0.dtd\">\n" +
                "<generatorConfiguration>\n" +
                "    <!-- 引入配置文件 -->\n" +
                "     <!-- 一个数据库一个context -->\n" +
                "    <context id=\"BuildingTables\" targetRuntime=\"Mybatis3\">\n" +
                "        <!-- defaultModelType=\"hierarchical\" -->\n" +
                "        <property name=\"javaFileEncoding\" value=\"UTF-8\"/>\n" +
                "        <property name=\"suppressTypeWarnings\" value=\"true\"/>\n\n" +
                "        <plugin type=\"org.mybatis.generator.plugins.SerializablePlugin\"/>\n" +
                "        <plugin type=\"org.mybatis.generator.plugins.CaseInsensitiveLikePlugin\"/>\n" +
                "        <plugin type=\"org.mybatis.generator.plugins.RowBoundsPlugin\"/>\n" +
                "        <plugin type=\"org.mybatis.generator.plugins.ToStringPlugin\"/>\n" +
                "        <plugin type=\"org.mybatis.generator.plugins.CachePlugin\"/>\n\n\n" +
                "<!--        <plugin type=\"org.mybatis.generator.plugins.MapperConfigPlugin\">-->\n" +
                "<!--            <property name=\"fileName\" value=\"mapper-config.xml\"/>-->\n" +
                "<!--            <property name=\"targetPackage\" value=\"mapper\"/>-->\n" +
                "<!--            <property name=\"targetProject\"-->\n" +
                "<!--                      value=\"" + System.getProperty("user.dir") + "/src/main/java\"/>-->\n" +
                "<!--        </plugin>-->\n" +
                "        <plugin type=\"org.mybatis.generator.plugins.RenameExampleClassPlugin\">\n" +
                "            <property name=\"searchString\" value=\"Example$\"/>\n" +
                "            <property name=\"replaceString\" value=\"Criteria\"/>\n" +
                "        </plugin>\n\n" +
                "        <!-- 注释 -->\n" +
                "        <commentGenerator>\n" +
                "            <property name=\"suppressAllComments\" value=\"true\"/>\n" +
                "            <!-- 是否取消注释 -->\n" +
                "            <property name=\"suppressDate\" value=\"true\"/>\n" +
                "            <!-- 是否生成注释代时间戳 -->\n" +
                "        </commentGenerator>\n\n" +
                "        <!-- jdbc连接 -->\n" +
                "        <jdbcConnection driverClass=\"com.mysql.jdbc.Driver\"\n" +
                "                        connectionURL=\"" + connectionURL + "\" " +
                "userId=\"" + escapeXml(username) + "\" " +
                "password=\"" + escapeXml(password) + "\"/>\n" +
                "        <!-- 类型转换 -->\n" +
                "        <javaTypeResolver>\n" +
                "            <!-- 是否使用bigDecimal， false可自动转化以下类型（Long, Integer, Short, etc.） -->\n" +
                "            <property name=\"forceBigDecimals\" value=\"false\"/>\n" +
                "        </javaTypeResolver>\n\n" +
                "        <!-- 生成实体类地址 -->\n" +
                "        <javaModelGenerator targetPackage=\"com.gg.manage\"\n" +
                "                            targetProject=\"/src/main/java\">\n" +
                "            <!-- 是否在当前路径下新加一层schema,eg：fase路径com.oop.eksp.user.model， true:com.oop.eksp.user.model.[schemaName] -->\n" +
                "            <property name=\"enableSubPackages\" value=\"true\"/>\n" +
                "            <!-- 是否针对string类型的字段在set的时候进行trim调用 -->\n" +
                "            <property name=\"trimStrings\" value=\"true\"/>\n" +
                "        </javaModelGenerator>\n\n" +

                "        <!-- 生成mapxml文件 -->\n" +
                "        <sqlMapGenerator targetPackage=\"mapper\"\n" +
                "                         targetProject=\"" + System.getProperty("user.dir") + "/src/main/resources\">\n" +
                "            <!-- 是否在当前路径下新加一层schema,eg：fase路径com.oop.eksp.user.model， true:com.oop.eksp.user.model.[schemaName] -->\n" +
                "            <property name=\"enableSubPackages\" value=\"true\"/>\n" +
                "        </sqlMapGenerator>\n\n" +

                "        <!-- 生成mapxml对应client，也就是接口dao -->\n" +
                "        <javaClientGenerator targetPackage=\"com.gg.manage\"\n" +
                "                             targetProject=\"/src/main/java\" type=\"XMLMAPPER\">\n" +
                "            <!-- 是否在当前路径下新加一层schema,eg：fase路径com.oop.eksp.user.model， true:com.oop.eksp.user.model.[schemaName] -->\n" +
                "            <property name=\"enableSubPackages\" value=\"true\"/>\n" +
                "        </javaClientGenerator>\n\n" +

                "        <!-- 配置表信息 -->\n";


        // Same derivation as in generate. The two must agree so that the catalog set on each table
        // matches the mapper folder that generate scans later.
        String catalog = url.substring(url.lastIndexOf("/") + 1);
        if (catalog.indexOf("?") > 1) {
            catalog = catalog.substring(0, catalog.indexOf("?"));
        }
        // Every table gets the derived catalog and the same flags, which turn off the
        // Example-based count, update, delete and select statements.
        for (String tableName : tables) {
            configXml += "        <table tableName=\"" + tableName + "\" " +
                    "enableCountByExample=\"false\" enableUpdateByExample=\"false\"\n" +
                    "          enableDeleteByExample=\"false\" " +
                    "catalog=\"" + catalog + "\" " +
                    "escapeWildcards=\"false\" " +
                    "enableSelectByExample=\"false\" " +
                    "selectByExampleQueryId=\"false\">\n" +
                    "        </table>\n";
        }
        configXml += "\n" +
                "    </context>\n" +
                "</generatorConfiguration>";


        // Parsing adds to the shared warnings list, and the generator keeps appending to it; the
        // list is not returned or printed.
        Configuration config = configParser.parseConfiguration(new ByteArrayInputStream(configXml.getBytes(StandardCharsets.UTF_8)));
        // true lets the callback overwrite existing Java files on every run.
        DefaultShellCallback shellCallback = new DefaultShellCallback(true);
        MyBatisGenerator myBatisGenerator = new MyBatisGenerator(config, shellCallback, warnings);
        // null means no progress callback. Generation reads table metadata over JDBC and writes
        // files to the targets set above.
        myBatisGenerator.generate(null);

        // The generated XML files stay in memory after they are written, and generate reads them
        // from this list.
        return myBatisGenerator.getGeneratedXmlFiles();
    }

    // 转义xml属性值中的特殊字符
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Collects SAX warnings and errors as message strings and never rethrows them. Each parse in
     * generate gets a fresh instance.
     */
    public static class GGErrorHandler implements ErrorHandler {
        private List<String> errors = new ArrayList<>();
        private List<String> warnings = new ArrayList<>();

        @Override
        public void warning(SAXParseException exception) throws SAXException {
            warnings.add(exception.getMessage());
        }

        @Override
        public void error(SAXParseException exception) throws SAXException {
            errors.add(exception.getMessage());
        }

        @Override
        public void fatalError(SAXParseException exception) throws SAXException {
            errors.add(exception.getMessage());
        }

        public List<String> getErrors() {
            return errors;
        }

        public List<String> getWarnings() {
            return warnings;
        }
    }

    /**
     * Answers every external entity request, including the DTD named in the mapper's DOCTYPE, with
     * an in-memory source, so parsing never opens the system id.
     */
    public static class GGEntityResolver implements EntityResolver {

        @Override
        public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
            return new InputSource(new ByteArrayInputStream("".getBytes()));
        }

    }
}
