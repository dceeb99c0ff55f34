/*
 * Keeps a per-game list of WX login records (userId, wxName, wxHead) in one file named from the
 * ls_game_id metadata plus "wxuserinfo.txt" under an lswx directory. Every record is written on a
 * single line as "userId#wxName#wxHead##". getTxtFileInfo parses that line, saveUser appends a
 * record unless the userId is already present, and deleteUser rewrites the file without a record
 * through delete and saveNewInfo. The reset methods delete a record and then save it again, so it
 * moves to the end with its new name and head. Each read reopens and parses the file again.
 */
package com.fenlerio.sdk.inner.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.fenlerio.sdk.inner.base.WXLoginInfo;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdkall.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class WXFileUtils {

    @SuppressLint("NewApi")
    public static String getDir() {
        // When external storage is not mounted, the bare root path "/lswx" is used.
        String dir = "/lswx";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            dir = sdcardDir.getPath() + dir;
        }
        return dir;
    }


    /**
     * Deletes any existing record for userId and then appends it again, so that record ends up
     * last; an unknown userId is simply added. Empty name or head are stored as the literal "null"
     * so every field is non-empty and the "#" split finds three parts.
     */
    public static void resetNewUseUser(Context context, String userId, String wxName, String wxHead) {
        List<WXLoginInfo> tempInfo = getTxtFileInfo(context);
        // If the file cannot be read, nothing is saved.
        if (tempInfo != null) {

            boolean isExist = false;
            for (WXLoginInfo obj : tempInfo) {
                if (obj.getUserId().equals(userId)) {
                    isExist = true;
                }
            }

            if (isExist) {
                LogUtil.e("userId找到了，开始重置最新使用用户");
                deleteUser(context, userId);

            }

            saveUser(context, userId, TextUtils.isEmpty(wxName) ? "null" : wxName, TextUtils.isEmpty(wxHead) ? "null" : wxHead);

        }
    }

    /**
     * Unlike resetNewUseUser, this changes only a userId already in the list; for an unknown
     * userId the file is left as it is.
     */
    public static void resetUser(Context context, String userId, String wxName, String wxHead) {
        List<WXLoginInfo> tempInfo = getTxtFileInfo(context);
        if (tempInfo != null) {
            for (WXLoginInfo obj : tempInfo) {
                if (obj.getUserId().equals(userId)) {
                    LogUtil.e("userId找到了，开始重置");
                    deleteUser(context, userId);
                    saveUser(context, userId, TextUtils.isEmpty(wxName) ? "null" : wxName, TextUtils.isEmpty(wxHead) ? "null" : wxHead);
                }
            }
        }

    }

    public static void saveUser(Context context, String userId, String wxName, String wxHead) {
        try {
            File dirFile = new File(getDir());
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File file = new File(getDir(), Utils.getMeTaData(context, "ls_game_id") + "wxuserinfo.txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            // An existing userId returns without writing, so saveUser never updates a known user's
            // name or head; the reset methods delete the record first for that reason.
            List<WXLoginInfo> tempInfo = getTxtFileInfo(context);
            if (tempInfo != null) {
                for (WXLoginInfo obj : tempInfo) {
                    if (obj.getUserId().equals(userId)) {
                        LogUtil.e("userId已经存在列表里了");
                        return;
                    }
                }
            }
            LogUtil.e("新userId来的");
            FileOutputStream fos = new FileOutputStream(file, true);
            // For example, saving ("u1","Ann","h") after ("u2","Bob","null") leaves the single
            // line "u2#Bob#null##u1#Ann#h##".
            fos.write((userId + "#" + wxName + "#" + wxHead + "##").getBytes());
            fos.close();
            LogUtil.e("存储微信信息成功");
        } catch (Exception e) {
            LogUtil.e("存储微信信息失败");
            throw new RuntimeException();
        }
    }

    /**
     * Returns the first record whose userId matches, or null when none matches or the file cannot
     * be read.
     */
    public static WXLoginInfo getWXLoginInfo(Context context, String userId) {
        List<WXLoginInfo> tempInfo = getTxtFileInfo(context);
        if (tempInfo != null) {
            for (WXLoginInfo obj : tempInfo) {
                if (obj.getUserId().equals(userId)) {
                    LogUtil.e("userId找到了");
                    return obj;
                }
            }
        }
        return null;
    }

    /**
     * Returns an empty list for an empty file and null on any exception, including a record with
     * fewer than three "#"-separated fields.
     */
    public static List<WXLoginInfo> getTxtFileInfo(Context context) {
        BufferedReader br = null;
        try {

            File dirFile = new File(getDir());
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File file = new File(getDir(), Utils.getMeTaData(context, "ls_game_id") + "wxuserinfo.txt");

            if (!file.exists()) {
                file.createNewFile();
            }

            List<WXLoginInfo> list = new ArrayList<>();

            FileInputStream fis = new FileInputStream(file);
            br = new BufferedReader(new InputStreamReader(fis));
            // Writers never add a line break, so the whole list sits on this first line.
            String content = br.readLine();
            if (content == null) {
                return list;
            }

            // Trace: "u1#Ann#h##u2#Bob#null##" becomes "u1#Ann#h##u2#Bob#null", then splits into
            // "u1#Ann#h" and "u2#Bob#null".
            if (content.endsWith("##")) {
                content = content.substring(0, content.length() - 2);
            }
            // 找到##，拆分成数组
            String[] contents = content.split("##");
            for (int i = 0; i < contents.length; i++) {
                String[] part = contents[i].split("#");
                WXLoginInfo wxLoginInfo = new WXLoginInfo();
                wxLoginInfo.setUserId(part[0]);
                wxLoginInfo.setWxName(part[1]);
                wxLoginInfo.setWxHead(part[2]);
                list.add(wxLoginInfo);
            }
            fis.close();
            br.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the reader on the error path as well; closing a BufferedReader twice has no
            // further effect.
            closeReader(br);
        }
        return null;
    }

    /**
     * Does nothing when the directory is missing. Otherwise it rewrites the file through
     * saveNewInfo only when a record for userId is found.
     */
    public static void deleteUser(Context context, String userId) {
        BufferedReader br = null;
        try {
            boolean isNeed = false;
            File dirFile = new File(getDir());
            if (!dirFile.exists()) {
                System.out.println("目录不存在");
                return;
            }

            File file = new File(getDir(), Utils.getMeTaData(context, "ls_game_id") + "wxuserinfo.txt");
            if (!file.exists()) { //当 file 不为空，但是在对应的位置并没有文件时，需要使用 file.createNewFile 方法来创建此文件。
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileInputStream fis = new FileInputStream(file);
            br = new BufferedReader(new InputStreamReader(fis));
            String content = br.readLine();
            // The trailing "##" is cut without a check. For an empty file content is null, and the
            // exception is caught below, so nothing is rewritten.
            content = content.substring(0, content.length() - 2);
            // 找到##，拆分成数组
            String[] contents = content.split("##");

            String[] newContents = null;
            for (int i = 0; i < contents.length; i++) {
                // Matching on userId plus "#" keeps "u1" from matching a record for "u12". Each
                // match calls delete on the unchanged contents, so if a userId occurred twice,
                // only the last occurrence would be removed.
                if (contents[i].startsWith(userId + "#")) {
                    newContents = delete(contents, i);
                    isNeed = true;
                }
            }
            if (isNeed) {
                saveNewInfo(context, newContents);
            } else {
                System.out.println("不需要重新保存");
            }

            fis.close();
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeReader(br);
        }
    }

    private static void closeReader(BufferedReader br) {
        try {
            if (br != null) {
                br.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns a new array without the element at index, e.g. ["a","b","c"] with index 1 gives
     * ["a","c"]; an index out of range returns the same array unchanged.
     */
    public static String[] delete(String[] n, int index) {
        LogUtil.e("delete index-->>" + index);
        if (index < 0 || index >= n.length) {
            System.out.println("没有对应的元素可删除");
            return n;
        }

        String[] b = new String[n.length - 1];

        for (int i = 0, j = 0; i < n.length; i++) {
            if (i != index) {
                b[j++] = n[i];
            }
        }
        return b;
    }


    /**
     * Deletes and recreates the file, then writes each entry followed by "##", which restores the
     * single-line format; an empty array leaves an empty file. Any failure becomes a
     * RuntimeException.
     */
    public static void saveNewInfo(Context context, String[] newContents) {
        try {
            File file = new File(getDir(), Utils.getMeTaData(context, "ls_game_id") + "wxuserinfo.txt");
            if (file.exists()) {
                try {
                    file.delete();
                    LogUtil.e("======== delete and create new file =======");
                    file.createNewFile();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < newContents.length; i++) {
                stringBuilder.append(newContents[i]);
                stringBuilder.append("##");
            }

            // The file was just recreated empty, so append mode here writes the whole list from
            // the start.
            FileOutputStream fos = new FileOutputStream(file, true);
            fos.write(stringBuilder.toString().getBytes());
            fos.close();
        } catch (Exception e) {
            throw new RuntimeException();
        }
    }


}
