/*
 * Stores and reads one text value in a per-game file named from the ls_game_id metadata plus
 * "return.txt" inside a return_list directory. saveReturn appends to the file, while getTxt reads
 * back only its first line. Both methods build the same path through getDir and create the
 * directory and the empty file when they are missing.
 */
package com.fenlerio.sdk.inner.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdkall.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class ReturnUtils {

    @SuppressLint("NewApi")
    public static String getDir() {
        // When external storage is not mounted, the bare absolute path "/return_list" at the
        // filesystem root is used.
        String dir = "/return_list";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            dir = sdcardDir.getPath() + dir;
        }
        return dir;
    }


    public static void saveReturn(Context context, String isReturn) {
        try {
            File dirFile = new File(getDir());
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File file = new File(getDir(), Utils.getMeTaData(context, "ls_game_id") + "return.txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            // Append mode adds each value to the end with no separator: saving "1" and then "0"
            // leaves "10" in the file.
            FileOutputStream fos = new FileOutputStream(file, true);
            fos.write(isReturn.getBytes());
            fos.close();
        } catch (Exception e) {
            // Any failure surfaces as an unchecked RuntimeException with no message or cause.
            throw new RuntimeException();
        }
    }


    public static String getTxt(Context context) {
        try {
            File dirFile = new File(getDir());
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File file = new File(getDir(), Utils.getMeTaData(context, "ls_game_id") + "return.txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            FileInputStream fis = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            // Only the first line is read, so an empty file returns null.
            String content = br.readLine();
            LogUtil.e("content 1-->>" + content);
            if (content == null) {
                return null;
            }
            fis.close();
            br.close();
            return content;

        } catch (Exception e) {
            // An I/O failure is printed and null is returned, the same result as an empty file.
            e.printStackTrace();
        }
        return null;
    }


}
