package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * The location SDK's view of the device's surroundings: the Wi-Fi access points of the last scan,
 * read through the context that {@link LocationManager2} was made with.
 */
public final class LocationSdk {
    private static final LocationSdk INSTANCE = new LocationSdk();

    private LocationSdk() {
    }

    public static LocationSdk getInstance() {
        return INSTANCE;
    }

    /**
     * The access points of the last scan, the connected one marked; empty before the location SDK
     * is made, without Wi-Fi or without the permission to read it.
     */
    public List<LocDataDef.LocWifiInfo> getWifiInfos() {
        List<LocDataDef.LocWifiInfo> infos = new ArrayList<>();
        Context context = LocationManager2.appContext();
        if (context == null) {
            return infos;
        }
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return infos;
        }
        try {
            WifiInfo connection = wifi.getConnectionInfo();
            String connectedBssid = connection == null ? null : connection.getBSSID();
            long nowMicros = SystemClock.elapsedRealtime() * 1000;
            for (ScanResult result : wifi.getScanResults()) {
                LocDataDef.LocWifiInfo info = new LocDataDef.LocWifiInfo();
                info.mac = result.BSSID;
                info.ssid = result.SSID;
                info.level = result.level;
                info.time_diff = Math.max(0, (nowMicros - result.timestamp) / 1000);
                info.connect = result.BSSID != null && result.BSSID.equalsIgnoreCase(connectedBssid);
                infos.add(info);
            }
        } catch (SecurityException e) {
            infos.clear();
        }
        return infos;
    }
}
