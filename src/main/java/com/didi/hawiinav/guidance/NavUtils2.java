/*
 * Static Android helpers for the navigation module. They report the active network type, read
 * bitmaps and nine-patch images from the app's assets (optionally under the navi/ folder), convert
 * a LatLng to a micro-degree GeoPoint, and convert dp to pixels. The public static fields hold
 * process-wide values that callers assign; nothing shown here sets them beyond their initial
 * defaults.
 */
package com.didi.hawiinav.guidance;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;

import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;

import java.io.InputStream;

public class NavUtils2 extends NavigationWrapperUtil {
    public static String packageLabel = "";
    public static String appVersion;
    public static String sdkVersion = "";
    public static String deviceModel;
    public static long startTime;
    public static String imei;
    public static boolean debugEnabled;

    private static String cachedNetworkType;



    /**
     * Returns "" for a null context, no ConnectivityManager, no active network, a mobile network
     * without extra info, or any type other than mobile and Wi-Fi. A mobile network whose extra
     * info equals "cmnet" in any case gives "CMNET", any other extra info gives "CMWAP", and Wi-Fi
     * gives "WIFI".
     */
    public static String getNetworkType(Context context) {
        if (context == null)
            return "";
        String netWorkType = "";
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return "";
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null)
            return "";

        int type = info.getType();
        String typeName = "";
        if (type == ConnectivityManager.TYPE_MOBILE)
        {
            typeName = info.getExtraInfo();
            if (typeName != null) {
                if (typeName.toLowerCase().equals("cmnet"))
                {
                    netWorkType = "CMNET";
                } else {
                    netWorkType = "CMWAP";
                }
            }
        } else if (type == ConnectivityManager.TYPE_WIFI)
        {
            netWorkType ="WIFI";
        }

        return netWorkType;
    }





    public static String getPackageName(Context context) {
        if (context == null)
            return "";
        return context.getPackageName();
    }


    /**
     * With loadFromRootDir true the path gains a navi/ prefix, so "a.png" opens "navi/a.png"; a
     * missing asset returns null after the stack trace is printed.
     */
    public static Bitmap loadBitmap(Context context, String path, boolean loadFromRootDir) {
        Bitmap bitmap = null;
        AssetManager assetManager = context.getAssets();
        if (loadFromRootDir) {
            path = "navi/" + path;
        }
        try {
            InputStream istr = assetManager.open(path);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * inJustDecodeBounds makes decodeStream fill only the size fields of the returned options
     * without allocating pixels; if the asset cannot be opened, the options come back with those
     * fields untouched.
     */
    public static BitmapFactory.Options loadBitmapBounds(Context context, String path, boolean loadFromRootDir) {
        AssetManager assetManager = context.getAssets();
        BitmapFactory.Options bitmapOpt = new BitmapFactory.Options();
        bitmapOpt.inJustDecodeBounds = true;

        if (loadFromRootDir) {
            path = "navi/" + path;
        }
        try {
            InputStream istr = assetManager.open(path);
            BitmapFactory.decodeStream(istr,null,bitmapOpt);
            istr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapOpt;
    }

    /**
     * Scales degrees by 1E6 and casts to int, dropping the fraction toward zero: latitude 30.5
     * becomes 30500000. A null input gives null.
     */
    public static GeoPoint getGeoPointFromLatLng(LatLng latLng) {
        if (latLng == null)
            return null;
        GeoPoint geopoint = new GeoPoint((int) (latLng.latitude * 1E6), (int) (latLng.longitude * 1E6));
        return geopoint;
    }


    /**
     * Uses the display density: on a screen with density 2.0, 10 dip becomes 20 px; the float
     * result is truncated, not rounded.
     */
    public static int dip2Pixels(Context context, int dip) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dip, context.getResources().getDisplayMetrics());
        return px;
    }

    /**
     * Unlike loadBitmap, the navi/ prefix is always added. The drawable is built, with an empty
     * padding rect, only when the decoded bitmap carries a valid nine-patch chunk. Any failure,
     * including an asset that does not decode, ends in the catch and returns null.
     */
    public static NinePatchDrawable loadNinePatchDrawable(Context context, String path) {
        Bitmap bitmap = null;
        path = "navi/" + path; //均加上navi文件夹
        AssetManager assetManager = context.getAssets();
        NinePatchDrawable ninePatchDrawable = null;
        try {
            InputStream istr = assetManager.open(path);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
            if (NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk())) {
                ninePatchDrawable = new NinePatchDrawable(context.getResources(), bitmap, bitmap.getNinePatchChunk(), new Rect(),null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ninePatchDrawable;
    }
}
