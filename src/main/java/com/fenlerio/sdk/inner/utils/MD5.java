/*
 * Turns text into its MD5 digest as a hex string; any failure is rethrown unchecked.
 */
package com.fenlerio.sdk.inner.utils;

import java.security.MessageDigest;

public class MD5 {

    /**
     * The MD5 of the text's UTF-8 bytes, in lower-case hex.
     */
    public static String getMD5String(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF keeps negative bytes positive and %02x pads, so 16 bytes
                // always give 32 characters.
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
