/*
 * Receives turn-by-turn navigation callbacks and turns them into on-screen state, analytics events
 * and calls on the shared controller. Each callback first records what it learned (direction
 * index, crossing, lane, speed, parallel-road, near-road and QR-pay flags) in the state holder,
 * then updates whichever views and helpers are currently non-null. Later callbacks read those
 * flags back, so the crossing-hide path restores exactly the buttons, lane image and speed view
 * that other callbacks left showing. Remaining distance and time feed two cached text fields that
 * are handed to the arrival callback. Two ETA modes, chosen once in the constructor, decide where
 * those figures come from.
 */
package com.didichuxing.map.maprouter.sdk.navi.business;

import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;

import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.data.LaneInfo;
import com.didi.common.navigation.data.NavArrivedEventBackInfo;
import com.didi.common.navigation.data.NavSpeedInfo;
import com.didi.common.navigation.data.NavigationTrafficResult;
import com.didi.common.navigation.data.TtsText;
import com.didi.hawiinav.core.model.CrossingPicDrawable;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.bigdata.dp.locsdk.l;
import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.log.DebugLog;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.log.ToastUtil;
import com.didichuxing.map.maprouter.sdk.modules.tracking.TrackUtil2;
import com.didichuxing.map.maprouter.sdk.navi.callback.RouteDriverSource;
import com.didichuxing.map.maprouter.sdk.navi.callback.TripDataSource;
import com.didichuxing.map.maprouter.sdk.navi.dispatch.MapNaviPresenter;
import com.didichuxing.map.maprouter.sdk.navi.dispatch.NaviView;
import com.didichuxing.map.maprouter.sdk.uploader.b.ReportHelper;
import com.didichuxing.map.maprouter.sdk.uploader.tracking.EventTracker;

import java.util.List;

/**
 * Most view and helper getters are null-checked before use, so a callback arriving before or after
 * the UI exists updates only the state holder and analytics.
 */
public class NavigationCallbackPresenter extends NaviBusinessBase implements INavigationCallback {
    /**
     * Last formatted distance-to-next-event as a number and unit pair, rebuilt on each distance
     * callback.
     */
    private Pair<String, String> roadDistancePair;

    /**
     * Cached ETA in whole minutes and remaining distance, kept as text; both start at "0" so an
     * arrival before any update still reports a value.
     */
    private String etaTimeText = "0";
    private String etaDistanceText = "0";
    /**
     * Fixed at construction; when true, time and distance come straight from the time and distance
     * callbacks instead of the navigation model.
     */
    private boolean inAmapNavi = false;

    public NavigationCallbackPresenter(NaviView view) {
        super(view);
        // The mode depends on the runtime type of the view passed in, so one presenter class
        // serves both view kinds.
        inAmapNavi = view instanceof MapNaviPresenter;
        Logger2.log("NavigationCallback", "isInAmapNavi:%b", inAmapNavi);
    }

    /**
     * Only logs and reports a deviation event; no route or view state changes here.
     */
    public void onOffRoute(int i) {
        Logger2.log("NavigationCallback", "onOffRoute begin i:%d", i);
        TrackUtil2.trackEvent("map_d_localnavi_devi_sw", TrackUtil2.KEY_ROUTE_ID, TrackUtil2.KEY_ORDER_ID);
    }

