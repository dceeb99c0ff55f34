package com.fenlerio.sdk.inner.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.fenlerio.sdk.inner.base.LoginInfo;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdkall.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved accounts: one line in "<ls_game_id>userinfo.txt" of entries
 * "account#password#tip##", the account used last at the end. Built like WXFileUtils, the same
 * store for WeChat users.
 */
public class FileUtils {

    /**
     * Under external storage when it is mounted, otherwise the bare path "/lsuser".
     */
    @SuppressLint("NewApi")
    public static String getDir() {
        String dir = "/lsuser";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            dir = sdcardDir.getPath() + dir;
        }
        return dir;
    }

    /**
     * Makes the account the one used last (the end of the list), saving it if it is new, and
     * gives BaseInfo.loginList the list as saved.
     */
    public static void resetNewUseUser(Context context, String account, String password) {
        List<LoginInfo> tempInfo = getTxtFileInfo(context);
        if (tempInfo != null) {

            // With no match this fresh entry is appended, so a new account is saved last.
            LoginInfo used = new LoginInfo();
            for (LoginInfo obj : tempInfo) {
                if (obj.getU().equals(account)) {
                    LogUtil.e("账号找到了，开始重置最新使用用户");
                    used = obj;
                }
            }
            // Removing and re-adding moves a found entry to the end, the place of the account used
            // last.
            tempInfo.remove(used);
            used.setU(account);
            used.setP(password);
            tempInfo.add(used);

            saveList(context, tempInfo);
            // A copy, so later changes to tempInfo do not reach BaseInfo.
            ControlCenter.getInstance().getBaseInfo().loginList = new ArrayList<LoginInfo>(tempInfo);
        }
    }

    /**
     * Gives a saved account its new password, keeping its place in the list.
     */
    public static void resetUser(Context context, String account, String password) {
        // A null read (unreadable file) changes nothing; an unknown account saves nothing.
        List<LoginInfo> tempInfo = getTxtFileInfo(context);
        if (tempInfo != null) {
            for (LoginInfo obj : tempInfo) {
                if (obj.getU().equals(account)) {
                    LogUtil.e("账号找到了，开始重置");
                    obj.setP(password);
                    saveList(context, tempInfo);
                }
            }
        }

    }

    /**
     * The saved accounts in order, an empty list when there are none, null when the file cannot
     * be read.
     */
    public static List<LoginInfo> getTxtFileInfo(Context context) {
        try {

            File dirFile = new File(getDir());
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File file = new File(getDir(), Utils.getMeTaData(context, "ls_game_id") + "userinfo.txt");

            if (!file.exists()) {
                file.createNewFile();
            }

            List<LoginInfo> list = new ArrayList<>();

            FileInputStream fis = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
            String content = br.readLine();
            br.close();
            // An empty or newly created file gives an empty list.
            if (content == null) {
                return list;
            }

            // "a1#p1#true##b2#p2#false##" becomes "a1#p1#true##b2#p2#false", then two entries with
            // b2 last.
            if (content.endsWith("##")) {
                content = content.substring(0, content.length() - 2);
            }
            // 找到##，拆分成数组
            String[] contents = content.split("##");
            for (int i = 0; i < contents.length; i++) {
                // An entry with fewer than three fields throws here, and the whole read returns
                // null.
                String[] part = contents[i].split("#");
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setU(part[0]);
                loginInfo.setP(part[1]);
                // Any tip text other than "true" (any case) reads as false.
                loginInfo.tip = Boolean.parseBoolean(part[2]);
                list.add(loginInfo);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the list over the store, in its order.
     */
    public static void saveList(Context context, List<LoginInfo> list) {
        try {
            File dirFile = new File(getDir());
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File file = new File(getDir(), Utils.getMeTaData(context, "ls_game_id") + "userinfo.txt");

            StringBuilder stringBuilder = new StringBuilder();
            for (LoginInfo obj : list) {
                stringBuilder.append(obj.getU()).append("#").append(obj.getP()).append("#").append(obj.tip);
                stringBuilder.append("##");
            }

            // false overwrites the file rather than appending.
            FileOutputStream fos = new FileOutputStream(file, false);
            fos.write(stringBuilder.toString().getBytes("UTF-8"));
            fos.close();
            LogUtil.e("存储账号成功");
        } catch (Exception e) {
            LogUtil.e("存储账号失败");
            // Rethrown unchecked, so callers see a failed save as a RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
