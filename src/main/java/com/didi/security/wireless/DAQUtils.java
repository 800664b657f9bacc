/*
 * Static helpers that collect device, app, network and user details, mostly returning null, 0 or
 * false when the context is missing or the platform call throws. User phone, id, ticket and a
 * custom IMEI come from a process-wide dispatcher installed by setDispatcher; until that call they
 * return null. Hardware and network facts come from TelephonyManager, WifiManager,
 * ConnectivityManager, PackageManager, /proc files and file checks.
 */
package com.didi.security.wireless;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.json.JSONObject;

public class DAQUtils {
    /**
     * Shared by every static getter, so a later setDispatcher call replaces the dispatcher for all
     * callers.
     */
    private static ISecurityDispatcher mDispatcher;

    public static void setDispatcher(ISecurityDispatcher dispatcher) {
        mDispatcher = dispatcher;
    }

    public static String getUserPhone() {
        if (mDispatcher != null) {
            return mDispatcher.getPhone();
        }
        return null;
    }

    public static String getUserId() {
        if (mDispatcher != null) {
            return mDispatcher.getUid();
        }
        return null;
    }

    public static String getTicket() {
        if (mDispatcher != null) {
            return mDispatcher.getTicket();
        }
        return null;
    }

    public static String getCustomIMEI() {
        // Only a dispatcher that also implements ISecurityDispathcer2 can supply this IMEI. A
        // plain ISecurityDispatcher gives null.
        if (mDispatcher != null && mDispatcher instanceof ISecurityDispathcer2) {
            return ((ISecurityDispathcer2) mDispatcher).getIMEI();
        }
        return null;
    }