    public void onArriveDestination(NavArrivedEventBackInfo navArrivedEventBackInfo) {

        // In the second ETA mode the arrival info is ignored even when present: the cached ETA is
        // sent with a null point, no tip is shown and no detailed event is reported. With null
        // info outside that mode the method only logs and returns.
        if (navArrivedEventBackInfo == null || inAmapNavi) {
            Logger2.log("NavigationCallback", "onArriveDestination:", new Object[0]);
            if (inAmapNavi) {

                if (getNaviCallback() != null && getAppContext2() != null) {
                    getNaviCallback().onArrive(new Pair(etaTimeText, etaDistanceText), null);
                    Logger2.log("NavigationCallback", "NavPresenterImpl:light card eta:%s", etaTimeText);
                    Logger2.log("NavigationCallback", "NavPresenterImpl:light card eda:%s", etaDistanceText);
                }
                if (getNaviModel() != null) {
                    // Status is set to 1 before finishNavi so the model is already marked finished
                    // when the end event is sent.
                    getNaviModel().setStatus(1);
                }
                finishNavi();
            }
            return;
        }
        Logger2.log("NavigationCallback", "onArriveDestination:%s", navArrivedEventBackInfo.toString());
        // Each navArrivedEventBackInfo point getter is dereferenced here, so this path needs the
        // destination, matched and original points all present.
        MapSettingOmega.add("map_navi_HMI_autoclose").add("userid", OrderSession.getInstance().getDriverId())
                .add("orderid", OrderSession.getInstance().getOrderId())
                .add("Arrivaltype", navArrivedEventBackInfo.getCallBackType())
                .add("routed", navArrivedEventBackInfo.getRouteId()).add("Triptype", getTripType())
                .add("EndPoint", navArrivedEventBackInfo.getDestPoint().toString())
                .add("ClosePoint", navArrivedEventBackInfo.getMatchedPoint().toString())
                .add("ClosePoint_GPS",
                        navArrivedEventBackInfo.getOriginalPoint().toString())
                .add("Businesstype", "1").report();
        if (getNaviCallback() != null && getAppContext2() != null) {
            getNaviCallback()
                    .showTip(Logger2.wrapText(Logger2.getString(getAppContext2(), R.string.map_router_arrive_destination)));
            // Unlike the other mode, the arrival callback here receives the matched point as well
            // as the cached ETA pair.
            getNaviCallback().onArrive(new Pair(etaTimeText, etaDistanceText),
                    navArrivedEventBackInfo.getMatchedPoint());
            Logger2.log("NavigationCallback", "NavPresenterImpl:light card eta:%s", etaTimeText);
            Logger2.log("NavigationCallback", "NavPresenterImpl:light card eda:%s", etaDistanceText);
        }
        if (getNaviModel() != null) {
            getNaviModel().setStatus(1);
        }
        finishNavi();
    }

    /**
     * Maps order type 1 to "1" and type 4 to "2"; every other type reports an empty trip type.
     */
    private String getTripType() {
        if (OrderSession.getInstance().getOrderType() == 1) {
            return "1";
        }
        if (OrderSession.getInstance().getOrderType() == 4) {
            return "2";
        }
        return "";
    }

    public void onTurnDirection(int type, long[] longs) {
        // The index is stored in the state holder so a later crossing enlargement can pick the
        // matching big icon without waiting for the next turn callback.
        String index = getDirectionIndex(type, longs);
        Logger2.log("NavigationCallback", "----onTurnDirection the index is %s", index);
        getStateHolder().setDirectionIndex(index);
        if (getNaviFullView2() != null) {
            getNaviFullView2()
                    .setNormalDirectionIcon(NavImageCache.getInstance(getAppContext2()).getNormalIcon(index));
            // The big icon is refreshed only while the crossing enlargement is up; otherwise it is
            // set when the enlargement opens.
            if (getStateHolder().isCrossEnlargementShown()) {
                getNaviFullView2()
                        .setBigDirectionIcon(NavImageCache.getInstance(getAppContext2()).getBigIcon(index));
            }
        }
    }

    public void onVoiceBroadcast(TtsText ttsText) {

    }

    public void onTurnCompleted() {

    }

    public void onTurnStart() {

    }

    public void onSetDistanceToNextEvent(int i) {
        Logger2.log("NavigationCallback", "NavPresenterImpl:setDistanceToRoadName=%d", i);
        // Under 10 the label is blanked; under 1000 it shows metres; from 1000 it shows kilometres
        // with one truncated decimal. For example 850 gives "850" with the metre suffix, 1250
        // gives 1 and 2 so "1.2", 1990 gives "1.9", and 2050 gives 2 and 0 so just "2".
        if (i < 10) {
            roadDistancePair = Pair.create("", "");
        } else if (i < 1000) {
            roadDistancePair = Pair.create(i + "", "米后");
        } else {
            int i2 = i / 1000;
            // The tenths digit is the remainder after whole kilometres divided by 100, which
            // truncates rather than rounds.
            int i3 = (i - (i2 * 1000)) / 100;
            if (i3 > 0) {
                roadDistancePair = Pair.create(i2 + "." + i3, "公里后");
            } else {
                roadDistancePair = Pair.create(i2 + "", "公里后");
            }
        }
        if (getNaviFullView2() != null) {
            getNaviFullView2().setDistanceToRoadName(roadDistancePair);
        }
    }

