/*
 * Replacement for Tencent's old cloud-storage SDK (not the real SDK): asks what is stored under an id; a missing one fails with -197.
 */
package com.tencent.upload.task.impl;

import com.tencent.upload.Const;
import com.tencent.upload.task.CommandTask;
import com.tencent.upload.task.data.FileInfo;

import org.json.JSONObject;

public class FileStatTask extends CommandTask {
    public interface IListener {
        void onSuccess(FileInfo result);

        void onFailure(int ret, String msg);
    }

    private final IListener listener;

    public FileStatTask(String fileId, Const.FileType fileType, String bucket, IListener listener) {
        super(fileType, bucket, fileId, "stat", null);
        this.listener = listener;
    }

    @Override
    protected void onSuccess(JSONObject data) {
        listener.onSuccess(FileInfo.from(data));
    }

    @Override
    protected void onFailure(int code, String message) {
        listener.onFailure(code, message);
    }
}
