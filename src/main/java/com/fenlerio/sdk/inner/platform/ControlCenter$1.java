package com.fenlerio.sdk.inner.platform;

import android.app.AlertDialog;
import android.content.DialogInterface;

// 退出游戏确认对话框
class RepaireExit implements Runnable {

    /**
     * Must be set before run(), because its activity is used to build the dialog.
     */
    public ControlCenter controlCenter;

    @Override
    public void run() {
        // The second argument is a dialog theme resource id, not a flag.
        AlertDialog.Builder builder = new AlertDialog.Builder(controlCenter.activity, 5);
        builder.setMessage("您是否确定退出游戏？");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("是",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        // Confirming reports exit action 0, and the float widgets are hidden
                        // first.
                        controlCenter.notifyExit(0);
                    }
                });

        builder.setNegativeButton("否",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Declining reports -1, so listeners get a callback for either choice.
                        controlCenter.notifyExit(-1);
                        return;
                    }
                });
        AlertDialog dlg = builder.create();
        // Not cancelable, so back or an outside tap cannot close it without a choice.
        dlg.setCancelable(false);
        dlg.show();
    }
}
