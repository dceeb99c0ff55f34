/*
 * Checks that push registration and account binding each log a success with the same device token,
 * that StartService starts XGPushService, and that unregistering clears the token until the next
 * registration. Registration answers arrive on the main looper, so the test idles it before
 * reading the logs or the token.
 */
package com.velvenia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tencent.android.tpush.service.XGPushService;
import com.velvenia.sdo.utils.XGPushUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Job 4: push registration gives the device a token that getToken then answers. */
@RunWith(RobolectricTestRunner.class)
public class XGPushUtilTest {

    @Test
    public void registerBindTagAndStartTheService() throws Exception {
        Activity unity = UnityHost.start();
        // The access id and key are set before Register.
        XGPushUtil.setAccessId(2100000000L);
        XGPushUtil.setAccessKey("AKEY");
        XGPushUtil.Register();
        XGPushUtil.BindAccount("player-7");
        XGPushUtil.setTag("vip");
        XGPushUtil.deleteTag("vip");
        XGPushUtil.UnbindAccount();
        // Runs the queued registration callbacks; only after this are the success logs written.
        shadowOf(getMainLooper()).idle();

        String token = XGPushUtil.getToken();
        assertNotNull(token);
        long registered = ShadowLog.getLogsForTag("TPush").stream()
                .filter(l -> l.msg.equals("注册成功，设备token为：" + token)).count();
        assertEquals(2, registered);   // Register and BindAccount

        XGPushUtil.StartService();
        // StartService has to start the push service through the application, where
        // getNextStartedService finds it.
        assertEquals(XGPushService.class.getName(),
                shadowOf(unity.getApplication()).getNextStartedService().getComponent().getClassName());

        XGPushUtil.Unregister();
        // Unregister clears the token at once, with no idling.
        assertNull(XGPushUtil.getToken());
        XGPushUtil.Register();
        // The new registration's answer is again queued on the main looper and must run before the
        // token is read.
        shadowOf(getMainLooper()).idle();
        assertTrue(XGPushUtil.getToken() != null);
    }
}