    public void onSetDistanceTotalLeft(int i) {
        Logger2.log("NavigationCallback", "NavPresenterImpl:onSetDistanceTotalLeft=%d", i);
        if (inAmapNavi) {
            // In this mode getNaviFullView2 is null-checked, as in the other branch.
            if (getNaviFullView2() != null) {
                getNaviFullView2().setETADistanceMessage(i <= 0 ? 0 : i);
            }
            // In this mode only distance is set here; the time text is filled by
            // onSetTimeTotalLeft.
            etaDistanceText = String.valueOf(i > 0 ? i : 0);
            if (controller != null) {
                controller.updateDistanceLeft(i);
            }
        } else if (getNaviModel() != null) {
            // -1 means no controller, in which case the raw callback distance is used; otherwise
            // time and distance come from the model for the selected route. With route 2 selected,
            // both time and distance are read for route 2.
            int h = controller != null ? controller.getSelectedRouteIndex() : -1;
            int b = getNaviModel().getTimeLeft(h);
            int c = h == -1 ? i : getNaviModel().getDistanceLeft(h);
            if (getNaviFullView2() != null) {
                // The zero check uses the callback distance i, while the value shown is the route
                // distance c, so a non-positive i forces 0 whatever c holds.
                getNaviFullView2().setETADistanceMessage(i <= 0 ? 0 : c);
                getNaviFullView2().setETATimeMessage(b <= 0 ? 0 : b);
                // Both cached texts are refreshed only when the full view exists; time is
                // converted to minutes through toMinutes.
                etaTimeText = String.valueOf(b <= 0 ? 0 : toMinutes(b));
                etaDistanceText = String.valueOf(i > 0 ? c : 0);
            }
            if (getNaviCallback() != null && getNaviCallback() instanceof RouteDriverSource) {
                RouteDriverSource routeDriverSource = (RouteDriverSource) getNaviCallback();
                if (routeDriverSource != null) {
                    // The route driver source receives the raw distance, while the controller
                    // below receives the per-route distance.
                    routeDriverSource.updateDistanceLeft(i);
                }
            }
            if (controller != null) {
                controller.updateDistanceLeft(c);
            }
        }

    }

    public void onSetTimeTotalLeft(int i) {
        // Time is taken from this callback only in the second ETA mode; the other mode reads time
        // from the model inside onSetDistanceTotalLeft.
        if (inAmapNavi) {
            if (getNaviFullView2() != null) {
                getNaviFullView2().setETATimeMessage(i <= 0 ? 0 : i);
            }
            // Positive seconds become minutes, for example 90 seconds gives "2"; zero or negative
            // gives "0".
            etaTimeText = String.valueOf(i > 0 ? toMinutes(i) : 0);
        }
    }

    public void onSetNextRoadName(String s) {
        Logger2.log("NavigationCallback", getLogTag() + " nav next road name is %s", s);
        if (getNaviFullView2() != null) {
            getNaviFullView2().setNextRoadName(s);
        }
    }


    public void onShowCameraEnlargement(String s, Drawable drawable) {

    }

    public void onHideCameraEnlargement() {

    }

