package com.fenlerio.sdkall.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载提示框：a spinner with a message, not cancelable by the user.
 */
public class SDKDialog extends ProgressDialog {

    public SDKDialog(Context context) {
        super(context);
        // Neither back nor an outside tap closes it, so whoever shows it must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the dialog with msg, or changes the message if it is already showing.
     */
    public void showMessage(String msg) {
        setMessage(msg);
        if (!isShowing()) {
            show();
        }
    }
}
