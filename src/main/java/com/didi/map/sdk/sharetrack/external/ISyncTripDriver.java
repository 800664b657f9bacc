/*
 * Defines the driver-side shared-trip API that vendor implementations extend;
 * DiFactory.getSyncTripDriver loads a subclass by class name and returns it typed as this class.
 * Most members are abstract, so each implementation decides their behavior. pause,
 * getMatchedPoint, setInHeatNavi and setLongConnectProvider have defaults, so subclasses may leave
 * them out. Callers configure the object through setters and callback registrations, control it
 * with start, stop, pause and destroy, and feed it location updates through onLocationChanged.
 */
package com.didi.map.sdk.sharetrack.external;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.callback.navi.ILocationChangedListener;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.callback.navi.ISearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.callback.navi.ITrafficForPushListener;
import com.didi.common.navigation.callback.navi.ITtsListener;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.PassNaviMode;
import com.didi.map.sdk.sharetrack.callback.ILongConnectionProvider;
import com.didi.map.sdk.sharetrack.callback.onAutoChooseRouteListener;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.entity.OrderPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A subclass created through DiFactory needs a public constructor taking (Context, Map). If the
 * loaded class does not extend this type, the factory returns null or, for the DIDI vendor, falls
 * back to the GOOGLE class.
 */
public abstract class ISyncTripDriver {
    
    public abstract boolean IsMandatoryLocalNav();

    public abstract void setSctxRouteRefreshInterval(int ms);
    
    public abstract void setSyncToPsg(boolean syncToPsg);

    public abstract void setRouteLineVisible(boolean isVisible);

    public abstract void setPassengerTraceId(String traceId);

    public abstract void setStartDestinationPosition(GpsLocation gpsLocation, LatLng endPos);

    public abstract void modifyStartDestination(GpsLocation gpsLocation, LatLng startPos);

    public abstract void modifyDestinationByPassenger(GpsLocation gpsLocation, LatLng startPos);

    public abstract void setPassPoints(List<LatLng> passPoints);

    public abstract void setIsVREnabled(boolean isVREnabled);
    
    public abstract List<OrderPoint> getPassPoints();

    public abstract boolean setPassPointNavMode(PassNaviMode mode);

    public abstract void setCurrentPasspointIndex(int index);

    public abstract int getRemainDistance(int order);

    public abstract int getRemainTime(int order);

    public abstract void setIsPassNavi(boolean isPassNavi);
    
    public abstract void setIsGangAoTai(boolean isGangAoTai);

    public abstract void setOrderPoints(List<OrderPoint> orderPoints);

    public abstract void passengerMultiRoutes();

    public abstract LatLng getCarPosition();

    public abstract void setCarMarkerEnabled(boolean isUsed);


    public abstract void setCarMarkerBitmap(BitmapDescriptor bitmap);

    public abstract Marker getCarMarker();

    public abstract void setCarMarkerZindex(float zIndex);

    public abstract void setDriverConfig(boolean autoSelect, DriverNavType naviType);

    public abstract void setDynamicRouteOpen(boolean isopen);

    public abstract boolean isArriveDest();

    public abstract Line getLine();

    public abstract void setLineOptions(LineOptions options);

    public abstract void forcePassNext();

    public abstract void setAutoChooseRouteCallback(onAutoChooseRouteListener chooseRouteCallback);

    public abstract void start();

    public abstract void stop();

    /**
     * The default does nothing and ignores stopRequestTimer, so calling pause on a subclass that
     * does not override it has no effect.
     */
    public void pause(boolean stopRequestTimer) {}

    public abstract void pause4Navigation(DidiNavigation navigation);

    public abstract void resumeAfterNavigation(DidiNavigation navigation);

    public abstract void destroy();

    /**
     * 检测GPS信号
     * @param location
     * @param satellites
     * @param from
     */
    public abstract void onLocationChanged(GpsLocation location, int satellites, String from);

    public abstract void onStatusUpdate(String s, int i, String s1);

    /**
     * Takes the navigation object and returns an ArrayList of routes, whose content and possible
     * emptiness are left to each implementation.
     */
    public abstract ArrayList<NaviRoute> startSctxNavi(DidiNavigation mDidiNavi);

    public abstract void setSearchRouteCallbck(ISearchRouteCallback callback);

    public abstract void setSearchOffRouteCallback(ISearchOffRouteCallback callback);

    /**
     * Accepts raw traffic bytes; parsing them is left to the subclass.
     */
    public abstract void setTrafficDataForPush(byte[] trafficData);

    public abstract void setTrafficForPushListener(ITrafficForPushListener listener);

    public abstract void setNaviCallback(INavigationCallback callback);

    public abstract void setTtsListener(ITtsListener ttsListener);

    public abstract void setTrafficIconPosition(int icon, String road, LatLng position);

    public abstract void setGetLatestLocationListener(ILocationChangedListener listener);

    public abstract void setOrderInfo(OrderInfo orderInfo);

    public abstract void setRetryCount(int retryCount);

    public abstract void zoomToLeftRoute(List<IMapElement> zoomElements, List<LatLng> zoomPoints, int leftPadding, int topPadding, int rightPadding, int bottomPadding, int margin);

    public abstract boolean isSctxStarted();

    public abstract LatLng getReportCarPosition();

    /**
     * The default returns null, so callers must handle a null point from any implementation that
     * does not override this.
     */
    public LatLng getMatchedPoint() {
        return null;
    }

    /**
     * Empty default, so the flag is dropped unless a subclass overrides this.
     */
    public void setInHeatNavi(boolean b) {}

    /**
     * Empty default that does not store the provider, so only overriding subclasses keep it.
     */
    public void setLongConnectProvider(ILongConnectionProvider mLongConnectProvider) {}
}
