/*
 * Static helpers for navigation: density factors that rescale asset bitmaps, a stats event
 * wrapper, and converters from a location object or a LatLng into a NavigationGpsDescriptor.
 * initDensityScale must run before the adapt methods have any effect; until then both factors are
 * 1 and the adapt methods return their input unchanged.
 */
package com.didi.hawiinav.guidance;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.didi.hawiinav.common.utils.HawaiiStatUtils;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;

import java.util.HashMap;

/**
 * 提供辅助方法
 */

public class NavUtils {

    /**
     * Density relative to 320 dpi, used by adaptFromXhResource; densityScale below is relative to
     * 480 dpi and used by adaptFromResource.
     */
    private static float fDensityXH = 1.0f;
    private static float densityScale = 1.0f;

    public static void initDensityScale(Context context) {
        // Each factor is computed only while it is still 1, so later calls keep the first value;
        // on a 320 dpi screen fDensityXH stays 1 and is recomputed on each call.
        if (fDensityXH == 1.0f)
            fDensityXH = 320f / context.getResources().getDisplayMetrics().densityDpi;
        if (densityScale == 1.0f)
            densityScale = 480f / context.getResources().getDisplayMetrics().densityDpi;
    }

    public static Bitmap adaptFromXhResource(Bitmap srcBitmap) {
        Bitmap bitmap = srcBitmap;
        // A null or zero-sized bitmap is returned as is. Example: at 640 dpi the factor is 0.5, so
        // a 64x32 asset becomes 128x64; at 160 dpi it is 2 and the asset becomes 32x16. Sizes are
        // truncated by the int cast.
        if (bitmap != null && fDensityXH != 1.0f && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            float scaleWidth = fDensityXH;
            float scaleHeight = fDensityXH;
            float w = bitmap.getWidth() / scaleWidth;
            float h = bitmap.getHeight() / scaleHeight;
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) w, (int) h, true);
        }
        return bitmap;
    }

    public static Bitmap adaptFromResource(Bitmap srcBitmap) {
        Bitmap bitmap = srcBitmap;
        // Same division against 480 dpi: at 240 dpi densityScale is 2, so 64x32 becomes 32x16.
        if (bitmap != null && densityScale != 1.0f) {
            float w = bitmap.getWidth() / densityScale;
            float h = bitmap.getHeight() / densityScale;
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) w, (int) h, true);
        }
        return bitmap;
    }

    public static float getDensityScaleXH() {
        return fDensityXH;
    }

    public static void trackEvent(String eventId, String MapName, String detailName) {
        // A null eventId falls back to "HAWII_PARAMS_OP"; a null MapName sends nothing.
        if (eventId == null)
            eventId = "HAWII_PARAMS_OP";
        if (eventId != null && MapName != null) {
            try {
                HashMap<String, Object> map = new HashMap<>();
                if (MapName != null)
                    map.put("map_name", MapName);
                if (detailName != null)
                    map.put("map_detail", detailName);
                // Every event carries platform "Android", plus map_name and map_detail when given.
                map.put("platform", "Android");
                HawaiiStatUtils.trackEvent(eventId, map);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null location yields a descriptor with default field values.
     */
    public static NavigationGpsDescriptor toGpsDescriptor(com.didichuxing.bigdata.dp.locsdk.e location) {
        NavigationGpsDescriptor gpsDescriptor = new NavigationGpsDescriptor();
        if (location != null) {
            gpsDescriptor.longitude = location.e();
            gpsDescriptor.latitude = location.d();
            gpsDescriptor.time = location.h();
            gpsDescriptor.accuracy = location.a();
            gpsDescriptor.altitude = location.b();
            gpsDescriptor.direction = location.c();
            gpsDescriptor.provider = location.f();
            gpsDescriptor.velocity = location.g();
            gpsDescriptor.localTime = location.m();
            //来源
            gpsDescriptor.source = location.l();
            // Missing extras take the defaults shown: -1 for bearing, bearing confidence, static
            // status and satellite count, 0 for VDR confidence and an empty flpPoint.
            Bundle bundle = location.o();
            if (bundle != null) {
                float bearing = bundle.getFloat("EXTRA_KEY_FLP_VDR_BEARING", -1f);
                float flpBearingConfidence = bundle.getFloat("EXTRA_KEY_FLP_VDR_BEARING_CONFIDENCE", -1f);
                int flpStatus = bundle.getInt("EXTRA_KEY_FLP_STATIC_STATUS", -1);
                int flpVdrConfidence = bundle.getInt(
                        "com.didichuxing.bigdata.dp.locsdk.DIDILocation.EXTRA_KEY_FLP_VDR_CONFIDENCE_4USE",
                        0);

                gpsDescriptor.flpPoint = bundle.getString("EXTRA_KEY_FLP_STRATEGY", "");
                gpsDescriptor.satellitesNum = bundle.getInt("EXTRA_KEY_FIX_LOC_SATELLITE_NUM", -1);

                gpsDescriptor.setFlpBearing(bearing);
                gpsDescriptor.setFlpConfidence(flpBearingConfidence);
                gpsDescriptor.setFlpStatus(flpStatus);
                gpsDescriptor.setFlpVdrConfidence(flpVdrConfidence);
            }
        }
        return gpsDescriptor;
    }

    /**
     * Fills only latitude and longitude; a null point gives defaults.
     */
    public static NavigationGpsDescriptor toGpsDescriptor(LatLng point) {
        NavigationGpsDescriptor gpsDescriptor = new NavigationGpsDescriptor();
        if (point != null) {
            gpsDescriptor.longitude = point.longitude;
            gpsDescriptor.latitude = point.latitude;
        }
        return gpsDescriptor;
    }
}
