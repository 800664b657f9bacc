/*
 * Holds a single CarNavEngine behind a successful init and forwards navigation calls to it. init
 * checks the environment through NavContextHolder. startNav2 then creates the engine on first use
 * and, before every start, reapplies the stored navigation flag, the car config, a new location
 * producer and a callback adapter. Until that engine exists, each forwarding method does nothing
 * or returns a fallback such as -1, 0, null or false. Many methods are synchronized on the
 * wrapper; the rest read carNavEngine without the lock.
 */
package com.didi.hawiinav.guidance;

import android.content.Context;
import android.util.Log;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.HawaiiStatUtils;
import com.didi.hawiinav.core.engine.car.CarEngineListener;
import com.didi.hawiinav.core.engine.car.CarNavEngine;
import com.didi.hawiinav.core.engine.car.RouteEvents.CarRouteEvent;
import com.didi.hawiinav.outer.navigation.NavRouteResult;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;

import java.util.ArrayList;
import java.util.List;

public class NavigationEngineWrapper {

    /**
     * Holder from the last successful init; null until then.
     */
    private NavContextHolder navEnvironment;
    /**
     * Created by the first startNav2 after init and reused by later starts. stopNav and releaseNav
     * leave this reference in place.
     */
    private CarNavEngine carNavEngine;
    /**
     * Set by setNavigationFlag and passed to the engine only at the next startNav2.
     */
    private NavigationFlag navigationFlag;
    private boolean initialized;

    /**
     * Kept so that an engine created later still receives a listener set before it existed.
     */
    private CarEngineListener engineListener = null;

    /**
     * Sends the engine's route-matcher calls to the environment callback. setRoute, start and
     * cancel forward directly, and isBusy always reports false.
     */
    private class NavCallbackAdapter implements RouteMatcher {

        @Override
        public void setRoute(Route route) {
            navEnvironment.getCallback().onRouteChanged(route);
        }

        @Override
        public boolean isBusy() {
            return false;
        }

        @Override
        public void start(CarRouteEvent carRouteEvent, NavPointInfo pointInfo) {
            navEnvironment.getCallback().onRouteDeviated(carRouteEvent, pointInfo);
        }

        @Override
        public void cancel() {
            navEnvironment.getCallback().cancel();
        }

    }


    /**
     * Every call builds a new holder, which is kept only on success. initialized is set only on
     * success and never reset, so a later failed call keeps an earlier true value and holder.
     */
    public synchronized void init(final NavEnvironment navEnvironment, Context context) {
        NavContextHolder holder = new NavContextHolder();
        if (!holder.init(navEnvironment, context)) {
            return;
        }
        this.navEnvironment = holder;
        initialized = true;
    }

    /**
     * When init has not succeeded, it only logs and reports an error. The listener is applied only
     * when the engine is created. The flag, car config, location producer and adapter are applied
     * again on every call, with a new producer and a new adapter each time.
     */
    public synchronized void startNav2(Route route, boolean reStart) {
        if (!initialized) {
            HWLog.i("navsdk", "startNav failed ,mIsInit is false,this:" + toString());
            HawaiiStatUtils.reportError("startNav failed ,mIsInit is false,this:" + toString());
            return;
        }
        HWLog.i("navsdk", "startNav ,this:" + toString());
        if (carNavEngine == null) {
            carNavEngine = new CarNavEngine(navEnvironment);
            carNavEngine.setEngineListener(engineListener);
        }
        carNavEngine.setNavigationFlag(navigationFlag);
        carNavEngine.setCarNavConfig(navEnvironment.getCarEngine());
        carNavEngine.setLocationProducer(navEnvironment.createConfig());
        carNavEngine.setRouteMatcher(new NavCallbackAdapter());
        carNavEngine.startNav(route, reStart);
    }

