/*
 * Replacement for Tencent's old cloud-storage SDK (not the real SDK): sends a local file's bytes
 * to the storage host (op=upload); the host keeps them and answers the file's id and address.
 */
package com.tencent.upload.task;

import com.tencent.upload.task.data.FileInfo;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;

public abstract class UploadTask extends ITask {
    private final String filePath, attribute;
    private final IUploadTaskListener listener;

    protected UploadTask(String filePath, String fileId, String attribute, IUploadTaskListener listener) {
        this.filePath = filePath;
        this.fileId = fileId;
        this.attribute = attribute;
        this.listener = listener;
    }

    @Override
    protected JSONObject send() {
        byte[] body;
        try {
            body = Files.readAllBytes(Paths.get(filePath));
        } catch (Exception e) {
            return failure("cannot read " + filePath);
        }
        JSONObject reply = request("POST", "upload", "attribute=" + encode(attribute == null ? "" : attribute), body);
        if (reply.optInt("code", -1) == 0) listener.onUploadProgress(body.length, body.length);
        return reply;
    }

    private static JSONObject failure(String message) {
        try {
            return new JSONObject().put("code", -2).put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onStateChange(TaskState state) {
        listener.onUploadStateChange(state);
    }

    @Override
    protected void onSuccess(JSONObject data) {
        listener.onUploadSucceed(FileInfo.from(data));
    }

    @Override
    protected void onFailure(int code, String message) {
        listener.onUploadFailed(code, message);
    }
}
