package com.velvenia.sdo.photocropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Builds the camera, gallery and crop intents for PhotoCropper and routes their results to its
 * CropHandler. The request codes are the ones PhotoCropper starts them with.
 */
public class CropHelper {
	/** The gallery picking and cropping, or the crop app after the camera: the image is at uriCrop. */
	public static final int REQUEST_CROP = 127;
	/** The camera: the photo is at params.uri. */
	public static final int REQUEST_CAMERA = 128;
	/** The gallery without cropping: the picked image comes back as the result's data. */
	public static final int REQUEST_PICK = 129;

	private static final String CROP_ACTION = "com.android.camera.action.CROP";

	/** The folder the camera and crop outputs go to, or null if it cannot be made. */
	public static File generateCacheFolder() {
		File folder = new File(Environment.getExternalStorageDirectory(), "photocropper");
		// An existing folder is reused. Callers must check for null, which means the folder could
		// not be made.
		if (!folder.exists() && !folder.mkdirs())
			return null;
		return folder;
	}

	public static Intent buildCameraIntent(CropParams params) {
		// The photo is written to params.uri, so the camera result's data is never read.
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
				.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
	}

	/** With params.enable the gallery is asked to crop into uriCrop; otherwise it only picks. */
	public static Intent buildGalleryIntent(CropParams params) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(params.type);
		// Without enable, the picked image comes back as data and is compressed under
		// REQUEST_PICK.
		if (params.enable)
			putCropExtras(intent, params);
		return intent;
	}

	private static Intent buildCropIntent(CropParams params) {
		Intent intent = new Intent(CROP_ACTION).setDataAndType(params.uri, params.type);
		putCropExtras(intent, params);
		return intent;
	}

	private static void putCropExtras(Intent intent, CropParams params) {
		// The crop output goes to uriCrop, which is the uri onPhotoCropped reports.
		intent.putExtra("crop", params.crop)
				.putExtra("scale", params.scale)
				.putExtra("aspectX", params.aspectX)
				.putExtra("aspectY", params.aspectY)
				.putExtra("outputX", params.outputX)
				.putExtra("outputY", params.outputY)
				.putExtra("return-data", params.returnData)
				.putExtra("outputFormat", params.outputFormat)
				.putExtra("noFaceDetection", params.noFaceDetection)
				.putExtra("scaleUpIfNeeded", params.scaleUpIfNeeded)
				.putExtra(MediaStore.EXTRA_OUTPUT, params.uriCrop);
	}

	public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
		// Cancel is checked first, so it never reaches onFailed.
		if (resultCode == Activity.RESULT_CANCELED) {
			handler.onCancel();
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			handler.onFailed("result code " + resultCode);
			return;
		}
		CropParams params = handler.getCropParams();
		// Any other request code makes no handler call at all.
		if (requestCode == REQUEST_CROP) {
			handler.onPhotoCropped(params.uriCrop);
		} else if (requestCode == REQUEST_CAMERA && params.enable) {
			// The crop is started with REQUEST_CROP, so its result comes back through the first
			// branch.
			handler.handleIntent(buildCropIntent(params), REQUEST_CROP);
		} else if (requestCode == REQUEST_CAMERA || requestCode == REQUEST_PICK) {
			// Only a pick result carries the image in its data, because the camera output is
			// already at params.uri.
			Uri source = requestCode == REQUEST_CAMERA ? params.uri : data.getData();
			if (CompressImageUtils.compressImageFile(params, source, params.uriCrop))
				handler.onCompressed(params.uriCrop);
			else
				handler.onFailed("compress failed");
		}
	}

	/** Deletes the camera and crop outputs left in the cache folder. */
	public static void clearCacheDir() {
		File folder = generateCacheFolder();
		File[] files = folder == null ? null : folder.listFiles();
		// Only files directly in the folder are removed, and nothing happens when the folder is
		// absent.
		if (files == null)
			return;
		for (File file : files)
			file.delete();
	}
}
