package com.didichuxing.bigdata.dp.locsdk;

/**
 * The location SDK's data records.
 */
public final class LocDataDef {
    private LocDataDef() {
    }

    /**
     * A Wi-Fi access point seen by the last scan.
     */
    public static class LocWifiInfo {
        /** The access point's BSSID. */
        public String mac;
        public String ssid;
        /** Signal strength in dBm. */
        public int level;
        /** Milliseconds since the access point was last seen. */
        public long time_diff;
        /** Whether the device is connected to this access point. */
        public boolean connect;
    }
}
