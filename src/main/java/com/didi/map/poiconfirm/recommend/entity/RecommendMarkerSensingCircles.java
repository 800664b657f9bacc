/*
 * Draws a filled circle into a bitmap and adds it to the map as a marker centred on the point,
 * holding at most one circle marker at a time. showTransientCircles shows a circle and posts its
 * removal on the main looper after period milliseconds. That removal takes away only the marker
 * that call created, so an old timer never removes a circle shown later.
 */
package com.didi.map.poiconfirm.recommend.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.poiconfirm.R;

/**
 * The see-through circle drawn round a recommended point: shown until hidden, or shown for a
 * moment (showTransientCircles) and then taken away by itself.
 */
public class RecommendMarkerSensingCircles {
    /** How long a transient circle stays, in milliseconds. */
    public static final int TIME_TRANSIEN_PERIOD = 1500;

    private static final float DEFAULT_RADIUS_DP = 24f;

    private final Context context;
    private final Map map;
    private final int colorRes;
    private final int period;
    private final float radiusDp;
    private Marker circle;

    public RecommendMarkerSensingCircles(Context context, Map map) {
        this(context, map, R.color.poi_confirm_drop_off_sensing_circle, TIME_TRANSIEN_PERIOD, DEFAULT_RADIUS_DP);
    }

    public RecommendMarkerSensingCircles(Context context, Map map, int colorRes, int period, float radiusDp) {
        this.context = context;
        this.map = map;
        this.colorRes = colorRes;
        this.period = period;
        this.radiusDp = radiusDp;
    }

    public void show(LatLng center) {
        // Runs first so a repeated show never leaves an earlier marker behind on the map.
        hide();
        if (map == null || center == null) {
            return;
        }
        // Converts dp to pixels: 24 dp at density 2.0 gives 48 px and a 96×96 bitmap. The floor of
        // 1 keeps the size above zero, which Bitmap.createBitmap rejects.
        int radius = Math.max(1, (int) (radiusDp * context.getResources().getDisplayMetrics().density));
        Bitmap bitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(colorRes));
        new Canvas(bitmap).drawCircle(radius, radius, radius, paint);
        circle = map.addMarker(new MarkerOptions().position(center).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
    }

    public void showTransientCircles(LatLng center) {
        show(center);
        // Captured so the delayed run can tell whether this marker is still the one shown. If show
        // or hide ran in between, circle differs and the run removes nothing.
        final Marker shown = circle;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (circle == shown) {
                    hide();
                }
            }
        }, period);
    }

    public boolean isShow() {
        return circle != null;
    }

    public void hide() {
        if (circle != null) {
            map.remove(circle);
            circle = null;
        }
    }
}
