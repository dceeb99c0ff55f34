/*
 * Persists a text value in a file named andid.txt inside an imei_text folder on external storage,
 * and reads back the first line of that file. The writer and the reader both resolve the folder
 * through getDir, create the folder and an empty file when they are missing, and print then
 * swallow any exception. Each save appends, so the reader sees the text of every save run together
 * up to the first line break.
 */
package com.fenlerio.sdkall.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/**
 * 类描述：AndroidId文件操作
 */

public class AndroidIdUtils {

    @SuppressLint("NewApi")
    public static String getDir(Context context) {
        
        // Fallback returned when external storage is not mounted: an absolute path at the
        // filesystem root, not under the storage directory.
        String FolderName="/imei_text";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdDir = Environment.getExternalStorageDirectory();
            FolderName=sdDir.getPath() + "/imei_text";
        } else {
            LogUtil.log("%%%%%%%%%% 没有读写的权限2 %%%%%%%%");
        }
        
        return FolderName;
    }
    
    /**
     * Appends imetText's bytes in the platform default charset without adding a newline, so saving
     * "abc" after "xyz" leaves the single line "xyzabc".
     */
    public static void saveAndroidId(Context context,String imetText){
        try {
            File dir = new File(getDir(context));
            if (!dir.exists()) {
                dir.mkdirs();// 创建文件夹
                LogUtil.log("======== saveUser file not found=======");
            }
            // getDir is resolved again here, so storage state is rechecked; creation results are
            // ignored, and a failure shows up as an exception from the stream below.
            File user = new File(getDir(context), "andid.txt");
            if (!user.exists()) {
                user.createNewFile();
            }
            try (FileOutputStream outputStream = new FileOutputStream(user,true)) { //true 追加写入
                outputStream.write(imetText.getBytes());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    
    /**
     * Returns the first line of andid.txt, or null when the file is empty or any step throws; a
     * missing file is created empty first, so the first call returns null.
     */
    public static String getIdFromFile(Context context){
        String imeiStr=null;
        try {
            File dir = new File(getDir(context));
            if (!dir.exists()) {
                dir.mkdirs();// 创建文件夹
                LogUtil.log("======== create file 1=======");
            }
            File user = new File(getDir(context), "andid.txt");
            if (!user.exists()) {
                user.createNewFile();
            }
            try (FileInputStream is = new FileInputStream(user);
                 BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
                String imeiTemp=br.readLine();
                if (imeiTemp==null) {
                    return imeiStr;
                }else {
                    imeiStr=imeiTemp;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return imeiStr;
    }

}
