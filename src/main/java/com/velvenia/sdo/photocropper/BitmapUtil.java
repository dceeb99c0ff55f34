/*
 * Decodes the image behind a content Uri into a Bitmap through the context's content resolver.
 */
package com.velvenia.sdo.photocropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

	/** Returns null if the content is not an image. */
	public static Bitmap decodeUriAsBitmap(Context context, Uri uri) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			// Runs whether decodeStream returns or throws, so the opened stream is closed either
			// way.
			in.close();
		}
	}
}
