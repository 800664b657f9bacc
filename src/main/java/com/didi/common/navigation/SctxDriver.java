/*
 * Wraps a vendor-specific driver delegate built by SctxDelegateFactory and forwards each call to
 * it. The constructor builds the delegate and, when a map is given, registers a vendor-change
 * listener that retires the old delegate and builds a new one. This continues until destroy sets
 * the flag and unregisters the listener. Because the delegate can be null or replaced, each
 * forwarding method checks it first and returns 0, false or null when it is missing.
 */
package com.didi.common.navigation;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.navi.ILocationChangedListener;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.callback.navi.ISearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.internal.sctx.ISctxDriverDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 预估生存司机端sdk类，用于预估生存相关操作入口
 */
public class SctxDriver {
    /**
     * Replaced by the vendor-change listener, and null whenever creation fails. It is protected,
     * so subclasses can reach the delegate directly.
     */
    protected ISctxDriverDelegate mSctxDriver;
    /**
     * Volatile so that a destroy made on one thread is seen by the listener on another. Once true,
     * vendor changes no longer rebuild the delegate.
     */
    private volatile boolean mDestroyed;
    /**
     * Kept so that destroy can unregister the listener from the same map it was added to.
     */
    private Map mMap;
    private Map.OnMapVendorChangeListener mOnMapVendorChangeListener;
    public SctxDriver(final Context context, final Map map) {
        // Runs before the null check on map, so a null map still reaches the factory. The
        // factory's vendor lookup throws, createSctxDriver catches the exception, the delegate
        // stays null and no listener is registered.
        createSctxDriver(context, map);
        if (null != map) {
            mMap = map;
            mOnMapVendorChangeListener = new Map.OnMapVendorChangeListener() {
                @Override
                public void onMapVendorChange(MapVendor mapVendor) {
                    // A vendor change stops and destroys the old delegate and replaces it, without
                    // copying settings such as callbacks, bitmaps or logger onto the new one.
                    if (mDestroyed) {
                        return;
                    }
                    // The field is read once, so stop and destroy act on the same object even if
                    // the field is replaced meanwhile.
                    ISctxDriverDelegate oldDriver = mSctxDriver;
                    if (oldDriver != null) {
                        if (oldDriver.isSctxStarted()) {
                            oldDriver.stop();
                        }
                        oldDriver.destroy();
                    }
                    // If the rebuild fails, the field becomes null and every forwarding call does
                    // nothing until the next vendor change produces a delegate.
                    createSctxDriver(context, map);
                }
            };
            map.addOnMapVendorChangeListener(mOnMapVendorChangeListener);
        }

    }

    /**
     * Has its own catch because the factory only guards its reflective work, and an exception from
     * the map's vendor lookup escapes it. Any failure leaves the field null.
     */
    private void createSctxDriver(Context context, Map map) {
        try {
            mSctxDriver = SctxDelegateFactory.create(context, map);
        } catch (Exception e) {
            mSctxDriver = null;
        }
    }

    /**
     * 获取预估生存下司机端所在位置的行程时间
     */
    public int getRemainTime() {
        // Returns 0 when there is no delegate, so a result of 0 does not tell "no time left" apart
        // from "no delegate".
        int time = 0;
        // Copying the field to a local first means the null check and the call use the same
        // object, even if a vendor change replaces the field in between. The other unsynchronized
        // methods below follow the same pattern.
        ISctxDriverDelegate sctxDriver = mSctxDriver;
        if (sctxDriver != null) {
            time = sctxDriver.getRemainTime();
        }
        return time;
    }

    /**
     * 设置司机端订单属性
     */
    public void setDriverProperty(DriverProperty property) {
        ISctxDriverDelegate sctxDriver = mSctxDriver;
        if (sctxDriver != null) {
            sctxDriver.setDriverProperty(property);
        }
    }