    public void onShowCrossingEnlargement(String frontPicUrl, Drawable drawable, int picType) {
        // Analytics are sent before any display decision, so they go out even when the enlargement
        // ends up not being shown.
        if (a_2.a("didi_nav_voice_upload").c()) {
            if (getMapVendorHolder() != null && getMapVendorHolder() == MapVendor.DIDI) {
                MapSettingOmega.add("map_navi_display_sw").add("type", "2")
                        .add("event_id", getRouterEventId2()).report();
                // 大图展示成功
                MapSettingOmega.add("map_navi_hmi_pic_showsuccess")
                        .add("driver_id", OrderSession.getInstance().getDriverId())
                        .add("order_id", OrderSession.getInstance().getOrderId())
                        .add("pic_type", picType)
                        .report();
            }
        }
        if (ReportHelper.enabled) {
            if (drawable instanceof CrossingPicDrawable) {
                String f = ((CrossingPicDrawable) drawable).getFrontPicUrl();
                String b = ((CrossingPicDrawable) drawable).getBackPicUrl();
                // Front and back picture URLs are reported only when the drawable is a
                // CrossingPicDrawable; other drawables skip the report.
                ReportHelper.reportSwitch(getAppContext2(), getCurrentLatLng(), true, f, b);
                Logger2.log("NavigationCallback", getLogTag() + " show and isau and f:" + f + ", b:" + b);
            }
        }
        // When the nav window setting is on, the method stops here and the crossing view and state
        // are not touched.
        if (getAppContext2() != null && MapSettingManager.getInstance(getAppContext2()).getNavWindowShow()) {
            return;
        }
        // A missing state holder, a locked crossing or dynamic mode leaves everything unchanged.
        if (getStateHolder() == null || getStateHolder().isCrossingLocked() || getStateHolder().isDynamic()) {

        } else if (getStateHolder().isCrossingEnabled() && !getStateHolder().isCrossEnlargementShown()) {
            // The flag is set before updateIconMargin runs, so that call picks the crossing
            // margin.
            getStateHolder().setCrossEnlargementShown(true);
            if (getNaviFullView2() != null) {
                getNaviFullView2().showCrossingEnlargement(drawable);
                getNaviFullView2().setBigDirectionIcon(
                        NavImageCache.getInstance(getAppContext2()).getBigIcon(getStateHolder().getDirectionIndex()));
            }
            if (controller != null) {
                controller.onCrossingShow();
            }
            if (getButtonManagerHolder() != null) {
                getButtonManagerHolder().hideForCrossing();
            }
            if (getRoadConditionsHolder() != null) {
                getRoadConditionsHolder().onCrossingShow();
            }
            // The lane images and speed view are hidden while the enlargement covers them; the
            // hide path brings back the normal lane image and speed view according to state flags.
            if (getNormalLaneImage() != null) {
                getNormalLaneImage().setVisibility(View.GONE);
            }
            if (getAmapLaneView() != null) {
                getAmapLaneView().setVisibility(View.GONE);
            }
            if (getNavSpeedView2() != null) {
                getNavSpeedView2().hide();
            }
            updateIconMargin();
            Logger2.log("NavigationCallback", getLogTag() + " nav cross enlargement is show");
        }
    }

    public void onHideCrossingEnlargement() {
        if (ReportHelper.enabled) {
            // The hide report is sent even when nothing is currently shown.
            ReportHelper.reportSwitch(getAppContext2(), getCurrentLatLng(), false, "", "");
            Logger2.log("NavigationCallback", getLogTag() + " hide and isau");
        }
        // Mirrors the show path: a locked crossing, dynamic mode or a missing state holder leaves
        // the view as it is.
        if (getStateHolder() != null && !getStateHolder().isCrossingLocked() && !getStateHolder().isDynamic()) {
            if (getStateHolder().isCrossEnlargementShown()) {
                getStateHolder().setCrossEnlargementShown(false);
                if (controller != null) {
                    controller.onCrossingHide();
                }
                if (getButtonManagerHolder() != null) {
                    // Restores buttons from the flags recorded by onParallelRoad, onShowQRPayIcon
                    // and the bridge-road state, since the show path hid them all at once.
                    getButtonManagerHolder().restoreAfterCrossing(getStateHolder().isParallelRoadShown(),
                            getStateHolder().isQrPayIconShown(), getStateHolder().isBridgeRoadShown());
                }
                // The lane image comes back only if a lane picture was showing, as recorded by
                // onShowLanePicture and onHideLanePicture.
                if (getStateHolder().isLanePictureShown() && getNormalLaneImage() != null) {
                    getNormalLaneImage().setVisibility(View.VISIBLE);
                }
                if (getStateHolder().isSpeedIconShown()) {
                    // getNavSpeedView2 is null-checked here, as in the show path.
                    if (getNavSpeedView2() != null) {
                        getNavSpeedView2().show();
                    }
                }
                if (getRoadConditionsHolder() != null) {
                    getRoadConditionsHolder().onCrossingHide();
                }
                // Runs after the flag is cleared, so the margin falls back to the speed or default
                // value.
                updateIconMargin();
            }
            Logger2.log("NavigationCallback", getLogTag() + " nav cross enlargement is hide");
        }
    }

    public void onShowQRPayIcon(String s) {
        Logger2.log("NavigationCallback", "onShowQRPayIcon linkid:%s", s);
        // Stored even without a button manager so the crossing-hide path can restore the icon
        // later.
        getStateHolder().setQrPayIconShown(true);
        if (getButtonManagerHolder() != null) {
            getButtonManagerHolder().showQrPayIcon(s);
        }
    }

    public void onHideQRPayIcon() {
        Logger2.log("NavigationCallback", "onHideQRPayIcon", new Object[0]);
        getStateHolder().setQrPayIconShown(false);
        if (getButtonManagerHolder() != null) {
            getButtonManagerHolder().hideQrPayIcon();
        }
    }

