/*
 * Holds shared storage settings as mutable statics: app ids, bucket names, signing-service base
 * URLs and file-type codes. Changing a field affects requests built after the change.
 */
package com.velvenia.storage;

public class Config {
	
	// 1.文件appid
    public static int fileAppid = 0;
    
    // 2.文件 bucket
    public static String fileBucket = "sdofile01";
	
    // 3.文件签名网址
    public static String filesignUrl = "https://openapi.game-server.example/file/tencent/";
    
    // 4.图片appid
    public static int appid_XN = 0;
    
    // 5.图片appid
    public static int appid = 0;
    
    // 6.图片 bucket
    public static String bucket = "sdophoto01";
    
    // 7.图片签名网址
    public static String signUrl = "https://openapi.game-server.example/image/partner/";
    
    
    /**
     * These are the type codes for FileStorage.upload. GetDestPath maps each one to a folder name
     * and sends any other value to "other".
     */
    public static final int file_photo = 0;
    public static final int file_video = 1;
    public static final int file_audio = 2;
    

}