    /**
     * 在生存下设置路径Margin
     */
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        ISctxDriverDelegate sctxDriver = mSctxDriver;
        if (sctxDriver != null) {
            sctxDriver.setNavigationLineMargin(left, top, right, bottom);
        }
    }

    public void setLocationMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
        ISctxDriverDelegate sctxDriver = mSctxDriver;
        if (sctxDriver != null) {
            sctxDriver.setLocationMarkerBitmap(bitmapDescriptor);
        }
    }

    public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
        ISctxDriverDelegate sctxDriver = mSctxDriver;
        if (sctxDriver != null) {
            sctxDriver.setCarMarkerBitmap(bitmapDescriptor);
        }
    }

    /**
     * 设置客户端版本号
     */
    public void setClientVersion(String version) {
        ISctxDriverDelegate sctxDriver = mSctxDriver;
        if (sctxDriver != null) {
            sctxDriver.setClientVersion(version);
        }
    }

    /**
     * 设置司机端导航配置，当前是否是小车，以及导航类型参数
     */
    public void setDriverConfig(boolean isCar, DriverNavType driverNavType) {
        ISctxDriverDelegate sctxDriver = mSctxDriver;
        if (sctxDriver != null) {
            sctxDriver.setDriverConfig(isCar, driverNavType);
        }
    }

    /**
     * 设置预估生存日志输出接口类
     */
    public void setNavLogger(NavLogger navLogger) {
        ISctxDriverDelegate sctxDriver = mSctxDriver;
        if (sctxDriver != null) {
            sctxDriver.setNavLogger(navLogger);
        }
    }

    /**
     * 设置预估生存路线回调
     */
    public void setSearchRouteCallbck(ISearchRouteCallback callback) {
        ISctxDriverDelegate sctxDriver = mSctxDriver;
        if (sctxDriver != null) {
            sctxDriver.setSearchRouteCallbck(callback);
        }
    }

    /**
     * 设置预估生存偏航路线回调
     */
    public void setSearchOffRouteCallback(ISearchOffRouteCallback callback) {
        ISctxDriverDelegate sctxDriver = mSctxDriver;
        if (sctxDriver != null) {
            sctxDriver.setSearchOffRouteCallback(callback);
        }
    }

    /**
     * Returns false both when there is no delegate and when the delegate has not started.
     */
    public boolean isSctxStarted() {
        boolean isStarted = false;
        ISctxDriverDelegate sctxDriver = mSctxDriver;
        if (sctxDriver != null) {
            isStarted = sctxDriver.isSctxStarted();
        }
        return isStarted;
    }

    /**
     * The synchronized methods read the field directly and are serialized on this instance, so
     * start, stop, navigation hand-offs and location updates do not interleave with each other.
     */
    public synchronized void setStartDestinationPosition(GpsLocation startPosition, LatLng destinationPosition) {
        if (mSctxDriver == null) {
            return;
        }
        mSctxDriver.setStartDestinationPosition(startPosition, destinationPosition);
    }

    /**
     * Ignored when there is no delegate, so a start issued after a failed vendor switch is lost,
     * not queued for a later delegate.
     */
    public synchronized void start(String orderId, int terminalId, int appVersion) {
        if (mSctxDriver == null) {
            return;
        }
        mSctxDriver.start(orderId, terminalId, appVersion);
    }

    public void setMarkerOvelayVisible(boolean isVisible) {
        ISctxDriverDelegate sctxDriver = mSctxDriver;
        if (sctxDriver == null) {
            return;
        }
        sctxDriver.setMarkerOvelayVisible(isVisible);
    }

    public synchronized void stop() {
        if (mSctxDriver == null) {
            return;
        }
        mSctxDriver.stop();
    }

    public void setGetLatestLocationListener(ILocationChangedListener listener) {
        ISctxDriverDelegate sctxDriver = mSctxDriver;
        if (sctxDriver == null) {
            return;
        }
        sctxDriver.setGetLatestLocationListener(listener);
    }

    public synchronized void pause4Navigation(DidiNavigation navigation) {
        if (mSctxDriver == null) {
            return;
        }
        mSctxDriver.pause4Navigation(navigation);
    }

    /**
     * Returns null, not an empty list, when there is no delegate.
     */
    public synchronized ArrayList<NaviRoute> startSctxNavi(DidiNavigation navigation) {
        if (mSctxDriver == null) {
            return null;
        }
        return mSctxDriver.startSctxNavi(navigation);
    }

    public synchronized void resumeAfterNavigation(DidiNavigation navigation) {
        if (mSctxDriver == null) {
            return;
        }
        mSctxDriver.resumeAfterNavigation(navigation);
    }

    public void setNaviCallback(INavigationCallback callback) {
        ISctxDriverDelegate sctxDriver = mSctxDriver;
        if (sctxDriver == null) {
            return;
        }
        sctxDriver.setNaviCallback(callback);
    }

    public void zoomToNaviRoute(List<LatLng> zoomPoints) {
        ISctxDriverDelegate sctxDriver = mSctxDriver;
        if (sctxDriver == null) {
            return;
        }
        sctxDriver.zoomToNaviRoute(zoomPoints);
    }

    public void zoomToNaviRoute(List<LatLng> zoomPoint, List<IMapElement> elements) {
        ISctxDriverDelegate sctxDriver = mSctxDriver;
        if (sctxDriver != null) {
            sctxDriver.zoomToNaviRoute(zoomPoint, elements);
        }
    }

    public void setZoomPointsElements(List<LatLng> zoomPoint, List<IMapElement> elements) {
        ISctxDriverDelegate sctxDriver = mSctxDriver;
        if (sctxDriver != null) {
            sctxDriver.setZoomPointsElements(zoomPoint, elements);
        }
    }

    public void setZoomPoints(List<LatLng> zoomPoint) {
        ISctxDriverDelegate sctxDriver = mSctxDriver;
        if (sctxDriver != null) {
            sctxDriver.setZoomPoints(zoomPoint);
        }
    }

    /**
     * Returns null without a delegate, so callers must check before using the marker.
     */
    public Marker getCarMarker() {
        ISctxDriverDelegate sctxDriver = mSctxDriver;
        if (sctxDriver != null) {
            return sctxDriver.getCarMarker();
        }
        return null;
    }

    public synchronized void onStatusUpdate(String logMessage, int onCallGPS, String timestamp) {
        if (mSctxDriver != null) {
            mSctxDriver.onStatusUpdate(logMessage, onCallGPS, timestamp);
        }
    }

    public synchronized void onLocationChanged(GpsLocation currentLocation, int triggerPoint, String orderId) {
        if (mSctxDriver != null) {
            mSctxDriver.onLocationChanged(currentLocation,triggerPoint, orderId);
        }
    }

    public synchronized void setRetryCount(int retryCount) {
        if (mSctxDriver != null) {
            mSctxDriver.setRetryCount(retryCount);
        }
    }

    public synchronized void modifyDestination(GpsLocation currentLocation, LatLng destPoint) {
        if (mSctxDriver != null) {
            mSctxDriver.modifyDestination(currentLocation, destPoint);
        }
    }

    /**
     * Returns false both when there is no delegate and when the delegate reports that the
     * destination has not been reached.
     */
    public synchronized boolean isArriveDest() {
        boolean isBoolean = false;
        if (mSctxDriver != null) {
            isBoolean = mSctxDriver.isArriveDest();
        }
        return isBoolean;
    }

    public synchronized boolean checkNaviRequriedOptions() {
        boolean isBoolean = false;
        if (mSctxDriver != null) {
            isBoolean =  mSctxDriver.checkNaviRequriedOptions();
        }
        return isBoolean;
    }

    /**
     * destroy leaves the field set, so later calls still reach the destroyed delegate. The vendor
     * change listener is removed, so a vendor change after this no longer builds a new one.
     */
    public void destroy() {
        mDestroyed = true;
        if (null != mMap && null != mOnMapVendorChangeListener) {
            mMap.removeOnMapVendorChangeListener(mOnMapVendorChangeListener);
        }
        ISctxDriverDelegate sctxDriver = mSctxDriver;
        if (sctxDriver != null) {
            sctxDriver.destroy();
        }
    }

    public void setTrafficIconPosition(int trafficType ,String distance,LatLng latLng) {
        ISctxDriverDelegate sctxDriver = mSctxDriver;
        if (sctxDriver != null) {
            sctxDriver.setTrafficIconPosition(trafficType, distance, latLng);
        }
    }

    /**
     * Returns null without a delegate; getReportCarPosition below behaves the same way.
     */
    public LatLng getCarPosition() {
        LatLng carLatLng = null;
        ISctxDriverDelegate sctxDriver = mSctxDriver;
        if (sctxDriver != null) {
            carLatLng = sctxDriver.getCarPosition();
        }
        return carLatLng;
    }

    public LatLng getReportCarPosition() {
        LatLng carLatLng = null;
        ISctxDriverDelegate sctxDriver = mSctxDriver;
        if (sctxDriver != null) {
            carLatLng = sctxDriver.getReportCarPosition();
        }
        return carLatLng;
    }

    /**
     * Returns false when there is no delegate, just as the other boolean getters do.
     */
    public boolean IsMandatoryLocalNav() {
        boolean isBoolean = false;
        ISctxDriverDelegate sctxDriver = mSctxDriver;
        if (sctxDriver != null) {
            isBoolean = sctxDriver.IsMandatoryLocalNav();
        }
        return isBoolean;
    }
}
