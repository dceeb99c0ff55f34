/*
 * Replacement for the outside HTTP client library `cn.shumaguo.net` (not served by any registry):
 * a small working client with the members the app calls. It posts the entity over HTTP
 * (HttpURLConnection, so the JVM's proxy settings apply) off the main thread and calls back on it.
 */
package cn.shumaguo.net;

import android.os.Handler;
import android.os.Looper;

import cn.shumaguo.net.http.AjaxCallBack;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpManager {
    private static HttpManager instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void post(String url, HttpEntity entity, String contentType, AjaxCallBack callBack) {
        executor.execute(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = conn.getOutputStream()) {
                    if (entity != null) entity.writeTo(out);
                }
                int status = conn.getResponseCode();
                if (status < 200 || status >= 300) {
                    main.post(() -> callBack.onFailure(new Exception("HTTP " + status), "HTTP " + status));
                    return;
                }
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    in.transferTo(buf);
                }
                String body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
                main.post(() -> callBack.onSuccess(body));
            } catch (Exception e) {
                main.post(() -> callBack.onFailure(e, e.toString()));
            }
        });
    }
}
