/*
 * Replacement for Tencent's old cloud-storage SDK's downloader (not the real SDK): where a
 * download was saved, or why it failed (the HTTP status, or -1 for no answer).
 */
package com.tencent.download.core;

public class DownloadResult {
    private final String path;
    private final int errorCode;

    public DownloadResult(String path, int errorCode) {
        this.path = path;
        this.errorCode = errorCode;
    }

    public String getPath() {
        return path;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
