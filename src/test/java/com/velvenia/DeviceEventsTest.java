/*
 * Checks that device events registered through the util classes reach Unity callbacks and that the
 * network getters read the emulated system services. Battery broadcasts map to a state number, and
 * GPS registration adds, then removes, one location request. A connectivity broadcast reports the
 * old and new IP. Each test registers a receiver or listener on the host activity and unregisters
 * it before returning.
 */
package com.velvenia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.velvenia.sdo.utils.APNUtil;
import com.velvenia.sdo.utils.BatteryUtil;
import com.velvenia.sdo.utils.LocationUtil;
import com.velvenia.sdo.utils.NetworkUtil;
import com.velvenia.sdo.utils.WifiUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.InetAddress;

/** Job 2: battery and network changes reach Unity; the network getters answer from the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceEventsTest {

    @Test
    public void lowAndOkayBatteryReachUnity() throws Exception {
        Activity unity = UnityHost.start();
        BatteryUtil.RegisterReceiver(unity);
        unity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        // ACTION_BATTERY_LOW is reported as state 0, and ACTION_BATTERY_OKAY that follows as state
        // 1.
        assertEquals(0, UnityHost.await("notifyBatteryChanged").getInt("state"));
        unity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        assertEquals(1, UnityHost.await("notifyBatteryChanged").getInt("state"));
        BatteryUtil.UnregisterReceiver(unity);
    }

    @Test
    public void gpsUpdatesStopOnUnregister() throws Exception {
        Activity unity = UnityHost.start();
        // Fine location is granted before Register so that the GPS request can be made.
        shadowOf(unity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) unity.getSystemService(Context.LOCATION_SERVICE);
        LocationUtil.Register(unity);
        // Exactly one request is on the GPS provider, and Unregister must take it away, leaving 0.
        assertEquals(1, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        LocationUtil.Unregister(unity);
        assertEquals(0, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void switchingToWifiReachesUnityAsAnIPChange() throws Exception {
        Activity unity = UnityHost.start();
        ConnectivityManager cm = (ConnectivityManager) unity.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wifi = (WifiManager) unity.getSystemService(Context.WIFI_SERVICE);
        // With no active network the start state is disconnected. GetIP reports it as 已断开网络连接, and
        // that text becomes oldIP in the later change.
        shadowOf(cm).setActiveNetworkInfo(null);
        NetworkUtil.RegisterReceiver(unity);
        assertEquals("已断开网络连接", NetworkUtil.GetIP(unity));
        assertEquals(false, APNUtil.isNetworkConnected());

        WifiInfo info = ShadowWifiInfo.newInstance();
        ReflectionHelpers.callInstanceMethod(info, "setInetAddress",
                ClassParameter.from(InetAddress.class, InetAddress.getByName("192.168.1.23")));
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Both the active network and the Wi-Fi entry are set, so a getter that asks either way
        // sees a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(connected);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected);
        unity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast to the receiver before the test waits for
        // the callback.
        shadowOf(getMainLooper()).idle();

        JSONObject change = UnityHost.await("notifyIPChanged");
        assertEquals("已断开网络连接", change.getString("oldIP"));
        assertEquals("192.168.1.23", change.getString("newIP"));
        assertEquals("192.168.1.23", WifiUtil.getIPAddress(unity));
        assertTrue(APNUtil.isNetworkConnected());
        assertEquals(APNUtil.NETWORK_WIFI, APNUtil.getNetworkState());
        NetworkUtil.UnregisterReceiver(unity);
    }
}
