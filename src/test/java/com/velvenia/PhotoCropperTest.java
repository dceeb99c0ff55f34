/*
 * Runs PhotoUtils.pickPhoto and takePhoto through PhotoCropper, answers each activity it starts
 * for a result with a generated image, and reads the cropPhoto reply sent to Unity. The saved file
 * is found in the pictures directory by the reply's fileName and decoded for its bounds, to check
 * it fits the asked size. One case recreates the cropper between the camera and its result, and
 * one cancels the pick.
 */
package com.velvenia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.velvenia.sdo.photocropper.PhotoCropper;
import com.velvenia.sdo.photocropper.PhotoUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** Job 1: Unity asks for a photo of a size; it comes back as a saved file of at most that size. */
@RunWith(RobolectricTestRunner.class)
public class PhotoCropperTest {

    /**
     * Only the bounds are decoded, so no bitmap is built; outWidth and outHeight give the saved
     * file's pixel size.
     */
    private static int[] saved(Activity activity, JSONObject reply) {
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), reply.optString("fileName"));
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), o);
        return new int[]{o.outWidth, o.outHeight};
    }

    @Test
    public void pickedAndTakenPhotosComeBackCroppedToTheAskedSize() throws Exception {
        Activity unity = UnityHost.start();
        PhotoUtils.pickPhoto(200, 200, "avatar");
        PhotoCropper cropper = UnityHost.follow(unity);
        // 150x150 already fits within 200x200, so the saved width stays 150.
        UnityHost.answerWithImage(cropper, 150, 150);   // the gallery crops within the size
        JSONObject reply = UnityHost.await("cropPhoto");
        assertEquals("SUCCESS", reply.getString("code"));
        assertEquals("avatar", reply.getString("extraData"));
        assertEquals(150, saved(cropper, reply)[0]);

        // The second request reuses the same host, and follow picks up the new cropper it starts.
        PhotoUtils.takePhoto(100, 50, "banner");
        cropper = UnityHost.follow(unity);
        UnityHost.answerWithImage(cropper, 800, 600);   // the camera
        // 400x200 keeps the asked 2:1 ratio at twice the size, so the saved file must come out at
        // exactly 100x50.
        UnityHost.answerWithImage(cropper, 400, 200);   // the crop app, larger than asked
        reply = UnityHost.await("cropPhoto");
        assertEquals("SUCCESS", reply.getString("code"));
        assertEquals("banner", reply.getString("extraData"));
        int[] size = saved(cropper, reply);
        assertEquals(100, size[0]);
        assertEquals(50, size[1]);
    }

    @Test
    public void photoTakenWhileTheCropperIsRecreatedStillComesBack() throws Exception {
        Activity unity = UnityHost.start();
        PhotoUtils.takePhoto(100, 50, "banner");
        // The cropper is built from the intent the host started, which gives a controller that can
        // recreate it.
        ActivityController<PhotoCropper> controller =
                Robolectric.buildActivity(PhotoCropper.class, shadowOf(unity).getNextStartedActivity()).setup();
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // The camera is told to write to EXTRA_OUTPUT, and the image is written to that path by
        // hand.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        UnityHost.writeImage(new File(photo.getPath()), 800, 600);   // the camera, while the system recreates the cropper
        // After recreation the cropper must still know the output URI, or the crop intent below
        // could not carry the photo.
        controller.recreate();
        PhotoCropper cropper = controller.get();
        // The camera result carries no data intent, so the photo is known only through the URI.
        shadowOf(cropper).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(cropper).peekNextStartedActivityForResult().intent;
        assertEquals(photo, crop.getData());                        // the crop app gets the photo taken
        assertEquals(true, new File(photo.getPath()).exists());
        UnityHost.answerWithImage(cropper, 400, 200);
        JSONObject reply = UnityHost.await("cropPhoto");
        assertEquals("SUCCESS", reply.getString("code"));
        assertEquals("banner", reply.getString("extraData"));
    }

    @Test
    public void cancelledPickGivesErrorCancel() throws Exception {
        Activity unity = UnityHost.start();
        PhotoUtils.pickPhoto(200, 200, "x");
        PhotoCropper cropper = UnityHost.follow(unity);
        // The pick request is answered as cancelled, with no data.
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        JSONObject reply = UnityHost.await("cropPhoto");
        assertEquals("ERROR_CANCEL", reply.getString("code"));
        // On a cancel the fileName is empty and the cropper finishes.
        assertEquals("", reply.getString("fileName"));
        assertEquals(true, cropper.isFinishing());
    }
}
