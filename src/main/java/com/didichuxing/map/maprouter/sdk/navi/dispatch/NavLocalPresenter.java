/*
 * Abstract presenter that answers the navigation view's callbacks by updating passenger markers,
 * buttons, the yaw prompt and a delay timer. Passenger positions come two ways: setDisplayMode
 * pushes any list cached on the session and also creates a polling PassengerLocationService, whose
 * listener feeds pushPassengerLocations. The else branch of setDisplayMode, and setZoom, destroy
 * that service and clear isLocating. One CountDownTimer2 held in yawTimer is started by onNavEnd
 * and cancelled by removeMarkers. onYawRoad grades a mode value against YawConfig thresholds and
 * lets medium-level prompts through at most once per 9 seconds.
 */
package com.didichuxing.map.maprouter.sdk.navi.dispatch;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationManager2;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.base.PassengerLocation;
import com.didichuxing.map.maprouter.sdk.business.BaseBusinessImpl;
import com.didichuxing.map.maprouter.sdk.thirdparty.apollo.ApolloControl;
import com.didichuxing.map.maprouter.sdk.log.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.modules.psglocation.PassengerLocationManager;
import com.didichuxing.map.maprouter.sdk.modules.psglocation.PassengerLocationService;
import com.didichuxing.map.maprouter.sdk.modules.report.ReportManager;
import com.didichuxing.map.maprouter.sdk.navi.callback.NaviBaseListener;
import com.didichuxing.map.maprouter.sdk.navi.callback.RouteDriverSource;
import com.didichuxing.map.maprouter.sdk.navi.config.YawConfig;
import com.didichuxing.map.maprouter.sdk.navi.business.NavConfig;
import com.didichuxing.map.maprouter.sdk.navi.timer.CountDownTimer2;
import com.didichuxing.map.maprouter.sdk.navi.model.ViewController;

import java.util.List;

/**
 * 本地化导航Presenter
 *
 */
public abstract class NavLocalPresenter extends BaseNavPresenter implements NaviView {

    /**
     * Null unless a countdown is running. onNavEnd creates it only when null, so calls made during
     * a countdown do not restart it. removeMarkers stops it, releases it and nulls it.
     */
    private CountDownTimer2 yawTimer;
    /**
     * Wall-clock milliseconds when a medium-level yaw last passed the 9-second gate. Starting at 0
     * makes the first medium event always pass.
     */
    private long lastYawReportTime = 0;
    /**
     * Last value passed to setDisplayMode.
     */
    private int yawValue;

    /**
     * Static, so every instance shares it. Passed to showPassengers as the marker type.
     */
    private static int passengerSource = BaseBusinessImpl.PASSENGER_MARKER_TYPE;

    /**
     * Created lazily in setDisplayMode. Destroyed and nulled both there and in setZoom.
     */
    protected PassengerLocationService passengerLocator;
    /**
     * Set true once setDisplayMode has handled a valid segment. This blocks a second push of the
     * cached list and a second setup until a teardown resets it.
     */
    private boolean isLocating = false;
    public NavLocalPresenter(IMapRouterContract.IViewInternal view) {
        super(view);
    }
    /**
     * Forwards each update from passengerLocator into marker rendering.
     */
    private PassengerLocationService.PassengerListCallback passengerListener = new PassengerLocationService.PassengerListCallback() {
        @Override
        public void onPassengersUpdated(List<PassengerLocation> passengerLocationSet) {
            pushPassengerLocations(passengerLocationSet);
        }
    };

    /**
     * A null list is ignored entirely: no report and no rendering. A non-null list, even an empty
     * one, is reported first and then rendered only if markerManager exists.
     */
    private void pushPassengerLocations(List<PassengerLocation> passengerLocationSet) {
        //增加乘客点渲染
        if (passengerLocationSet != null) {
            ApolloUtils.reportPassengerGet(null,"pickup");
            if (markerManager != null) {

                markerManager.showPassengers(passengerLocationSet,passengerSource,NavConfig.getInstance().getOnlyRoute(),true);
            }
        }
    }

