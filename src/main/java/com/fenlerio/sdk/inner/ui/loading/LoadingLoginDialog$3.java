package com.fenlerio.sdk.inner.ui.loading;

import android.content.DialogInterface;

/**
 * Button listener that only closes the dialog.
 */
public class LoadingLoginDialog$3 implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
