package didi.com.dicommon.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The installed app's package facts. */
public final class AppInfo {

    private AppInfo() {
    }

    /** This app's package info, or null where the package manager cannot give it. */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The version name, "" where it is unknown. */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** What follows the first '-' of the version name (a build's flavour, as "beta"), else "". */
    public static String getBuildSuffix(Context context) {
        String versionName = getVersionName(context);
        int dash = versionName.indexOf('-');
        return dash < 0 ? "" : versionName.substring(dash + 1);
    }
}
