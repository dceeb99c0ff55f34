package com.fenlerio.sdkall.utils;

import android.content.Context;
import android.os.Environment;

import com.fenlerio.sdkall.frame.AllMainRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a downloaded stream under the external storage directory, reporting through the
 * messager (if any): code 1 with the bytes written so far, code 2 when done.
 */
public class DownloadApkFileUtil {
    public String SDPATH;
    public AllMainRequest.DownloadFileMessager messager;

    public DownloadApkFileUtil(AllMainRequest.DownloadFileMessager messager) {
        this.messager = messager;
        SDPATH = Environment.getExternalStorageDirectory() + "/";
    }

    /**
     * fileName is relative to the storage directory, e.g. "qyapp/game.apk".
     */
    public boolean isFileExist(String fileName) {
        return new File(SDPATH + fileName).exists();
    }

    /**
     * Copies input into path+fileName (the folder is made if needed) and closes it. Returns the
     * file, or null when writing fails.
     */
    public File writeToSDFromInput(Context ctx, String path, String fileName, InputStream input) {
        File dir = new File(SDPATH + path);
        // If the folder cannot be made, opening the file throws and null is returned.
        dir.mkdirs();
        File file = new File(dir, fileName);
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            byte[] buffer = new byte[8 * 1024];
            int total = 0;
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
                total += read;
                if (messager != null) {
                    // Called once per buffer with the running total in bytes, not a percentage.
                    messager.sendMessage(1, total);
                }
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the partial file is left on disk, and no code 2 is sent.
            return null;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                // input is closed on success and on failure alike, so callers must not reuse it.
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (messager != null) {
            messager.sendMessage(2, 0);
        }
        return file;
    }
}
