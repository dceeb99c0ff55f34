package com.fenlerio.sdkall.utils;

import com.fenlerio.sdk.inner.utils.MD5;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MD5Utils {

    /**
     * Request signature: the JSON's fields except "sign", sorted by name, joined as
     * name=value with "&", then the key appended with nothing between; the MD5 of that text
     * (UTF-8) in lower-case hex. E.g. {b:2, a:1} with key K signs "a=1&b=2K".
     */
    public static String getSignString(String key, JSONObject json) {
        List<String> names = new ArrayList<String>();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String name = it.next();
            if (!"sign".equals(name)) {
                names.add(name);
            }
        }
        // Sorted by String.compareTo, so upper-case names come before lower-case ones.
        Collections.sort(names);
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Values are appended as text: nested objects as JSON, JSON null as "null". An empty
            // value still appears as name=.
            sb.append(name).append('=').append(json.opt(name));
        }
        sb.append(key);
        return MD5.getMD5String(sb.toString());
    }
}
