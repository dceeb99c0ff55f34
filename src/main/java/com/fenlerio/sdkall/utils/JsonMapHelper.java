/*
 * Converts org.json trees into plain Java collections. parseJSONObject and toJava call each other,
 * so objects at any depth become HashMaps and arrays become ArrayLists, while other values pass
 * through as they are.
 */
package com.fenlerio.sdkall.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class JsonMapHelper {

    /**
     * The object's fields as a map; nested objects become maps and arrays lists, JSON null
     * becomes null.
     */
    public static HashMap<String, Object> parseJSONObject(JSONObject json) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String name = it.next();
            map.put(name, toJava(json.opt(name)));
        }
        return map;
    }

    private static Object toJava(Object value) {
        if (value instanceof JSONObject) {
            return parseJSONObject((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                // Elements go through the same conversion, so [1,{"x":2}] becomes a list of 1 and
                // a map x=2.
                list.add(toJava(array.opt(i)));
            }
            return list;
        }
        // JSONObject.NULL is a sentinel object, not Java null, so it is swapped here; {"a":null}
        // maps a to null.
        return value == JSONObject.NULL ? null : value;
    }
}
