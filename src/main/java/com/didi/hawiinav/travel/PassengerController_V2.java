/*
 * Adapts a NavigationManager and an optional NavigationOverlay to the PassengerController
 * interface, sending route, location, traffic and navigation calls to the manager and display
 * calls to the overlay. Most overlay calls do nothing until createOverlay has run, and
 * createOverlay applies any line margin stored earlier by setNavigationLineMargin. setMapView puts
 * a touch listener on the map's first SurfaceView child and also sets a compass-click listener. A
 * drag of more than two moves, or a compass click, turns the assist compass off and posts a
 * Runnable that turns it back on 5000 ms after the last such event, if it had been on. An inner
 * listener relays route-attach results, feeds parsed traffic events to the map and, on arrival,
 * resets the screen center and clears the line.
 */
package com.didi.hawiinav.travel;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.HawaiiStatUtils;
import com.didi.hawiinav.outer.navigation.NavRouteResult;
import com.didi.hawiinav.outer.navigation.NavigationManager;
import com.didi.hawiinav.outer.navigation.NavigationOverlay;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.PassengerController;
import com.didi.map.travel.PassengerRoute;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.AttachRouteCallback;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.OnNavigationListener;
import com.didi.navi.outer.navigation.OnNavigationListenerAdapter;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;

import java.util.List;

import order_route_api_proto.OrderRouteApi;

public class PassengerController_V2 implements PassengerController {
    private NavigationManager naviManager = null;
    private NavigationOverlay naviOverlay = null;
    private MapView mapView = null;
    /**
     * Counts MOVE events since the last DOWN, which resets it to 0.
     */
    private int iActionMoveCount = 0;
    /**
     * Compass mode saved just before a drag or a compass click turned the assist compass off;
     * runSetNaviMode reads it to decide whether to turn the compass back on.
     */
    private boolean boCurrentCompassMode = false;
    /**
     * True from the event that saved the mode until runSetNaviMode runs; while it is true, later
     * events keep the mode that was saved first.
     */
    private boolean boRestorePending = false;
    /**
     * Built without a Looper argument, so it posts to the Looper of the thread that constructs the
     * controller.
     */
    private Handler handlerUi = new Handler();
    /**
     * Delay in milliseconds before runSetNaviMode restores the compass after the last drag or
     * compass click.
     */
    private int defaultTouchMapTime = 5000;
    private AttachRouteCallback mAttachRouteCallback;
    /**
     * Screen-center proportion restored on arrival; 0.5 on both axes puts the map center in the
     * middle of the view.
     */
    final float fDefaultRate = 0.5f;
    /**
     * Set by startNavi and simulateNavi, and cleared by stopNavi and by arrival; stopSimulateNavi
     * leaves it unchanged.
     */
    private boolean boIsNavigation = false;

    /**
     * innerCallback is a field initializer, so it is already built when this body runs; the
     * manager is never replaced afterwards, which lets the later methods call it without a null
     * check.
     */
    public PassengerController_V2(Context context) {
        naviManager = new NavigationManager(context);
        naviManager.setNavigationListener(innerCallback);
    }

