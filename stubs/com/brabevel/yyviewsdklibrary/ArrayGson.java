// Stand-in for the maker's yyviewsdklibrary ArrayGson: parses a JSON array into a typed list (fastjson).
package com.brabevel.yyviewsdklibrary;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class ArrayGson {
    /** An empty list when the text is null or empty. */
    public <T> List<T> fromJsonList(String json, Class<T> clazz) {
        List<T> list = JSON.parseArray(json, clazz);
        return list == null ? new ArrayList<T>() : list;
    }
}
