/*
 * Opens external map apps with driving directions to a given destination, and offers checks that
 * callers can run before navigating. Each navigate method first confirms that the target map app's
 * package is installed through isAppInstalled. If it is, the method builds that app's URI scheme
 * with the destination coordinates and name and starts an activity. If not, it shows a long toast
 * naming the missing app. The coordinate and location checks are independent static helpers and
 * share no state with the navigate methods.
 */
package com.didichuxing.rainbow.dim.adapter.map;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.didichuxing.rainbow.dim.adapter.R;

public class MapNavigator {

    /**
     * The origin is a fixed label rather than coordinates, so the map app picks the start point
     * itself; only the destination latitude, longitude and name come from the arguments.
     */
    public static void navigateToAmap(Context context, double mLatitude, double mLongitude, String destName) {
        String stringBuilder;
        if (isAppInstalled(context, "com.autonavi.minimap")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the activity start even when the context is not an Activity, such as
            // an application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Pinning the intent to the checked package keeps another app that handles the same
            // scheme from receiving it.
            intent.setPackage("com.autonavi.minimap");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The app's name and destName are URL-encoded, so reserved characters in them cannot
            // split the query.
            stringBuilder = "androidamap" + "://route?sourceApplication=" +
                    Uri.encode(context.getString(R.string.app_name)) +
                    "&sname=" +
                    "我的位置" +
                    "&dlat=" + mLatitude +
                    "&dlon=" + mLongitude +
                    "&dname=" + Uri.encode(destName) +
                    "&dev=0";
            // These two query parameters are appended after the main string and are passed through
            // unchanged.
            stringBuilder = stringBuilder + "&m=0&t=0";
            Uri uri = Uri.parse(stringBuilder);
            intent.setData(uri);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.rainbow_horchat_chat_map_open_navi_fail, context.getResources().getString(R.string.rainbow_horchat_chat_map_amap)), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unlike the other navigate method, no package is set on the intent, so the baidumap scheme
     * alone decides which installed app handles it.
     */
    public static void navigateToBaiduMap(Context context, double mLatitude, double mLongitude, String destName) {
        if (isAppInstalled(context, "com.baidu.BaiduMap")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Coordinates go into the latlng value as "lat,lng", for example 39.9 and 116.4 give
            // latlng:39.9,116.4; only the name is encoded.
            String uriString = "baidumap://map/direction" +
                    "?origin=" +
                    "我的位置" +
                    "&destination=name:" +
                    Uri.encode(destName) +
                    "|latlng:" + mLatitude +
                    ("," + mLongitude) +
                    "&mode=driving&sy=3&index=0&target=1";
            Uri uri = Uri.parse(uriString);
            intent.setData(uri);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.rainbow_horchat_chat_map_open_navi_fail, context.getResources().getString(R.string.rainbow_horchat_chat_map_baidu)), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The argument is a package name, not a URI. getPackageInfo throws NameNotFoundException for
     * an unknown package; that exception is caught here, so the method returns false instead of
     * propagating it.
     */
    public static boolean isAppInstalled(Context context, String uri) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(uri, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Rejects exactly (0,0) and anything outside ±90 latitude or ±180 longitude. The bounds are
     * inclusive, so (90, 180) is valid, while (90.5, 10) and (0, 0) are not.
     */
    public static boolean isValidCoordinate(double mLatitude, double mLongitude) {
        if (mLongitude == 0 && mLatitude == 0) {
            return false;
        }
        return !(mLongitude > 180)
                && !(mLatitude > 90)
                && !(mLongitude < -180)
                && !(mLatitude < -90);

    }

    /**
     * Both conditions are needed: the GPS provider must be switched on and fine location
     * permission must be granted; network-based location alone does not count.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
