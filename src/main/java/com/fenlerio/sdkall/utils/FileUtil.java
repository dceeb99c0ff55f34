/*
 * Prepares a package-named folder with a Debug subfolder on external storage, finds or creates
 * debug.txt in it, and parses key=value text files into a map. initDirector runs when the class is
 * loaded, so ContextUtil.init must already have been called; otherwise the package lookup throws,
 * is caught, and mRootDir and mLogDir stay null. getLogFile relies on mLogDir having been set by
 * that step.
 */
package com.fenlerio.sdkall.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class FileUtil {

    public static  String DEBUGLOG= "debugLog";
    public static File mRootDir;
    public static File mLogDir;
    
    public static final String LOG_FILE_NAME = "debug.txt";

    public static final String LOG_FILE = "Debug";

    static {
        initDirector();
    }

    public static void initDirector() {
        if (!isSDKIn()) {
            LogUtil.log("SD card is not in This phone");
            return;
        }
        // 创建应用程序根目录
        try{
            // getInstance returns null before ContextUtil.init, so this line then throws and the
            // method returns early.
            mRootDir = new File(Environment.getExternalStorageDirectory(),
                    ContextUtil.getInstance().getmCtx().getPackageName());
        }catch(Exception e){
            e.printStackTrace();
            return;
        }

        // An existing plain file with this name also reaches mkdir, which fails because the name
        // is taken, so the method logs and stops.
        if (!mRootDir.exists() || mRootDir.isFile()) {
            if (!mRootDir.mkdir()) {
                LogUtil.log("创建sdkall目录失败");
                return;
            }
        }

        // 创建log文件夹
        mLogDir = new File(mRootDir, LOG_FILE);
        if (!mLogDir.exists() || mLogDir.isFile()) {
            if (!mLogDir.mkdir()) {
                LogUtil.log("创建Log目录失败");
                return;
            }
        }
    }

    public static boolean isSDKIn() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns the absolute path of debug.txt, creating the file when absent, or null when creation
     * reports false; with mLogDir null the file resolves relative to the working directory.
     */
    public static String getLogFile() throws IOException {
        // 获取LOGfile
        File logfile = new File(mLogDir, LOG_FILE_NAME);
        if (logfile.isFile() && logfile.exists()) {
            return logfile.getAbsolutePath();
        } else {
            boolean flag;
            flag = logfile.createNewFile();
            if (!flag) {
                LogUtil.log("创建Log.txt失败");
                return null;
            }
            return logfile.getAbsolutePath();
        }
    }
    

    
    /**
     * Maps each line's text before the first '=' to the text after it, a later duplicate key
     * overwriting the earlier one; "a=b=c" stores a to b. A line without a value, such as "a=" or
     * an empty line, makes strings[1] throw, and any exception, including a missing file, returns
     * null rather than a partial map.
     */
    public static HashMap<String, String> readFile(String filepath) {
        HashMap<String, String> debugmap = new HashMap<String, String>();
        BufferedReader reader = null;
        try {
            String str = null;
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(filepath)));
            while ((str = reader.readLine()) != null) {
                LogUtil.log(str);
                String[] strings = str.split("=");
                debugmap.put(strings[0], strings[1]);
            }
            return debugmap;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
