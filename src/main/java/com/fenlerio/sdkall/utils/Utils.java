package com.fenlerio.sdkall.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 读取 application 的 meta-data 和设备标识。也是渠道 SDK 使用的 Utils（getMeTaData、getIntNoXMeTaData）。
 */
public class Utils {

    /**
     * Application meta-data; numbers and booleans in the manifest come back as text, e.g. 1001
     * reads "1001". Null when the key is missing or the package cannot be read.
     */
    public static String getMeTaData(Context context, String key) {
        // Manifest ints and floats arrive as Integer or Float and are turned into text here, so
        // callers always get a String or null.
        Object value = getMetaValue(context, key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Like getMeTaData, but "-1" for a missing key.
     */
    public static String getNOXMeTaData(Context context, String key) {
        Object value = getMetaValue(context, key);
        return value == null ? "-1" : String.valueOf(value);
    }

    /**
     * The meta-data as an int; -1 when missing or not a number.
     */
    public static int getIntNoXMeTaData(Context context, String key) {
        Object value = getMetaValue(context, key);
        // Manifest numbers arrive as Integer or Float; a Float is truncated, e.g. 2.9 gives 2.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        // A missing key reads as the text "null", which fails to parse, so it returns -1 just as
        // non-numeric text does.
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The meta-data as a boolean; false when missing. A text value counts when it reads "true".
     */
    public static boolean getbooleanMeTaData(Context context, String key) {
        Object value = getMetaValue(context, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // A missing key reads as "null" and gives false; parseBoolean ignores case, so "TRUE" also
        // counts.
        return Boolean.parseBoolean(String.valueOf(value));
    }

    /**
     * Null when the package cannot be read, it has no meta-data, or the key is absent; every
     * getter above builds its default on this null.
     */
    private static Object getMetaValue(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The IMEI kept in the imei file; read from the phone the first time (or a random id when the
     * phone does not give one, e.g. without READ_PHONE_STATE) and saved there.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        // The saved id wins, so the value stays the same across calls even if the permission
        // changes later.
        String imei = ImeiUtils.getImeiFromFile(context);
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        // getDeviceId can throw, e.g. SecurityException without READ_PHONE_STATE; any exception
        // falls through to the random id.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            LogUtil.log("getIMEI: " + e);
            imei = null;
        }
        if (TextUtils.isEmpty(imei)) {
            // The fallback is 32 hex digits, and it is saved below so it is made only once.
            imei = UUID.randomUUID().toString().replace("-", "");
        }
        ImeiUtils.saveImei(context, imei);
        return imei;
    }

    /**
     * The Android id kept in the andid file; read from Settings.Secure the first time and saved.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String androidId = AndroidIdUtils.getIdFromFile(context);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        // The Secure setting can be null or empty, which leads to the random 32-hex-digit id
        // below.
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            androidId = UUID.randomUUID().toString().replace("-", "");
        }
        AndroidIdUtils.saveAndroidId(context, androidId);
        return androidId;
    }

    /**
     * The device's IPv4 address as text: the Wi-Fi address when there is one, else the first
     * non-loopback address of any interface, else "0.0.0.0".
     */
    @SuppressLint("MissingPermission")
    public static String getStringIPAdress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // getIpAddress is 0 when Wi-Fi has no address, and then every interface is scanned.
            int ip = wifi == null || wifi.getConnectionInfo() == null ? 0 : wifi.getConnectionInfo().getIpAddress();
            if (ip != 0) {
                // The first octet is in the lowest byte, so 0x0101A8C0 gives 192.168.1.1.
                return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
            }
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped, and interface order decides which
                    // address is returned.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.0.0.0";
    }
}
