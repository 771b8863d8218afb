/*
 * Exposes generic endpoints that run the statement SqlService resolves from the namespace and id
 * in the URL, using the request body map as parameters, and return the result as a map, a
 * key-value map or a tree. A further endpoint uploads the request's files. Every response except
 * the tree goes through the inherited success helpers.
 */
package com.gg.core.controller;

import com.gg.core.exception.ExceptionCenter;
import com.gg.core.service.SqlService;
import com.gg.core.service.TreeService;
import com.gg.core.util.ParamUtil;
import com.gg.upload.UploadService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 *      万能控制器替换xml执行内容
 * </p>
 */
@RestController
public class ApiController extends BaseController
{

    @Autowired
    private SqlService sqlService;
    @Autowired
    private TreeService treeService;
    @Autowired
    private UploadService uploadService;

    @RequestMapping(value = "/manage/{namespace}.{sqlid}")
    public Object request( @PathVariable String namespace,
                           @PathVariable String sqlid,
                           @RequestBody Map paramMap ) throws ExceptionCenter
    {
        // The cast assumes excuteSql returns a Map; success then merges its entries next to the
        // success flag.
        Map map = ( Map ) sqlService.excuteSql( namespace, sqlid, paramMap );
        return success( map );
    }

    /**
     * <p>
     *      查询结果转换为键值对格式
     * </p>
     */
    @RequestMapping(value = "/manage/kv/{namespace}.{sqlid}")
    public Object kv( @PathVariable String namespace,
                      @PathVariable String sqlid,
                      @RequestBody Map paramMap ) throws ExceptionCenter
    {
        Map map = ( Map ) sqlService.kv( namespace, sqlid, paramMap );
        return success( map );
    }

    /**
     * <p>
     *      查询结果转换为树
     * </p>
     */
    @RequestMapping(value = "/manage/tree/{namespace}.{sqlid}")
    public Object tree( @PathVariable String namespace,
                        @PathVariable String sqlid,
                        @RequestBody Map paramMap ) throws ExceptionCenter
    {
        // The query rows are passed to the tree service together with the body's root and
        // childName values.
        List<Map> list = sqlService.selectList( namespace, sqlid, paramMap );

        String treeName = "tree";
        // The tree is returned under the retKey given in the body, or under "tree" when none is
        // sent.
        if ( paramMap.get( "retKey" ) != null )
        {
            treeName = ( String ) paramMap.get( "retKey" );
        }
        List tree = null;
        if ( paramMap.get( "id" ) != null )
        {
            // Custom id and parentid names are passed only when both are present; in every other
            // case the three-argument build is used.
            if ( paramMap.get( "parentid" ) != null )
            {
                // String concatenation turns an absent root into the text "null" rather than a
                // null reference.
                tree = treeService.build( "" + paramMap.get( "root" ), list, ( String ) paramMap.get( "childName" ), "" + paramMap.get( "id" ), "" + paramMap.get( "parentid" ) );
            }
            else
            {
                tree = treeService.build( "" + paramMap.get( "root" ), list, ( String ) paramMap.get( "childName" ) );
            }
        }
        else
        {
            tree = treeService.build( "" + paramMap.get( "root" ), list, ( String ) paramMap.get( "childName" ) );
        }
        // Unlike the other endpoints, this map is returned without going through success, so it
        // has no success flag.
        Map treeMap = ParamUtil.arrayToMap( null, treeName, tree );
        return treeMap;
    }

    /**
     * <p>
     *      上传请求中的所有文件
     * </p>
     */
    @RequestMapping(value = "/manage/upload")
    public Object upload( HttpServletRequest request ) throws ExceptionCenter
    {
        // The upload result is cast to List so the list overload of success places it under the
        // "list" key.
        return success( ( List ) uploadService.uploadMultipleFiles( request ) );
    }
}
