package com.fenlerio.sdk.inner.utils;

/**
 * State the channel SDK's screens share.
 */
public class Constants {

    /**
     * True after a successful login; a failed or cancelled login sets it back to false.
     */
    public static boolean IS_AUTOLOGIN = false;

    /**
     * Path of the last registration screenshot, deleted again when that registration fails.
     */
    public static String SCREEN_SHOT_FILE = "";
}
