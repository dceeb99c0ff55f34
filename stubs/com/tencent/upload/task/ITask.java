/*
 * Replacement for Tencent's old cloud-storage SDK (not the real SDK): one request to the storage
 * host http://<bucket>-<appid>.<image|file>.myqcloud.com/<fileId>?op=<upload|stat|copy|delete>,
 * carrying the sign server's sign as the sign parameter. The host answers
 * {code, message, data}; code 0 is success, -197 a missing object.
 */
package com.tencent.upload.task;

import com.tencent.upload.Const;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ITask {
    public enum TaskState {
        WAITING, SENDING, PAUSE, CANCEL, FAILED, SUCCEED
    }

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final int taskId = NEXT_ID.getAndIncrement();
    private TaskState state = TaskState.WAITING;
    protected String auth, bucket, fileId;
    protected Const.FileType fileType;
    protected String appid;

    public int getTaskId() {
        return taskId;
    }

    public synchronized TaskState getTaskState() {
        return state;
    }

    public synchronized boolean moveState(TaskState from, TaskState to) {
        if (state != from) return false;
        setState(to);
        return true;
    }

    protected void setState(TaskState state) {
        synchronized (this) {
            this.state = state;
        }
        onStateChange(state);
    }

    protected void onStateChange(TaskState state) {
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    /** Called by UploadManager on its thread. */
    public void run(String appid) {
        this.appid = appid;
        if (!moveState(TaskState.WAITING, TaskState.SENDING)) return;
        JSONObject reply = send();
        int code = reply.optInt("code", -1);
        setState(code == 0 ? TaskState.SUCCEED : TaskState.FAILED);
        if (code == 0) onSuccess(reply.optJSONObject("data"));
        else onFailure(code, reply.optString("message"));
    }

    protected abstract JSONObject send();

    protected abstract void onSuccess(JSONObject data);

    protected abstract void onFailure(int code, String message);

    public static String host(String bucket, String appid, Const.FileType fileType) {
        return bucket + "-" + appid + "." + (fileType == Const.FileType.Photo ? "image" : "file") + ".myqcloud.com";
    }

    /** The object's address; an empty fileId addresses the bucket (the host names a new photo). */
    protected String url(String fileId) {
        return "http://" + host(bucket, appid, fileType) + "/" + (fileId == null ? "" : fileId.replaceFirst("^/+", ""));
    }

    protected JSONObject request(String method, String op, String extra, byte[] body) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url(fileId) + "?op=" + op
                    + "&sign=" + encode(auth == null ? "" : auth) + (extra == null ? "" : "&" + extra)).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
                in.close();
            }
            String text = buf.toString("UTF-8");
            return text.startsWith("{") ? new JSONObject(text)
                    : new JSONObject().put("code", -conn.getResponseCode()).put("message", "HTTP " + conn.getResponseCode());
        } catch (Exception e) {
            try {
                return new JSONObject().put("code", -1).put("message", String.valueOf(e));
            } catch (Exception never) {
                throw new IllegalStateException(never);
            }
        }
    }

    protected static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
