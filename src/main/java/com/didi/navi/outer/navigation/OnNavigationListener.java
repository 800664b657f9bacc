/*
 * Package-level listener for navigation events such as guidance text, distances, turn icons,
 * cameras, lanes, speed, traffic and route recomputation. Most events come as show and hide pairs,
 * so a receiver that shows something in one callback is expected to remove it in the matching hide
 * callback. This is a separate type from NavigationWrapper.OnNavigationListener and is not
 * accepted by NavigationWrapper.setNaviCallback. OnNavigationListenerAdapter implements it with
 * empty bodies, so a receiver can override only the events it needs.
 */
package com.didi.navi.outer.navigation;

import android.graphics.drawable.Drawable;

import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.json.NavigationData;

import java.util.ArrayList;
import java.util.List;

/**
 * 外部导航接口
 */
public interface OnNavigationListener {
    void onOperationStatus(boolean lostRoute);

    void onRoute(boolean guiji);

    /**
     * The only method here that returns a value. It receives a NavVoiceText instead of a plain
     * String, and the adapter's default returns 0.
     */
    int onVoiceBroadcast(NavVoiceText content);

    /**
     * GPS状态变化
     * @param disabled
     */
    void onGpsStatusChanged(boolean disabled);

    /**
     * 偏航
     * @param offRouteTimes
     */
    void onOffRoute(int offRouteTimes);

    /**
     * 当前路段剩余距离
     */
    void onUpdateSegmentLeftDistance(String szChamber, int leftDis);

    void onUpdateDrivingRoadName(String szChamber);

    /**
     * 剩余总距离
     */
    void onUpdateRouteLeftDistance(String szChamber, int leftDis);

    /**
     * 更新转向图标
     */
    void onUpdateTurnIcon(String szChamber, int turnID, long[] pArgu);

    /**
     * 更新路牌
     */
    void onUpdateRoadSigns(String szBusinessKey, String szRoadName);

    void onUpdateTraffc(ArrayList<Integer> pBarColor, ArrayList<LatLng> gpsPointList);

    void onArriveDestination(NavArrivedEventBackInfo navArrivedInfo);

    void onPassPassed(String szBusinessKey, NavArrivedEventBackInfo navArrivedInfo);

    void onHighWayExit(String szExitName);

    /**
     * 隐藏路口放大图
     */
    void onHideCrossingEnlargement();

    /**
     * Receives a NavigationLaneDescriptor, matching the second argument of onShowLanePicture, so
     * the receiver can tell which lane picture to hide.
     */
    void onHideLanePicture(NavigationLaneDescriptor laneDescritor);

    void onHidePassPointVerify();

    void onHideQRPayIcon();

    void onHideSpeedIcon();

    void onHideWarningSchool();

    void onShowCamera(String cameraDesc, ArrayList<NavigationCameraDescriptor> cameras);

    /**
     * Two overloads. This one takes no argument; the next one names a single
     * NavigationCameraDescriptor, so a receiver can remove one camera instead of all of them.
     */
    void onHideCamera();

    void onHideCamera(NavigationCameraDescriptor cameraDescriptor);

    /**
     * 隐藏电子眼放大图
     */
    void onHideCameraEnlargement();

    void onHideServiceInfo();

    void onShowCameraEnlargement(String szNextRoad, Drawable nextImg);

    void onShowCrossingEnlargement(String szNextRoad, Drawable nextArrow, int turnDirection);

    //车道类
    void onShowLanePicture(String picturePath, NavigationLaneDescriptor laneInfo);

    /**
     * 禁停事件
     */
    void onNoParkEvent(NoParkEvent infos);

    void onShowPassPointVerify();

    void onShowQRPayIcon(String szPicturePath);

    void onShowSpeedIcon(NavSpeedInfo overSpeedInfo);

    void onShowToastText(int type, String szToast);

    void onShowServiceInfo(NavigationServiceDescriptor descriptor);

    void onShowWarningSchool(LatLng school);

    /**
     * 导航电子眼
     */
    void onNaviCamera(boolean isToastTraffic, int displayDistance, List<NavigationCameraDescriptor> trafficEvents);

    void onSatelliteValidCountChanged(int sateliteCount);

    void onTrafficBtnIconShow(boolean show);

    void onHighWayEntry(String str);

    void onGpsSwitched(boolean gpsSwitched);

    //显示路况事件
    void showTrafficEvent();

    void onGetTrafficEventData(NavigationData trafficResponse);

    void onNearRoad(boolean enable);

    //开始转弯
    void onTurnStart();

    void onTurnCompleted();

    void onEnterMountainRoad();

    void onExitMountainRoad();

    void onArrivingFreeWay();

    void onTrafficGetFinish(NavigationTrafficResult trafficResult);

    void onChangeVehicleGray(boolean isResume);

    void onNavTrafficSection(int id, NavTrafficSection navTrafficSection);

    /**
     * 更新地图视图
     */
    void onUpdateMapView(String s, NavigationAttachResult navigationAttachResult, NavigationEventDescriptor eventDescriptor);

    void onSetTrafficEvent(List<Long> networkTimeStamp);


    void onParallelRoad(ParallelRoadInfo parallelRoadInfo);

    void onRecomputeRouteStarted();

    /**
     * onRecomputeRouteStarted and this method bracket a route recomputation, and the boolean
     * reports whether it succeeded.
     */
    void onRecomputeRouteFinished(boolean success);
}
