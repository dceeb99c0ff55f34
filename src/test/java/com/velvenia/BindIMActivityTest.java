/*
 * Starts BindIMActivity from the Unity host activity, takes the login request it starts for a
 * result, answers it with a built response, and reads the JSON sent to doBindIMResultCallback. A
 * success needs ret 0, an openid and an access token. A cancel gives ERROR_CANCEL and a response
 * without a token gives ERROR_FAIL, and the activity must finish in each case.
 */
package com.velvenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.Tencent;
import com.velvenia.sdo.utils.BindIMActivity;
import com.velvenia.sdo.utils.Common;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: binding QQ signs in through the QQ app and hands Unity the profile with the openid. */
@RunWith(RobolectricTestRunner.class)
public class BindIMActivityTest {

    @Test
    public void signInHandsTheProfileToUnity() throws Exception {
        Activity unity = UnityHost.start();
        // The app id set here must come back as the appid extra of the login intent.
        Common.SetQQAppID("1105000001");
        unity.startActivity(new Intent(unity, BindIMActivity.class));
        BindIMActivity bind = UnityHost.follow(unity);

        // The login is the first activity started for a result; its own intent is passed back to
        // receiveResult so the result matches the request.
        Intent asked = shadowOf(bind).getNextStartedActivityForResult().intent;
        assertEquals(Tencent.ACTION_LOGIN, asked.getAction());
        assertEquals("1105000001", asked.getStringExtra("appid"));
        // The response is a JSON string in the EXTRA_RESPONSE extra, holding ret, openid,
        // access_token and expires_in.
        String response = new JSONObject().put("ret", 0).put("openid", "8A1F00C3")
                .put("access_token", "T0KEN").put("expires_in", "7776000").toString();
        shadowOf(bind).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(Tencent.EXTRA_RESPONSE, response));

        // await returns the JSON delivered to the named Unity callback; the profile must carry the
        // openid given above and a nickname key.
        JSONObject reply = UnityHost.await("doBindIMResultCallback");
        assertEquals("SUCCESS", reply.getString("code"));
        JSONObject profile = reply.getJSONObject("profile");
        assertEquals("8A1F00C3", profile.getString("openid"));
        assertTrue(profile.has("nickname"));
        // Finishing can lag behind the callback, so it is polled up to 100 times at 10 ms, about
        // one second.
        for (int i = 0; i < 100 && !bind.isFinishing(); i++) Thread.sleep(10);
        assertTrue(bind.isFinishing());
    }

    @Test
    public void cancelledSignInGivesErrorCancelAndCloses() throws Exception {
        Activity unity = UnityHost.start();
        unity.startActivity(new Intent(unity, BindIMActivity.class));
        BindIMActivity bind = UnityHost.follow(unity);
        Intent asked = shadowOf(bind).getNextStartedActivityForResult().intent;
        // A cancelled result carries no data intent at all.
        shadowOf(bind).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals("ERROR_CANCEL", UnityHost.await("doBindIMResultCallback").getString("code"));
        assertTrue(bind.isFinishing());
    }

    @Test
    public void signInWithoutATokenGivesErrorFailAndCloses() throws Exception {
        Activity unity = UnityHost.start();
        unity.startActivity(new Intent(unity, BindIMActivity.class));
        BindIMActivity bind = UnityHost.follow(unity);
        Intent asked = shadowOf(bind).getNextStartedActivityForResult().intent;
        // There is no access_token key, so even with ret 0 and an openid the bind counts as
        // failed.
        String response = new JSONObject().put("ret", 0).put("openid", "8A1F00C3").toString();
        shadowOf(bind).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(Tencent.EXTRA_RESPONSE, response));
        assertEquals("ERROR_FAIL", UnityHost.await("doBindIMResultCallback").getString("code"));
        assertTrue(bind.isFinishing());
    }
}
