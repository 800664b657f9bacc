/*
 * Owns the route markers on one map: one start, end and car marker, one traffic icon, a list of
 * pass-point markers and, through a PassengerMarkerManager made on first use, the passenger
 * markers. Every marker is built by createMarker, which needs both map and context, from a scaled
 * resource icon. moveCarMarker animates the car and relies on CarAnimationListener to remember the
 * last fix reached. That fix sets the next animation's length, and the listener notifies the
 * Lifecycle callback as each animation starts and ends.
 */
package com.didichuxing.map.maprouter.sdk.modules.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.LinearInterpolator;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.animation.TranslateAnimation;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.map.sdk.sharetrack.entity.OrderPoint;
import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.base.PassengerLocation;
import com.didichuxing.map.maprouter.sdk.config.toggle.FeatureToggles;
import com.didichuxing.map.maprouter.sdk.log.MathUtils;
import com.didichuxing.map.maprouter.sdk.log.BitmapUtil2;
import com.didichuxing.map.maprouter.sdk.log.GeoUtils;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.modules.Lifecycle;

import java.util.ArrayList;
import java.util.List;

public class MarkerManager {
    private static String logTag = "MarkerManager";
    /**
     * Marker type keys used by addMarker and getMarker; any other value gets false or null.
     */
    public static final int MARKER_DRIVER = 0;//起点
    public static final int MARKER_END = 1;
    public static final int MARKER_CAR = 2;

    private Context context;
    private Map map;

    /**
     * Kept so a start icon set before the start marker exists is applied when addMarker creates
     * that marker.
     */
    private Bitmap startIcon;

    private Marker carMarker;
    private Marker startMarker;
    private Marker endMarker;
    private PassengerMarkerManager passengerManager;

    /**
     * Receives onDestroy when a car animation starts and onResume when it ends; may stay null.
     */
    private Lifecycle callback;

    /**
     * One listener serves every car animation, so the last finished fix carries over from one move
     * to the next.
     */
    private CarAnimationListener animationListener = new CarAnimationListener();

    public MarkerManager(Map aMap, Context ctx) {
        map = aMap;
        context = ctx;
    }

    public void setCallback(Lifecycle cb) {
        callback = cb;
    }

    /**
     * Every traffic icon is drawn at this layer.
     */
    protected static int trafficIconZIndex = 99;
    private Marker trafficMarker = null;

    /**
     * 添加或更新标记
     *
     * @param markerType 标记类型
     * @param gps        坐标
     * @param zIndex     层级
     * @return 是否成功
     */
    public boolean addMarker(int markerType, GpsLocation gps, int zIndex) {
        return addMarker(markerType, gps, zIndex, true);
    }

