/*
 * Walks a directory tree and rewrites each .xml file found in it in place, turning mapper-style
 * SQL XML into a map-based form by line-by-line regex substitution. find recurses through
 * directories, stores the catalog string in a field and hands each .xml file's absolute path to
 * daoToMap. daoToMap reads the whole file into a buffer before writing it back, so reading
 * finishes before the same path is overwritten. Only find sets the catalog field that daoToMap
 * reads, so find must run before any direct daoToMap call.
 */
package com.gg.core.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.stereotype.Component;

@Component
public class DaoToMapUtil {

    private String catalog;

    /**
     * depth only sets how many spaces are printed to standard output, with no newline; it does not
     * limit recursion. A missing path or a plain file ends the call silently.
     */
    public void find(String pathName, int depth,String catalog) throws Exception {
        // 获取pathName的File对象
        this.catalog=catalog;
        File dirFile = new File(pathName);
        // 判断该文件或目录是否存在，不存在时直接返回
        if (!dirFile.exists()) {
            return;
        }
        // 不是目录而是文件时直接返回
        if (!dirFile.isDirectory()) {
            if (dirFile.isFile()) {
                return;
            }
        } else {

            for (int j = 0; j < depth; j++) {
                System.out.print("  ");
            }
            // 获取此目录下的所有文件名与目录名
            String[] fileList = dirFile.list();
            int currentDepth = depth + 1;
            // 遍历列表，递归处理此路径下的所有文件与目录
            for (int i = 0; i < fileList.length; i++) {

                String fileName = fileList[i];

                File file = new File(dirFile.getPath(), fileName);

                String name = file.getName();

                if (file.isDirectory()) {
                    find(file.getCanonicalPath(), currentDepth,catalog); // 递归调用
                } else {
                    for (int j = 0; j < currentDepth; j++) {
                        System.out.print("   ");
                    }
                    if (name.endsWith(".xml")) {
                        // With a single argument daoToMap uses the same path as source and target,
                        // so the file is rewritten in place.
                        daoToMap(file.getAbsolutePath());
                    }
                }
            }
        }
    }


    //xml解析入口，参数：输入，输出路径
    public void daoToMap(String... args) throws Exception {
        try {
            String daoXmlName = "";//原路径
            String mapXmlName = "";//输出路径

            // With one or two arguments the first is the source and the last the target; with
            // three or more both stay empty and the check below throws.
            if(args.length<3){
                daoXmlName = args[0];
                mapXmlName = args[args.length-1];
            }


            if(null == daoXmlName || "".equals(daoXmlName)){
                throw new Exception("原文件地址为空");//原文件地址
            } else if(null == mapXmlName || "".equals(mapXmlName)){
                throw new Exception("新文件地址为空");//新文件地址
            }

            StringBuffer sb = new StringBuffer("");

            FileReader reader = new FileReader(daoXmlName, StandardCharsets.UTF_8);
            BufferedReader br = new BufferedReader(reader);

            File file = new File(daoXmlName);

            String line = null;
            while ((line = br.readLine()) != null) {
                // Greedily replaces everything from the first 'com' to the last 'Mapper' on the
                // line with the file name minus its last ten characters, lowercased:
                // UserMapper.xml gives 'User', then 'user'. A name shorter than ten characters
                // makes substring throw.
                String newStr = line.replaceAll("com.*Mapper", file.getName().substring(0, file.getName().length() - 10).toLowerCase());


                List<String> matcherList = regexMatch("parameterType=\"(.+?)\"", newStr, 1);
                for (String match : matcherList) {
                    // Each captured value is used as a regex itself, so every occurrence of it on
                    // the line becomes 'map'.
                    newStr = newStr.replaceAll(match, "map");
                }
                matcherList = regexMatch("resultMap=\"(.+?)\"", newStr, 1);
                for (String match : matcherList) {
                    newStr = newStr.replaceAll(match, "BaseResultMap");
                }
                matcherList = regexMatch(" type=\"(.+?)\"", newStr, 1);
                for (String match : matcherList) {
                    newStr = newStr.replaceAll(match, "map");
                }
                matcherList = regexMatch("where \"(.+?)\"", newStr, 1);//获取where后面的值
                for (String match : matcherList) {
                    System.out.println("matcher:" + match);
                    // A line holding where followed by a quoted value is dropped, though an empty
                    // line is still appended for it.
                    newStr = "";
                }

                // Removes the catalog plus any two following characters, since the dots are regex
                // wildcards; with catalog 'sales', 'sales..t' becomes 't'.
                newStr = newStr.replaceAll(catalog+"..", "");
                newStr = newStr.replaceAll("<cache />", "");
                sb.append(newStr + "\n");
            }
            br.close();
            reader.close();

            FileWriter writer = new FileWriter(mapXmlName, StandardCharsets.UTF_8);
            BufferedWriter bw = new BufferedWriter(writer);
            bw.write(sb.toString());
            bw.flush();
            bw.close();
            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the given capture group of every non-overlapping match in order of appearance, or an
     * empty list when nothing matches.
     */
    private List regexMatch(String patternString, String template, int group) {
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(template);
        ArrayList retList = new ArrayList();
        while (matcher.find()) {
            retList.add(matcher.group(group));
        }
        return retList;
    }

    public static void main(String[] args) throws Exception {
    }

}
