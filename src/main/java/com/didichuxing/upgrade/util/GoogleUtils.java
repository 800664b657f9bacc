/*
 * Opens store URLs: a "market:" check decides whether a URL belongs to the store, and openInMarket
 * sends it to the Play Store app when isAppInstalled finds it, otherwise to whatever app handles
 * ACTION_VIEW for that URI.
 */
package com.didichuxing.upgrade.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class GoogleUtils {
    private static final String TAG = "UpgradeSDK_GoogleUtils";

    /**
     * 判断URL是否Google URL
     */
    public static boolean isMarketUrl(String url) {
        // Case-sensitive prefix test. Null or empty input gives false.
        return !TextUtils.isEmpty(url) && url.startsWith("market:");
    }

    /**
     * 打开Google Play
     */
    public static void openInMarket(Context context, String url, boolean isNewTask) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The trim happens after the emptiness check, so a whitespace-only URL gets through and
        // parses as an empty URI.
        url = url.trim();
        if (isAppInstalled(context, "com.android.vending")) {
            // Targets the store's AssetBrowserActivity directly, so no app chooser is shown.
            intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
            intent.setData(Uri.parse(url));
            if (isNewTask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (isNewTask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Launch errors, such as a missing handler, are only logged.
            Log.d(TAG, e.getMessage());
        }
    }

    public static boolean isAppInstalled(Context context, String appPkg) {
        boolean installed = false;
        try {
            // A missing package throws and leaves installed false. Any other exception is treated
            // the same way.
            context.getPackageManager().getPackageInfo(appPkg, PackageManager.GET_GIDS);
            installed = true;
        } catch (Exception e) {
        }
        return installed;
    }
}
