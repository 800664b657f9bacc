package com.didi.map.poiconfirm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.map.poiconfirm.pinmarker.PinMarker;
import com.didi.map.poiconfirm.recommend.PoiConfirmTargetMarkerController;
import com.didi.map.poiconfirm.recommend.RecommendMarkerController;
import com.didi.map.poiconfirm.recommend.entity.RecommendMarker;
import com.didi.map.poiconfirm.widget.PoiConfirmMarkerView;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

/**
 * The poi-confirm page's helpers: pixels, the layering of its map elements, coordinates that count
 * as one place, distances, the recommended points' labels and bitmaps of views, and the camera
 * moves of the pin.
 */
public class PoiConfirmCommonUtil {
    /** Degrees to radians, and the sphere radius in metres that getDistance uses. */
    private static final double DEF_PI180 = 0.01745329252;
    private static final double DEF_R = 6370693.5;
    /** Two coordinates within this many degrees (about a metre) are one place. */
    private static final double SAME_LATLNG_TOLERANCE = 1e-5;
    /** The z-index that the poi-confirm layers start above, so they cover the map's own. */
    private static final int Z_INDEX_BASE = 100;
    /** A recommended point's label takes at most this many characters a line, on two lines. */
    private static final int RULE_LINE_LENGTH = 8;

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The z-index of layer level: a higher level draws above a lower one. */
    public static int getZIndex(int level) {
        return Z_INDEX_BASE + level;
    }

    public static boolean isSameLatLng(LatLng lat1, LatLng lat2) {
        if (lat1 == null || lat2 == null) {
            return false;
        }
        return Math.abs(lat1.latitude - lat2.latitude) <= SAME_LATLNG_TOLERANCE
                && Math.abs(lat1.longitude - lat2.longitude) <= SAME_LATLNG_TOLERANCE;
    }

    /** Spherical law of cosines; degrees in, metres out. */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        lat1 *= DEF_PI180;
        lat2 *= DEF_PI180;
        lng1 *= DEF_PI180;
        lng2 *= DEF_PI180;
        double cos = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lng1 - lng2);
        cos = Math.max(-1, Math.min(1, cos));
        return DEF_R * Math.acos(cos);
    }

    /**
     * A recommended point's label: a name longer than one line is broken into two, the second
     * ending in an ellipsis when the name is longer still. lineCount[0] gets the number of lines.
     */
    public static String rule(String name, int[] lineCount) {
        if (TextUtils.isEmpty(name)) {
            lineCount[0] = 0;
            return "";
        }
        if (name.length() <= RULE_LINE_LENGTH) {
            lineCount[0] = 1;
            return name;
        }
        lineCount[0] = 2;
        String second = name.substring(RULE_LINE_LENGTH);
        if (second.length() > RULE_LINE_LENGTH) {
            second = second.substring(0, RULE_LINE_LENGTH - 1) + "…";
        }
        return name.substring(0, RULE_LINE_LENGTH) + "\n" + second;
    }

    /** The view drawn at its own measured size; null when it measures empty. */
    public static Bitmap convertViewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Whether a marker of the list stands on poi's coordinates. */
    public static boolean isContainsRecommendPoiConfirmMarker(List<RecommendMarker> list, RpcPoi poi) {
        if (list == null || poi == null || poi.base_info == null) {
            return false;
        }
        for (RecommendMarker marker : list) {
            RpcPoi address = marker == null ? null : marker.getAddress();
            if (address != null && address.base_info != null
                    && address.base_info.lat == poi.base_info.lat && address.base_info.lng == poi.base_info.lng) {
                return true;
            }
        }
        return false;
    }

    /**
     * The zoom level, centred on center, at which the recommended points and the target's marks
     * all show inside padding (none: the map's own); -1 (keep the zoom) when there is none of them.
     */
    public static float getBestLevel(LatLng center, RecommendMarkerController recommendController,
                                     PoiConfirmTargetMarkerController targetController, Map map, Padding padding) {
        if (center == null || map == null) {
            return -1;
        }
        LatLngBounds bounds = new LatLngBounds(center, center);
        boolean any = false;
        if (recommendController != null && recommendController.getRecommendMarkers() != null) {
            for (RecommendMarker marker : recommendController.getRecommendMarkers()) {
                RpcPoi address = marker.getAddress();
                if (address != null && address.base_info != null) {
                    bounds = bounds.including(new LatLng(address.base_info.lat, address.base_info.lng));
                    any = true;
                }
            }
        }
        if (targetController != null) {
            for (Marker marker : new Marker[]{targetController.getPoiConfirmTargetIconMarker(),
                    targetController.getPoiConfirmTargetTextMarker()}) {
                if (marker != null && marker.getPosition() != null) {
                    bounds = bounds.including(marker.getPosition());
                    any = true;
                }
            }
        }
        if (!any) {
            return -1;
        }
        Padding p = padding != null ? padding : map.getPadding();
        LatLngBounds around = MapUtils.recalculateBounds(bounds, center);
        return map.calculateZoomToSpanLevel(p.left, p.right, p.top, p.bottom,
                new LatLng(around.northeast.latitude, around.southwest.longitude),
                new LatLng(around.southwest.latitude, around.northeast.longitude));
    }

    /** Moves the camera onto latLng, at level when it is above 0, else at the zoom it has. */
    public static void animateCamera(Map map, LatLng latLng, boolean animate, float level) {
        if (map == null || latLng == null) {
            return;
        }
        map.stopAnimation();
        com.didi.common.map.model.CameraUpdate update = level > 0
                ? CameraUpdateFactory.newLatLngZoom(latLng, level) : CameraUpdateFactory.newLatLng(latLng);
        if (animate) {
            map.animateCamera(update, 100, null);
        } else {
            map.moveCamera(update);
        }
    }

    /**
     * After delayMs the pin jumps onto the recommended point, and once it has landed the point's
     * circles flash when the camera settled on it.
     */
    public static void startAdsorbRecommendAnimation(final Map map, final PinMarker pinMarker,
                                                     final RecommendMarker marker, int delayMs) {
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pinMarker == null) {
                    return;
                }
                pinMarker.startJumpAnimation(new PoiConfirmMarkerView.AnimationFinishListener() {
                    @Override
                    public void onFinish() {
                        RpcPoi address = marker.getAddress();
                        LatLng target = map.getCameraPosition().target;
                        if (address != null && address.base_info != null && marker.isShowMarker()
                                && isSameLatLng(new LatLng(address.base_info.lat, address.base_info.lng), target)) {
                            marker.showTransientCircles();
                        }
                    }
                });
            }
        }, delayMs);
    }

    /**
     * The margins that the page's header (top) and place card (bottom) cover; mode 1, the page on
     * its own after a search, has the taller card.
     */
    public static Padding getDefaultPadding(Context context, Map map, int mode) {
        int side = dip2px(context, 30);
        return new Padding(side, dip2px(context, 120), side, dip2px(context, mode == 1 ? 240 : 200));
    }
}
