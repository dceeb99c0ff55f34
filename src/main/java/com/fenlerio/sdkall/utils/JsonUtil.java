package com.fenlerio.sdkall.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

    /**
     * The JSON text read into an object of the given class; null when the text cannot be read.
     */
    public static <T> T read2Object(String json, Class<T> clazz) {
        try {
            // Malformed text gives null instead of an exception, so callers must check the result.
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtil.log("read2Object: " + e);
            return null;
        }
    }
}
