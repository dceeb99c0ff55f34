/*
 * Reports storage sizes in bytes for the external storage directory, for any given path, and for
 * the data partition. The SD getters pass Environment.getExternalStorageDirectory to the
 * path-based getters. Those return -1 for a null path, or on old platforms when the path does not
 * exist. Free space counts all unused blocks, while available space counts only those the app may
 * use. On API 9 and above the File methods are used; otherwise StatFs block counts are multiplied
 * by the block size.
 */
package com.velvenia.sdo.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * SD卡相关的辅助类
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class SDCardUtil {

	/**
     * 判断SDCard是否存在 
     */
    public static boolean ExistSDCard() { 
        // Only MEDIA_MOUNTED counts as present; a read-only mount returns false.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){ 
            return true; 
        } 
        else 
        	return false;
    }
	
	/**
	 * 获取SD卡的剩余空间大小(long类型)
	 * 
	 * @return 返回-1，说明没有安装sd卡
	 * 也可以获取其他的目录，而不仅仅是SDCard
	 * 
	 */
	public static long getSDFreeSize() {
		// 取得SDCard文件路径
		File path = Environment.getExternalStorageDirectory();
		return getFreeSize(path);
	}

	/**
	 * 获取SD卡的可用空间大小(long类型)
	 * 
	 * @return 返回-1，说明没有安装sd卡
	 * 也可以获取其他的目录，而不仅仅是SDCard
	 * 
	 */
	public static long getSDAvailableSize() {
		// 取得SDCard文件路径
		File path = Environment.getExternalStorageDirectory();
		return getAvailableSize(path);
	}

	/**
	 * 获取SD卡的完整空间大小(long类型)
	 * 
	 * @return 返回-1，说明没有安装sd卡
	 * 也可以获取其他的目录，而不仅仅是SDCard
	 * 
	 */
	public static long getSDAllSize() {
		// 取得SDCard文件路径
		File path = Environment.getExternalStorageDirectory();
		return getAllSize(path);
	}

	/**
	 * 获取剩余空间大小(long类型)
	 * 
	 * @return 返回-1，说明没有安装sd卡
	 * 
	 */
	public static long getFreeSize(File path) {
		// -1 marks "no result", which keeps it distinct from a genuinely full volume reporting 0.
		long result = -1;
		// 获取该路径目录下剩余空间的大小
		if (path != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				result = path.getFreeSpace();
			} else if (path.exists()) {
				StatFs stats = new StatFs(path.getPath());
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					result = stats.getBlockSizeLong() * stats.getFreeBlocksLong();
				} else {
					// Casting first keeps the product in long: 4096-byte blocks times 1,000,000
					// blocks is 4,096,000,000, past the int maximum of 2,147,483,647.
					result = (long) stats.getBlockSize() * stats.getFreeBlocks();
				}
			}
		}
		return result;
	}

	/**
	 * 获取可用空间大小(long类型)
	 * 
	 * @return 返回-1，说明没有安装sd卡
	 * 
	 */
	public static long getAvailableSize(File path) {
		long result = -1;
		// 获取该路径目录下可用空间的大小
		if (path != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				// Usable space leaves out blocks reserved for the system, so it is at most the
				// getFreeSpace figure for the same path.
				result = path.getUsableSpace();
			} else if (path.exists()) {
				StatFs stats = new StatFs(path.getPath());
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					result = stats.getBlockSizeLong() * stats.getAvailableBlocksLong();
				} else {
					result = (long) stats.getBlockSize() * stats.getAvailableBlocks();
				}
			}
		}
		return result;
	}

	/**
	 * 获取总空间大小(long类型)
	 * 
	 * @return 返回-1，说明没有安装sd卡
	 * 
	 */
	public static long getAllSize(File path) {
		long result = -1;
		// 获取该路径目录下总空间的大小
		if (path != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				// Total size is the whole volume's capacity, including blocks already in use.
				result = path.getTotalSpace();
			} else if (path.exists()) {
				StatFs stats = new StatFs(path.getPath());
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					result = stats.getBlockSizeLong() * stats.getBlockCountLong();
				} else {
					result = (long) stats.getBlockSize() * stats.getBlockCount();
				}
			}
		}
		return result;
	}

	/**
	 * 获取系统数据分区的可用空间大小(long类型)
	 */
	public static long getSystemFreeSize() {
		// Counts blocks available to apps, and uses StatFs on every API level rather than the File
		// methods.
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize;
		long availableBlocks;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			blockSize = stat.getBlockSizeLong();
			availableBlocks = stat.getAvailableBlocksLong();
		} else {
			blockSize = stat.getBlockSize();
			availableBlocks = stat.getAvailableBlocks();
		}
		// Both factors are long on each branch, so the multiplication cannot overflow int.
		return availableBlocks * blockSize;
	}
	
}
