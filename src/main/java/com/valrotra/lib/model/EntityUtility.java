/*
 * Parses fastjson reply objects into typed entities: init reads the array under "data", while
 * initPageList fills a PageEntityList and returns null, after printing the stack trace, if filling
 * throws.
 */
package com.valrotra.lib.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class EntityUtility {
    public static <T>List<T> init(JSONObject jsonObj,Class<T> cls){
        String json = jsonObj.getString("data");
        return JSON.parseArray(json, cls);
    }
    public static <T>PageEntityList<T> initPageList(JSONObject jsonObj,Class<T> cls){
        PageEntityList<T> list=null;
        try
        {
            list=new PageEntityList<T>();
            list.init(jsonObj, cls);
        }catch (Exception e)
        {
            e.printStackTrace();
            list=null;
        }
        return list;
    }
}
