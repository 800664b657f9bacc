/*
 * No-op base implementation of the package-level OnNavigationListener. Every callback has an empty
 * body except onVoiceBroadcast, which returns 0, so a subclass overrides only the events it cares
 * about. When OnNavigationListener gains a method, it is also added here, and existing subclasses
 * keep compiling. Because it implements the package-level interface and not
 * NavigationWrapper.OnNavigationListener, it cannot be passed to
 * NavigationWrapper.setNaviCallback.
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
 * A concrete, non-abstract class, so it can be instantiated directly or as an anonymous subclass
 * that overrides a few callbacks.
 */
public class OnNavigationListenerAdapter implements OnNavigationListener {
    @Override
    public void onOperationStatus(boolean lostRoute) {

    }

    @Override
    public void onRoute(boolean guiji) {

    }

    @Override
    public int onVoiceBroadcast(NavVoiceText content) {
        // Returns 0 because an int is required. A subclass that gives this return value a meaning
        // must override the method.
        return 0;
    }

    @Override
    public void onGpsStatusChanged(boolean disabled) {

    }

    @Override
    public void onOffRoute(int offRouteTimes) {

    }

    @Override
    public void onUpdateSegmentLeftDistance(String szChamber, int leftDis) {

    }

    @Override
    public void onUpdateDrivingRoadName(String szChamber) {

    }

    @Override
    public void onUpdateRouteLeftDistance(String szChamber, int leftDis) {

    }

    @Override
    public void onUpdateTurnIcon(String szChamber, int turnID, long[] pArgu) {

    }

    @Override
    public void onUpdateRoadSigns(String szBusinessKey, String szRoadName) {

    }

    @Override
    public void onUpdateTraffc(ArrayList<Integer> pBarColor, ArrayList<LatLng> gpsPointList) {

    }

    @Override
    public void onArriveDestination(NavArrivedEventBackInfo navArrivedInfo) {

    }

    @Override
    public void onPassPassed(String szBusinessKey, NavArrivedEventBackInfo navArrivedInfo) {

    }

    @Override
    public void onHighWayExit(String szExitName) {

    }

    @Override
    public void onHideCrossingEnlargement() {

    }

    @Override
    public void onHideLanePicture(NavigationLaneDescriptor laneDescritor) {

    }

    @Override
    public void onHidePassPointVerify() {

    }

    @Override
    public void onHideQRPayIcon() {

    }

    @Override
    public void onHideSpeedIcon() {

    }

    @Override
    public void onHideWarningSchool() {

    }

    @Override
    public void onShowCamera(String cameraDesc, ArrayList<NavigationCameraDescriptor> cameras) {

    }

    /**
     * Both onHideCamera overloads are empty, so overriding one leaves the other a no-op. A
     * subclass that handles hiding should override both.
     */
    @Override
    public void onHideCamera() {

    }

    @Override
    public void onHideCamera(NavigationCameraDescriptor cameraDescriptor) {

    }

    @Override
    public void onHideCameraEnlargement() {

    }

    @Override
    public void onHideServiceInfo() {

    }

    @Override
    public void onShowCameraEnlargement(String szNextRoad, Drawable nextImg) {

    }

    @Override
    public void onShowCrossingEnlargement(String szNextRoad, Drawable nextArrow, int turnDirection) {

    }

    @Override
    public void onShowLanePicture(String picturePath, NavigationLaneDescriptor laneInfo) {

    }

    @Override
    public void onNoParkEvent(NoParkEvent infos) {

    }

    @Override
    public void onShowPassPointVerify() {

    }

    @Override
    public void onShowQRPayIcon(String szPicturePath) {

    }

    @Override
    public void onShowSpeedIcon(NavSpeedInfo overSpeedInfo) {

    }

    @Override
    public void onShowToastText(int type, String szToast) {

    }

    @Override
    public void onShowServiceInfo(NavigationServiceDescriptor descriptor) {

    }

    @Override
    public void onShowWarningSchool(LatLng school) {

    }

    /**
     * trafficEvents is ignored here; a subclass that overrides this method receives the list
     * unchanged.
     */
    @Override
    public void onNaviCamera(boolean isToastTraffic, int displayDistance, List<NavigationCameraDescriptor>trafficEvents) {

    }

    @Override
    public void onSatelliteValidCountChanged(int sateliteCount) {

    }

    @Override
    public void onTrafficBtnIconShow(boolean show) {

    }

    @Override
    public void onHighWayEntry(String str) {

    }

    @Override
    public void onGpsSwitched(boolean gpsSwitched) {

    }

    /**
     * Empty body for the event the interface describes as showing a traffic event.
     */
    @Override
    public void showTrafficEvent() {

    }

    @Override
    public void onGetTrafficEventData(NavigationData trafficResponse) {

    }

    @Override
    public void onNearRoad(boolean enable) {

    }

    @Override
    public void onTurnStart() {

    }

    @Override
    public void onTurnCompleted() {

    }

    @Override
    public void onEnterMountainRoad() {

    }

    @Override
    public void onExitMountainRoad() {

    }

    @Override
    public void onArrivingFreeWay() {

    }

    @Override
    public void onTrafficGetFinish(NavigationTrafficResult trafficResult) {

    }

    @Override
    public void onChangeVehicleGray(boolean isResume) {

    }

    @Override
    public void onNavTrafficSection(int id, NavTrafficSection navTrafficSection) {

    }

    @Override
    public void onUpdateMapView(String s, NavigationAttachResult navigationAttachResult, NavigationEventDescriptor eventDescriptor) {

    }

    @Override
    public void onSetTrafficEvent(List<Long> networkTimeStamp) {

    }

    @Override
    public void onParallelRoad(ParallelRoadInfo parallelRoadInfo) {

    }

    @Override
    public void onRecomputeRouteStarted() {

    }

    /**
     * Empty, like onRecomputeRouteStarted, so a subclass tracking recomputation should override
     * both methods of the pair.
     */
    @Override
    public void onRecomputeRouteFinished(boolean success) {

    }


}
