/*
 * Resolves the app's distribution channel string and keeps it in a static field for the rest of
 * the process. A value found by one of the later sources is written to the default
 * SharedPreferences together with the current version code. The stored value is reused only while
 * that version code still matches, so after an app update the lookup runs again. Each source
 * catches its own failures and yields empty or null, so the chain falls through to the next source
 * instead of throwing.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;


import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class ChannelUtil {

    public static final String BUILD_CHANNEL_KEY = "build_channel";

    private static final String CHANNEL_KEY = "channel_";

    private static final String CHANNEL_VERSION_KEY = "didichannel_version";

    private static String sChannel;

    static String getChannel(Context context) {
        // SystemUtil is initialised before the lookup because the preference helpers read
        // SystemUtil.getVersionCode(); "0" is the fallback when no source gives a value.
        SystemUtil.init(context);
        return getChannel(context, "0");
    }

    /**
     * Lookup order is the cached value, then stored preferences, then the system pre-install path,
     * then the channel block of the installed apk, then manifest meta-data; the first non-empty hit is persisted.
     */
    static String getChannel(Context context, final String defaultChannel) {
        if (!TextUtil.isEmpty(sChannel)) {
            return sChannel;
        }

        // A hit here is not saved again, since it already sits in preferences under the matching
        // version code.
        sChannel = getChannelBySharedPreferences(context);
        if (!TextUtils.isEmpty(sChannel)) {
            return sChannel;
        }

        sChannel = getChannelFromPreInstallSystem(context);
        if (!TextUtils.isEmpty(sChannel)) {
            saveChannelBySharedPreferences(context, sChannel);
            return sChannel;
        }

        // Null is passed as the default so that only a real value from this source counts as a
        // hit.
        if (!TextUtils.isEmpty((sChannel = didi.com.dicommon.channel.ChannelUtil.getChannel(context, null)))) {
            saveChannelBySharedPreferences(context, sChannel);
            return sChannel;
        }

        // getBuildInChannel returns null when the meta-data is missing or the lookup throws, and
        // TextUtils.isEmpty treats that null as empty.
        if (!TextUtils.isEmpty((sChannel = getBuildInChannel(context)))) {
            saveChannelBySharedPreferences(context, sChannel);
            return sChannel;
        }

        // The default is cached in sChannel but not persisted, so later calls in this process
        // return it whatever default they pass, while a new process retries every source.
        sChannel = defaultChannel;
        return sChannel;
    }

    @SuppressWarnings("unchecked")
    private static String getChannelFromPreInstallSystem(Context context) {
        Class c;
        try {
            c = Class.forName("miui.os.MiuiInit");
            Method method = c.getMethod("getMiuiChannelPath", String.class);
            if (method == null) {
                return "";
            }
            String miuiChannelPath = (String) method.invoke(null, context.getPackageName());
            File file = new File(miuiChannelPath);
            if (!file.exists()) {
                return "";
            }
            FileInputStream fileInputStream = new FileInputStream(file);
            BufferedReader br = null;
            try {
                br = new BufferedReader(new InputStreamReader(
                        fileInputStream));
                // Only the first line of the file is used. An empty file gives null, which the
                // caller treats as empty. The finally block closes both streams before the value
                // is returned.
                return br.readLine();
            } catch (Exception e) {
            } finally {
                try {
                    if (br != null) {
                        br.close();
                    }
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception exception) {
        }

        return "";
    }

    private static void saveChannelBySharedPreferences(Context context, String channel) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Storing the version code next to the channel lets getChannelBySharedPreferences reject a
        // value written by a different app version.
        editor.putString(CHANNEL_KEY, channel);
        editor.putInt(CHANNEL_VERSION_KEY, SystemUtil.getVersionCode());
        editor.apply();
    }

    private static String getChannelBySharedPreferences(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int localVersion = SystemUtil.getVersionCode();
        // Returns "" in three cases: the current version code is unknown (-1), nothing was stored,
        // or the stored value belongs to another version. For example, stored version 41 with
        // current version 42 gives "", and the lookup continues.
        if (localVersion == -1)
            return "";
        int sharedPreferencesChannelVersion = sharedPreferences
                .getInt(CHANNEL_VERSION_KEY, -1);
        if (sharedPreferencesChannelVersion == -1)
            return "";
        if (localVersion != sharedPreferencesChannelVersion)
            return "";
        return sharedPreferences.getString(CHANNEL_KEY, "");
    }

    private static String getBuildInChannel(Context context) {
        try {
            String packageName = context.getPackageName();
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // A meta-data value need not be a String. A numeric entry arrives as an Integer, and
            // String.valueOf turns 42 into "42".
            Object sId = applicationInfo == null ? null
                    : (applicationInfo.metaData == null ? null
                    : applicationInfo.metaData.get(BUILD_CHANNEL_KEY));
            return sId == null ? null : String.valueOf(sId);
        } catch (Exception e) {
            return null;
        }
    }
}
