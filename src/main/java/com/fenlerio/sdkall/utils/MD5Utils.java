package com.fenlerio.sdkall.utils;

import org.json.JSONObject;

import java.security.MessageDigest;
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
        Collections.sort(names);
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(name).append('=').append(json.opt(name));
        }
        sb.append(key);
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
