/*
 * Replacement for Tencent's old cloud-storage SDK (not the real SDK): copies a stored object to another id; the reply describes the copy.
 */
package com.tencent.upload.task.impl;

import com.tencent.upload.Const;
import com.tencent.upload.task.CommandTask;
import com.tencent.upload.task.data.FileInfo;

import org.json.JSONObject;

public class FileCopyTask extends CommandTask {
    public interface IListener {
        void onSuccess(FileInfo result);

        void onFailure(int ret, String msg);
    }

    private final IListener listener;

    public FileCopyTask(Const.FileType fileType, String bucket, String srcFileId, String destFileId, IListener listener) {
        super(fileType, bucket, srcFileId, "copy", "dest=" + encode(destFileId));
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