    public void onShowLanePicture(String s, LaneInfo laneInfo) {
        Logger2.log("NavigationCallback", getLogTag() + laneInfo);
        if (a_2.a("didi_nav_voice_upload").c()) {
            if (getMapVendorHolder() == MapVendor.DIDI) {
                MapSettingOmega.add("map_navi_display_sw").add("type", "1")
                        .add("event_id", getRouterEventId2()).report();
            }
        }
        // z records whether the crossing enlargement is up; it is both reported and passed on so
        // the lane picture can account for it.
        boolean z = getStateHolder().isCrossEnlargementShown();
        boolean z2 = laneInfo != null;
        boolean z3 = (laneInfo == null || laneInfo.laneBitmap == null) ? false : true;
        // A failure event is reported whenever laneInfo or its bitmap is missing, independent of
        // whether the full view exists.
        if ((!z2) || (!z3)) {
            MapSettingOmega.add("map_navi_onshowlanefail")
                    .add("isBigInfo", z).add("isLaneInfo", z2).add("isLaneBitmap", z3)
                    .add("event_id", getRouterEventId2()).report();
            if (!z2) {
                Logger2.log("NavigationCallback", getLogTag() + " nav lane picture not show, cause isLaneInfo is null");
            } else {
                Logger2.log("NavigationCallback", getLogTag() + " nav lane picture not show, cause isLaneBitmap is null");
            }
        }
        // Display needs the full view, laneInfo and its bitmap together; any one missing only
        // logs.
        if (getNaviFullView2() == null || laneInfo == null || laneInfo.laneBitmap == null) {
            Logger2.log("NavigationCallback", getLogTag() + " nav lane picture is fail");
        } else {
            if (getLaneLinesView() != null) {
                getLaneLinesView().setLaneShown(true,
                        laneInfo.lane == null ? 0 : laneInfo.lane.length());
            }
            getNaviFullView2().showLanePicture(getNormalLaneImage(), laneInfo.laneBitmap, z);
            // The flag is set only after a successful show, which is what the crossing-hide path
            // checks.
            getStateHolder().setLanePictureShown(true);
            Logger2.log("NavigationCallback", getLogTag() + " nav lane picture is show");
        }
    }

    public void onHideLanePicture(int totalLaneNum, int emptyCount, long linkId) {

        // The lane flag is cleared only when the full view exists.
        if (getNaviFullView2() != null) {
            getStateHolder().setLanePictureShown(false);
            if (getLaneLinesView() != null) {
                getLaneLinesView().setLaneShown(false, 0);
            }
            getNaviFullView2().hideIcon(getNormalLaneImage());
        }
        // An error event is sent only when at least one empty lane was counted; zero empty lanes
        // reports nothing.
        if (emptyCount > 0) {
            MapSettingOmega.add("map_navi_hmi_lane_error").add("driver_id", OrderSession.getInstance().getDriverId())
                    .add("order_id", OrderSession.getInstance().getOrderId()).add("link_id", linkId)
                    .add("total_count", totalLaneNum)
                    .add("error_count", emptyCount).report();
        }
        Logger2.log("NavigationCallback", getLogTag() + " nav lane picture is hide, totalLaneNum=" + totalLaneNum + ", emptyCount=" + emptyCount + ", linkId=" + linkId);
    }

    public void onGpsSignalLow(boolean b) {
        l.a().a(b);
        // The flag is stored first, then passed to each GPS-aware view that exists.
        getStateHolder().setGpsSignalLow(b);
        if (getNaviFullView2() != null) {
            getNaviFullView2().setGpsSignalLow(b);
        }
        if (getCustomStatusBarView() != null) {
            getCustomStatusBarView().setGpsSignalLow(b);
        }
        if (getRoadConditionsHolder() != null) {
            getRoadConditionsHolder().setGpsSignalLow(b);
        }
        Logger2.log("NavigationCallback", getLogTag() + " nav gps status is weak:%b", b);
    }

    public void onNearRoad(boolean b) {
        // The stored flag gates later parallel-road and bridge-road display.
        getStateHolder().setNearRoad(b);
        if (getNaviFullView2() != null) {
            getNaviFullView2().setNearRoad(b);
        }

        // Leaving the road hides both road-switch buttons and the yaw view; coming back on road
        // shows nothing here, leaving that to the next parallel or bridge callback.
        if (!b && getButtonManagerHolder() != null) {
            getButtonManagerHolder().setParallelRoadButtonVisible(false);
            getButtonManagerHolder().setBridgeRoadButtonVisible(false);
            if (getRoadYawView2() != null) {
                getRoadYawView2().hide();
            }
        }
        Logger2.log("NavigationCallback", getLogTag() + " nav is near road:%b", b);
    }

