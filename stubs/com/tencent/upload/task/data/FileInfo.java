/*
 * Replacement for Tencent's old cloud-storage SDK (not the real SDK): a stored file as the
 * storage host describes it; extendInfo holds its other fields as text (file_md5, file_size,
 * file_type, photo_width, photo_height...).
 */
package com.tencent.upload.task.data;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FileInfo {
    public String fileId, url;
    public Map<String, String> extendInfo = new HashMap<>();

    public static FileInfo from(JSONObject data) {
        FileInfo info = new FileInfo();
        info.fileId = data.optString("fileid");
        info.url = data.optString("url");
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            info.extendInfo.put(key, data.optString(key));
        }
        return info;
    }
}
