/*
 * Wraps one NavigationEngineWrapper: most public methods check that the engine exists and forward
 * to it, returning a fixed fallback (null, -1, 0 or false) until initEngine has created it.
 * initEngine must run first; it resolves a cache path, builds the engine once and passes it the
 * engineCallback environment, which the engine can then query for the network client, car config,
 * listener, location source and mode flags. The start methods set realGpsMode and currentRoute
 * before starting, so the location source handed out matches the mode: a shared RealGpsProvider
 * fed through onLocationChanged and onStatusUpdate for real navigation, or a new
 * SimulateLocationThread over currentRoute for simulation. Deviation events come back through
 * engineListener to the registered OnNavigationLostListener, and their guidance data is kept for
 * getLastOffRouteInfo.
 */
package com.didi.hawiinav.guidance;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.utils.StorageUtils;
import com.didi.hawiinav.common.utils.HawaiiStatUtils;
import com.didi.hawiinav.core.engine.car.CarEngineEvents.CarRouteEvent;
import com.didi.hawiinav.core.engine.car.CarEngineListener;
import com.didi.hawiinav.core.engine.car.CarNavConfig;
import com.didi.hawiinav.outer.navigation.NavRouteResult;
import com.didi.hawiinav.outer.navigation.OnNavigationLostListener;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.util.CrashTryCatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 实现导航引擎的相关功能,包括开始/结束/
 * 继续/暂停,GPS数据
 */
public class NavigationEngineWrapper2 {
    /**
     * Created lazily by initEngine; whether it is null is what nearly every forwarding method
     * checks before doing anything.
     */
    private NavigationEngineWrapper naviEngine = null;
    private String navCachePath = null;
    private CarNavConfig carEngineConfig = null;
    /**
     * Selects real or simulated location in the environment; set to true by startNavi and to false
     * by startSimNavi, and left unchanged by stopNavi.
     */
    private boolean realGpsMode = false;
    private OnNavigationLostListener offRouteListener = null;
    /**
     * Written by the start methods, changeNavRoute, the engine's onRouteChanged callback and
     * setCurrentRoute; set to null by stopNavi.
     */
    private Route currentRoute = null;
    /**
     * Guidance data from the latest deviation callback; stored only while an offRouteListener is
     * registered.
     */
    private GuidanceCallback lastOffRouteInfo = null;

    // engine后台回调
    private NavEnvironment engineCallback = new NavEnvironment() {

        @Override
        public NetworkClient getHttpClient() {
            // netProvider is declared after this field, but this method runs only when the engine
            // asks, after construction has finished, so it returns the initialized client.
            return netProvider;
        }

        @Override
        public CarNavConfig getCarEngine() {
            return carEngineConfig;
        }

        @Override
        public NavEngineListener getCallback() {
            return engineListener;
        }

        @Override
        public LocationSource2 getParams() {

            // In real mode one RealGpsProvider is created on the first request and reused, so
            // fixes fed through onLocationChanged reach the listener the engine registered on it;
            // the last-location getter is re-applied on each call, so a getter set after creation
            // still takes effect.
            if (realGpsMode) {

                if (realGpsProvider == null) {
                    realGpsProvider = new RealGpsProvider();
                }

                if (lastLocationGetter != null) {
                    realGpsProvider.setLastLocationGetter(lastLocationGetter);
                }

                return realGpsProvider;
            }

            // Simulation gets a new SimulateLocationThread built over currentRoute on every call,
            // so the route has to be set before the engine asks, as startSimNavi does.
            return new SimulateLocationThread(currentRoute);
        }

        // 0: 真实GPS导航, 1: 模拟导航
        @Override
        public int getEngineType() {
            if (realGpsMode) {
                return 0;
            }
            return 1;
        }

        @Override
        public boolean isOfflineMode() {
            // The offline flag given to the engine is the value from
            // setCrossingEnlargePictureEnable, false by default.
            return crossingEnlargePictureEnable;
        }

        @Override
        public String getAppId() {
            // The engine receives the cache directory path as its app id; it stays null until
            // initEngine resolves a path.
            return navCachePath;
        }

        @Override
        public boolean isNetAvailable() {
            // Network is reported as available regardless of device state.
            return true;
        }
    };

