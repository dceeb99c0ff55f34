package com.velvenia.sdo.photocropper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CompressImageUtils {

	/**
	 * Scales the image at source down to fit params.compressWidth by params.compressHeight,
	 * keeping its proportions, and writes it to output as JPEG at params.compressQuality. Returns
	 * whether the file was written.
	 */
	public static boolean compressImageFile(CropParams params, Uri source, Uri output) {
		try {
			Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(params.context, source);
			if (bitmap == null)
				return false;
			// The ratio is capped at 1, so images are never scaled up. For example, 4000x3000 into
			// 1000x1000 gives 0.25, which makes 1000x750.
			float ratio = Math.min(1f, Math.min(params.compressWidth / (float) bitmap.getWidth(),
					params.compressHeight / (float) bitmap.getHeight()));
			// At least 1 pixel per side, because createScaledBitmap rejects a 0 size.
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
					Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
			// output must be a file uri, because only its path is used.
			OutputStream out = new FileOutputStream(output.getPath());
			try {
				return scaled.compress(Bitmap.CompressFormat.JPEG, params.compressQuality, out);
			} finally {
				// The stream is closed even when compress throws.
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
