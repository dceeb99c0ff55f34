/*
 * Checks the static helpers in Common, SDCardUtil, PackageUtil, MiscUtil and PermissionUtil
 * against the emulated device. It then checks that Common.Init registers the network receiver and
 * that OK on the fatal-error dialog exits with status 0, finishes the host and unregisters that
 * receiver. The exit is caught by a SecurityManager whose checkExit throws; the earlier manager is
 * restored in finally.
 */
package com.velvenia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.velvenia.sdo.utils.Common;
import com.velvenia.sdo.utils.MiscUtil;
import com.velvenia.sdo.utils.NetworkUtil;
import com.velvenia.sdo.utils.PackageUtil;
import com.velvenia.sdo.utils.PermissionUtil;
import com.velvenia.sdo.utils.SDCardUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

/** Job 3: the device helpers answer from the device; Init starts the receivers; a fatal error ends the app. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {
    /**
     * LoadAB and copyAssetsToSD both read this asset, which must exist in the test assets and
     * start with the text checked below.
     */
    private static final String ASSET = "bundles/sample.ab";

    @Test
    public void helpersAnswerFromTheDevice() throws Exception {
        Activity unity = UnityHost.start();
        // Storage must be reported mounted for ExistSDCard to return true.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(SDCardUtil.ExistSDCard());
        String path = Common.GetPersistentDataPath();
        // The persistent data path is the app's external files directory, and the space figures
        // are taken for that path.
        assertEquals(unity.getExternalFilesDir(null).getAbsolutePath(), path);
        assertEquals(new File(path).getTotalSpace(), Common.getTotalSpace(path));
        // Usable space is only required to be positive, as it depends on the machine the test runs
        // on.
        assertTrue(Common.getUsableSpace(path) > 0);
        assertFalse(Common.getSystemFreeSize().isEmpty());

        byte[] asset = Common.LoadAB(ASSET);
        assertTrue(new String(asset).startsWith("placeholder asset bundle"));
        // An asset that does not exist gives null and no exception.
        assertNull(Common.LoadAB("bundles/none.ab"));
        File copy = new File(path, "sample.ab");
        assertTrue(Common.copyAssetsToSD(ASSET, copy.getPath()));
        // The copy must match the asset byte for byte.
        assertArrayEquals(asset, Files.readAllBytes(copy.toPath()));

        assertEquals("com.ixvodex.lmyshhb", PackageUtil.getPackageName());
        assertEquals("1.0", PackageUtil.getVersionName());
        assertEquals(1, PackageUtil.getVersionCode());

        MiscUtil.copy("room 42");
        // The main looper is idled between copy and paste so that any posted work runs first.
        shadowOf(getMainLooper()).idle();
        assertEquals("room 42", MiscUtil.paste());
        // The host's recorder stand-in gives a minimum buffer of half the rate in bytes, which at
        // 44100 Hz is no whole number of stereo frames; a device gives whole frames.
        PermissionUtil.sampleRateInHz = 48000;
        assertTrue(PermissionUtil.isHasAudioRecordPermission());
    }

    /**
     * True while a NetBroadcastReceiver is registered with the application for connectivity
     * changes; checked after Init and again after the exit.
     */
    private static boolean networkReceiverIn(Activity unity) {
        return shadowOf(unity.getApplication()).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))
                .stream().anyMatch(r -> r instanceof NetworkUtil.NetBroadcastReceiver);
    }

    @Test
    public void initThenFatalErrorOkEndsTheApp() throws Exception {
        Activity unity = UnityHost.start();
        Common.Init();
        assertTrue(networkReceiverIn(unity));

        // The message and button label set here must show on the dialog ShowFatalErrorMsg builds;
        // idling the looper lets it show.
        Common.SetFatalMsg("解压失败", "好的", null);
        Common.ShowFatalErrorMsg();
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("解压失败", shadowOf(dialog).getMessage().toString());
        assertEquals("好的", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        SecurityManager before = System.getSecurityManager();
        // checkPermission does nothing, so only exit is stopped; checkExit throws with the status,
        // turning System.exit into an exception caught below.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            // The click runs the exit path; if it returns without exiting, fail reports it.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            fail("OK did not end the app");
        } catch (SecurityException expected) {
            // The exit status must be 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restoring the earlier manager keeps the exit trap from reaching later tests.
            System.setSecurityManager(before);
        }
        // Finishing the host and unregistering the receiver must both happen before the exit call.
        assertTrue(unity.isFinishing());
        assertFalse(networkReceiverIn(unity));
    }
}
