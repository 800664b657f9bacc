/*
 * Checks ConfigSwitchUtils.getConnectedWifiJson against a Robolectric WifiManager holding two
 * scanned access points. With no connection it gives an empty string. Once the connection info
 * names one scanned BSSID, it gives JSON with that scan entry's bssid, ssid and level. Before the
 * Wi-Fi state is set, the location SDK singleton is rebuilt over this test's application.
 */
package com.sdk.address.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.didichuxing.bigdata.dp.locsdk.LocationManager2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConfigSwitchUtilsTest {

    /**
     * Builds a scan entry with only BSSID, SSID and signal level set, the three values the JSON is
     * checked for.
     */
    private static ScanResult seen(String bssid, String ssid, int level) {
        ScanResult result = new ScanResult();
        result.BSSID = bssid;
        result.SSID = ssid;
        result.level = level;
        return result;
    }

    /** The address search carries the access point that the device is connected to, and only it. */
    @Test
    public void connectedWifiOfTheLastScan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the location SDK is made once a process: make it again over this test's application
        java.lang.reflect.Field made = LocationManager2.class.getDeclaredField("instance");
        made.setAccessible(true);
        // Nulling the static instance field makes the next getInstance build a new manager.
        made.set(null, null);
        // The Wi-Fi and fine location permissions are granted before the SDK is built and the
        // Wi-Fi state is read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager2.getInstance(app);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The two entries differ in every field, so each JSON value shows which entry was chosen.
        shadowOf(wifi).setScanResults(Arrays.asList(
                seen("aa:aa:aa:aa:aa:01", "lobby", -70),
                seen("aa:aa:aa:aa:aa:02", "office", -48)));

        // No connection info has been set yet, so no scan entry matches and the result is "".
        assertEquals("", ConfigSwitchUtils.getConnectedWifiJson());

        WifiInfo connection = ShadowWifiInfo.newInstance();
        // Only the BSSID is set on the connection; the ssid "office" and level -48 expected below
        // can only come from the matching scan entry.
        shadowOf(connection).setBSSID("aa:aa:aa:aa:aa:02");
        shadowOf(wifi).setConnectionInfo(connection);

        JSONObject json = new JSONObject(ConfigSwitchUtils.getConnectedWifiJson());
        assertEquals("aa:aa:aa:aa:aa:02", json.getString("bssid"));
        assertEquals("office", json.getString("ssid"));
        assertEquals(-48, json.getInt("level"));
    }
}