    private NetworkClient netProvider = new NetworkClient() {

        @Override
        public byte[] doGet(String arg0) throws Exception {
            // Any exception from NetUtil is caught here and null is returned, so callers get null
            // both for a failed request and for a missing response.
            try {
                NetUtil.NetResponse nr = NetUtil.doGet(arg0);
                if (nr == null) {
                    return null;
                }
                return nr.bytResponse;
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public byte[] doPost(String arg0, byte[] arg1) throws Exception {
            // Same contract as doGet: failures and missing responses both come back as null.
            try {
                NetUtil.NetResponse nr = NetUtil.doPost(arg0, arg1);
                if (nr == null) {
                    return null;
                }
                return nr.bytResponse;
            } catch (Exception e) {

                return null;
            }

        }
    };

    /**
     * Pauses rather than stops, keeping the engine, mode and currentRoute so resumeNavi can
     * continue; exceptions are logged instead of rethrown.
     */
    public void release() {
        try {
            if (naviEngine != null) {
                naviEngine.pauseNav();
            }
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
    }

    /**
     * 导航引擎初始化
     */
    public boolean initEngine(Context context) {
        // The cache path is resolved once; if getNavCacheDir gives null (null context or null
        // storage root), init returns false and no engine is created.
        if (navCachePath == null) {

            navCachePath = getNavCacheDir(context);

            if (navCachePath == null) {

                return false;
            }

            File naviCacheDir = new File(navCachePath);

            if (!naviCacheDir.exists()) {
                naviCacheDir.mkdirs();
            }

        }

        // A repeat call returns true without re-initializing, so the engine keeps the callback and
        // context from the first successful call.
        if (naviEngine == null) {
            naviEngine = new NavigationEngineWrapper();
        }else{
            return true;
        }

        naviEngine.init(engineCallback, context);

        return true;
    }

    private String getNavCacheDir(Context context) {
        if (context == null) {
            return null;
        }
        // Appends /hawii/nv to the storage root, e.g. /sdcard gives /sdcard/hawii/nv; a null or
        // empty root is returned unchanged.
        String sdCardDir = StorageUtils.getSDRootPath();
        if (!TextUtils.isEmpty(sdCardDir)){
            sdCardDir = sdCardDir+ "/hawii/nv";
    }
        return sdCardDir;
    }

    /**
     * 开始一段模拟导航
     */
    public void startSimNavi(Route rt) {
        // A null route or a missing engine makes this a no-op that leaves mode and currentRoute
        // untouched.
        if (rt == null)
            return;

        if (naviEngine == null) {
            return;
        }

        // Stopping first ends any current session; the mode flag and route are then set before
        // startNavRoute, so getParams hands the engine a simulated source over this route.
        naviEngine.stopNav();

        realGpsMode = false;
        currentRoute = rt;
        naviEngine.startNavRoute(rt);
    }

    public void setSimSpeed(int speed) {
        if (naviEngine != null) {
            naviEngine.setPassPointNavMode(speed);
        }
    }

    /**
     * 开始一段真实导航
     */
    public void startNavi(Route rt, boolean offRoute) {
        // Unlike startSimNavi, a null route or missing engine is reported through HawaiiStatUtils
        // before returning.
        if (rt == null) {
            HawaiiStatUtils.reportError("NavigationEngineWrapper:rt == null");
            return;
        }

        if (naviEngine == null) {

            HawaiiStatUtils.reportError("NavigationEngineWrapper:this.naviEnginer == null");
            return;
        }

        naviEngine.stopNav();

        realGpsMode = true;
        currentRoute = rt;

        naviEngine.startNav2(rt, offRoute);

    }

    /**
     * Plain start; passes false as the offRoute flag to startNav2.
     */
    public void startNavi(Route rt) {
        startNavi(rt,false);
    }

    public void stopNavi() {
        if (naviEngine == null) {
            return;
        }
        naviEngine.stopNav();
        // Only the route is dropped; realGpsMode keeps its last value until the next start call.
        this.currentRoute = null;
    }

    public void matchRoute(LatLng prevPoint, LatLng currPoint, int isMr, double dir, int[] outPoint) {
        if (naviEngine == null) {
            // Without an engine outPoint[0] = -1 marks no match, so outPoint must hold at least
            // one element.
            outPoint[0] = -1;
            return;
        }

        naviEngine.queryPointOnRoute(prevPoint, currPoint, isMr, dir, outPoint);
    }

    // 设置新的Route给Engine
    public void changeNavRoute(Route rt) {
        if (rt == null) {
            return;
        }

        if (naviEngine == null) {
            return;
        }
        // currentRoute is updated before the engine switches, so an environment query made during
        // the switch sees the new route.
        currentRoute = rt;
        naviEngine.changeNavRoute(rt);
    }

    /**
     * Synchronized on this wrapper together with setRouteData, updateRoute, setRouteStatus and
     * setRouteIndex, so GPS batches and these route updates run one at a time.
     */
    public synchronized void feedGpsData(byte[] bytesGps, int cntGpsPoint, int driveState) {
        if (naviEngine == null) {
            return;
        }
        naviEngine.feedGpsData(bytesGps, cntGpsPoint, driveState);
    }

    public synchronized void setRouteData(Route rt) {
        if (naviEngine == null) {
            return;
        }

        // Unlike changeNavRoute, this and updateRoute leave currentRoute as it was.
        naviEngine.updateRoute(rt);

    }

    public List<RouteGuidanceJniWrapper.TrafficEventItem> getRouteSegments(long seqId) {
        if (naviEngine == null) {
            // Null here and in the other list getters means no engine exists yet, so callers must
            // check before iterating.
            return null;
        }

        return naviEngine.getTrafficEvents(seqId);
    }

    public void setDynamicRouteState(boolean autoReplan) {
        if (naviEngine == null) {
            return;
        }

        naviEngine.setDynamicRouteState(autoReplan);
    }

    public RGGPSPoint_t getGpsPoint(long seqId) {
        if (naviEngine == null) {
            return null;
        }
       return naviEngine.getGpsPoint(seqId);
    }

    public synchronized void updateRoute(Route rt, boolean destChange) {
        if (naviEngine == null) {
            return;
        }
        naviEngine.resetRoute(rt, destChange);
    }

    public synchronized void setRouteStatus(int status) {
        if (naviEngine == null) {
            return;
        }
        naviEngine.setCameraMode(status);
    }

    public synchronized void setRouteIndex(int routeIndex) {
        if (naviEngine == null) {
            return;
        }
        naviEngine.setRoadMode(routeIndex);
    }

    public int getSegmentIndex(long rtId) {
        if (naviEngine == null) {
            // -1 stands for no engine and must be checked before treating the result as an index.
            return -1;
        }

        return naviEngine.getRouteIndex(rtId);
    }

    public boolean isRouteValid(long rtId) {
        if (naviEngine == null) {
            return false;
        }

        return naviEngine.isRouteValid(rtId);
    }

    public List<RouteGuidanceJniWrapper.RouteLaneInfo> getRouteLinks(long rtId) {
        if (naviEngine == null) {
            return null;
        }
        return naviEngine.getRouteSegments(rtId);
    }

    public List<Long> getAllRouteIds() {
        if (naviEngine == null) {
            return null;
        }

        return naviEngine.getAllRouteIds();
    }

    public NavRouteResult getRouteDetail(long rtId) {
        if (naviEngine == null) {
            return null;
        }

        return naviEngine.getRouteInfo(rtId);
    }

    public List<NavRouteResult> getAllRouteDetails() {
        if (naviEngine == null) {
            return null;
        }

        return naviEngine.getAllRouteInfos();
    }

    //获取导航当前状态
    public RouteGuidanceJniWrapper.RouteMatchState getRouteSummary() {
        if (naviEngine == null) {
            return null;
        }

        return naviEngine.getRouteMatchState();
    }

    public void setNavParam(int event, Object param) {
        if (naviEngine == null) {
            return;
        }
        // Passes event and param to the engine's dispatchEvent as they are.
        naviEngine.dispatchEvent(event, param);
    }

    public void updateTrafficStatus(String data, ArrayList<RouteGuidanceTrafficStatus> arrTraffic, byte[] roadTrafficData, long timeStamp) {
        if (naviEngine == null) {
            return;
        }

        naviEngine.updateTraffic(data, arrTraffic, roadTrafficData, timeStamp);
    }

    public void fillRouteInfo(long rtid, int[] info) {
        if (naviEngine == null) {
            return;
        }

        // The engine fills info in place; without an engine the array is left untouched.
        naviEngine.getRouteLaneInfo(rtid, info);
    }

    /**
     * Listener handed to the engine through getCallback; it keeps currentRoute in step with engine
     * route changes and does nothing on cancel.
     */
    NavEngineListener engineListener = new NavEngineListener() {

        @Override
        public void cancel() {

        }

        @Override
        public void onRouteChanged(Route route) {
            currentRoute = route;
        }

        @Override
        public void onRouteDeviated(CarRouteEvent carRouteEvent, GuidanceCallback info) {
            // With no offRouteListener registered, deviations are dropped and lastOffRouteInfo
            // keeps its older value.
            if (offRouteListener == null) {
                return;
            }
            // Stored before notifying, so a listener calling getLastOffRouteInfo inside onOffRoute
            // already sees this deviation's data.
            lastOffRouteInfo = info;
            offRouteListener.onOffRoute(carRouteEvent);
        }

    };


    public void setCarEngineConfig(CarNavConfig carConfig) {
        // Read through getCarEngine each time the engine asks, so a later call affects subsequent
        // queries.
        carEngineConfig = carConfig;
    }

    public void setOffRouteListener(OnNavigationLostListener offRouteListener) {
        this.offRouteListener = offRouteListener;
    }

    public Route getCurrentRoute() {
        return currentRoute;
    }

    public GuidanceCallback getLastOffRouteInfo() {
        return lastOffRouteInfo;
    }

    // 实地导航GPS数据提供器
    private RealGpsProvider realGpsProvider = null;
    /**
     * Applied to the real provider each time getParams runs in real mode, not at the moment it is
     * set.
     */
    private OnLastLocationGetter lastLocationGetter = null;

    public void setOnLocationChangedListener(OnLastLocationGetter lastLocationGetter) {
        this.lastLocationGetter = lastLocationGetter;
    }

    // 过轨道放大图总开关
    private boolean crossingEnlargePictureEnable = false;

    public void setCrossingEnlargePictureEnable(boolean enable) {
        crossingEnlargePictureEnable = enable;
    }

    // 展示电子眼放大图开关
    private boolean electriEyesPictureEnable = false;

    public void setElectriEyesPictureEnable(boolean enable) {

        electriEyesPictureEnable = enable;
    }

    public void onStatusUpdate(String provider, int status, String msg) {
        // Status updates and fixes arrive only after getParams has created the real provider;
        // earlier ones are dropped, fixes with a log line.
        if (realGpsProvider != null) {
            realGpsProvider.onStatusUpdate(provider, status, msg);
        }
    }

    public void onLocationChanged(NavigationGpsDescriptor navigationGpsDescriptor, int errno, String errmsg) {

        if (realGpsProvider != null) {
            realGpsProvider.onLocationChanged(navigationGpsDescriptor, errno, errmsg);
        } else {
            HWLog.i("hw", "realGpsProvider == null");
        }
    }

    // 是否正在进行中.
    public boolean isNavigating() {
        if (naviEngine != null) {
            // The navigating flag is the engine's forcePassNext result; false without an engine.
            return naviEngine.forcePassNext();
        }
        return false;
    }

    // 返回最近的过去的一个路口编号
    public int getRecentlyPassedIndex() {
        if (naviEngine != null) {
            // This and the next two getters return -1 without an engine, which callers must not
            // take for a real index, timestamp or progress value.
            return naviEngine.getRecentlyPassedIndex();
        }
        return -1;
    }

    // 返回路线的时间戳
    public long getRouteTimestamp() {
        if (naviEngine != null) {
            return naviEngine.getRouteStartTime();
        }
        return -1;
    }

    // 路口进度
    public int getRouteProgress() {
        if (naviEngine != null) {
            return naviEngine.getNavState();
        }
        return -1;
    }

    // 是都是模拟导航.
    public boolean isSimulating() {
        if (naviEngine != null) {
            return naviEngine.isSimulating();
        }
        return false;
    }

    public void setMJOEnabled(boolean enabled){
        if (naviEngine != null) {
            naviEngine.setMJOEnabled(enabled);
        }
    }

    public void closeCurrentMJO(){
        if (naviEngine != null) {
            naviEngine.closeCurrentMJO();
        }
    }

    public void setCarEventListener(CarEngineListener listener) {
        if (naviEngine == null) {
            return;
        }

        naviEngine.setEngineListener(listener);
    }

    public void SwitchToRoadType(int nRoadType){
        if (naviEngine == null) {
            return;
        }
        naviEngine.SwitchToRoadType(nRoadType);
    }

    public void setSimTickCountCallBack(boolean enable){
        if (naviEngine == null) {
            return;
        }
        naviEngine.setSimTickCountCallBack(enable);
    }

    public void simTickCountIncrease(){
        if (naviEngine == null) {
            return;
        }
        naviEngine.simTickCountIncrease();
    }

    public boolean playMannalVoice(){
        if (naviEngine == null) {
            return false;
        }
        // False both when no engine exists and when the engine returns false.
        return naviEngine.playMannalVoice();
    }

    public void sendActionToNG(int action){
        if (naviEngine == null) {
            return;
        }
        naviEngine.sendActionToNG(action);
    }

    public void navPushData(int type, String naviModeInfo){
        if (naviEngine == null) {
            return;
        }
        naviEngine.navPushData(type, naviModeInfo);
    }

    public String getNGVoiceContent(int tts_type){
        if (naviEngine == null) {
            return null;
        }
        return naviEngine.getNGVoiceContent(tts_type);
    }

    public void setVoiceAssistantState(int voiceAssistantState){
        if (naviEngine == null) {
            return;
        }
        naviEngine.setVoiceAssistantState(voiceAssistantState);
    }

    public void pauseNavi() {
        if (naviEngine == null) {
            return;
        }
        // Pausing and resuming keep currentRoute and the mode; only stopNavi drops the route.
        naviEngine.pauseNav();
    }

    public void resumeNavi() {
        if (naviEngine == null) {
            return;
        }
        naviEngine.resumeNav();
    }

    /**
     * 设置是否播报
     *
     * @param enable false为禁止，true为播报
     */
    public void setVoiceEnabled(boolean enable) {
        if (naviEngine == null) {
            return;
        }
        naviEngine.enableVoice(enable);
    }

    /**
     * 计算两点的距离
     *
     * @param prevPoint 上一个点
     * @param currPoint 坐标点
     */
    public int calcDistance(LatLng prevPoint, LatLng currPoint) {
        if (naviEngine == null) {
            // -1 marks no engine; a distance from getDistance is returned as is.
            return -1;
        }
        return naviEngine.getDistance(prevPoint, currPoint);
    }

    public String getRoadName(long seqId) {
        if (naviEngine == null)
            return null;
        // The road name is the engine's route summary string for seqId.
        return naviEngine.getRouteSummary(seqId);
    }

    public String getRouteText(long seqId) {
        if (naviEngine == null)
            return null;
        return naviEngine.getRouteText(seqId);
    }

    /**
     * 获取某个路线的当前导航的距离
     *
     * @param seqId 路线id
     * @return 距离
     */
    public long getRouteLength(long seqId) {
        if (naviEngine == null)
            return 0;
        return naviEngine.getRouteLength(seqId);
    }

    /**
     * 获取剩余导航的路口数目
     *
     * @param seqId 路线id
     * @return 路口数目
     */
    public int getCongestionLevel(long seqId) {
        if (naviEngine == null)
            return 0;
        // Returns the engine's route road count; the fallback 0 is also a valid count, so it does
        // not reveal a missing engine.
        return naviEngine.getRouteRoadCount(seqId);
    }

    /**
     * 获取剩余导航的红绿灯数量
     *
     * @param seqId 路线id
     * @return 红绿灯数量
     */
    public int getRoadType(long seqId) {
        if (naviEngine == null)
            return 0;
        // Returns the engine's traffic-light count for the route; 0 is both the fallback and a
        // valid count.
        return naviEngine.getRouteLightCount(seqId);
    }

    /**
     * 获取当前导航的路线id
     *
     * @return 路线id
     */
    public long getCurrentRouteId() {
        if (naviEngine == null)
            return -1;
        return naviEngine.getCurrentRouteId();
    }

    public void setStaticRoadEventList(long routeId, List<TrafficEventRoutePoint> eventRoutePointList) {
        if (naviEngine == null)
            return;
        naviEngine.setTrafficEventPoints(routeId, eventRoutePointList);
    }

    public void setRouteSelectMode(int mode) {
        if (naviEngine == null)
            return;
        naviEngine.setTrafficMode(mode);
    }

    public int getRouteStatusCode(long routeId) {
        if (naviEngine == null)
            return 0;
        // Returns the engine's remaining distance for the route; 0 without an engine.
        return naviEngine.getRouteDistanceLeft(routeId);
    }

    public void setSimState(int state){
        if (naviEngine == null) {
            return;
        }
        // The given state is passed to the engine as its voice mode.
        naviEngine.setVoiceMode(state);
    }

    public NavMatchedRouteInfo getMatchedRouteInfo() {
        if (naviEngine == null) {
            return null;
        }
        return naviEngine.getMatchedRouteInfo();
    }

    /**
     * 获取路线的坐标点集
     */
    public List<LatLng> getRoutePoints() {
        if (naviEngine == null) {
            return null;
        }
        return naviEngine.getRouteGeometry();
    }

    public boolean setCarRouteEnabled(boolean enable) {
        if (naviEngine == null) {
            return false;
        }
        // Uses the same enableVoice call as setVoiceEnabled but returns its result; false without
        // an engine.
        return naviEngine.enableVoice(enable);
    }

    public void setNavConfig(CarState state) {
        if (naviEngine != null) {
            naviEngine.setNavigationFlag(state);
        }
    }

    public void setCurrentRoute(Route currentRoute) {
        // Overwrites currentRoute without telling the engine; changeNavRoute is the call that also
        // switches the engine's route.
        this.currentRoute = currentRoute;
    }
}
