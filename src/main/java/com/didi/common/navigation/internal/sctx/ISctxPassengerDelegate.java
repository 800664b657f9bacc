/*
 * Declares the contract for drawing and following a passenger-side route on the map. Order
 * properties and route response bytes go in; the car marker, driver position, remaining distance
 * and ETA come out; callbacks report attach, route-change and pass-point events. Most members are
 * abstract, but several are concrete methods with empty bodies, so a subclass that does not
 * override them turns those calls into no-ops.
 */
package com.didi.common.navigation.internal.sctx;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.sctx.IAttachRouteCallback;
import com.didi.common.navigation.callback.sctx.IRoutePersonalCallback;
import com.didi.common.navigation.callback.sctx.ISctxRouteChangeCallback;
import com.didi.common.navigation.callback.sctx.ISctxRoutePassPointInfoCallback;

import java.util.List;

public abstract class ISctxPassengerDelegate {
    public abstract void setNavLogger(NavLogger logger);

    public abstract void setCarMarkerBitmap(BitmapDescriptor bitmap);

    /**
     * 设置订单属性
     * orderId
     * car bizType
     * OrderStage 订单阶段
     * startPoint
     * endPoint
     * cityId
     * routeId : 算路 id
     */
    public abstract void setOrderProperty(String orderId, int bizType, int orderStage, LatLng startLatLng, LatLng endLatLng, LatLng wayLatLng, String cityId, long routeId);

    /**
     * Overload that adds routeKey and routeUrl; both overloads are abstract, so a subclass
     * implements each and neither forwards to the other here.
     */
    public abstract void setOrderProperty(String orderId, int bizType, int orderStage, LatLng startLatLng, LatLng endLatLng, LatLng wayLatLng, String cityId, long routeId, String routeKey, String routeUrl);

    public abstract void setDebugUrls(boolean debugEnable);

    public abstract void show();

    public abstract void hide();

    public abstract boolean isShown();

    /**
     *
     * @param zoomStatus  是否自动跟车
     */
    public abstract void setAutoZoomToNaviRoute(boolean zoomStatus);

    public abstract boolean isAutoZoomToNaviRoute();

    /**
     * Empty body: unless a subclass overrides it, this method and the other concrete ones below,
     * such as setZoomPoints and zoomToNaviRoute(List), do nothing.
     */
    public void setTrafficDownloaderEnabled(boolean enabled){}

    /**
     * 一次性跟车显示，点可以是司机、目的地
     */
    public void setZoomPoints(List<LatLng> locations){}

    public void setZoomPointsElements(List<LatLng> locations, List<IMapElement> elements){}
    /**
     * 无任何参数的跟车显示
     */
    public abstract void zoomToNaviRoute();

    public void zoomToNaviRoute(List<LatLng> locations){}

    /**
     * Unlike the argument-free zoomToNaviRoute, which is abstract, these list overloads are
     * optional and do nothing by default.
     */
    public void zoomToNaviRoute(List<LatLng> locations, List<IMapElement> overlays){};

    /**
     * 设置订单路线响应数据
     */
    public abstract void setOrderRouteResponse(byte[] response);

    /**
     * The variant with the synch flag is a separate abstract method; the one-argument form
     * supplies no default value for the flag here.
     */
    public abstract void setOrderRouteResponse(byte[] response, boolean synch);

    /**
     * 获取订单路线请求数据
     */
    public abstract byte[] getOrderRouteRequest();

    public abstract int getOrderRouteParseRet();

    public abstract void setCarAnimateDuration(int ms);

    public abstract Marker getCarMarker();

    public abstract void setAttachRouteCallback(IAttachRouteCallback callback);

    /**
     * Argument order is top, bottom, left, right, unlike
     * INavigationDelegate.setNavigationLineMargin, which takes left, top, right, bottom.
     */
    public abstract void setNavigationLineMargin(int top, int bottom, int left, int right);

    public abstract void setPsgBizType(int psgBizType);

    public void setClientVersion(String ver) {
    }

    public void setEraseHistoryTrack(boolean erase) {
    }

    public abstract void setRouteChangeCallback(ISctxRouteChangeCallback callback);

    public abstract LatLng getCurrentDriverPosition();

    public abstract long getCurrentRouteId();

    public abstract int getOrderStage();

    public abstract int getLeftDistance();

    public abstract int getLeftEta();

    public abstract void setRoutePassPointInfoCallback(ISctxRoutePassPointInfoCallback callback);

    /**
     * onPause, onResume and setOnPause are empty here, so lifecycle calls have an effect only in
     * subclasses that override them.
     */
    public void onPause() {

    }

    public void onResume() {

    }

    public void setOnPause(boolean pause) {
    }

    public void setRoutePersonalCallback(IRoutePersonalCallback callback) {
    }
}
