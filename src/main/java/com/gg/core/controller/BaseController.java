/*
 * Builds response maps for controllers: each starts with success set to true, then adds a list
 * under "list" or merges a given map's entries.
 */
package com.gg.core.controller;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseController
{
    public Object success()
    {
        Map retMap = new HashMap();
        retMap.put( "success", true );
        return retMap;
    }

    public Object success( List<Map> list )
    {
        Map retMap = ( Map ) success();
        retMap.put( "list", list );

        return retMap;
    }

    public Object success( Map map )
    {
        Map retMap = ( Map ) success();
        // Entries are copied after the flag, so a "success" key in map replaces true.
        retMap.putAll( map );

        return retMap;
    }
}
