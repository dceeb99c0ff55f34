package com.fenlerio.sdk.inner.ui;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * The channel SDK's screen state, shared by its dialogs.
 */
public class uiState {

    /**
     * -1 until ControlUI.init has run; ControlCenter.isInitialized reads it.
     */
    public static int status = -1;

    /**
     * 0 for a landscape game, anything else for portrait; set by ControlUI.init.
     */
    public static int orientation;

    /**
     * The account (or phone) the next forgotten-password screen starts with.
     */
    public static String presetAccount = "";

    /**
     * When the last SMS code was asked for, in milliseconds.
     */
    public static long lastCodeTime;

    /**
     * Download id to the name of the apk file it downloads.
     */
    public static HashMap<Long, String> downloadApkNames = new HashMap<Long, String>();

    /**
     * The images loaded from assets by uiUtils.loadImages, by name.
     */
    public static HashMap<String, Bitmap> images = new HashMap<String, Bitmap>();

    /**
     * Replaces the map rather than filling it, so a map read from images earlier keeps the old
     * entries. Names with no image give null from uiUtils.getBitmap.
     */
    public static void setImages(HashMap<String, Bitmap> map) {
        images = map;
    }
}