    /**
     * With needUpdateExist true, an existing marker of the type is moved, re-layered and rotated
     * in place. With false, it is removed from the map and a new one is built. Returns false for a
     * missing map, context or fix, an invalid coordinate, an unknown type, or a marker that could
     * not be created.
     */
    public boolean addMarker(int markerType, GpsLocation gps, int zIndex, boolean needUpdateExist) {
        Logger2.log(logTag, "==addMarker:" + markerType);

        if (map == null || context == null || gps == null || !GeoUtils.isValidCoordinate(gps.latitude, gps.longitude)) {
            return false;
        }
        Logger2.log(logTag, "==addMarker gps=:" + gps.latitude + "," + gps.longitude);

        Marker existMarker = getMarker(markerType);
        if (existMarker != null) {
            if (needUpdateExist) {
                Logger2.log(logTag, "==addMarker exist!, update");
                existMarker.setPosition(new LatLng(gps.latitude, gps.longitude));
                existMarker.setZIndex(zIndex);
                // The rotation comes from the fix's direction even for the start and end markers,
                // which are created with rotation 0.
                existMarker.setRotation(gps.direction);
                return true;
            } else {
                Logger2.log(logTag, "==addMarker exist!, delete");
                map.remove(existMarker);
            }
        }
        Logger2.log(logTag, "==addMarker init!");

        switch (markerType) {
            case MARKER_DRIVER:
                // Anchor (0.5, 1) puts the icon's bottom centre on the point.
                startMarker = createMarker(R.drawable.maprouter_start_point_in_map,
                        new LatLng(gps.latitude, gps.longitude),
                        0, 0.5f, 1, zIndex);
                if (startMarker != null) {
                    setStartIcon(startIcon);
                    return true;
                }
                break;
            case MARKER_CAR:
                // Of the three types, the car alone is created with the fix's direction and a
                // centred anchor.
                carMarker = createMarker(R.drawable.maprouter_navi_zichedian_location,
                        new LatLng(gps.latitude, gps.longitude),
                        gps.direction,
                        0.5f, 0.5f, zIndex);
                carMarker.setAnimationListener(animationListener);
                if (carMarker != null) {
                    return true;
                }
                break;
            case MARKER_END:
                if (endMarker != null) {
                    map.remove(endMarker);
                    endMarker = null;
                }

                endMarker = createMarker(R.drawable.maprouter_end_point_in_map,
                        new LatLng(gps.latitude, gps.longitude),
                        0,
                        0.5f, 1, zIndex);
                if (endMarker != null) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    public void addTrafficIconMarker(LatLng loc, int type) {
        // Only one traffic icon exists at a time. While one is shown, further calls are ignored
        // and keep its old position and icon, until removeTrafficIconMarker clears it.
        if (trafficMarker == null) {
            Logger2.log(logTag, "addTrafficIconMarker");
            trafficMarker = createMarker(getTrafficIconRes(type),
                    new LatLng(loc.latitude, loc.longitude),
                    0,
                    0.5f, 1,
                    trafficIconZIndex);
        }
    }

    public void removeTrafficIconMarker() {
        if (trafficMarker != null && map != null) {
            Logger2.log(logTag, "removeTrafficIconMarker");
            map.remove(trafficMarker);
            trafficMarker = null;
        }
    }

    /**
     * Picks a drawable by group of codes. For example, 402 selects traffic_report_close, and any
     * code not listed, such as 300, falls back to traffic_report_jam.
     */
    private int getTrafficIconRes(int type) {
        int res;
        switch (type) {
            case 100:
            case 101:
            case 102:
            case 103:
                res = R.drawable.traffic_report_accident;
                break;
            case 400:
            case 401:
            case 402:
            case 403:
                res = R.drawable.traffic_report_close;
                break;
            case 200:
            case 201:
            case 202:
                res = R.drawable.traffic_report_work;
                break;
            case 500:
            case 501:
            case 502:
                res = R.drawable.traffic_report_ponding;
                break;
            default:
                res = R.drawable.traffic_report_jam;
                break;
        }
        return res;
    }

    /**
     * Appends one pass-point marker to the list without clearing it, unlike addPassPoints.
     */
    public void addPassPoint(LatLng loc, int zIndex, int mode) {
        if (loc == null || !GeoUtils.isValidCoordinate(loc)) {
            return;
        }

        if (passMarkers == null) {
            passMarkers = new ArrayList<>();
        }

        Logger2.log(logTag, "draw passpoint:" + loc.toString());
        Marker trmpMarker = createMarker(getPassPointRes(mode),
                loc,
                0,
                0.5f, 1,
                zIndex);
        if (trmpMarker != null)
            passMarkers.add(trmpMarker);

    }

    /**
     * Replaces all pass-point markers with ones for the given points. mode is indexed like
     * pointList and must hold an entry for each point drawn.
     */
    public void addPassPoints(List<OrderPoint> pointList, int zIndex, int[] mode) {
        if (pointList == null || pointList.size() <= 0) {
            return;
        }
        clearPassPoints();

        if (passMarkers == null) {
            passMarkers = new ArrayList<>();
        }

        // The loop stops before the last element, so that element never gets a marker; with three
        // points only indices 0 and 1 are drawn.
        for (int i = 0; i < pointList.size() - 1; i++) {
            OrderPoint op = pointList.get(i);
            if (op == null || op.point == null || !GeoUtils.isValidCoordinate(op.point.latitude, op.point.longitude)) {
                continue;
            }

            Logger2.log(logTag, "draw passpoint:" + op.point.latitude + "," + op.point.longitude + ",mode:" + mode[i]);
            Marker trmpMarker = createMarker(getPassPointRes(mode[i]),
                    new LatLng(op.point.latitude, op.point.longitude),
                    0,
                    0.5f, 1,
                    zIndex - i);
            if (trmpMarker != null)
                passMarkers.add(trmpMarker);

        }
    }

    /**
     * Returns the plain pass-point icon unless the pass-point-state toggle is on. With the toggle
     * on, mode 0 and 1 pick the on and off icons, and other values keep the plain one.
     */
    private int getPassPointRes(int mode) {
        int res = R.drawable.maprouter_passpoint;
        if (FeatureToggles.isPassPointStateEnabled()) {
            switch (mode) {
                case 0:
                    res = R.drawable.maprouter_passpoint_on;
                    break;
                case 1:
                    res = R.drawable.maprouter_passpoint_off;
                    break;
                default:
                    break;
            }
        }
        return res;
    }

    private List<Marker> passMarkers = null;

    public List<Marker> getPassMarkers() {
        return passMarkers;
    }

    /**
     * Removes every pass-point marker from the map, then sets the list to null. getPassMarkers
     * returns null until pass points are added again.
     */
    public void clearPassPoints() {
        if (passMarkers != null) {
            for (Marker m : passMarkers) {
                if (map != null) {
                    map.remove(m);
                }
            }
            passMarkers.clear();
            passMarkers = null;
        }

    }


    public Marker getMarker(int type) {
        switch (type) {
            case MARKER_CAR:
                return carMarker;
            case MARKER_DRIVER:
                return startMarker;
            case MARKER_END:
                return endMarker;
            default:
                return null;
        }
    }

    /**
     * Does nothing without map and context. Dropping passengerManager after clearing its sets
     * means the next passenger or night-mode call builds a fresh one.
     */
    public void removeAllMarkers() {
        if (map == null || context == null) {
            return;
        }

        Logger2.log(logTag, ",removeAllMarkers");

        if (carMarker != null) {
            map.remove(carMarker);
            carMarker = null;
        }

        if (startMarker != null) {
            map.remove(startMarker);
            startMarker = null;
        }
        if (endMarker != null) {
            Logger2.log(logTag, "==remove DestMarker");
            map.remove(endMarker);
            endMarker = null;
        }

        clearPassPoints();

        if (passengerManager != null) {
            Logger2.log(logTag, "==removePassengerMarkers");
            passengerManager.clearMarkerSets();
            passengerManager = null;
        }
    }

    /**
     * Rotation is applied at once, even when the position is unchanged. A position change starts a
     * linear translate animation instead of a jump.
     */
    public void moveCarMarker(GpsLocation gps) {

        if (gps == null || !GeoUtils.isValidCoordinate(gps.latitude, gps.longitude)) {
            return;
        }

        if (carMarker == null) {
            return;
        }

        if (!MathUtils.isFloatEqual(carMarker.getRotation(),gps.direction)) {
        	carMarker.setRotation(gps.direction);
        }

        // An unchanged position ends here, so no animation starts and the listener state stays as
        // it was.
        if (MathUtils.isFloatEqual(carMarker.getPosition().latitude,gps.latitude) && MathUtils.isFloatEqual(carMarker.getPosition().longitude,gps.longitude)) {
            return;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(new LatLng(gps.latitude, gps.longitude));
        translateAnimation.setInterpolator(new LinearInterpolator());

        // lastL is the fix of the last move that finished, not of the one just requested. The new
        // fix only becomes last in onAnimationEnd.
        GpsLocation lastL=animationListener.getLastLocation();
        animationListener.setPendingLocation(gps);

        // Duration is the time gap between the new fix and lastL, held to 1..500. A gap of 300
        // gives 300 and a gap of 900 gives 500; no earlier fix, a zero gap or a negative gap each
        // give 500.
        long duration=500;
        if (lastL!=null)
        	duration=gps.time-lastL.time;
        if (duration<=0)
        	duration=500;
        if (duration>500)
        	duration=500;

        translateAnimation.setDuration(duration);
        Logger2.log(logTag, "mCarMarker.startAnimation duration:"+duration);
        carMarker.startAnimation(translateAnimation);

    }

    /**
     * The bitmap is stored even when no start marker exists yet; addMarker applies it once the
     * marker is created.
     */
    public void setStartIcon(Bitmap bt) {
        startIcon = bt;
        if (startMarker != null && startIcon != null) {
            startMarker.setIcon(context, BitmapDescriptorFactory.fromBitmap(startIcon));
        }
    }

    /**
     * Returns null when map or context is missing. The resource icon is scaled through BitmapUtil2
     * before use, and the marker is not flat.
     */
    private Marker createMarker(int resId, LatLng loc, float rotation, float anchorU, float anchorV, int zIndex) {
        if (map == null || context == null) {
            return null;
        }
        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(context,resId);
        Bitmap bitmap = BitmapUtil2.scaleBitmap(context, bd.getBitmap());
        MarkerOptions markerOption = new MarkerOptions().
                anchor(anchorU, anchorV)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .position(new LatLng(loc.latitude,loc.longitude))
                .rotation(rotation);
        markerOption.flat(false);
        markerOption.zIndex(zIndex);
        return map.addMarker(markerOption);
    }

    /**
     * 车辆移动动画监听器
     */
    class CarAnimationListener implements AnimationListener {

        /**
         * lastLocation changes only when an animation ends. pendingLocation is overwritten by each
         * moveCarMarker call, so a run that ends after a newer request records the newer fix.
         */
        private GpsLocation lastLocation;
        private GpsLocation pendingLocation;

        public GpsLocation getLastLocation() {
            return lastLocation;
        }

        public void setPendingLocation(GpsLocation l) {
            pendingLocation = l;
        }

        @Override
        public void onAnimationStart() {
            if (callback != null) {
                callback.onDestroy();
            }
        }

        @Override
        public void onAnimationEnd() {
            // At the end the marker is set exactly to the pending fix, so its final position does
            // not depend on how far the animation got.
            if (pendingLocation != null && carMarker != null) {
                lastLocation = pendingLocation;
                carMarker.setPosition(new LatLng(lastLocation.latitude,lastLocation.longitude));
            }
            
            if (callback != null) {
                callback.onResume();
            }
            
        }
    }

    /**
     * The start marker's position is the reference for the passengers' range check. Without a
     * start marker null is passed, and every passenger with a fresh fix passes the check.
     */
    public void updatePassengers(List<PassengerLocation> passengerLocations, int zIndex, boolean showName, boolean isValidNavPickupPassenger) {
        if (passengerManager == null) {
            passengerManager = new PassengerMarkerManager(map, context);
        }
        passengerManager.addPassengerMarkers(passengerLocations, zIndex, startMarker != null ? startMarker.getPosition() : null, showName, isValidNavPickupPassenger);
    }

    public void setNightMode(boolean nightMode) {
        if (passengerManager == null) {
            passengerManager = new PassengerMarkerManager(map, context);
        }
        passengerManager.setNightMode(nightMode);
    }

    /**
     * Null until a passenger or night-mode call has created the manager, and again after
     * removeAllMarkers.
     */
    public List<MarkerSet> getPassengerMarkerSets() {
        return passengerManager == null ? null : passengerManager.getMarkerSets();
    }
}
