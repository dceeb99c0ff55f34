/*
 * Drives the update check that step "1" starts from MainActivity. SdkServer.versionCode decides
 * whether the server reports a version, and UpdateServer either serves the package or refuses it.
 * setUp launches a fresh activity before each test, which then sets the server fields, taps items
 * by label through StartApp.step, and polls the on-screen log or shadow state with waitFor.
 * AllMainRequest.updating is the static flag the tests read to see whether the update gate is up.
 */
package com.fenlerio.sdkall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Process;
import android.provider.OpenableColumns;
import android.widget.ProgressBar;

import com.fenlerio.sdkall.frame.AllMainRequest;
import com.fenlerio.sdkall.frame.LSSdkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.SdkServer;
import standin.UpdateServer;

/**
 * The game-update check that 初始化 goes through, as a user runs it from MainActivity with the
 * stand-in server up: no update, the update dialog with its download and install, its exit, and
 * a refused download.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Replaced in setUp before every test; log() reads its logView.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = StartApp.launch();
    }

    @Test
    public void withoutAServerVersionInitGoesOn() {
        // An empty version code means the server reports no version, so init must finish with no
        // prompt and with updating left false.
        SdkServer.versionCode = "";
        StartApp.step(main, "1");
        // The success line can appear after step returns, so the test polls for it instead of
        // asserting at once.
        waitFor(() -> log().contains("初始化成功"));
        assertFalse(AllMainRequest.updating);
        assertEquals(null, StartApp.find("更新提示"));
    }

    @Test
    public void aNewerVersionIsDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
        // A server version of "2" makes init show the update prompt and raise updating.
        SdkServer.versionCode = "2";
        StartApp.step(main, "1");
        assertNotNull(StartApp.find("更新提示"));
        assertNotNull(StartApp.find("游戏有新版本推出，请更新再玩！"));
        assertTrue(AllMainRequest.updating);

        // 登录 does nothing while the update is pending: no screen, no callback.
        int dialogs = ShadowDialog.getShownDialogs().size();
        StartApp.step(main, "2");
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals("", log());

        // Draining this pending start first makes the next started activity the installer intent
        // and not the permission screen.
        shadowOf(main).getNextStartedActivity(); // the permission screen FirstActivity started
        StartApp.step(main, "立即更新");
        // The installer intent is started only once the download finishes, which can be after step
        // returns, hence the wait.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/vnd.android.package-archive", started.getType());
        // The installer is handed the app's content URI of the file, which the app's provider serves.
        assertEquals("content", started.getData().getScheme());
        // Querying the provider checks that the URI resolves, and its SIZE column must equal the
        // byte length UpdateServer served.
        try (Cursor served = main.getContentResolver().query(started.getData(), null, null, null, null)) {
            assertTrue(served.moveToFirst());
            assertEquals(UpdateServer.apk.length, served.getLong(served.getColumnIndex(OpenableColumns.SIZE)));
        }
        // The URI's last segment is looked up under qyapp/ in external storage, so the name the
        // provider serves and the download location must agree.
        File apk = new File(Environment.getExternalStorageDirectory(), "qyapp/" + started.getData().getLastPathSegment());
        assertTrue(apk.getName().endsWith(".apk"));
        assertArrayEquals(UpdateServer.apk, Files.readAllBytes(apk.toPath()));

        // The progress dialog is found by its simple class name among all shown dialogs; get()
        // throws if it never showed.
        Dialog progress = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.getClass().getSimpleName().equals("MyProgressDialog")).findFirst().get();
        // progressBar is read by reflection. Max and progress both equal the byte count, so
        // progress is counted in bytes and reached the end.
        ProgressBar bar = ReflectionHelpers.getField(progress, "progressBar");
        assertEquals(UpdateServer.apk.length, bar.getMax());
        assertEquals(UpdateServer.apk.length, bar.getProgress());
        // When the download is complete the dialog is closed, and init never logs success, because
        // the game waits for the new install.
        assertFalse(progress.isShowing());
        assertFalse(log().contains("初始化成功"));
    }

    @Test
    public void exitGameOnTheUpdateDialogEndsTheGame() {
        SdkServer.versionCode = "2";
        StartApp.step(main, "1");
        // 退出游戏 on the update prompt kills the process. ShadowProcess records the kill without
        // ending the JVM, and LSSdkManager.request must be cleared too.
        StartApp.step(main, "退出游戏");
        waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(null, LSSdkManager.request);
    }

    @Test
    public void aRefusedDownloadOffersRestartOrExit() {
        SdkServer.versionCode = "2";
        // refuse makes the package request fail, so the failure alert runs in place of the
        // installer.
        UpdateServer.refuse = true;
        StartApp.step(main, "1");
        StartApp.step(main, "立即更新");
        // The failure alert appears only after the download attempt, so the test waits for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(failed.isShowing());
        assertEquals("下载游戏更新失败", shadowOf(failed).getMessage().toString());
        assertEquals("重启游戏", failed.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("退出游戏", failed.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    private String log() {
        return main.logView.getText().toString();
    }

    /**
     * Every wait in this class passes the same limit of 10 to StartApp.waitFor.
     */
    private static void waitFor(BooleanSupplier condition) {
        StartApp.waitFor(10, condition);
    }
}