    /**
     * Without an engine it logs a warning and returns false.
     */
    boolean forcePassNext() {
        if (carNavEngine != null) {
            return carNavEngine.forcePassNext();
        } else {
            Log.w("NavigationEngine", "setReachedPassPoint failed, because CarNavEngine not started, please call startNav() first");
            return false;
        }

    }

    /**
     * -1 means no engine has been started.
     */
    int getRecentlyPassedIndex() {
        if (carNavEngine != null) {
            return carNavEngine.getRecentlyPassedIndex();
        } else {
            Log.w("NavigationEngine", "getRecentlyPassedIndex failed, because CarNavEngine not started, please call startNav() first");
            return -1;
        }
    }

    public synchronized void dispatchEvent(int type, Object object) {
        if (carNavEngine != null) {
            // Events sent before the first start are dropped, not queued.
            carNavEngine.dispatchEvent(type, object);

        }
    }

    /**
     * Same as startNav2 with reStart false.
     */
    public synchronized void startNavRoute(Route route) {
        startNav2(route, false);
    }

    public synchronized void stopNav() {
        // Stops the engine but keeps the instance, so a later startNav2 reuses it.
        if (carNavEngine != null) {
            HWLog.i("navsdk", "stop nav ,this:" + toString());
            carNavEngine.stopNav();
        }
    }


    public synchronized void changeNavRoute(Route newRoute) {
        if (carNavEngine != null) {
            carNavEngine.changeNavRoute(newRoute);
        }
    }

    /**
     * Without an engine only res[0] is written, with -1, so res needs at least one element and the
     * other arguments are ignored.
     */
    public void queryPointOnRoute(LatLng latLng, LatLng lastLatlng, int bearing, double fixAcc, int[] res) {
        if (carNavEngine != null) {
            carNavEngine.queryPointOnRoute(latLng, lastLatlng, bearing, fixAcc, res);
        } else {
            res[0] = -1;
        }
    }

    public synchronized void feedGpsData(byte[] provio, int gpsLength, int gpsRawCount) {
        // GPS bytes are dropped while no engine exists.
        if (carNavEngine != null) {
            carNavEngine.feedGpsData(provio, gpsLength, gpsRawCount);
        }
    }

    public synchronized void updateRoute(Route route) {
        if (carNavEngine != null) {
            carNavEngine.updateRoute(route);
        }
    }

    /**
     * null here means no engine exists.
     */
    public List<NavRouteData.TrafficEventItem> getTrafficEvents(long routeId) {
        if (carNavEngine != null) {
            return carNavEngine.getTrafficEvents(routeId);
        }
        return null;
    }

    public  void setDynamicRouteState(boolean isSuccess) {
        if(carNavEngine != null) {
            carNavEngine.setDynamicRouteState(isSuccess);
        }
    }

    public RGGPSPoint_t getGpsPoint(long routeId) {
        if (carNavEngine != null) {
            return carNavEngine.getGpsPoint(routeId);
        }
        return null;
    }

    public synchronized void resetRoute(Route route, boolean fromRouteButt) {
        if (carNavEngine != null) {
            carNavEngine.resetRoute(route, fromRouteButt);
        }
    }

    public synchronized void setCameraMode(int camMode) {
        if (carNavEngine != null) {
            carNavEngine.setCameraMode(camMode);
        }
    }

    public synchronized void setRoadMode(int roadMode) {
        if (carNavEngine != null) {
            carNavEngine.setRoadMode(roadMode);
        }
    }

    /**
     * 获取routeId所在的route的索引
     */
    public int getRouteIndex(long routeId) {
        // -1 when no engine exists.
        if (carNavEngine != null) {
            return carNavEngine.getRouteIndex(routeId);
        }
        return -1;
    }

    /**
     * routeId是否有效
     */
    public boolean isRouteValid(long routeId) {
        if (carNavEngine != null) {
            return carNavEngine.isRouteValid(routeId);
        } else {
            return false;
        }
    }

    public List<NavRouteData.RouteLaneInfo> getRouteSegments(long routeId) {
        if (carNavEngine != null) {
            return carNavEngine.getRouteSegments(routeId);
        }

        return null;
    }