    @Override
    public void onUpdateNextPass(int i) {
    }

    @Override
    public void onPassPassed(String routeId, NavArrivedEventBackInfo navArrivedEventBackInfo) {
        Logger2.log("NavigationCallback", getLogTag() + " is onPassPassed ");
        // The trip data source is reset only when the navigation callback implements it.
        if (getNaviCallback() != null && getNaviCallback() instanceof TripDataSource) {
            ((TripDataSource) getNaviCallback()).onDataReset();
        }
        //到点上报
        MapSettingOmega.add("map_DriverArrivePassPoint_cb").add("order_id", OrderSession.getInstance().getOrderId())
                .add("routeID", routeId).add("type", 1)
                .add("time", Logger2.formatNow("yyyy-MM-dd HH:mm:ss")).add("travelID",
                OrderSession.getInstance().getTravelInfo() == null ? "" : OrderSession.getInstance().getTravelInfo().traverId)
                .report();
    }

    public void onHighWayEntry(String s) {
        Logger2.log("NavigationCallback", getLogTag() + " nav onHighWayEntry:%s", s);
        // Entry and exit differ only in the drawable resource passed to updateHighWay.
        updateHighWay(s, R.drawable.map_router_entrance);
    }

    public void onHighWayExit(String s) {
        Logger2.log("NavigationCallback", getLogTag() + " nav onHighWayExit:%s", s);
        updateHighWay(s, R.drawable.map_router_exit);
    }

    public void onParallelRoad(boolean show, boolean isMain, int con) {
        Logger2.log("NavigationCallback", getLogTag() + " onParallelRoad show status:%b, isMain:%b, con:%d", show, isMain, con);
        // State is stored before any display decision so the crossing-hide path can restore the
        // parallel-road button.
        getStateHolder().setParallelRoadShown(show);
        if (getButtonManagerHolder() != null) {
            getButtonManagerHolder().updateParallelRoad(NavConfig.getInstance().getOnlyRoute(), isMain);
        }
        // A show request is only logged when off road or in dynamic mode; a hide request always
        // reaches the controller. For example show=true with near-road false is dropped.
        if (show && (!getStateHolder().isNearRoad() || getStateHolder().isDynamic())) {
            Logger2.log("NavigationCallback", getLogTag() + " onParallelRoad show:%b, isMain:%b, isNearRoad:%b, isDynamic:%b",
                    show, isMain, getStateHolder().isNearRoad(), getStateHolder().isDynamic());
        } else {
            if (controller != null) {
                controller.showParallelRoad(show, isMain);
            }
        }
        // Confidence is forwarded in every case, including when the show was suppressed.
        if (controller != null) {
            controller.setParallelRoadConfidence(con);
        }
    }


    public void onBridgeRoad(boolean show, boolean isOnBridgeRoad) {
        // Off road, a show request returns before the controller sees anything, not even the
        // confidence-free show call.
        if (show && !getStateHolder().isNearRoad()) {
            Logger2.log("NavigationCallback", getLogTag() + " onBridgeRoad show:%b, isOnBridgeRoad:%b, isNearRoad false", show, isOnBridgeRoad);
            return;
        }
        // In dynamic mode the controller first gets the dynamic hook, then the normal show call
        // below as well.
        if (show && getStateHolder().isDynamic()) {
            if (controller != null) {
                controller.onBridgeRoadDynamic();
            }
        }
        if (controller != null) {
            controller.showBridgeRoad(show, isOnBridgeRoad);
        }
    }

    public void onEnterMountainRoad() {

    }

    public void onExitMountainRoad() {

    }

    public void onSetTrafficEvent(List<Long> list) {
        // Traffic events go to the tracking icon holder only when both the internal view and its
        // holder exist.
        if (getViewInternal() != null && getViewInternal().getTrackTrafficIconHolder() != null) {
            getViewInternal().getTrackTrafficIconHolder().setTrafficEvents(list);
        }
    }

    public void onCarPositionChange(int x, int y, float rate) {
        if (getRoadConditionsHolder() != null) {
            getRoadConditionsHolder().updateCarPosition(x, y, rate);
        }
    }

    public void onRecomputeRouteFinished(boolean b) {

    }

    public void onRecomputeRouteStarted() {

    }

