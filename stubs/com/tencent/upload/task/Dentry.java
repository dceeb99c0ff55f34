/*
 * Replacement for Tencent's old cloud-storage SDK (not the real SDK): an object's directory
 * entry, from the storage host's stat reply.
 */
package com.tencent.upload.task;

import org.json.JSONObject;

public class Dentry {
    public String name, sha, path, accessUrl, attribute;
    public int type;
    public long fileSize, fileLength, createTime, modifyTime;

    public static Dentry from(JSONObject data) {
        Dentry d = new Dentry();
        d.name = data.optString("name");
        d.sha = data.optString("sha");
        d.path = data.optString("fileid");
        d.accessUrl = data.optString("url");
        d.attribute = data.optString("attribute");
        d.fileSize = data.optLong("file_size");
        d.fileLength = d.fileSize;
        d.createTime = data.optLong("ctime");
        d.modifyTime = data.optLong("mtime");
        return d;
    }
}
