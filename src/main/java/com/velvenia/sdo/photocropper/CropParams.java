/*
 * Holds the settings for one capture or crop request as public mutable fields. The constructor
 * fills every field with the defaults below and then calls refreshUri, which points uri and
 * uriCrop at two new JPEG files in the folder returned by CropHelper.generateCacheFolder. Callers
 * change fields directly after construction.
 */
package com.velvenia.sdo.photocropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

public class CropParams {
	public static final int DEFAULT_OUTPUT = 300;

	public static final int DEFAULT_COMPRESS_WIDTH = 640;
	public static final int DEFAULT_COMPRESS_HEIGHT = 854;
	public static final int DEFAULT_COMPRESS_QUALITY = 90;
	public static final int DEFAULT_ASPECT = 1;

	public static final String CROP_TYPE = "image/*";
	/**
	 * Enum name of the JPEG format, which is the string "JPEG".
	 */
	public static final String OUTPUT_FORMAT = Bitmap.CompressFormat.JPEG.toString();

	// Intent params
	public String type;
	public String outputFormat;

	public String crop;

	public int aspectX;
	public int aspectY;
	public int outputX;
	public int outputY;
	public boolean scale;
	public boolean returnData;
	public boolean noFaceDetection;
	public boolean scaleUpIfNeeded;
	public boolean enable;

	// Preview Rotation
	public boolean rotateToCorrectDirection;

	// Image compression
	public boolean compress;
	public int compressQuality;
	public int compressWidth;
	public int compressHeight;

	public Uri uri;
	public Uri uriCrop;
	public Context context;

	public CropParams(Context context) {
		this.type = CROP_TYPE;
		this.outputFormat = OUTPUT_FORMAT;
		this.crop = "true";

		this.scale = true;
		this.returnData = false;
		this.noFaceDetection = true;
		this.scaleUpIfNeeded = true;
		this.enable = true;

		this.rotateToCorrectDirection = false;

		this.compress = false;
		this.compressQuality = DEFAULT_COMPRESS_QUALITY;
		this.compressWidth = DEFAULT_COMPRESS_WIDTH;
		this.compressHeight = DEFAULT_COMPRESS_HEIGHT;

		this.aspectX = DEFAULT_ASPECT;
		this.aspectY = DEFAULT_ASPECT;
		this.outputX = DEFAULT_OUTPUT;
		this.outputY = DEFAULT_OUTPUT;

		this.context = context;

		refreshUri();
	}

	/**
	 * Both names share one millisecond timestamp, so a call at time 1000 gives image-1000.jpg and
	 * image-1000-crop.jpg, and each later call makes a new pair. When the cache folder is null,
	 * both uris keep their old values, which are null straight after construction.
	 */
	public void refreshUri() {
		File cacheDir = CropHelper.generateCacheFolder();

		if (cacheDir != null) {
			String fileName = String.format("image-%d",
					System.currentTimeMillis());
			this.uri = Uri.fromFile(cacheDir).buildUpon()
					.appendPath(fileName + ".jpg").build();
			this.uriCrop = Uri.fromFile(cacheDir).buildUpon()
					.appendPath(fileName + "-crop.jpg").build();
		}
	}
}