    public List<Long> getAllRouteIds() {
        if (carNavEngine != null) {
            return carNavEngine.getAllRouteIds();
        }
        return null;
    }

    public NavRouteResult getRouteInfo(long pathId) {
        if (carNavEngine != null) {
            return carNavEngine.getRouteInfo(pathId);
        }
        return null;
    }

    public List<NavRouteResult> getAllRouteInfos() {
        if (carNavEngine != null) {
            return carNavEngine.getAllRouteInfos();
        }
        return null;
    }

    /**
     * null when no engine exists.
     */
    public NavRouteData.RouteMatchState getRouteMatchState() {
        if (carNavEngine != null) {
            return carNavEngine.getRouteMatchState();
        }
        return null;
    }

    /**
     * Needs both a successful init and an engine. Any exception from the engine is swallowed, so a
     * failed pause passes silently.
     */
    public void pauseNav() {
        try {
            if (initialized) {
                if (carNavEngine != null) {
                    carNavEngine.pauseNav();
                }
            }
        } catch (Exception e) {

        }
    }

    public synchronized void updateTraffic(String routeId, ArrayList<RouteGuidanceTrafficStatus> gtss, byte[] gtts, long departTime) {
        // Checks initialized as well as the engine before forwarding.
        if (initialized) {
            if (carNavEngine != null) {
                carNavEngine.updateTraffic(routeId, gtss, gtts, departTime);
            }
        }
    }

    public synchronized void setTrafficEventIndexes(long t2, int[] points) {
        if (initialized) {
            if (carNavEngine != null) {
                carNavEngine.setTrafficEventIndexes(t2, points);
            }
        }
    }

    public void SwitchToRoadType(int roadType) {
        if (carNavEngine != null) {
            carNavEngine.SwitchToRoadType(roadType);
        }
    }

    /**
     * Writes the mode to the static GlobalCounter.counter rather than to the engine. It therefore
     * works before any engine exists and affects all code reading that field.
     */
    public void setPassPointNavMode(int passPointMode) {
        HWLog.i("hw", "setPassPointNavMode to " + passPointMode);
        GlobalCounter.counter = passPointMode;
    }

    /**
     * -1 when no engine exists.
     */
    public long getRouteStartTime() {
        if (carNavEngine != null) {
            return carNavEngine.getRouteStartTime();
        }
        return -1;
    }

    public int getNavState() {
        if (carNavEngine != null) {
            return carNavEngine.getNavState();
        }
        return -1;
    }

    public boolean isSimulating() {
        if (carNavEngine != null) {
            return carNavEngine.isSimulating();
        }
        return false;
    }

    public void setMJOEnabled(boolean enabled) {
        if (carNavEngine != null) {
            carNavEngine.setMJOEnabled(enabled);
        }
    }

    public void closeCurrentMJO() {
        if (carNavEngine != null) {
            carNavEngine.closeCurrentMJO();
        }
    }

    /**
     * Stores the listener for engines created later and hands it to the current engine, if there
     * is one.
     */
    synchronized void setEngineListener(CarEngineListener l) {
        this.engineListener = l;
        if (carNavEngine != null) {
            carNavEngine.setEngineListener(l);
        }
    }

    public void setSimTickCountCallBack(boolean openCallBack) {
        if (carNavEngine != null) {
            carNavEngine.setSimTickCountCallBack(openCallBack);
        }
    }

    public void simTickCountIncrease() {
        if (carNavEngine != null) {
            carNavEngine.simTickCountIncrease();
        }
    }

    public boolean playMannalVoice() {
        if (carNavEngine != null) {
            return carNavEngine.playMannalVoice();
        }
        return false;
    }

    public void sendActionToNG(int paramType) {
        if (carNavEngine != null) {
            carNavEngine.sendActionToNG(paramType);
        }
    }

