package com.fenlerio.sdkall.dialog;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.fenlerio.sdkall.utils.SDKLog;

import java.util.concurrent.ScheduledExecutorService;

public class SplashDialog$1 extends Handler {

    public SplashDialog dialog;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1:
                if (SplashDialog.getIndex(dialog) < SplashDialog.getPicNames(dialog).size()) {
                    //释放上一张bitmap
                    BitmapDrawable bd = (BitmapDrawable) SplashDialog.getImageView(dialog).getDrawable();
                    if (bd != null && !bd.getBitmap().isRecycled())
                        bd.getBitmap().recycle();
                    SplashDialog.setCurrentBitmap(dialog, SplashDialog.loadBitmapAt(dialog, SplashDialog.getIndex(dialog)));
                    SplashDialog.getImageView(dialog).setImageBitmap(SplashDialog.getCurrentBitmap(dialog));
                    SplashDialog.getAndIncrementIndex(dialog);
                } else {
                    if (SplashDialog.getExecutor(dialog) != null) {
                        SDKLog.d("SplashDialog is dismiss");
                        SplashDialog.getExecutor(dialog).shutdownNow();
                        SplashDialog.setExecutor(dialog, (ScheduledExecutorService) null);
                        dialog.dismiss();
                        dialog.cancel();
                        return;
                    }
                }

                break;
        }
    }
}