    /**
     * Returns JSON holding VmSize and VmRSS from the process status plus MemTotal and MemFree from
     * the system meminfo, or null on any failure.
     */
    static JSONObject getMeminfo() {
        FileInputStream fis = null;
        try {
            JSONObject object = new JSONObject();
            fis = new FileInputStream(new File("/proc/self/status"));
            byte[] status = new byte[1024];
            // This is a single read of up to 1024 bytes, so only keys inside that prefix can be
            // picked up.
            fis.read(status);
            String[] lines = new String(status).split("\n");
            for (String line : lines) {
                if (line.startsWith("VmSize") || line.startsWith("VmRSS")) {
                    // Splitting on whitespace turns "VmRSS:   5120 kB" into ["VmRSS:", "5120",
                    // "kB"], so the key keeps its colon and the value is the number without its
                    // unit.
                    String[] array = line.split("\\s+");
                    object.put(array[0], array[1]);
                }
            }
            // The stream is closed here because fis is reassigned next. On failure, finally closes
            // whichever stream fis holds at that point.
            fis.close();

            fis = new FileInputStream(new File("/proc/meminfo"));
            byte[] meminfo = new byte[1024];
            fis.read(meminfo);
            lines = new String(meminfo).split("\n");
            for (String line : lines) {
                if (line.startsWith("MemTotal") || line.startsWith("MemFree")) {
                    String[] array = line.split("\\s+");
                    object.put(array[0], array[1]);
                }
            }
            fis.close();
            return object;
        } catch (Exception e) {
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    static String getAndroidId(Context context) {
        if (context == null) {
            return null;
        }
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Returns null for a null context or when the telephony call throws, for example a
     * SecurityException when phone-state permission is missing.
     */
    static String getIMEI(Context context) {
        if (context == null) {
            return null;
        }
        String imei = null;
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = manager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    static String getIMSI(Context context) {
        if (context == null) {
            return null;
        }
        String imsi = null;
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imsi = manager.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imsi;
    }

    static String getICCID(Context context) {
        if (context == null) {
            return null;
        }
        String iccid = null;
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            iccid = manager.getSimSerialNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iccid;
    }

    static String getMac(Context context) {
        if (context == null) {
            return null;
        }
        String macAddr = null;
        try {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();
            // A null MAC becomes the string "null", which lets callers tell a missing address
            // apart from a failed lookup or a null context; those two return null.
            macAddr = info.getMacAddress();
            if (macAddr == null) {
                macAddr = "null";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddr;
    }

    static String getWifiMac(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Gives the connected access point's BSSID only while Wi-Fi is enabled. A null context
            // throws inside the try and yields null.
            return wm.isWifiEnabled() ? wm.getConnectionInfo().getBSSID() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static String getPackageName(Context context) {
        String packageName = null;
        try {
            packageName = context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    static int getAppVersionCode(Context context) {
        try {
            // Any failure, including a null context, ends with 0.
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return packageInfo.versionCode;
        } catch (Exception e) {
            // ignore
        }
        return 0;
    }

    static String getAppVersionName(Context context) {
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return packageInfo.versionName;
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    static boolean isWifiConnected(Context context) {
        ConnectivityManager connManager = null;
        try {
            // A null context makes this call throw, and the catch leaves connManager null, so the
            // result is false. Otherwise the result is true only for an active network of type
            // Wi-Fi.
            connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (connManager == null) {
            return false;
        }
        try {
            NetworkInfo info = connManager.getActiveNetworkInfo();
            return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    static String getNetWorkType(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager connManager = null;
        try {
            connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (connManager == null) {
            return null;
        }
        String type = null;
        try {
            NetworkInfo info = connManager.getActiveNetworkInfo();
            if (info == null) {
                return type;

            }
            // Mobile networks report their subtype name and Wi-Fi gives "WIFI". Any other type
            // leaves null.
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                type = info.getSubtypeName();
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                type = "WIFI";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    static String getOperatorName(Context context) {
        if (context == null) {
            return null;
        }
        String netOperatorName = null;
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            netOperatorName = manager.getSimOperatorName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netOperatorName;
    }

    static String getWifiName(Context context) {
        if (context == null) {
            return null;
        }
        String wifiName = null;
        try {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();
            wifiName = info.getSSID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifiName;
    }

    /**
     * Returns the Wi-Fi address as the int that WifiInfo gives, or 0 for a null context, missing
     * connection info or a failure.
     */
    static int getWifiIp(Context context) {
        if (context == null) {
            return 0;
        }
        WifiInfo info = null;
        int wifiIp = 0;
        try {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            info = manager.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null) {
            return wifiIp;

        }
        try {
            wifiIp = info.getIpAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifiIp;
    }

    static String getMobileIp() {
        try {
            // Walks every interface and returns the first non-loopback IPv4 address in enumeration
            // order. That address may belong to any interface, not only mobile. Returns null when
            // none is found.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    static long getInstallTime(Context context) {
        if (context == null) {
            return 0;
        }
        long firstTime = 0;
        try {
            PackageManager pm = context.getPackageManager();
            // firstInstallTime is read only above FROYO, so older releases and any failure give 0.
            firstTime = Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? pm
                    .getPackageInfo(context.getPackageName(), 0).firstInstallTime : 0;
        } catch (Exception e1) {
        }
        return firstTime;
    }

    /**
     * Builds "operator:lac:cellid" from the network operator code and the current cell. For
     * example, operator "12345" with LAC 10 and cell 20 gives "12345:10:20".
     */
    static String getCGI(Context context) {
        TelephonyManager phoneMgr = null;
        String networkOperator = null;
        String cgi = null;
        try {
            phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            networkOperator = phoneMgr.getNetworkOperator();
            // An empty operator code returns null before the cell location is queried.
            if (TextUtils.isEmpty(networkOperator)) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        CellLocation cellLocation = null;
        try {
            try {
                cellLocation = phoneMgr.getCellLocation();
            } catch (Exception e) {
                // ignore
            }
            if (cellLocation == null) {
                return null;
            }
            int lac = 0, cellid = 0;
            if (cellLocation instanceof GsmCellLocation) {
                lac = ((GsmCellLocation) cellLocation).getLac();
                cellid = ((GsmCellLocation) cellLocation).getCid();
            } else if (cellLocation instanceof CdmaCellLocation) {
                lac = ((CdmaCellLocation) cellLocation).getNetworkId();
                cellid = ((CdmaCellLocation) cellLocation).getBaseStationId();
            }
            cgi = networkOperator + ":" + lac + ":" + cellid;

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return cgi;
    }

    /**
     * Reports root as soon as a file named su exists in any listed directory, and stops at the
     * first hit.
     */
    static boolean isRooted() {
        String[] paths = {"/sbin/", "/system/sbin/", "/system/bin/", "/system/xbin/",
                "/data/local/xbin/",
                "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/",
                "/vendor/bin/"};
        for (int i = 0; i < paths.length; i++) {
            File file = new File(paths[i] + "su");
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

}
