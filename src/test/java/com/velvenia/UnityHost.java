package com.velvenia;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/** Plays Unity's part, and the apps the helpers hand over to, for the tests and the example. */
public class UnityHost {
    /**
     * This is the index of the next unread entry in UnityPlayer.messages. It is shared by all
     * awaits, so each message is read at most once.
     */
    private static int seen;

    /** A running activity as UnityPlayer.currentActivity, and the stand-in server up. */
    public static Activity start() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // messages is static and outlives earlier runs in the same JVM, so reading starts after
        // what is already there.
        seen = UnityPlayer.messages.size();
        return activity;
    }

    /** Waits (idling the main looper) for Unity's next message for call; returns its JSON. */
    public static JSONObject await(String call) throws Exception {
        // Up to 1000 rounds with a 10 ms sleep, about 10 s in all. HTTP and download threads need
        // real time, not just an idle looper.
        for (int i = 0; i < 1000; i++) {
            shadowOf(getMainLooper()).idle();
            while (seen < UnityPlayer.messages.size()) {
                String line = UnityPlayer.messages.get(seen++);
                // A line reads "<receiver>.<call> <json>". The trailing space keeps a call from
                // matching a longer name that starts the same, and the JSON begins after the first
                // space.
                if (line.contains("." + call + " ")) return new JSONObject(line.substring(line.indexOf(' ') + 1));
            }
            Thread.sleep(10);
        }
        throw new AssertionError("Unity got no " + call);
    }

    /** Starts, as the system would, the activity that activity asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity activity) throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // This needs an explicit intent. With no activity started, or no component set, this line
        // throws instead of returning.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Plays the camera, gallery or crop app: writes a w x h image where it was asked to, or, without an output, returns it as data. */
    public static void answerWithImage(Activity activity, int w, int h) throws Exception {
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Without EXTRA_OUTPUT, the image goes to cacheDir/picked.jpg and its uri comes back as
        // the result's data.
        File file = out != null ? new File(out.getPath()) : new File(activity.getCacheDir(), "picked.jpg");
        writeImage(file, w, h);
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    public static void writeImage(File file, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
