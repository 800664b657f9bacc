/*
 * Static helpers for the destination picker: dp-to-pixel conversion, coordinate comparison with
 * and without tolerance, spherical distance and camera moves. Also a delayed pin jump that may end
 * with circles on a recommended marker, address lookups in lists, a requester code by package name
 * and a language check. The list lookups all build on isSameAddress, and the jump uses
 * isSameLatLng to check that the camera sits on the marker.
 */
package com.didi.map.destinationselector.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.map.destinationselector.DestinationPinLocationStore;
import com.didi.map.destinationselector.marker.DestinationPinMarker;
import com.didi.map.destinationselector.model.Location;
import com.didi.map.destinationselector.recommend.entity.DestinationRecommendMarker;
import com.didi.map.destinationselector.widget.DestinationPinMarkerView;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

public class DestinationPoiSelectUtil {
    private static final String TAG = "DestinationPoiSelectUtil";

    /**
     * Degrees-to-radians factor, pi over 180, used by getDistance.
     */
    private static double DEF_PI180 = 0.01745329252;
    /**
     * Sphere radius that getDistance multiplies the central angle by, so distances come out in its
     * unit.
     */
    private static double DEF_R = 6370693.5;

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest for positive values: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int)(dp * density + 0.5F);
    }

    /**
     * Tolerant match: latitude and longitude may each differ by at most 1e-5 degrees, so 39.900000
     * and 39.900008 match. Either argument null gives false.
     */
    public static boolean isSameLatLng(LatLng lat1, LatLng lat2){
        if(lat1 == null || lat2 == null){
            return false;
        }
        if(isSameLatLngValue(lat1.latitude, lat2.latitude) && isSameLatLngValue(lat1.longitude, lat2.longitude)){
            return true;
        }
        return false;
    }

    /**
     * Exact equality of both doubles with no tolerance; either argument null gives false.
     */
    public static boolean isCompletedSameLatLng(LatLng lat1, LatLng lat2){
        if(lat1 == null || lat2 == null){
            return false;
        }
        if(lat1.latitude == lat2.latitude && lat1.longitude == lat2.longitude){
            return true;
        }
        return false;
    }

    private static boolean isSameLatLngValue(double val1, double val2){
        return Math.abs(val1 - val2) <= 1e-5f;
    }

    /**
     * Spherical law of cosines; in each pair longitude comes before latitude.
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        lat1 *= DEF_PI180;
        lat2 *= DEF_PI180;
        lng1 *= DEF_PI180;
        lng2 *= DEF_PI180;
        double cos = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lng1 - lng2);
        // Rounding can push cos just outside [-1, 1] for identical or antipodal points, where acos
        // would give NaN, so it is clamped.
        if(cos > 1){
            cos = 1;
        }else if(cos < -1){
            cos = -1;
        }
        return DEF_R * Math.acos(cos);
    }


    public static void animateCamera(Map map, final LatLng latLng) {
        animateCamera(map, latLng, true, false);
    }

    /**
     * Returns on a null map or target. Any running animation is stopped first. The fence case also
     * sets zoom 18, while the other keeps the current zoom.
     */
    public static void animateCamera(Map map, final LatLng latLng, boolean animate, boolean isFence) {
        if (latLng == null || map == null){
            return;
        }
        map.stopAnimation();
        if(!animate){
            if (isFence) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
            } else {
                map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            }
            return;
        }
        Logger.t(TAG).d("animateCamera " + latLng);
        LatLng curr = map.getCameraPosition().target;
        Logger.t(TAG).d("map center before moveCamera:" + curr);

        if (isFence) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18),
                    100, null);

        } else {
            map.animateCamera(CameraUpdateFactory.newLatLng(latLng),
                    100, null);
        }
        // Read as soon as animateCamera returns, while the 100-long animation has just started.
        curr = map.getCameraPosition().target;

        Logger.t(TAG).d("map center after moveCamera:" + curr);
    }

    /**
     * 吸附推荐上车点
     */
    public static void startAdsorbRecommendAnimation(final Map map, final DestinationPinMarker pinMarker,
                                                     final DestinationRecommendMarker rdMarker, long delay) {
        // Posted to the UI thread after delay; a null pinMarker makes the task do nothing.
        UiThreadHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if(pinMarker != null){
                    pinMarker.startJumpAnimation(new DestinationPinMarkerView.AnimationFinishListener() {
                        @Override
                        public void onFinish() {
                            // Circles show only if, when the jump ends, the camera target lies
                            // within isSameLatLng's tolerance of the marker's coordinates and the
                            // marker is still shown.
                            LatLng latLng = new LatLng(rdMarker.getAddress().base_info.lat, rdMarker.getAddress().base_info.lng);
                            LatLng target = map.getCameraPosition().target;
                            if(target != null && DestinationPoiSelectUtil.isSameLatLng(latLng, target) && rdMarker.isShowMarker()){
                                rdMarker.showTransientCircles();
                            }
                        }
                    });
                }

            }
        }, delay);
    }

    public static boolean isSameAddress(RpcPoi p1, RpcPoi p2){
        if(p1 == null || p2 == null){
            return false;
        }

        // Exact coordinate equality; names are ignored here.
        return p1.base_info.lat == p2.base_info.lat
                && p1.base_info.lng == p2.base_info.lng;
    }

    public static boolean isContainsAddress(List<RpcPoi> list, RpcPoi standardPoi){
        if(CollectionUtil.isEmpty(list) || standardPoi == null){
            return false;
        }
        // Returns at the first match. An empty or null list, or a null standard, gives false.
        for(RpcPoi poi : list){
            if(isSameAddress(poi, standardPoi)){
                return true;
            }
        }
        return false;
    }

    //坐标相近，并且名称相同才需要去重
    public static boolean isContainsAddressByName(List<RpcPoi> list, RpcPoi standardPoi){
        if(CollectionUtil.isEmpty(list) || standardPoi == null){
            return false;
        }
        for(RpcPoi poi : list){
            // Needs exact coordinates plus an equal, non-empty display name; an empty name on
            // either side never matches.
            if(isSameAddress(poi, standardPoi) && isSameAddressByName(poi, standardPoi)){
                return true;
            }
        }
        return false;
    }

    private static boolean isSameAddressByName(RpcPoi p1, RpcPoi p2){
        if(p1 == null || p1.base_info == null || p2 == null || p2.base_info == null){
            return false;
        }
        if(TextUtils.isEmpty(p1.base_info.displayname) || TextUtils.isEmpty(p2.base_info.displayname)){
            return false;
        }

        return p1.base_info.displayname.equals(p2.base_info.displayname);
    }

    public static boolean isContainsRecommendDepartureMarker(List<DestinationRecommendMarker> list,RpcPoi standardPoi){
        if(CollectionUtil.isEmpty(list) || standardPoi == null){
            return false;
        }
        for(DestinationRecommendMarker marker : list){
            // Null entries in the list are skipped.
            if(marker != null && isSameAddress(marker.getAddress(), standardPoi)){
                return true;
            }
        }
        return false;
    }

    public static LatLng Location2LatLng(Location location) {
        if (location == null) {
            return null;
        }

        // A null location maps to null; altitude is carried over too.
        return new LatLng(location.latitude, location.longtitude, location.altitude);
    }

    public static String getRequesterType(Context context) {
        String requester = "1";
        // Two specific package names map to "2" and "3"; any other maps to "1", so the initial
        // value is always overwritten.
        switch (context.getPackageName()) {
            case "com.sdu.didi.gsui":
                requester = "2";
                break;
            case "com.didi.es.psngr":
                requester = "3";
                break;
            default:
                requester = "1";
                break;
        }
        return requester;
    }

    public static boolean isSameLanguage(){
        // True when the current locale language equals the one saved in
        // DestinationPinLocationStore.
        return LocaleCodeHolder.getInstance().getCurrentLang().equals(DestinationPinLocationStore.getInstance().getCurrentStoreLang());
    }

}