    @Override
    public IMapRouterContract.IViewInternal getViewInternal() {
        return viewInternal;
    }

    @Override
    public ViewController getRouteModel() {
        // Assumes navModel is a ViewController; any other type throws ClassCastException.
        return (ViewController) navModel;
    }

    @Override
    public NaviBaseListener getNaviSession() {
        // The session is the order field. getFastSettingTag and setDisplayMode narrow it with
        // instanceof RouteDriverSource.
        return order;
    }

    @Override
    public Drawable getIconDrawable(int resId) {
        // Returns null when no application context is set.
        if (appContext != null) {
            return appContext.getResources().getDrawable(resId);
        }
        return null;
    }

    @Override
    public void hideLoading() {
        if (animationManager != null) {
            animationManager.stopAnimation();
        }
    }

    @Override
    public void onNavStart() {
        if (animationManager != null) {
            animationManager.startAnimation();
        }
    }

    @Override
    public void setTrafficVisible(boolean enable) {
        applyTrafficVisible(enable);
    }

    @Override
    public void showLoading() {
        // Does not show any loading UI here; it only calls onResume.
        onResume();
    }

    @Override
    public void setDisplayMode(int mode) {
        // Passenger display runs only when the feature flag is on and mode is below the configured
        // threshold (-1 removes the limit). Example: with threshold 500, mode 300 sets up
        // locating, while mode 800 takes the else branch and tears the locator down.
        yawValue = mode;
        //判断是否需要展示乘客位置信息
        if(ApolloUtils.isPassengerNeedShow(null) && (ApolloUtils.getNavDropoffDistance()==-1 ||mode <ApolloUtils.getNavDropoffDistance())){
            // getFastSettingTag already requires a RouteDriverSource with a valid segment, so the
            // inner checks repeat that test.
            if(getFastSettingTag() && isLocating == false){
                if(getNaviSession()!=null && getNaviSession() instanceof RouteDriverSource){
                    RouteDriverSource tmpOrder = (RouteDriverSource) getNaviSession();

                    if(tmpOrder!=null && tmpOrder.isSegmentValid()){
                        //判断双端信令是否缓存了
                        List<PassengerLocation>  passengerLocationList =  tmpOrder.getSyncTripDriver();
                        // The cached list is rendered at once, so markers appear before the first
                        // poll.
                        if(passengerLocationList!=null){
                            Logger2.log("NavLocalPresenter ",""+" updatePassengerLocation from light nav not null");
                            pushPassengerLocations(passengerLocationList);
                        }

                        //没有实例时创建乘客位置获取实例
                        if(passengerLocator==null){
                            passengerLocator = new PassengerLocationManager(appContext);
                            passengerLocator.setPassengers(OrderSession.getInstance().getOrderPassengers());
                            passengerLocator.setInterval(ApolloUtils.getNavPickupTime());
                            passengerLocator.setCallback(passengerListener);
                            passengerLocator.start();
                            Logger2.log("NavLocalPresenter ",""+" start passenger location by nav");
                        }
                        // Set even when the locator already existed, so later calls skip this
                        // block.
                        isLocating = true;
                    }
                }
            }
        }else{
            // Teardown happens only when a locator exists. isLocating is only true after a locator
            // has been set up, so the two stay consistent.
            if(passengerLocator!=null) {
                isLocating  = false;
                passengerLocator.destroy();
                passengerLocator = null;
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A new provider is installed on each refresh. Each rect is read from the button manager
        // at the moment it is requested, not captured here.
        getRouteModel().setRectProvider(new ViewController.RectProvider() {
            @Override
            public Rect getInnerRect() {
                return getButtonManager().getZoomButtonRect();
            }

            @Override
            public Rect getOuterRect() {
                return getButtonManager().getReportButtonRect();
            }

            @Override
            public Rect getSafeRect() {
                return getButtonManager().getQuickSettingButtonRect();
            }
        });
    }

    /**
     * The flag is passed on as night mode for the passenger markers; nothing is muted here.
     */
    @Override
    public void setMuted(boolean isMuted) {
        //日夜模式切换时更新乘客点
        Logger2.log("NavLocalPresenter ", " updatePassengerOnDayNightChanged isNight = " + isMuted);
        if (markerManager != null) {
            markerManager.setNightMode(isMuted);
        }
    }


    @Override
    public void setZoom(int level) {
        // Stops passenger locating and cancels the yaw timer before handing the zoom to the base
        // class.
        if(passengerLocator!=null) {
            isLocating  = false;
            passengerLocator.destroy();
            passengerLocator = null;
        }
        removeMarkers();
        super.setZoom(level);
    }

    /**
     * True only for a RouteDriverSource session with a valid segment. instanceof is already false
     * for null, so the inner else is never reached.
     */
    private boolean getFastSettingTag() {
        if(getNaviSession()!=null && getNaviSession() instanceof RouteDriverSource){
            RouteDriverSource tmpOrder = (RouteDriverSource) getNaviSession();

            if(tmpOrder!=null){

                return tmpOrder.isSegmentValid();
            }else{
                return false;
            }
        }

        return false;
    }

    @Override
    public void onNavEnd() {
        // Starts a 6-second countdown with 1-second ticks that do nothing. When it finishes,
        // traffic is made visible again and removeMarkers clears the reference, so a later
        // onNavEnd can start a new countdown.
        if (yawTimer == null) {
            yawTimer = new CountDownTimer2(6000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    //恢复线路全览时的路况状态
                    setTrafficVisible(true);
                    removeMarkers();
                }
            }.start();
        }
    }

    /**
     * Returns nothing; it only cancels the yaw timer.
     */
    public void getAbTestId() {
        removeMarkers();
    }

    /**
     * Does nothing when no timer is held.
     */
    private void removeMarkers() {
        if (yawTimer != null) {
            yawTimer.stop();
            yawTimer.release();
            yawTimer = null;
        }
    }

    @Override
    public void updateTrafficVisibility(boolean hasTrafficBtn, boolean isTraffic) {
        // isTraffic is not read. The mute setting forces the main-road control to collapse
        // whatever hasTrafficBtn says.
        if(getButtonManager()!=null){
            boolean isShowRoad = hasTrafficBtn;
            if(NavConfig.getInstance().getMute()){
                isShowRoad = false;
            }
            getButtonManager().setMainRoadExpanded(isShowRoad);
        }
    }

    /**
     * Tiers: mode above con1 is high, above con2 is medium, anything else is neither. Example with
     * con1=80 and con2=50: 90 only syncs the view's selected state and then hides it; 60 may show
     * the prompt and never hides it; 40 hides it.
     */
    @Override
    public void onYawRoad(int mode) {
        YawConfig yawConfig = ApolloControl.getYawConfig();
        boolean msbtnshow = false;
        // True only while the report button is showing. The high and medium prompt paths both
        // depend on it.
        if(getButtonManager()!=null&&getButtonManager().isReportShowing()){
            msbtnshow = true;
        }
        Logger2.log("NavLocalPresenter ", "onYawRoad:%d, msbtnshow:%b", mode, msbtnshow);
        boolean mIsHideYaw = true;
        if(yawConfig.allow){
            if(mode>yawConfig.con1){
                if(yawConfig.tips1 == 1){

                    if(getRoadYawView()!=null){
                        if(msbtnshow){
                            boolean isRoadShow = getButtonManager().isMainRoadSelected();
                            getRoadYawView().setSelected(isRoadShow);
                        }
                    }
                }
            }else if (mode > yawConfig.con2) {//大于中置信度
                long currentTime  = System.currentTimeMillis();//当前系统时间
                // The timestamp updates whenever the gate passes, even if a later check suppresses
                // the prompt. Example: medium events at 10s, 15s and 20s after the previous pass:
                // the 15s one is ignored and the 20s one passes, since 20−10 > 9.
                if((currentTime-lastYawReportTime)>9000){
                    Logger2.log("NavLocalPresenter ", "onYawRoad over 9s");
                    Log.d("testyaw","大于9秒后，时间重置");
                    lastYawReportTime = currentTime;
                    if (yawConfig.tips2w == 1 && getRoadYawView()!=null && msbtnshow) {//确保开关打开
                        // Checked in order: map not visible, settings window shown, report screen
                        // shown, tracking active. The prompt appears only when none of these
                        // holds.
                        if(!NavConfig.getInstance().getShowLimit()) {//地图界面不可见
                            Logger2.log("NavLocalPresenter ", "onYawRoad Map is not Visible");
                            Log.d("testyaw","地图界面不显示");
                        }
                        else if(appContext!=null && MapSettingManager.getInstance(appContext).getNavWindowShow()){//设置中心界面显示
                            Logger2.log("NavLocalPresenter ", "onYawRoad middle setting show");
                            Log.d("testyaw","设置界面显示了");
                        }else if(ReportManager.getInstance().isReportShowing()){//上报界面显示
                            Logger2.log("NavLocalPresenter ", "onYawRoad middle report show");
                            Log.d("testyaw","一键上报界面显示了");
                        }else if(NavConfig.getInstance().getTracking()){
                            //动态换路弹框出现时不提示
                            Logger2.log("NavLocalPresenter ", "onYawRoad middle dyroad show");
                            Log.d("testyaw","动态换路");
                        }else{
                            // The log id is attached to the order only when tips2v is 1.
                            if(order!=null&&yawConfig.tips2v == 1){
                                order.setLogId(Logger2.getLogId());
                            }

                            if(navModel != null) {
                                // The model is reset before the prompt is shown.
                                navModel.reset();
                            }
                            getRoadYawView().showYaw(mode, NavConfig.getInstance().getOnlyRoute(), getButtonManager().isMainRoadSelected());
                        }

                    }
                }else{
                    //9秒之内
                    Logger2.log("NavLocalPresenter ", "onYawRoad in 9s");
                    Log.d("testyaw", "9秒之内的连续请求，从中置信度到中置信度，不做处理");
                }
                //中置信度时不隐藏偏航提示
                mIsHideYaw = false;
            }
        }
        // Reached as hidden on every path except the medium branch, including when allow is false.
        if(mIsHideYaw){
            if(getRoadYawView()!=null){
                getRoadYawView().hide();
            }
        }
    }

    @Override
    public void onNaviModeChanged(boolean isNight, boolean isBridgeRoad) {
        // Night mode is stored in NavConfig even when there is no button manager.
        NavConfig.getInstance().setNightMode(isNight);
        if(getButtonManager()!=null){
            if(isNight){
                // A link id is captured only when isNight is true. Otherwise reportElevatedEvent
                // reports the id stored earlier.
                getButtonManager().setLinkId2(getMatchedLinkId());
            }
            reportElevatedEvent(isNight,isBridgeRoad);
            getButtonManager().updateBridgeButton(NavConfig.getInstance().getOnlyRoute(),isBridgeRoad);


            // Same mute override as updateTrafficVisibility: muting forces this false.
            boolean isShowRoad = isNight;
            if(NavConfig.getInstance().getMute()){
                isShowRoad = false;
            }
            getButtonManager().reportBridgeElevated(isShowRoad);
        }
    }

    @Override
    public void onMapStyleChanged(boolean isMapOperation) {
        // true goes to the operation path, false to the reset path.
        if(isMapOperation){
            onMapOperation();
        }else{
            onMapStateReset();
        }
    }


    @Override
    public void onMapOperation() {
        // Runs the base handling first, cancels the yaw timer, then shows the page and the road
        // conditions. Button refresh is skipped while tracking. The HUD setting picks the
        // order-specific button layout.
        super.onMapOperation();
        removeMarkers();
        onPageShow();
        if(getRoadConditionsHolder()!=null){
            getRoadConditionsHolder().show();
        }
        NavConfig navConfig = NavConfig.getInstance();
        if(getButtonManager()!=null){
            if(!navConfig.getTracking()) {
                getButtonManager().updateZoomButton(navConfig.getOnlyRoute(), true);
                if(navConfig.getShowHud()){
                    getButtonManager().updateButtonsForOrder(navConfig.getReroute());
                }else{
                    getButtonManager().updateButtons(navConfig.getAutoZoom(), navConfig.getNightMode(), navConfig.getReroute());
                }

            }
        }
    }

    @Override
    public void onMapStateReset() {
        // Cancels the yaw timer through getAbTestId and hides the road conditions. The speed view
        // is made visible only when the camera setting is on and mute is off; it is never hidden
        // here.
        super.onMapStateReset();
        getAbTestId();
        NavConfig navConfig = NavConfig.getInstance();
        if(getRoadConditionsHolder()!=null){
            getRoadConditionsHolder().hide();
        }
        if(getButtonManager()!=null){
            getButtonManager().updateZoomButton(navConfig.getOnlyRoute(), false);
        }

        if(getNavSpeedView()!=null){
            if(navConfig.getShowCamera()&& !navConfig.getMute()) {
                getNavSpeedView().setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Returns an empty string when navigation or its matched route info is missing.
     */
    public String getMatchedLinkId() {
        String speedValue = "";
        if (navigation != null && navigation.getMatchedRouteInfo() != null) {
            speedValue = navigation.getMatchedRouteInfo().getLinkId();
        }

        return speedValue;
    }

    /**
     * Returns early without a context or button manager. Coordinates default to 0,0 when no cached
     * location exists. status_id is 2 on a bridge road and 1 otherwise. isNight chooses the event
     * name, and only that event carries carpool.
     */
    protected void reportElevatedEvent(boolean isNight, boolean isBridgeRoad) {
        if(appContext == null ||getButtonManager() == null){
            return;
        }
        LocationInfo cacheLocInfo = LocationManager2.getInstance(appContext).getLastLocation();
        double longitude = 0;
        double latitude = 0;
        if(cacheLocInfo != null) {
            longitude = cacheLocInfo.getLongitude();
            latitude  = cacheLocInfo.getLatitude();
        }
        if(isNight) {
            int bridgeNum= 2;
            if(!isBridgeRoad){
                bridgeNum = 1;
            }
            MapSettingOmega.add("map_hmi_elevated_sw").
                    add("order_id", OrderSession.getInstance().getOrderId()).
                    add("driver_id", OrderSession.getInstance().getDriverId()).
                    add("link_id", getButtonManager().getLinkId2()).
                    add("longitude_id", longitude).
                    add("latitude_id", latitude).
                    add("status_id", bridgeNum).
                    add("carpool", getOrderStatusCode()?1:0).
                    report();
        }else {
            int bridgeNum= 2;
            if(!isBridgeRoad){
                bridgeNum = 1;
            }
            MapSettingOmega.add("map_hmi_elevated_dp").
                    add("order_id", OrderSession.getInstance().getOrderId()).
                    add("driver_id", OrderSession.getInstance().getDriverId()).
                    add("link_id", getButtonManager().getLinkId2()).
                    add("longitude_id", longitude).
                    add("latitude_id", latitude).
                    add("status_id", bridgeNum).
                    report();
        }
    }

    @Override
    public LatLng getCurrentLocation() {
        // Always null in this class.
        return null;
    }

    public boolean getOrderStatusCode() {
        // Always false here, so reportElevatedEvent sends carpool as 0.
        return false;
    }
}
