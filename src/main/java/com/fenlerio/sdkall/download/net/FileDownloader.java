package com.fenlerio.sdkall.download.net;

import android.content.Context;

import com.fenlerio.sdkall.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 多线程下载：splits the file into one byte range per thread, fetches each with an HTTP Range
 * request (the server must answer 206) and writes it at its offset in the saved file.
 */
public class FileDownloader {
    public static final int TIMEOUT = 10 * 1000;

    public Context context;
    public String downloadUrl;
    public File saveFile;
    public int threadNum;
    public int fileSize;
    public AtomicInteger downloadSize = new AtomicInteger();
    public volatile boolean exited;
    public volatile Exception failure;

    /**
     * The file is saved in saveDir under the URL's last path segment, decoded.
     */
    public FileDownloader(Context context, String downloadUrl, File saveDir, int threadNum) {
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.threadNum = threadNum;
        // Everything after the last '/', so a query string becomes part of the name.
        String name = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
        try {
            // If decoding fails, the raw name is kept. Decoding also turns '+' into a space.
            name = URLDecoder.decode(name, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveDir.mkdirs();
        this.saveFile = new File(saveDir, name);
    }

    /**
     * Downloads on threadNum threads and returns when all are done or stop() was called.
     * listener gets the number of bytes downloaded so far (not a percentage) about once a
     * second, and once at the end. Throws when the size cannot be read or a range fails.
     */
    public void download(DownloadProgressListener listener) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        int code = conn.getResponseCode();
        // getContentLength is -1 when the server gives no length or the length exceeds int range.
        // Such files are refused.
        fileSize = conn.getContentLength();
        conn.disconnect();
        if (code != HttpURLConnection.HTTP_OK || fileSize <= 0) {
            throw new IOException("cannot get file size: HTTP " + code + ", length " + fileSize);
        }
        RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
        // Sizing the file first lets each thread write its range at its own offset. It also cuts
        // off any longer file left from before.
        file.setLength(fileSize);
        file.close();

        // Ceiling division, so the ranges cover every byte. With 10 bytes on 3 threads, block is 4
        // and the ranges are 0-3, 4-7 and 8-9. threadNum must be at least 1.
        int block = (fileSize + threadNum - 1) / threadNum;
        Thread[] threads = new Thread[threadNum];
        for (int i = 0; i < threadNum; i++) {
            final int start = i * block;
            // Inclusive end, as the Range header expects. 2 bytes on 3 threads gives 0-0, 1-1 and
            // an empty 2-1.
            final int end = Math.min(fileSize, start + block) - 1;
            threads[i] = new Thread("FileDownloader-" + i) {
                @Override
                public void run() {
                    try {
                        downloadRange(start, end);
                    } catch (Exception e) {
                        LogUtil.log("download range " + start + "-" + end + " failed: " + e);
                        // Only the last failure is kept, and the other threads go on running.
                        failure = e;
                    }
                }
            };
            threads[i].start();
        }
        for (Thread thread : threads) {
            while (thread.isAlive()) {
                // Waiting in 1 s slices is what gives the once-a-second progress calls.
                thread.join(1000);
                if (listener != null) {
                    listener.onProgressChanged(downloadSize.get());
                }
            }
        }
        if (failure != null) {
            // Thrown only after every thread has ended. The partly written file stays on disk.
            throw failure;
        }
        // After stop(), no final progress is reported.
        if (!exited && listener != null) {
            listener.onProgressChanged(downloadSize.get());
        }
    }

    private void downloadRange(int start, int end) throws IOException {
        // An empty range happens when there are more threads than bytes.
        if (start > end) {
            return;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
        // A 200 means the server ignored Range and is sending the whole file. Writing that at
        // start would overwrite other ranges.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
            conn.disconnect();
            throw new IOException("range not served: HTTP " + conn.getResponseCode());
        }
        RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
        InputStream in = conn.getInputStream();
        try {
            file.seek(start);
            byte[] buffer = new byte[8 * 1024];
            int read;
            // exited is checked before each read, so stop() takes effect within one buffer or one
            // read timeout.
            while (!exited && (read = in.read(buffer)) != -1) {
                file.write(buffer, 0, read);
                // Shared by all threads, hence atomic.
                downloadSize.addAndGet(read);
            }
        } finally {
            in.close();
            file.close();
            conn.disconnect();
        }
    }

    /** Ends the download threads after their current read. */
    public void stop() {
        exited = true;
    }

    public int getFileSize() {
        return fileSize;
    }

    public File getSaveFile() {
        return saveFile;
    }
}
