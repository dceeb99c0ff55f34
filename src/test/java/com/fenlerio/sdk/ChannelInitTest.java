/*
 * Robolectric tests that tap MainActivity's numbered buttons for init (1), exit (9) and channel id
 * (10) and check the log text, toasts, dialogs and stored settings. Each test launches a fresh
 * activity in setUp and sets SdkServer or StandInServer switches before tapping. Replies are
 * awaited with waitFor on a log line or toast. The exit and channel id tests run init first and
 * wait for its success line.
 */
package com.fenlerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Process;

import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.utils.SPUtil;
import com.fenlerio.sdkall.MainActivity;
import com.fenlerio.sdkall.StartApp;
import com.fenlerio.sdkall.frame.LSSdkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.SdkServer;
import standin.StandInServer;

/**
 * 初始化, 退出 and 获取渠道id as a user runs them from MainActivity, with the stand-in server up.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelInitTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = StartApp.launch();
    }

    @Test
    public void initPrintsSuccessAndStoresTheFloatSwitch() {
        // With the float switch at 1, a successful init must store 1 under isShowfloat in the
        // phoneList preferences; the read's default of 0 tells a missing value apart.
        SdkServer.isFloat = 1;
        tap(1);
        waitFor(() -> log().contains("初始化成功"));
        assertTrue(ControlCenter.getInstance().isInitialized());
        assertEquals(1, new SPUtil(main, "phoneList").getInt("isShowfloat", 0));
    }

    @Test
    public void initWithTheNetworkOffFails() {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline; the failure line and toast are
        // checked straight after the tap with no wait.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(1);
        assertTrue(log().contains("初始化失败"));
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initRefusedByTheSdkServerShowsItsMessage() {
        // The SDK server refuses init with this message, which must reach a toast while no success
        // line is logged.
        SdkServer.refuseInit = "游戏维护中";
        tap(1);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("游戏维护中"));
        assertFalse(log().contains("初始化成功"));
    }

    @Test
    public void initFailingAtTheSdkServerFails() {
        // Listing the init endpoint in StandInServer.DOWN makes that request fail, which must end
        // in the init-failed line.
        StandInServer.DOWN.add("sdk-server.example/Sdk/Install/index");
        tap(1);
        waitFor(() -> log().contains("初始化失败"));
    }

    @Test
    public void initRefusedByTheChannelServerFails() {
        // A refused float check must fail init and leave ControlCenter uninitialized, though the
        // SDK server answered.
        SdkServer.refuseFloat = "渠道维护中";
        tap(1);
        waitFor(() -> log().contains("初始化失败"));
        assertFalse(ControlCenter.getInstance().isInitialized());
    }

    @Test
    public void exitAsksFirstAndEndsOnYes() {
        tap(1);
        waitFor(() -> log().contains("初始化成功"));

        // Exit asks first: the negative button must close the dialog without killing the process
        // or finishing the activity.
        tap(9);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartApp.settle();
        assertFalse(ask.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(main.isFinishing());

        tap(9);
        ask = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button must kill the process and clear LSSdkManager.request.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertNull(LSSdkManager.request);
    }

    @Test
    public void channelIdIsTheManifests() {
        tap(1);
        waitFor(() -> log().contains("初始化成功"));
        // Channel id is read only after init has succeeded.
        tap(10);
        assertTrue(log().contains("渠道id: 10086"));
    }

    /**
     * Buttons are tapped by their number as text.
     */
    private void tap(int button) {
        StartApp.step(main, String.valueOf(button));
    }

    private String log() {
        return main.logView.getText().toString();
    }

    /**
     * ElpTest and LoginTest pass 15 to StartApp.waitFor instead of 10.
     */
    private static void waitFor(BooleanSupplier condition) {
        StartApp.waitFor(10, condition);
    }
}
