/*
 * Defines the passenger-side shared-trip API, every member of it abstract.
 * DiFactory.getSyncTripPassenger creates implementations by reflection, only for the DIDI map
 * vendor, and passes a product id as the third constructor argument. Order data arrives as a
 * PsgOrderProperty built with its Builder. Route data is exchanged as raw bytes through
 * getOrderRouteRequest and setOrderRouteResponse, so this type leaves transport to the caller.
 */
package com.didi.map.sdk.sharetrack.external;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.map.sdk.sharetrack.callback.SctxPsgPassPointInfoCallback;
import com.didi.map.sdk.sharetrack.callback.SctxPsgRouteChangeCallback;
import com.didi.map.sdk.sharetrack.callback.SctxPsgRoutePersonalCallback;
import com.didi.map.sdk.sharetrack.entity.PsgOrderProperty;

import java.util.List;

/**
 * DiFactory can create an implementation only if it has a public constructor taking (Context, Map,
 * String).
 */
public abstract class ISyncTripPassenger {

    public abstract void show();

    public abstract void hide();

    public abstract boolean isShown();

    public abstract void setOrderProperty(PsgOrderProperty orderProperty);

    public abstract void destroy();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void setOrderRouteResponse(byte[] returnData);

    public abstract void setRouteChangeCallback(SctxPsgRouteChangeCallback routeChangeCallback);

    public abstract void setRoutePersonalCallback(SctxPsgRoutePersonalCallback personalCallback);

    public abstract void setPassPointInfoCallback(SctxPsgPassPointInfoCallback infoCallback);

    public abstract LatLng getCurrentDriverPosition();

    public abstract void setNavigationLineMargin(int leftPadding, int topPadding, int rightPadding, int bottomPadding);

    public abstract boolean isAutoZoomToLeftRoute();

    public abstract void setAutoZoomToLeftRoute(boolean auto);

    public abstract byte[] getOrderRouteRequest();
    /**
     * Goes with getOrderRouteRequest and setOrderRouteResponse; what the returned code means is
     * defined by each implementation.
     */
    public abstract int getOrderRouteParseRet();

    public abstract void setPsgBizType(int bizType);
    
    public abstract Marker getCarMarker();

    public abstract void setCarMarkerBitmap(BitmapDescriptor bitmap);

    public abstract void setZoomPointsElements(List<LatLng> zoomPoints, List<IMapElement> zoomElements);

    public abstract void zoomToNaviRoute(List<LatLng> zoomPoints, List<IMapElement> zoomElements);

    public abstract int getOrderStage();

    public abstract int getLeftDistance();

    public abstract int getLeftEta();

    public abstract long getCurrentRouteId();
}
