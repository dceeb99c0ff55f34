/*
 * Replacement for Tencent's old cloud-storage SDK (not the real SDK): an object's directory entry; a missing one fails with -197.
 */
package com.tencent.upload.task.impl;

import com.tencent.upload.Const;
import com.tencent.upload.task.CommandTask;

import org.json.JSONObject;

public class ObjectStatTask extends CommandTask {
    public interface IListener {
        void onSuccess(CmdTaskRsp result);

        void onFailure(int ret, String msg);
    }

    private final IListener listener;

    public ObjectStatTask(Const.FileType fileType, String bucket, String fileId, int flag, IListener listener) {
        super(fileType, bucket, fileId, "stat", null);
        this.listener = listener;
    }

    @Override
    protected void onSuccess(JSONObject data) {
        listener.onSuccess(new CmdTaskRsp("ok", data));
    }

    @Override
    protected void onFailure(int code, String message) {
        listener.onFailure(code, message);
    }
}
