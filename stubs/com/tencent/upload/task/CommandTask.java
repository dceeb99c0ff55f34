/*
 * Replacement for Tencent's old cloud-storage SDK (not the real SDK): a command on one stored
 * object (stat, copy, delete); CmdTaskRsp is the object commands' reply.
 */
package com.tencent.upload.task;

import com.tencent.upload.Const;

import org.json.JSONObject;

public abstract class CommandTask extends ITask {
    public static class CmdTaskRsp {
        public String msg;
        public Dentry inode;

        public CmdTaskRsp(String msg, JSONObject data) {
            this.msg = msg;
            this.inode = data == null ? null : Dentry.from(data);
        }
    }

    private final String op, extra;

    protected CommandTask(Const.FileType fileType, String bucket, String fileId, String op, String extra) {
        this.fileType = fileType;
        this.bucket = bucket;
        this.fileId = fileId;
        this.op = op;
        this.extra = extra;
    }

    @Override
    protected JSONObject send() {
        return request(op.equals("stat") ? "GET" : "POST", op, extra, null);
    }
}
