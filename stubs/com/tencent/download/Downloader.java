/*
 * Replacement for Tencent's old cloud-storage SDK's downloader (not the real SDK): fetches a
 * URL over HTTP on background threads into its cache (the app's cache dir / persistenceId), and
 * answers a URL already in the cache from there. With HTTP range on, a download cut short by a
 * cancel goes on from where it stopped. Listeners are called on the download threads.
 */
package com.tencent.download;

import android.content.Context;

import com.tencent.download.core.DownloadResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Downloader {
    public interface DownloadListener {
        void onDownloadSucceed(String url, DownloadResult result);

        void onDownloadProgress(String url, long totalSize, float progress);

        void onDownloadFailed(String url, DownloadResult result);

        void onDownloadCanceled(String url);
    }

    private final File cacheDir;
    private int maxConcurrent = 2;
    private boolean httpRange;
    private ExecutorService executor;
    /** Running or waiting jobs: url -> its listener. */
    private final Map<String, DownloadListener> jobs = new ConcurrentHashMap<>();
    private final Map<String, Boolean> canceled = new ConcurrentHashMap<>();

    public Downloader(Context context, String appid, String persistenceId) {
        cacheDir = new File(context.getCacheDir(), persistenceId);
    }

    public void setMaxConcurrent(int max) {
        maxConcurrent = max;
    }

    public void enableHTTPRange(boolean enable) {
        httpRange = enable;
    }

    public synchronized boolean download(String url, DownloadListener listener) {
        if (url == null || !url.startsWith("http") || listener == null || jobs.containsKey(url)) return false;
        if (executor == null) executor = Executors.newFixedThreadPool(maxConcurrent, r -> {
            Thread t = new Thread(r, "downloader");
            t.setDaemon(true);
            return t;
        });
        jobs.put(url, listener);
        canceled.remove(url);
        executor.execute(() -> run(url, listener));
        return true;
    }

    public void cancel(String url, DownloadListener listener) {
        if (jobs.get(url) == listener) canceled.put(url, true);
    }

    public void cancelAll() {
        for (String url : jobs.keySet()) canceled.put(url, true);
    }

    public boolean hasCache(String url) {
        return getCacheFile(url) != null;
    }

    public File getCacheFile(String url) {
        File file = cacheFile(url);
        return file.isFile() ? file : null;
    }

    public void cleanCache() {
        File[] files = cacheDir.listFiles();
        if (files != null) for (File f : files) f.delete();
    }

    private File cacheFile(String url) {
        return new File(cacheDir, UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString());
    }

    private void run(String url, DownloadListener listener) {
        File file = cacheFile(url);
        File part = new File(file.getPath() + ".part");
        int error = -1;
        try {
            if (!file.isFile()) {
                cacheDir.mkdirs();
                long have = httpRange && part.isFile() ? part.length() : 0;
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                if (have > 0) conn.setRequestProperty("Range", "bytes=" + have + "-");
                int status = conn.getResponseCode();
                if (status != 200 && status != 206) {
                    error = status;
                    throw new java.io.IOException("HTTP " + status);
                }
                boolean append = status == 206;
                long total = conn.getContentLengthLong() + (append ? have : 0);
                long got = append ? have : 0;
                try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(part, append)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        if (canceled.containsKey(url)) break;
                        out.write(buf, 0, n);
                        got += n;
                        listener.onDownloadProgress(url, total, total > 0 ? got / (float) total : 0f);
                    }
                }
                if (canceled.containsKey(url)) {
                    if (!httpRange) part.delete();
                } else if (!part.renameTo(file)) {
                    throw new java.io.IOException("cannot keep " + file);
                }
            }
            if (canceled.remove(url) != null) {
                jobs.remove(url);
                listener.onDownloadCanceled(url);
                return;
            }
            jobs.remove(url);
            listener.onDownloadSucceed(url, new DownloadResult(file.getPath(), 0));
        } catch (Exception e) {
            jobs.remove(url);
            canceled.remove(url);
            part.delete();
            listener.onDownloadFailed(url, new DownloadResult(null, error));
        }
    }
}
