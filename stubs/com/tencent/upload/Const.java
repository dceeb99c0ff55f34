/*
 * Replacement for Tencent's old cloud-storage SDK (not the real SDK): the kinds of stored file.
 */
package com.tencent.upload;

public class Const {
    public enum FileType {
        Photo, File
    }
}
