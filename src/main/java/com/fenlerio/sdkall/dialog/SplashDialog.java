/*
 * Plays a sequence of asset images in a dialog, one per tick, then closes itself. show starts a
 * one-thread scheduler that posts message 1 to handler every interval milliseconds, with the first
 * post at once. SplashHandler reacts to each message: it frees the previous bitmap, loads
 * picNames[index] from the splashimg asset folder, displays it and advances index. Once index
 * reaches the list size, it stops the scheduler and dismisses the dialog. The static accessors
 * give the handler access to the dialog's fields. ComparatorPic orders file names by the number
 * after their last underscore.
 */
package com.fenlerio.sdkall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.fenlerio.sdkall.utils.SDKLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SplashDialog extends Dialog {

    /**
     * The constructor sets none of assets, picNames, imageView, handler or interval, so they must
     * all be assigned before show.
     */
    public AssetManager assets;
    public List<String> picNames;
    public ImageView imageView;

    /**
     * Position of the next picture to show; it runs from 0 up to picNames.size().
     */
    public int index;
    public Bitmap currentBitmap;
    public Handler handler;
    /**
     * Period in milliseconds; scheduleAtFixedRate throws IllegalArgumentException if it is zero or
     * negative.
     */
    public long interval;

    public ScheduledExecutorService executor;

    public static int getIndex(SplashDialog dialog) {
        return dialog.index;
    }

    public static Bitmap loadBitmapAt(SplashDialog dialog, int index) {
        return dialog.loadBitmap(index);
    }

    public static Bitmap setCurrentBitmap(SplashDialog dialog, Bitmap bitmap) {
        dialog.currentBitmap = bitmap;
        return bitmap;
    }

    public static ScheduledExecutorService setExecutor(SplashDialog dialog, ScheduledExecutorService executor) {
        dialog.executor = executor;
        return executor;
    }

    /**
     * Returns the old value, then advances it by one.
     */
    public static int getAndIncrementIndex(SplashDialog dialog) {
        return dialog.index++;
    }

    public static List getPicNames(SplashDialog dialog) {
        return dialog.picNames;
    }

    public static ImageView getImageView(SplashDialog dialog) {
        return dialog.imageView;
    }

    public static Bitmap getCurrentBitmap(SplashDialog dialog) {
        return dialog.currentBitmap;
    }

    public static ScheduledExecutorService getExecutor(SplashDialog dialog) {
        return dialog.executor;
    }

    public static Handler getHandler(SplashDialog dialog) {
        return dialog.handler;
    }

    protected SplashDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        SDKLog.d("SplashDialog begin to show");
        executor = Executors.newScheduledThreadPool(1);
        // The task only posts a message from the pool thread; bitmap loading and view updates
        // happen on the handler's thread.
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 0, interval, TimeUnit.MILLISECONDS);
    }


    /**
     * 获取闪屏页的bitmap
     *
     * @return 读取失败时返回null
     */
    public final Bitmap loadBitmap(int index) {
        Bitmap bitmap = null;

        // Try-with-resources closes the asset stream. On IOException the dialog is dismissed and
        // null is returned; decodeStream can also return null for undecodable data.
        try (InputStream is = assets.open("splashimg/" + picNames.get(index))) {
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            SDKLog.d("获取闪屏页的bitmap出错");
            e.printStackTrace();
            dismiss();
            cancel();
        }
        return bitmap;
    }

    /**
     * 自定义的比较器
     */
    public class ComparatorPic implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            String splash1 = (String) o1;
            String splash2 = (String) o2;

            int counter1;
            int counter2;

            // The text between the last '_' and the last '.', e.g. "splash_12.png" gives "12",
            // which then sorts after "splash_3.png" by number, not by text.
            String sub = splash1.substring(splash1.lastIndexOf("_") + 1, splash1.lastIndexOf("."));
            SDKLog.p("counter1", sub);

            String sub2 = splash2.substring(splash2.lastIndexOf("_") + 1, splash2.lastIndexOf("."));
            SDKLog.p("counter2", sub2);

            try {
                counter1 = Integer.parseInt(sub);
                counter2 = Integer.parseInt(sub2);

                return Integer.compare(counter1, counter2);

            } catch (Exception e) {
                SDKLog.d("比较出错");
                // A name that doesn't parse makes o1 compare as greater, whatever the order of the
                // arguments.
                return 1;
            }
        }

    }

    /**
     * Shows the next splash picture on each tick, and ends the dialog after the last one.
     */
    public static class SplashHandler extends Handler {

        /**
         * Must be set before the first message arrives.
         */
        public SplashDialog dialog;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    // With three pictures, ticks one to three show indexes 0, 1 and 2; on the
                    // fourth tick index is 3, which equals the size, and the dialog ends.
                    if (SplashDialog.getIndex(dialog) < SplashDialog.getPicNames(dialog).size()) {
                        //释放上一张bitmap
                        BitmapDrawable bd = (BitmapDrawable) SplashDialog.getImageView(dialog).getDrawable();
                        // The first tick may find no drawable yet. Recycling frees the old pixels
                        // before the next image is decoded.
                        if (bd != null && !bd.getBitmap().isRecycled())
                            bd.getBitmap().recycle();
                        // The loaded bitmap can be null after a read failure, in which case
                        // setImageBitmap clears the view.
                        SplashDialog.setCurrentBitmap(dialog, SplashDialog.loadBitmapAt(dialog, SplashDialog.getIndex(dialog)));
                        SplashDialog.getImageView(dialog).setImageBitmap(SplashDialog.getCurrentBitmap(dialog));
                        SplashDialog.getAndIncrementIndex(dialog);
                    } else {
                        // Nulling the executor makes this stop-and-dismiss path run once. Messages
                        // already queued after shutdownNow find null and do nothing.
                        if (SplashDialog.getExecutor(dialog) != null) {
                            SDKLog.d("SplashDialog is dismiss");
                            SplashDialog.getExecutor(dialog).shutdownNow();
                            SplashDialog.setExecutor(dialog, null);
                            dialog.dismiss();
                            dialog.cancel();
                            return;
                        }
                    }

                    break;
            }
        }
    }
}
