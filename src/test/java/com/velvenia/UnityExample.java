/*
 * Plays the game script and the outside apps (gallery, camera, crop app, QQ) inside Robolectric,
 * calls each helper in turn, and prints what Unity is sent. UnityHost.start must run first: it
 * sets the current activity and the point from which messages count. Each helper's answer is then
 * read with UnityHost.await, which takes messages in the order they came, so every await has to
 * follow the call it waits for. The steps share one activity, one main looper and one message
 * list, so an answer a step never consumes is skipped by the next await that scans past it.
 */
package com.velvenia;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tencent.tauth.Tencent;
import com.velvenia.sdo.photocropper.PhotoCropper;
import com.velvenia.sdo.photocropper.PhotoUtils;
import com.velvenia.sdo.utils.BatteryUtil;
import com.velvenia.sdo.utils.BindIMActivity;
import com.velvenia.sdo.utils.Common;
import com.velvenia.sdo.utils.MiscUtil;
import com.velvenia.sdo.utils.NetworkUtil;
import com.velvenia.sdo.utils.PackageUtil;
import com.velvenia.sdo.utils.XGPushUtil;
import com.velvenia.storage.Config;
import com.velvenia.storage.FileStorage;
import com.velvenia.storage.PhotoStorage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * The Unity example: plays the game script's part (and the camera, gallery, crop and QQ apps),
 * calls the helpers, and prints what comes back through UnitySendMessage ("[Unity] ..." lines).
 * Run: mvn -B -q test -Dtest=UnityExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    /**
     * The "[game]" prefix keeps the script's own lines apart from the "[Unity]" lines printed for
     * messages Unity receives.
     */
    private static void say(String line) {
        System.out.println("[game] " + line);
    }

    @Test
    public void play() throws Exception {
        // Messages already in UnityPlayer.messages before this call are marked as seen, so no
        // await can match them.
        Activity unity = UnityHost.start();
        say("3. package " + PackageUtil.getPackageName() + " " + PackageUtil.getVersionName()
                + ", network " + NetworkUtil.GetIP(unity) + ", asset " + Common.LoadAB("bundles/sample.ab").length + " bytes");
        MiscUtil.copy("invite code 7Q2");
        // Runs any work the copy left queued on the main looper, so paste reads the copied text
        // back.
        shadowOf(getMainLooper()).idle();
        say("clipboard: " + MiscUtil.paste());

        say("1. pickPhoto(256, 256, \"avatar\"); the gallery returns a 180x180 crop");
        PhotoUtils.pickPhoto(256, 256, "avatar");
        // follow starts the PhotoCropper that pickPhoto asked for; answerWithImage then plays the
        // gallery, and with no output URI in the request it returns the 180x180 image as data.
        UnityHost.answerWithImage(UnityHost.<PhotoCropper>follow(unity), 180, 180);
        // Idles the main looper and scans new messages up to 1000 times, sleeping 10 ms between
        // rounds; it fails with an AssertionError if no cropPhoto message comes.
        UnityHost.await("cropPhoto");
        say("   takePhoto(128, 128, \"face\"); the camera returns 1024x768, the crop app 512x512");
        PhotoUtils.takePhoto(128, 128, "face");
        PhotoCropper cropper = UnityHost.follow(unity);
        // Each answerWithImage takes the next request started for a result, so the camera's
        // 1024x768 shot must be answered before the crop app's 512x512 result.
        UnityHost.answerWithImage(cropper, 1024, 768);
        UnityHost.answerWithImage(cropper, 512, 512);
        UnityHost.await("cropPhoto");

        say("2. battery low, then okay");
        BatteryUtil.RegisterReceiver(unity);
        unity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        UnityHost.await("notifyBatteryChanged");
        unity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        UnityHost.await("notifyBatteryChanged");
        say("   network: the connection drops");
        NetworkUtil.RegisterReceiver(unity);
        // With no active network, the connectivity broadcast below reports a lost connection.
        shadowOf((ConnectivityManager) unity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        unity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        UnityHost.await("notifyIPChanged");

        say("4. push: Register, BindAccount(\"player-7\"), setTag(\"vip\"), StartService");
        XGPushUtil.Register();
        XGPushUtil.BindAccount("player-7");
        XGPushUtil.setTag("vip");
        XGPushUtil.StartService();
        // Runs any registration callbacks queued on the main looper, so getToken has a token to
        // give.
        shadowOf(getMainLooper()).idle();
        say("   token " + XGPushUtil.getToken());

        say("5. bind QQ; the QQ app signs in openid 8A1F00C3");
        Common.SetQQAppID("1105000001");
        unity.startActivity(new Intent(unity, BindIMActivity.class));
        BindIMActivity bind = UnityHost.follow(unity);
        // BindIMActivity asks for QQ sign-in for a result; the test takes that request and answers
        // it as the QQ app would.
        Intent login = shadowOf(bind).getNextStartedActivityForResult().intent;
        shadowOf(bind).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra(Tencent.EXTRA_RESPONSE,
                "{\"ret\":0,\"openid\":\"8A1F00C3\",\"access_token\":\"T0KEN\",\"expires_in\":\"7776000\"}"));
        UnityHost.await("doBindIMResultCallback");

        say("6. photo storage: upload, query, download twice (the second from the cache), delete");
        File photo = new File(unity.getCacheDir(), "shot.jpg");
        UnityHost.writeImage(photo, 64, 48);
        PhotoStorage photos = new PhotoStorage();
        photos.createUploadManager();
        photos.createDownloader();
        photos.setAccount("10001", 1700000000, "session", "role1");
        photos.upload(photo.getPath(), "shot");
        // The returned JSON's fileId and url feed every later photo call.
        JSONObject up = UnityHost.await("uploadPhoto");
        photos.query(up.getString("fileId"), "q");
        UnityHost.await("queryPhoto");
        photos.download(up.getString("fileId"), up.getString("url"), "d1");
        UnityHost.await("downloadPhoto");
        // Uses the same fileId and url as d1, so this second download finds the file already in
        // the cache.
        photos.download(up.getString("fileId"), up.getString("url"), "d2");
        UnityHost.await("downloadPhoto");
        photos.delete(up.getString("fileId"), "del");
        UnityHost.await("deletePhoto");

        say("   file storage: upload a voice clip, query, download, delete, query again");
        File voice = new File(unity.getCacheDir(), "voice.amr");
        // The clip is 5000 zero bytes; only its size and path matter to the upload.
        Files.write(voice.toPath(), new byte[5000]);
        FileStorage files = new FileStorage();
        files.createUploadManager();
        files.createDownloader();
        files.setAccount("10001", 1700000000, "session", "role1");
        files.upload(Config.file_audio, voice.getPath(), "voice");
        String fileId = UnityHost.await("uploadFile").getString("fileId");
        files.queryObject(fileId, "q");
        UnityHost.await("queryFile");
        files.download(fileId, "", "d");
        UnityHost.await("downloadFile");
        files.deleteObject(fileId, "del");
        UnityHost.await("deleteFile");
        // await matches on the call name only, so it returns whatever queryFile reports for the
        // deleted id.
        files.queryObject(fileId, "gone");
        UnityHost.await("queryFile");
    }
}
