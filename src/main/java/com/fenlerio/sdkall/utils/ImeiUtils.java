/*
 * Saves a value to imei.txt inside the imei_text folder on external storage and reads back its
 * first line. Both methods resolve the folder through getDir, create the folder and an empty file
 * when missing, and print then swallow exceptions. Each save replaces the file's contents, so the
 * reader returns the latest saved value up to its first line break.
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
 * 类描述：IMEI码文件操作
 */

public class ImeiUtils {


    @SuppressLint("NewApi")
    public static String getDir(Context context) {

        // Fallback returned when external storage is not mounted: an absolute path at the
        // filesystem root.
        String FolderName="/imei_text";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdDir = Environment.getExternalStorageDirectory();
            FolderName=sdDir.getPath() + "/imei_text";
        } else {
            LogUtil.log("%%%%%%%%%% 没有读写的权限 %%%%%%%%");
        }
        // Logged on every call, and both methods below call getDir twice each.
        LogUtil.log("pathName ====>>"+FolderName);
        return FolderName;
    }
    
    public static void saveImei(Context context,String imetText){
        try {
            File dir = new File(getDir(context));
            if (!dir.exists()) {
                dir.mkdirs();// 创建文件夹
                LogUtil.log("======== saveImei file not found=======");
            }
            File user = new File(getDir(context), "imei.txt");
            if (!user.exists()) {
                user.createNewFile();
            }
            // Opening without append truncates the file first, so only the latest value remains.
            try (FileOutputStream outputStream = new FileOutputStream(user)) {
                outputStream.write(imetText.getBytes());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    
    /**
     * Returns the first line of imei.txt, or null when the file is empty or any step throws; a
     * missing file is created empty first, so the first call returns null.
     */
    public static String getImeiFromFile(Context context){
        String imeiStr=null;
        try {
            File dir = new File(getDir(context));
            if (!dir.exists()) {
                dir.mkdirs();// 创建文件夹
                LogUtil.log("======== create file 1=======");
            }
            File user = new File(getDir(context), "imei.txt");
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
