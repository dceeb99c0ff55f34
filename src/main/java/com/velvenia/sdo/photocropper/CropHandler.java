/*
 * Callback contract for a crop request: the implementer supplies the CropParams, starts intents
 * for a result, and is told of a cropped, compressed, cancelled or failed outcome.
 */
package com.velvenia.sdo.photocropper;

import android.content.Intent;
import android.net.Uri;

public interface CropHandler {

	public abstract void onPhotoCropped(Uri uri);

	public abstract void onCompressed(CropParams params);

	public abstract void onCompressed(Uri uri);

	public abstract void onCancel();

	public abstract void onFailed(String message);

	public abstract void handleIntent(Intent intent, int requestCode);

	public abstract CropParams getCropParams();

}
