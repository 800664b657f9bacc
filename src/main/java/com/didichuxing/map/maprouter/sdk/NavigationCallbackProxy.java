/*
 * Base INavigationCallback that keeps no state and does almost nothing, so a subclass can override
 * only the navigation events it cares about. Three handlers write to Logger2: the
 * remaining-distance and remaining-time updates log the raw value they receive, and onPassPassed
 * logs a fixed message. isMJOReady always returns false. Every other handler has an empty body, so
 * events such as arrival, voice prompts and toasts are dropped unless overridden.
 */
package com.didichuxing.map.maprouter.sdk;

import android.graphics.drawable.Drawable;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.data.LaneInfo;
import com.didi.common.navigation.data.NavArrivedEventBackInfo;
import com.didi.common.navigation.data.NavSpeedInfo;
import com.didi.common.navigation.data.NavigationTrafficResult;
import com.didi.common.navigation.data.TtsText;
import com.didichuxing.map.maprouter.sdk.log.Logger2;

import java.util.List;

public class NavigationCallbackProxy implements INavigationCallback {
    @Override
    public void onSetDistanceTotalLeft(int i) {
        // The value is logged exactly as received, with no unit conversion or range check.
        Logger2.log("NavigationCallbackProxy", "NavigationCallbackProxy:onSetDistanceTotalLeft=" + i, new Object[0]);
    }

    @Override
    public void onSetTimeTotalLeft(int i) {
        Logger2.log("NavigationCallbackProxy", "NavigationCallbackProxy:onSetTimeTotalLeft=" + i, new Object[0]);
    }

    @Override
    public void onBridgeRoad(boolean b, boolean b1) {

    }

    @Override
    public void onShowLanePicture(String s, LaneInfo laneInfo) {

    }

    @Override
    public void onHideLanePicture(int i, int i1, long l) {

    }

    @Override
    public void onHideQRPayIcon() {

    }

    @Override
    public void onShowQRPayIcon(String s) {

    }

    @Override
    public void onHideSpeedIcon() {

    }

    @Override
    public void onShowSpeedIcon(NavSpeedInfo navSpeedInfo) {

    }

    @Override
    public void onChangeVehicleGray(boolean b) {

    }

    @Override
    public void onCarPositionChange(int i, int i1, float v) {

    }

    @Override
    public void onShowMJO() {

    }

    @Override
    public void onHideMJO() {

    }

    @Override
    public void onShowPassPointVerify() {

    }

    @Override
    public void onHidePassPointVerify() {

    }

    /**
     * Returns false unconditionally; a subclass has to override this to report readiness.
     */
    @Override
    public boolean isMJOReady() {
        return false;
    }

    @Override
    public void onShowCameraEnlargement(final String s, final Drawable drawable) {

    }

    @Override
    public void onHideCameraEnlargement() {

    }

    @Override
    public void onShowCrossingEnlargement(String s, Drawable drawable, int i) {

    }

    @Override
    public void onHideCrossingEnlargement() {

    }

    /**
     * Arrival is ignored here; anything that must happen on arrival needs an override.
     */
    @Override
    public void onArriveDestination(NavArrivedEventBackInfo info) {

    }

    @Override
    public void onGpsStatusChanged(boolean b) {

    }

    @Override
    public void onGpsSwitched(boolean b) {

    }

    @Override
    public void onGpsSignalLow(boolean b) {

    }

    @Override
    public void onSatelliteValidCountChanged(int i) {

    }

    @Override
    public void onResetState() {
        //do nothing
    }

    @Override
    public void onRecomputeRouteStarted() {
        //do nothing
    }

    @Override
    public void onRecomputeRouteFinished(boolean b) {
        //do nothing
    }

    @Override
    public void onSetTrafficEvent(List<Long> list) {

    }

    @Override
    public void onSetNextRoadName(String s) {

    }

    @Override
    public void onSetDistanceToNextEvent(int i) {

    }

    /**
     * Logs under an empty tag and drops both the pass id and the arrival info.
     */
    @Override
    public void onPassPassed(String id, NavArrivedEventBackInfo info) {
        Logger2.log("", "NavigationCallbackProxy onPassPassed", new Object[0]);
    }

    @Override
    public void onTurnStart() {

    }

    @Override
    public void onTurnCompleted() {

    }

    @Override
    public void onUpdateNextPass(int i) {

    }

    @Override
    public void onOperationStatus(boolean isOpen) {
        //do nothing
    }

    @Override
    public void onNearRoad(boolean b) {

    }

    @Override
    public void onRoute(boolean b) {

    }

    @Override
    public void onFullScreen() {

    }

    @Override
    public void onUpdateDrivingRoadName(String s) {

    }

    @Override
    public void onOffRoute(int i) {

    }

    /**
     * Voice prompts are dropped, so nothing is spoken through this callback unless a subclass
     * overrides it.
     */
    @Override
    public void onVoiceBroadcast(TtsText ttsText) {

    }

    @Override
    public void onTurnDirection(int i, long[] longs) {

    }

    @Override
    public void onSelectRoute(String s, List<LatLng> list) {

    }

    @Override
    public void onTrafficBtnIconShow(boolean b) {
    }

    @Override
    public void onEnterMountainRoad()
    {

    }


    @Override
    public void onTrafficGetFinish(NavigationTrafficResult navigationTrafficResult)
    {

    }

    @Override
    public void onExitMountainRoad()
    {

    }


    @Override
    public void onHighWayEntry(String name)
    {

    }


    @Override
    public void onHighWayExit(String name)
    {

    }

    /**
     * All three parallel-road values are discarded here.
     */
    @Override
    public void onParallelRoad(boolean isOnParallelRoad, boolean isOnLevelTrack, int levelTrackNum)
    {

    }

    /**
     * Toast requests are swallowed, so no text reaches the user from this callback.
     */
    @Override
    public void onShowToastText(int showTextType, String text)
    {

    }
}