    /**
     * 获取完拥堵信息的回调
     */
    public void onTrafficGetFinish(NavigationTrafficResult result) {
        if (getRoadConditionsHolder() != null) {
            getRoadConditionsHolder().onTrafficResult(result);
        }
    }

    public void onTrafficBtnIconShow(boolean b) {

    }

    public void onFullScreen() {
        Logger2.log("NavigationCallback", getLogTag() + " nav onFullScreen:");
        // The full view is switched only outside dynamic mode, but road conditions, buttons and
        // analytics are updated either way.
        if (!getStateHolder().isDynamic() && controller != null) {
            controller.showFullView();
        }
        if (getRoadConditionsHolder() != null) {
            getRoadConditionsHolder().onFullScreen();
        }
        if (getButtonManagerHolder() != null) {
            // Passes the stored full-view flag, which this method does not change itself.
            getButtonManagerHolder().updateFullView(getStateHolder().isFullView(), true);
        }
        sendOmegaEvent("com_map_fullView_ck");
    }

    public void onResetState() {
        DebugLog.log("onResetState");
        Logger2.log("NavigationCallback", getLogTag() + " nav onResetState:");
        if (controller != null) {
            // Reset clears the operation status through the same controller call onOperationStatus
            // uses.
            controller.setOperationStatus(false);
        }
        sendOmegaEvent("com_map_reset_ck");
    }

    public void onOperationStatus(boolean show) {
        DebugLog.log("onOperationStatus:" + show);
        Logger2.log("NavigationCallback", getLogTag() + " nav onOperationStatus:%b", show);
        if (controller != null) {
            controller.setOperationStatus(show);
        }
    }

    public void onShowSpeedIcon(NavSpeedInfo speedInfo) {
        Logger2.log("NavigationCallback", getLogTag() + " onShowSpeedIcon:%s", speedInfo.toString());
        getStateHolder().setSpeedIconShown(true);
        // Icon kinds 1 and 2 count as average speed, which updateIconMargin uses to choose its
        // margin.
        getStateHolder()
                .setAverageSpeed(speedInfo.getAverSpeedIconKind() == 1 || speedInfo.getAverSpeedIconKind() == 2);
        // getLaneLinesView is null-checked in both speed icon callbacks.
        if (getLaneLinesView() != null) {
            getLaneLinesView().setSpeedIconShown(true);
        }
        if (getNaviFullView2() != null) {
            getNaviFullView2()
                    .showSpeedIcon(getNavSpeedView2(), speedInfo, getStateHolder().isFullView(), getStateHolder().isCrossEnlargementShown());
        }
        // Runs after both speed flags are stored so the margin matches the new icon.
        updateIconMargin();
    }

    public void onHideSpeedIcon() {
        // Cleared first so the margin update below falls back to the default margin.
        getStateHolder().setSpeedIconShown(false);
        Logger2.log("NavigationCallback", getLogTag() + " onHideSpeedIcon:");
        if (getLaneLinesView() != null) {
            getLaneLinesView().setSpeedIconShown(false);
        }
        if (getNaviFullView2() != null) {
            getNaviFullView2().hideIcon(getNavSpeedView2());
        }
        updateIconMargin();
    }

    public void onSatelliteValidCountChanged(int i) {

    }

    public void onGpsStatusChanged(boolean b) {

    }

    public void onRoute(boolean b) {

    }

    public void onGpsSwitched(boolean b) {

    }

    public void onChangeVehicleGray(boolean b) {

    }

    public void onSelectRoute(String routeId, List<LatLng> list) {
        if (getRoadConditionsHolder() != null) {
            getRoadConditionsHolder().onSelectRoute(routeId, list);
        }
    }

    public void onShowMJO() {

    }

    public void onHideMJO() {

    }

    public boolean isMJOReady() {
        return false;
    }

    public void onShowPassPointVerify() {

    }

    public void onHidePassPointVerify() {

    }

    public void onUpdateDrivingRoadName(String s) {

    }

    public void onShowToastText(int NaviToastStyle, String toastContent) {
        // Only style 1 produces a toast; every other style is ignored.
        if (NaviToastStyle == 1) {
            if (getAppContext2() != null) {
                ToastUtil.show(getAppContext2(), toastContent);
            }
        }
    }

