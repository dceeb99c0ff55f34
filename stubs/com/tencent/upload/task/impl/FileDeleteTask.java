/*
 * Replacement for Tencent's old cloud-storage SDK (not the real SDK): deletes a stored object; a missing one fails with -197.
 */
package com.tencent.upload.task.impl;

import com.tencent.upload.Const;
import com.tencent.upload.task.CommandTask;

import org.json.JSONObject;

public class FileDeleteTask extends CommandTask {
    public interface IListener {
        void onSuccess(Void result);

        void onFailure(int ret, String msg);
    }

    private final IListener listener;

    public FileDeleteTask(String fileId, Const.FileType fileType, String bucket, IListener listener) {
        super(fileType, bucket, fileId, "delete", null);
        this.listener = listener;
    }

    @Override
    protected void onSuccess(JSONObject data) {
        listener.onSuccess(null);
    }

    @Override
    protected void onFailure(int code, String message) {
        listener.onFailure(code, message);
    }
}