    /**
     * Only the arrival, map-update and traffic-event callbacks are overridden; the others keep the
     * adapter's behavior.
     */
    private OnNavigationListener innerCallback = new OnNavigationListenerAdapter() {
        @Override
        public void onArriveDestination(NavArrivedEventBackInfo info) {
            DidiMap didiMap = getDidiMap();
            // The center proportion is reset unless curNaviMapMODE is 2, in which case the map
            // keeps its current proportion.
            if (didiMap != null && NavigationConfiguration.curNaviMapMODE != 2) {
                didiMap.setMapScreenCenterProportion(PassengerController_V2.this.fDefaultRate, PassengerController_V2.this.fDefaultRate);
            }
            boIsNavigation = false;
            // The flag is cleared first, then the manager is told of the arrival, then the line is
            // removed; the removal does nothing if there is no overlay.
            arriveDestination();
            removeLineFromMap();
        }

        @Override
        public void onUpdateMapView(String routeId, NavigationAttachResult r, NavigationEventDescriptor e) {
            // The result is forwarded only if a callback was set through setRouteAttachCallback;
            // routeId and the event descriptor are not passed on.
            if (mAttachRouteCallback != null) {
                mAttachRouteCallback.onRouteAttach(r);
            }
        }

        @Override
        public void onGetTrafficEventData(NavigationData naviDataJson) {
            if (naviDataJson != null && naviDataJson.data != null) {
                try {
                    // The payload is parsed as a DriverOrderRouteRes protobuf, and its event field
                    // is turned back into bytes for setTrafficEventData, which still checks the
                    // feature switch.
                    OrderRouteApi.DriverOrderRouteRes res = OrderRouteApi.DriverOrderRouteRes.parseFrom(naviDataJson.data);
                    // An empty event field is skipped, so the map's traffic events are not
                    // replaced with nothing.
                    if (res != null && res.getEvent() != null && res.getEvent().size() > 0) {
                        setTrafficEventData(res.getEvent().toByteArray());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    private View.OnTouchListener mapToucher = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Example: DOWN sets the count to 0, then three MOVEs bring it to 3, and the third
            // MOVE is the first to turn the assist compass off; a tap with two moves or fewer
            // never does.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                iActionMoveCount = 0;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                iActionMoveCount = iActionMoveCount + 1;
            }
            // Every MOVE after the second one runs this block again, which pushes the 5000 ms
            // restore timer further out until the finger stops.
            if (iActionMoveCount > 2) {
                if (hasOverlay()) {
                    // The mode is saved before the assist compass is switched off, and only while
                    // no restore is pending, so the saved mode is never the one already off.
                    if (!boRestorePending) {
                        boCurrentCompassMode = getCompassMode();
                        boRestorePending = true;
                    }
                    setAsistCompassMode(false);
                    handlerUi.removeCallbacks(runSetNaviMode);
                    handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
                }
            }
            // Returning false leaves the event unconsumed, so the SurfaceView still handles it.
            return false;
        }
    };

    /**
     * Posted with a delay by both listeners, each of which first removes any earlier post, so at
     * most one run is pending.
     */
    private Runnable runSetNaviMode = new Runnable() {
        @Override
        public void run() {
            // Cleared before the checks, so the next drag or click saves a fresh mode even when
            // nothing is restored.
            boRestorePending = false;
            if (!hasOverlay()) {
                return;
            }
            // A compass that was off when its mode was saved is left off.
            if (!boCurrentCompassMode) {
                return;
            }
            setAsistCompassMode(true);
        }
    };

    private DidiMap.OnCompassClickedListener onCompassClickedListener = new DidiMap.OnCompassClickedListener() {
        @Override
        public void onCompassClicked() {
            // Same save, disable and reschedule steps as the touch listener, but with no move
            // threshold.
            if (hasOverlay()) {
                if (!boRestorePending) {
                    boCurrentCompassMode = getCompassMode();
                    boRestorePending = true;
                }
                setAsistCompassMode(false);
                handlerUi.removeCallbacks(runSetNaviMode);
                handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
            }
        }
    };

    public void setTrafficEventData(byte[] data) {
        // The feature switch is checked on every call; the data is dropped when the switch is off
        // or when no map is available.
        if (ApolloHawaii.isTrafficEventOpen()) {
            DidiMap didiMap = getDidiMap();
            if (didiMap != null) {
                didiMap.setTrafficEventData(data);
            }

        }
    }

    private void removeNavigationOverlay() {
        if (naviOverlay == null)
            return;
        // Takes the overlay off the current map but keeps the object, so hasOverlay stays true and
        // the overlay can later be moved to a new view.
        this.naviOverlay.removeFromMap();
    }

    /**
     * 设置map view  @param mapView
     */
    @Override
    public void setMapView(final MapView mapView) {
        removeNavigationOverlay();
        if (this.mapView != null) {
            int count = this.mapView.getChildCount();
            View view = null;
            // Finds the first SurfaceView child of the old view; view is reset to null on every
            // miss, so it is null when no such child exists.
            for (int index = 0; index < count; ++index) {
                view = this.mapView.getChildAt(index);
                if (view != null && view instanceof SurfaceView) {
                    break;
                } else {
                    view = null;
                }
            }
            if (view != null) {
                view.setOnTouchListener(null);
            }
        }
        // mapView still points to the old view here, so the compass listener is cleared on the old
        // map.
        DidiMap didiMap = getDidiMap();
        if (didiMap != null) {
            didiMap.setOnCompassClickedListener(null);
        }

        // The overlay is moved onto the new view before the field is replaced.
        if (this.mapView != null && mapView != null && hasOverlay()) {
            // This runs only when both the old and the new view exist; on the first attachment the
            // old view is null, so the step is skipped.
            updateOverlayView(mapView);
            this.mapView = null;
        }
        this.mapView = mapView;
        // A null argument leaves the controller with no map view and no listeners.
        if (this.mapView == null) {
            return;
        }
        int count = this.mapView.getChildCount();
        View view = null;
        for (int index = 0; index < count; ++index) {
            view = this.mapView.getChildAt(index);
            if (view != null && view instanceof SurfaceView) {
                break;
            } else {
                view = null;
            }
        }

        // Both listeners are set only when a SurfaceView child exists; without one, neither a drag
        // nor a compass click turns the assist compass off.
        if (view != null) {
            view.setOnTouchListener(mapToucher);
            // Read again because this.mapView now points to the new view.
            didiMap = getDidiMap();
            if (didiMap != null) {
                didiMap.setOnCompassClickedListener(onCompassClickedListener);
            }
        }
    }

    public void setTtsListener(OnNavigationTtsListener ttsListener) {
        naviManager.setTtsListener(ttsListener);
    }

    /**
     * 设置路线吸附回调   @param callback
     */
    @Override
    public void setRouteAttachCallback(AttachRouteCallback callback) {
        mAttachRouteCallback = callback;
    }

    /**
     * 到达目的地
     */
    @Override
    public void arriveDestination() {
        // Only notifies the manager; unlike the arrival callback, it does not clear the flag or
        // remove the line.
        naviManager.arriveDestination();
    }

    @Override
    public void changeNaviDestinationId() {
        if (naviManager != null) {
            naviManager.changeNaviDestinationId();
        }
    }

    /**
     * 开启模拟导航
     */
    @Override
    public void simulateNavi() {
        if (naviManager != null) {
            naviManager.simulateNavi();
            if (naviOverlay != null) {
                naviOverlay.startNavi();
            }
        }
        // Set to true outside the manager check, just as in startNavi.
        boIsNavigation = true;
    }

    /**
     * 停止模拟导航
     */
    @Override
    public void stopSimulateNavi() {
        if (naviManager != null) {
            // Leaves the overlay and the navigation flag untouched, unlike stopNavi.
            naviManager.stopSimulateNavi();
        }
    }

    /**
     * 开启实时导航
     */
    @Override
    public void startNavi() {
        if (naviManager != null) {
            naviManager.startNavi();
            if (naviOverlay != null) {
                naviOverlay.startNavi();
            } else {
                // A missing overlay or manager is only logged through HawaiiStatUtils, and the
                // flag below is still set to true.
                HawaiiStatUtils.log("PassengerController:naviOverlay == null");
            }
        } else {
            HawaiiStatUtils.log("PassengerController:naviManager == null");
        }
        boIsNavigation = true;
    }

    /**
     * 停止实时导航
     */
    @Override
    public void stopNavi() {
        if (naviManager != null) {
            naviManager.stopNavi();
            if (naviOverlay != null) {
                naviOverlay.stopNavi();
            }
        }
        boIsNavigation = false;
    }

    /**
     * 解析路线数据  @param route  @return
     */
    @Override
    public NavigationPlanDescriptor parseRouteData(PassengerRoute route) {
        // Static call that uses no instance state.
        return NavigationManager.parseRouteData(route);
    }

    @Override
    public void setTrafficData(NavigationData naviDataJson) {
        // Only the raw byte payload is passed on, to the byte-array overload.
        setTrafficData(naviDataJson.data);
    }

    /**
     * 设置道路状态转换数据   @param data
     */
    public void setTrafficData(byte[] data) {
        if (naviManager != null) {
            naviManager.setTrafficData(data);
        }
    }

    /**
     * 司机的手机号   @param didiDriverPhoneNumber
     */
    @Override
    public void setDriverPhoneNumber(String didiDriverPhoneNumber) {
        if (naviManager != null) {
            naviManager.setDidiDriverPhoneNumber(didiDriverPhoneNumber);
        }
    }

    /**
     * 订单参数  @param order
     */
    @Override
    public void setOrder(NavigationExtendInfo order) {
        naviManager.setDidiOrder(order);
    }

    /**
     * 设置新的路线  @param route 新路线
     */
    @Override
    public void setRoute(NavigationPlanDescriptor route, boolean resetZoom) {
        // The cast requires the descriptor to be a NavRouteResult; any other implementation throws
        // ClassCastException.
        naviManager.setRoute((NavRouteResult) route, resetZoom);
    }

    /**
     * 获取当前路线的ID   @return 当前路线的id
     */
    @Override
    public long getCurrentRouteId() {
        return naviManager.getCurrentRouteId();
    }

    /**
     * 获取当前版本号
     */
    public String getVersion() {
        return naviManager.getVersion();
    }

    /**
     * 刷新状态
     */
    @Override
    public void onStatusUpdate(String action, int availability, String reason) {
        naviManager.onStatusUpdate(action, availability, reason);
    }

    /**
     * 位置更新   @param gps
     */
    @Override
    public void onLocationChanged(NavigationGpsDescriptor gps, int availability, String reason) {
        naviManager.onLocationChanged(gps, availability, reason);
    }

    /**
     * 清理当前路线和navigation line
     */
    @Override
    public void clearRoute() {
        naviManager.clearRoute();
    }

    /**
     * 是否有overlay
     */
    @Override
    public boolean hasOverlay() {
        // Becomes true once createOverlay has run; none of these methods sets the field back to
        // null.
        return naviOverlay != null;
    }

    /**
     * 创建overlay
     */
    @Override
    public void createOverlay() {
        // Every call builds a new overlay bound to the shared manager and replaces the field.
        naviOverlay = new NavigationOverlay();
        naviOverlay.bindNavigationManager(naviManager);
        // Margins stored while no overlay existed are applied here; bSetMargin is never cleared,
        // so every later overlay gets the last margins stored that way.
        if (bSetMargin) {
            naviOverlay.setNavigationLineMargin(left, right, top, bom);
        }
    }

    /**
     * 恢复界面
     */
    @Override
    public void onResume() {
        if (naviOverlay != null) {
            naviOverlay.onResume();
        }
    }

    /**
     * 移除地图上的navigation line
     */
    @Override
    public void removeLineFromMap() {
        if (naviOverlay != null) {
            naviOverlay.removeLineFromMap();
        }
    }

    /**
     * 是否在compass模式   @return ture：开启，false：关闭
     */
    @Override
    public boolean getCompassMode() {
        // Reports false when there is no overlay.
        return naviOverlay != null ? naviOverlay.getCompassMode() : false;
    }

    /**
     * 设置Compass模式   @param compassModeOpen  true：开启，false：关闭
     */
    @Override
    public void setCompassMode(boolean compassModeOpen) {
        if (naviOverlay != null) {
            naviOverlay.setCompassMode(compassModeOpen);
        }
    }

    public void setAsistCompassMode(boolean compassModeOpen) {
        if (naviOverlay != null) {
            naviOverlay.setAsistCompassMode(compassModeOpen);
        }
    }

    @Override
    public void updateOverlayView(MapView newMapView) {
        if (naviOverlay != null) {
            naviOverlay.updateOverlayView(newMapView);
        }
    }

    /**
     * 设置车辆平滑移动间隔时间   @param time 车辆平滑移动间隔时间
     */
    @Override
    public void setCarAnimateDuration(int time) {
        if (naviOverlay != null) {
            naviOverlay.setCarAnimateDuration(time);
        }
    }

    @Override
    public boolean isNavigationLineNull() {
        // Reports true when there is no overlay.
        return naviOverlay != null ? naviOverlay.isNavigationLineNull() : true;
    }

    /**
     * 设置是否使用默认资源
     */
    @Override
    public void setUseDefaultRes(boolean defaultRes) {
        if (naviOverlay != null) {
            naviOverlay.setUseDefaultRes(defaultRes);
        }
    }

    @Override
    public void setCarAnimateEnable(boolean enable) {
        if (naviOverlay != null) {
            naviOverlay.setCarAnimateEnable(enable);
        }
    }

    /**
     * @param show true显示，false隐藏
     *             异常：如果NavigationOverlay不存在，则调用无效
     *             是否显示NaviBar, true显示，否则不显示
     */
    @Override
    public void setShowNaviBar(boolean show) {
        if (naviOverlay != null) {
            naviOverlay.setShowNaviBar(show);
        }
    }

    /**
     * 设置车图标
     *
     * @param bd 车图标
     */
    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bd) {
        if (naviOverlay != null) {
            naviOverlay.setCarMarkerBitmap(bd);
        }
    }

    /**
     * 替换车图标
     *
     * @param bd 车图标
     */
    @Override
    public void replaceCarMarkerBitmap(BitmapDescriptor bd) {
        if (naviOverlay != null) {
            naviOverlay.replaceCarMarkerBitmap(bd);
        }
    }

    /**
     * 恢复车图标样式
     */
    @Override
    public void restoreCarMarkerBitmap() {
        if (naviOverlay != null) {
            naviOverlay.restoreCarMarkerBitmap();
        }
    }

    /**
     * 将overlay添加到地图上
     *
     * @param didiMap 地图
     */
    @Override
    public void addToMap(DidiMap didiMap, boolean isMultiCarMode) {
        if (naviOverlay != null) {
            naviOverlay.addToMap(didiMap, isMultiCarMode);
        }
    }

    /**
     * 设置是否擦除之前的线路
     */
    @Override
    public void setIsEraseLine(boolean eraseLine) {
        if (naviOverlay != null) {
            naviOverlay.setIsEraseLine(eraseLine);
        }
    }

    /**
     * 设置是否隐藏之前的markerOverlay
     *
     * @param visibility visibility true:显示，false:隐藏
     */
    @Override
    public void setMarkerOvelayVisible(boolean visibility) {
        if (naviOverlay != null) {
            naviOverlay.setMarkerOvelayVisible(visibility);
        }
    }

    @Override
    public void setNaviBarHigh(int high, int lowLimit) {
        if (naviOverlay != null) {
            naviOverlay.setNaviBarHigh(high, lowLimit);
        }
    }

    @Override
    public void set3D(boolean is3D) {
        if (naviOverlay != null) {
            naviOverlay.set3D(is3D);
        }
    }

    /**
     * 设置规划线的占屏时候的Margin
     */
    private boolean bSetMargin = false;
    /**
     * Margin values kept by setNavigationLineMargin until an overlay exists to take them.
     */
    private int left = 0;
    private int right = 0;
    private int top = 0;
    private int bom = 0;

    @Override
    public void setNavigationLineMargin(int left, int right, int top, int bom) {
        // With an overlay the margin is applied at once and not stored; without one it is stored
        // for createOverlay.
        if (naviOverlay != null) {
            naviOverlay.setNavigationLineMargin(left, right, top, bom);
        } else {
            this.left = left;
            this.right = right;
            this.top = top;
            this.bom = bom;
            bSetMargin = true;
        }
    }

    /**
     * 缩放到导航路线
     */
    @Override
    public void zoomToNaviRoute() {
        if (naviOverlay != null) {
            naviOverlay.zoomToNaviRoute();
        }
    }

    /**
     * 缩放到剩余路线
     */
    @Override
    public void zoomToLeftRoute(List<LatLng> list) {
        if (naviOverlay != null) {
            naviOverlay.zoomToLeftRoute(list);
        }
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> l, List<IMapElement> allMapElement) {
        if (naviOverlay != null) {
            // Passes false as the middle argument of the overlay's three-argument form.
            naviOverlay.zoomToLeftRoute(l, false, allMapElement);
        }
    }

    /**
     * 移动到车的位置
     */
    @Override
    public void moveToCarPosition(List<LatLng> list) {
        if (naviOverlay != null) {
            naviOverlay.moveToCarPosition(list);
        }
    }

    /**
     * 从地图上移除覆盖物
     */
    @Override
    public void removeFromMap() {
        if (naviOverlay != null) {
            naviOverlay.removeFromMap();
        }
    }

    /**
     * 获取导航栏的高度
     */
    @Override
    public int getNaviBarHight() {
        if (null != naviOverlay) {
            return naviOverlay.getNaviBarHight();
        }
        // 0 when there is no overlay.
        return 0;
    }

    /**
     * 设置车道线宽度
     */
    @Override
    public void setNavigationLineWidth(int w) {
        // Widths of zero or less are ignored.
        if (naviOverlay != null && w > 0) {
            naviOverlay.setNavigationLineWidth(w);
        }
    }

    /**
     * 获取车的位置
     */
    @Override
    public LatLng getCarPosition() {
        // null when there is no overlay.
        return naviOverlay != null ? naviOverlay.getCarPosition() : null;
    }

    /**
     * 获取车Marker
     */
    @Override
    public Marker getCarMarker() {
        return naviOverlay != null ? naviOverlay.getCarMarker() : null;
    }

    @Override
    public void showDefaultPosition(DidiMap didiMap, LatLng ninetyPosition, float defaultRate) {
        if (naviOverlay != null) {
            naviOverlay.showDefaultPosition(didiMap, ninetyPosition, defaultRate);
        }
    }

    @Override
    public void updateDefaultPosition(LatLng ninetyPointLatLng, float defaultRate) {
        if (naviOverlay != null) {
            naviOverlay.updateDefaultPosition(ninetyPointLatLng, defaultRate);
        }
    }

    @Override
    public boolean isOutScreen(LatLng position) {
        // false when there is no overlay.
        return naviOverlay != null ? naviOverlay.isOutScreen(position) : false;
    }

    @Override
    public boolean isBubbleOutScreen() {
        // false when there is no overlay.
        return naviOverlay != null ? naviOverlay.isBubbleOutScreen() : false;
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> points, List<IMapElement> elementList) {
        // 0 when there is no overlay.
        return naviOverlay != null ? naviOverlay.getDeltaZoomLevelCurTarget(points, elementList) : 0;
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> points) {
        return naviOverlay != null ? naviOverlay.getDeltaZoomLevelCurTarget(points) : 0;
    }

    @Override
    public boolean isNavigation() {
        return boIsNavigation;
    }

    private DidiMap getDidiMap() {
        // Returns null when either the view or its map is missing, which callers use to skip map
        // updates.
        if (mapView != null && mapView.getMap() != null) {
            return mapView.getMap();
        }
        return null;
    }
}