    private void updateHighWay(String s, int resourcesId) {
        Logger2
                .log("NavigationCallback", getLogTag() + " updateHighWay:");
        // Needs both the controller, which supplies the drawable, and the full view; a null name
        // hides the highway view and passes no drawable.
        if (controller != null && getNaviFullView2() != null) {
            getNaviFullView2().setHighWay(s == null ? View.GONE : View.VISIBLE,
                    s == null ? null : controller.getDrawable(resourcesId));
        }
    }

    private String getLogTag() {
        return controller != null ? controller.getLogTag() : "";
    }

    /**
     * Only sends the end-of-navigation analytics event, chosen by mode; without a controller
     * nothing is sent.
     */
    private void finishNavi() {
        if (controller == null) {
            return;
        }
        if (inAmapNavi) {
            EventTracker.trackOrderEvent("map_d_localnavi_gd_end_sw");
        } else {
            MapSettingOmega.add("map_d_localnavi_end_sw").add("order_id", OrderSession.getInstance().getOrderId())
                    .add("map_type", OrderSession.getInstance().getMapType()).report();
        }
    }

    private String getDirectionIndex(int type, long[] longs) {
        // Direction indices 60 to 63 all map to the single end icon name; any other index is used
        // as its decimal string.
        if (isEndDirection(type, longs)) {
            return "nav_icon_end";
        } else {
            return String.valueOf(getFinalDirectionIndex(type, longs));
        }
    }


    private boolean isEndDirection(int type, long[] longs) {
        int index = getFinalDirectionIndex(type, longs);
        // isEndDirection recomputes the index, so getFinalDirectionIndex runs and logs twice per
        // turn callback.
        if (index == 60 || index == 61 || index == 62 || index == 63) {
            return true;
        }
        return false;
    }

    private int getFinalDirectionIndex(int type, long[] longs) {
        // The first array element wins when present and non-zero; otherwise the plain type is
        // used. For example type 5 with longs {0} gives 5, while longs {62} gives 62.
        if (longs == null || longs.length <= 0 || longs[0] == 0) {
            Logger2
                    .log("NavigationCallback", "----getFinalDirectionIndex  index" + type);
            return type;
        } else {
            Logger2
                    .log("NavigationCallback", "----getFinalDirectionIndex longs " + longs[0], new Object[0]);
            return (int) longs[0];
        }
    }

    private void sendOmegaEvent(String eventId) {
        // Every such event carries driver, order, order status, the dynamic flag as "Yes"/"No" and
        // the A/B id.
        MapSettingOmega.add(eventId).add("driver_id", OrderSession.getInstance().getDriverId())
                .add("order_id", OrderSession.getInstance()
                        .getOrderId()).add("order_status", OrderSession.getInstance().getOrderStatus())
                .add("jam_forbidden_status", getStateHolder().isDynamic() ? "Yes" : "No")
                .add("ab_test_id", getAbTestId()).report();
    }

    private String getAbTestId() {
        String abTestId = "";
        // An id is reported only in dynamic mode: group 0 gives "A", group 1 gives "B", anything
        // else an empty string.
        if (getStateHolder().isDynamic()) {
            if (getStateHolder().getAbTestGroup() == 0) {
                abTestId = "A";
            } else if (getStateHolder().getAbTestGroup() == 1) {
                abTestId = "B";
            }
        }
        return abTestId;
    }

    // Seconds to minutes, rounded to the nearest minute and never below one.
    private int toMinutes(int i) {
        // Worked values: 89 seconds gives 1 with remainder 29, so 1; 90 gives 1 with remainder 30,
        // so 2; 20 gives 0, raised to 1.
        int i2 = i / 60;
        if (i % 60 >= 30) {
            i2++;
        }
        return i2 == 0 ? i2 + 1 : i2;
    }

    private void updateIconMargin() {
        int speedMargin;
        // Precedence is crossing enlargement, then speed icon (average or normal), then the
        // default; the value passed on is a dimension resource id, not a pixel size.
        if (getStateHolder().isCrossEnlargementShown()) {
            speedMargin = R.dimen.map_router_shangbao_nav_normal_margin;
        } else if (getStateHolder().isSpeedIconShown()) {
            if (getStateHolder().isAverageSpeed()) {
                speedMargin = R.dimen.map_router_shangbao_nav_averagespeed_margin;
            } else {
                speedMargin = R.dimen.map_router_shangbao_nav_speed_margin;
            }
        } else {
            speedMargin = R.dimen.map_router_shangbao_sctx_margin;
        }
        if (getButtonManagerHolder() != null) {
            getButtonManagerHolder().setIconMargin(speedMargin);
        }
    }
}