    public void navPushData(int dataType, String content) {
        if (carNavEngine != null) {
            carNavEngine.navPushData(dataType, content);
        }
    }

    public String getNGVoiceContent(int voiceType) {
        if (carNavEngine != null) {
            return carNavEngine.getNGVoiceContent(voiceType);
        }
        return null;
    }

    public void setVoiceAssistantState(int voiceAssistantState) {
        if (carNavEngine != null) {
            carNavEngine.setVoiceAssistantState(voiceAssistantState);
        }
    }

    public void resumeNav() {
        if (carNavEngine != null) {
            carNavEngine.resumeNav();
        }
    }

    /**
     * The reference is kept after release, so later calls still reach the same engine object.
     */
    public void releaseNav() {
        if (carNavEngine != null) {
            carNavEngine.releaseNav();
        }
    }

    public void setTrafficEnabled(boolean enabled) {
        if (carNavEngine != null) {
            carNavEngine.setTrafficEnabled(enabled);
        }
    }

    /**
     * -1 when no engine exists.
     */
    public int getDistance(LatLng p1, LatLng p2) {
        if (carNavEngine == null) {
            return -1;
        } else {
            return carNavEngine.getDistance(p1, p2);
        }
    }

    public String getRouteTag(long routeId) {
        if (carNavEngine == null) {
            return null;
        } else {
            return carNavEngine.getRouteTag(routeId);
        }
    }

    public String getRouteTagPoint(long routeId) {
        if (carNavEngine == null) {
            return null;
        } else {
            return carNavEngine.getRouteTagPoint(routeId);
        }
    }

    /**
     * Returns 0 without an engine, as do the road and light counts below.
     */
    public long getRouteLength(long routeId) {
        if (carNavEngine == null) {
            return 0;
        } else {
            return carNavEngine.getRouteLength(routeId);
        }
    }

    public int getRouteRoadCount(long routeId) {
        if (carNavEngine == null) {
            return 0;
        } else {
            return carNavEngine.getRouteRoadCount(routeId);
        }
    }

    public int getRouteLightCount(long routeId) {
        if (carNavEngine == null) {
            return 0;
        } else {
            return carNavEngine.getRouteLightCount(routeId);
        }
    }

    public void setTrafficEventPoints(long routeId, List<TrafficEventRoutePoint> trafficEventRoutePoints) {
        if (carNavEngine == null) {
            return;
        }
        carNavEngine.setTrafficEventPoints(routeId, trafficEventRoutePoints);
    }

    public void setTrafficMode(int mode) {
        if (carNavEngine != null) {
            carNavEngine.setTrafficMode(mode);
        }
    }

    /**
     * 0 when no engine exists.
     */
    public int getRouteDistanceLeft(long routeId) {
        if (carNavEngine != null) {
            return carNavEngine.getRouteDistanceLeft(routeId);
        }
        return 0;
    }

    public void setVoiceMode(int mode) {
        if (carNavEngine == null) {
            return;
        }
        carNavEngine.setVoiceMode(mode);
    }

    public NavMatchedRouteInfo getMatchedRouteInfo() {
        if(carNavEngine == null) {
            return null;
        }
        return carNavEngine.getMatchedRouteInfo();
    }

    public List<LatLng> getRouteGeometry() {
        if (carNavEngine == null) {
            return null;
        }
        return carNavEngine.getRouteGeometry();
    }

    public boolean enableVoice(boolean enable) {
        if (carNavEngine == null) {
            return false;
        }
        return carNavEngine.enableVoice(enable);
    }

    /**
     * Not synchronized and not pushed to a running engine; it takes effect at the next startNav2.
     */
    public void setNavigationFlag(NavigationFlag navigationFlag) {
        this.navigationFlag = navigationFlag;
    }

    /**
     * -1 when no engine exists.
     */
    public long getCurrentRouteId() {
        if (carNavEngine != null) {
            return carNavEngine.getCurrentRouteId();
        }
        return -1;
    }

}
