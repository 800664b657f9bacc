/*
 * Binds a map's center pin to a resolved destination address. After start(), it listens to the
 * map's camera and gesture callbacks. Once a touch has ended and the camera has settled,
 * onMapStopMove decides whether to reuse the address cached in DestinationPinLocationStore, snap
 * to a nearby recommended point or fence recommendation, or launch a
 * DestinationPinSelectorLoadingTask. Each new task gets lastLoadingTaskId.incrementAndGet(), and
 * drags and stop() bump the counter so earlier ids no longer equal getLastLoadingTaskId(). Results
 * come back as DefaultEvent objects in onReceive and are forwarded on the UI thread to registered
 * listeners, gated by the one-shot mNeedNotify flag; stop() undoes start() and clears the pin,
 * recommended markers and fence drawings.
 */
package com.didi.map.destinationselector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.map.destinationselector.bubble.DestinationPinBubble;
import com.didi.map.destinationselector.bubble.DestinationPinBubbleFactory;
import com.didi.map.destinationselector.fence.DestinationFenceController;
import com.didi.map.destinationselector.marker.DestinationPinMarker;
import com.didi.map.destinationselector.model.DestinationCityModel;
import com.didi.map.destinationselector.model.DestinationLatLngInfo;
import com.didi.map.destinationselector.model.DestinationPinAddress;
import com.didi.map.destinationselector.model.Location;
import com.didi.map.destinationselector.model.ResultReason;
import com.didi.map.destinationselector.recommend.DefaultRDMarkClickListener;
import com.didi.map.destinationselector.recommend.DestinationRecommendMarkerController;
import com.didi.map.destinationselector.recommend.entity.DestinationRecommendMarker;
import com.didi.map.destinationselector.util.DestinationPinApollo;
import com.didi.map.destinationselector.util.DestinationPoiSelectUtil;
import com.didi.map.destinationselector.widget.DestinationPinMarkerView;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.PoiLog;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.PoiLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DestinationPinSelector {
    public static final String TAG = "DestinationPinSelector";
    /**
     * Event "what" codes for ACTION_MODIFY_ABOARD_ADDRESS: with 1, onReceive expects a
     * DestinationPinAddress in event.obj; with 2, it expects a non-null LatLng, which it logs and
     * passes to dispatchOnFetchDestinationAddressFailed.
     */
    public static final int WHAT_RESPONSE_SUCCESS_FROM_DRAG = 1;
    public static final int WHAT_RESPONSE_ERROR_FROM_DRAG = 2;
    /**
     * 地理围栏数据发生变化的通知
     */
    public static final int WHAT_GEO_FENCE_ALREADY_CHANGED = 3;
    /**
     * Action of the local broadcast that onReceive sends when a WHAT_GEO_FENCE_ALREADY_CHANGED
     * event arrives. The two keys below are used both to read the int arrays from the incoming
     * Bundle and as the extra names on the outgoing Intent.
     */
    public static final String ACTION_DIDIMAP_BUSINESS_GEO_FENCE_CHANGED = "com.didi.map.pinselector.ACTION_DIDIMAP_BUSINESS_GEO_FENCE_CHANGED";
    public static final String OLD_GEO_FENCE_DATA_KEY = "OLD_GEO_FENCE_DATA_KEY";
    public static final String NEW_GEO_FENCE_DATA_KEY = "NEW_GEO_FENCE_DATA_KEY";
    /**
     * Static, so shared by every instance. It starts false and is only ever set to true, by the
     * first onCameraChange. Until then, onMapStable callbacks are dropped.
     */
    private static boolean enableMapStable = false;
    /**
     * Static flag that any scroll gesture sets to true; it is cleared only by callers through
     * setHasDragged.
     */
    private static boolean hasDragged = false;
    private final DestinationPinSelectorConfig mPinSelectorConfig;
    private Context mContext;
    private DestinationPinMarker pinMarker;
    private DestinationRecommendMarkerController recommendMarkerController;
    private DestinationFenceController fenceController;
    /**
     * Passed to each loading task. stop() and every ACTION_MODIFY_ABOARD_ADDRESS event reset it to
     * true, so a false value from changeDestinationLocation or forcePerformTask lasts only until
     * the next result.
     */
    private boolean mMove2AdsorbPoint = true;
    /**
     * One-shot suppression flag. When false, the next address result or failure is swallowed
     * instead of dispatched, and the flag is re-armed to true (see
     * dispatchOnDestinationAddressChanged and onReceive).
     */
    private boolean mNeedNotify = true;
    private List<OnDestinationAddressChangedListener> destinationAddressChangedLisnters = new ArrayList<OnDestinationAddressChangedListener>();
    /**
     * True from the first onScroll of a gesture until handleMapStable; handleMapStable passes it
     * to the stop handling as the "draging" argument.
     */
    private boolean isDraging = false;
    /**
     * True between onMapStable and the next onCameraChange or onScroll; checkMapStopMove and
     * checkZoomChanged act only while it is true.
     */
    private boolean isMapStable = false;
    /**
     * False between onDown and onUp. While a finger is down, checkMapStopMove does nothing even if
     * the map reports it is stable.
     */
    private boolean isTouchUp = true;
    private LatLng mDepartureLocation;
    /**
     * -1 can never equal a real zoom, so the first stable camera after start() always counts as a
     * zoom change.
     */
    private float lastZoom = -1;
    private Listener listener = new Listener();
    private NetworkReceiver networkReceiver = new NetworkReceiver();
    /**
     * Starts at -1, so the first incrementAndGet() hands out id 0. getAndIncrement() calls
     * elsewhere only advance the counter, so the id already given to a running task stops
     * matching.
     */
    private AtomicInteger lastLoadingTaskId = new AtomicInteger(-1);
    /**
     * Last adsorption target that the camera was moved to; it is set to null when the camera is
     * already centered on that target.
     */
    private RpcPoi adsorptionAddr = null;
    private boolean isControllerStart = false;
    private Location mCurrentLocation;
    /**
     * Lets onMapStopMove re-announce the cached address when the pin comes back to the same spot.
     * start, drags and loading set it; a received result or a backend station snap clears it.
     */
    private boolean needNotifyAddressByStartDrag = false;
    /**
     * Connectivity seen at the last check; NetworkReceiver compares against it to detect an
     * offline-to-online transition.
     */
    private boolean networkConnected = false;
    private boolean isDraged4Track = false;
    /**
     * Marks that a lookup was restarted because the network came back; changeDestinationLocation
     * and every ACTION_MODIFY_ABOARD_ADDRESS event clear it.
     */
    private boolean recoverNetworkRequest = false;
    private static final String ACTION_MODIFY_ABOARD_ADDRESS = "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS";
    private static final String ACTION_GEO_FENCE_DATA_CHANGED = "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED";
    /*
     * 第一次地图停止移动时添加目的点marker
     */
    private boolean isFirstStopRemove = true;
    /**
     * Static; when true, changeDestinationLocation starts a loading task itself and clears the
     * flag. When false, it only bumps the task id and leaves the lookup to the map-stable path.
     */
    private static boolean isFirstChangeDepartureLocation = false;
    /**
     * Static and starts false. The first adsorption across all instances moves the camera without
     * the jump animation and sets this to true; every later adsorption also plays the jump.
     */
    private static volatile boolean mNeedJumpAfterAsorb;
    /**
     * Padding remembered from the last changeDestinationLocation, forcePerformTask or
     * setStationFencePoi. It is used by updateRecommendDestinationMarksAndAdsorbByLevel and as the
     * fallback in animateCameraMayChangeLevel.
     */
    private Padding mPadding;

    /**
     * Only builds the two helper controllers from the config; no map listener or receiver is
     * registered until start().
     */
    public DestinationPinSelector(DestinationPinSelectorConfig config) {
        mPinSelectorConfig = config;
        mContext = config.context;
        recommendMarkerController = new DestinationRecommendMarkerController(config);
        fenceController = new DestinationFenceController(mPinSelectorConfig);
    }

    /**
     * Null until updateCurrentLocation receives a non-null value.
     */
    Location getCurrentLocation() {
        return mCurrentLocation;
    }

    /**
     * Idempotent: a second call while started returns early, so listeners and receivers are
     * registered once per start/stop cycle.
     */
    public void start() {
        PoiLogger.debug("Destinationpinselector", "pin start");
        if (isControllerStart) {
            PoiLogger.debug("Destinationpinselector", "pin has started, ignored!");
            return;
        }
        PoiLogger.debug("Destinationpinselector", "start: " + getBusinessId() + ", dep obj: " + this.toString());
        mNeedNotify = true;
        // Resetting to -1 makes the first stable camera after this start run onZoomChanged.
        lastZoom = -1;
        registerListener();
        DestinationPinLocationStore.getInstance().registerReceiver(this);
        // Read before the receiver is registered so that the first connectivity broadcast is
        // compared against the state at start, not against false.
        networkConnected = checkNetworkConnected(mPinSelectorConfig.context);
        registerNetworkReceiver();
        // Makes the first stop on an unchanged location re-announce the cached address.
        needNotifyAddressByStartDrag = true;
        isControllerStart = true;
    }

    /**
     * 移动目的点
     *
     */
    public void changeDestinationLocation(LatLng location, String coordinateType, boolean move2AdsorbPoint, boolean needNotify) {
        // Shorthand: no padding change, animated camera move, and the current zoom is kept.
        changeDestinationLocation(location, coordinateType, null, move2AdsorbPoint, needNotify, true, null);
    }

    /**
     * 移动目的点
     *
     * @param destinationLocation departure点
     * @param padding             地图偏移量
     * @param move2AdsorbPoint    是否移动到推荐点? true 移动到附近推荐点
     * @param needNotify          是否需要回调地址变化
     * @param animate             动画移动 true 动画
     * @param zoomLevel           缩放等级
     */
    public void changeDestinationLocation(LatLng destinationLocation, String coordinateType, Padding padding, final boolean move2AdsorbPoint, final boolean needNotify, boolean animate,
                                          Float zoomLevel) {
        // A null target is ignored before any state changes, so it does not even auto-start the
        // selector.
        if (destinationLocation == null) {
            return;
        }
        // Callers may use this without calling start() first; it starts the selector on demand.
        if (!isStarted()) {
            start();
        }
        // These are stored before the config null check, so they persist even when the method
        // returns early below.
        this.mPadding = padding;
        recoverNetworkRequest = false;
        mMove2AdsorbPoint = move2AdsorbPoint;
        mNeedNotify = needNotify;
        mDepartureLocation = destinationLocation;
        if (mPinSelectorConfig == null) {
            PoiLogger.debug("Destinationpinselector", "mPinSelectorConfig is null.");
            return;
        }
        // Moves the camera when the target, the cached address or the zoom differs from the
        // current state; otherwise only re-announces the cached address.
        if (checkNeedMoveCamera(destinationLocation, zoomLevel)) {
            if (mDepartureLocation != null) {
                needNotifyAddressByStartDrag = true;
                PoiLogger.debug("Destinationpinselector", "changeDepartureLocation performNewMapStopTask " + getBusinessId());
                DestinationLatLngInfo destinationLatLngInfo = new DestinationLatLngInfo(destinationLocation, coordinateType);
                if (isFirstChangeDepartureLocation) {
                    // 第一次设置departure的时候，需要初始化一次
                    isFirstChangeDepartureLocation = false;
                    DestinationPinSelectorLoadingTask.performNewTask(destinationLatLngInfo,
                            this, false, lastLoadingTaskId.incrementAndGet(),
                            mMove2AdsorbPoint, mNeedNotify);
                } else {
                    // Only advances the id so that an in-flight lookup is outdated. The new lookup
                    // comes from onMapStopMove once the camera move below settles and the map
                    // reports it is stable.
                    lastLoadingTaskId.incrementAndGet();
                }
                // Passes a new LatLng built from mDepartureLocation's coordinates; the given
                // padding is also applied to the map inside animateCamera.
                animateCamera(new LatLng(mDepartureLocation.latitude, mDepartureLocation.longitude), padding, animate, zoomLevel);
            }
        } else {
            // The camera already shows this point at this zoom with a matching cached address.
            // Re-sending that address with absorb type "frontend" avoids a network lookup.
            if (mNeedNotify) { // 取最后一次地址来更新界面即可。
                final DestinationPinAddress destinationPinAddress = DestinationPinLocationStore.getInstance()
                        .getDestinationPinAddress();
                if (destinationPinAddress != null) {
                    DestinationPinLocationStore.getInstance().setAbsorbType("frontend");
                    DestinationPinLocationStore.getInstance().notifyDestinationAddressChanged(destinationPinAddress.getAddress(),
                            destinationPinAddress.isRecommendPoi(),
                            mPinSelectorConfig.map.getCameraPosition().target,
                            mPinSelectorConfig.bizId, true,
                            destinationPinAddress.getLanguage());
                    PoiLogger.debug("Destinationpinselector", "changeDepartureLocation the same point move to " + destinationPinAddress.getAddress());
                }
            }
        }
    }

    /**
     * Returns true when the target differs from the camera center, or when the cached address
     * cannot be reused: it is missing, in another language, the store's point is elsewhere, or a
     * sug/rec operation is active. Otherwise the result depends on zoom only: null means keep the
     * zoom (false), an equal value gives false, and a different value gives true. Example: same
     * spot, 15f against a camera zoom of 15.0, gives false; 16f gives true.
     */
    private boolean checkNeedMoveCamera(LatLng location, Float zoomLevel) {
        boolean ret = false;
        LatLng center = getMapCenterLatlng();
        if (!DestinationPoiSelectUtil.isSameLatLng(center, location)) {
            // 确实是要移动到别的位置
            return true;
        }
        DestinationPinAddress dpa = DestinationPinLocationStore.getInstance()
                .getDestinationPinAddress();

        if (dpa == null || dpa.getAddress() == null
                || DestinationPinLocationStore.getInstance().getDepartureLatLng() == null
                || !LocaleCodeHolder.getInstance().getCurrentLang().equals(dpa.getLanguage())
                || !DestinationPoiSelectUtil.isSameLatLng(center, DestinationPinLocationStore.getInstance().getDepartureLatLng())
                || DestinationPinLocationStore.getInstance().isSugOrRecOperation()) {
            ret = true;
        }

        if (ret) {
            return true;
        } else if (zoomLevel == null) {
            PoiLogger.debug("Destinationpinselector", "using last zoom level.");
            return false;
        } else if (zoomLevel.equals((float) mPinSelectorConfig.map.getCameraPosition().zoom)) {
            PoiLogger.debug("Destinationpinselector", "zoom level the same.");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Synchronized, and a no-op when not started. Bumping the task id first outdates any running
     * lookup before the listeners and drawings are removed.
     */
    public synchronized void stop() {
        if (!isControllerStart) {
            return;
        }
        isControllerStart = false;
        PoiLogger.debug("Destinationpinselector", "stop");

        // getAndIncrement rather than incrementAndGet because the new value is not handed to any
        // task.
        lastLoadingTaskId.getAndIncrement();
        mPinSelectorConfig.map.stopAnimation();
        mDepartureLocation = null;
        unRegisterListener();
        unRegisterNetworkReceiver();
        DestinationPinLocationStore.getInstance().removeReceiver(this);

        removeDestinationMarker();
        recommendMarkerController.removeRecommendMarkers();
        fenceController.removeLine();
        fenceController.removeFence();
        // 复位状态
        mMove2AdsorbPoint = true;
        mNeedNotify = true;
        isTouchUp = true;
    }

    DestinationPinSelectorConfig getPinSelectorConfig() {
        return mPinSelectorConfig;
    }

    DestinationRecommendMarkerController getRecommendMarkerController() {
        return recommendMarkerController;
    }

    DestinationFenceController getFenceController() {
        return fenceController;
    }

    /**
     * True only when both the camera target and the last current location are known and their
     * getDistance value is at most distance; false whenever either point is missing.
     */
    public boolean isNearBetweenDestinationAndUserLocation(int distance) {
        LatLng centerLatlng = mPinSelectorConfig.map.getCameraPosition() != null ? mPinSelectorConfig.map.getCameraPosition().target : null;
        LatLng currentLatlng = getCurrentLocation() != null ? new LatLng(getCurrentLocation().latitude, getCurrentLocation().longtitude) : null;
        return (centerLatlng != null && currentLatlng != null &&
                DestinationPoiSelectUtil.getDistance(centerLatlng.latitude, centerLatlng.longitude,
                        currentLatlng.latitude, currentLatlng.longitude) <= distance);
    }

    /**
     * 创建出发点带名称的气泡
     */
    public <T extends DestinationPinBubble> T createDestinationBubble(Class<T> clazz) {
        if (pinMarker == null || pinMarker.getMarker() == null || pinMarker.getMarker().getBubbleLayout() == null) {
            return null;
        }
        return DestinationPinBubbleFactory.createPinBubble(clazz, pinMarker.getMarker().getBubbleLayout());
    }

    /**
     * Same as the overload below with animate set to true.
     */
    public void removeDestinationBubble() {
        if (pinMarker != null && pinMarker.getMarker() != null) {
            pinMarker.getMarker().removeViewFromBubbleLayout(true);
        }
    }

    public void removeDestinationBubble(boolean animate) {
        if (pinMarker != null && pinMarker.getMarker() != null) {
            pinMarker.getMarker().removeViewFromBubbleLayout(animate);
        }
    }

    public boolean isStarted() {
        return isControllerStart;
    }

    public DestinationPinMarker getPinMarker() {
        return pinMarker;
    }

    /**
     * Handles two event types. An address-lookup outcome resets drag and pin state and then
     * reports success or failure. A geo-fence change is relayed as a local broadcast.
     */
    @EventReceiver
    public void onReceive(DefaultEvent event) {
        String action = event.getType();

        if (TextUtils.equals(action, ACTION_MODIFY_ABOARD_ADDRESS)) {
            // Makes sure the pin exists before the result is shown; this does nothing if the pin
            // is already there or the map has zero width.
            addDestinationMarker();

            DestinationPinAddress dpa = DestinationPinLocationStore.getInstance()
                    .getPreDestinationAddress();
            if (dpa != null) {
                RpcPoiBaseInfo info = dpa.getAddress().base_info;
                boolean isFromUser = DestinationPoiSelectUtil.isSameLatLng(DestinationPinLocationStore.getInstance().getDepartureLatLng(),
                        new LatLng(info.lat, info.lng));
            }

            // Common reset for every ACTION_MODIFY_ABOARD_ADDRESS event, whatever its what code:
            // the pin goes back to normal and adsorption is re-enabled.
            isDraged4Track = false;
            recoverNetworkRequest = false;
            if (pinMarker != null) {
                pinMarker.setNormal();
            }
            mMove2AdsorbPoint = true;

            // Any other what value gets only the common reset above; no listener is called.
            switch (event.what) {
                case WHAT_RESPONSE_SUCCESS_FROM_DRAG:
                    DestinationPinAddress destinationPinAddress = (DestinationPinAddress) event.obj;
                    if (mNeedNotify) {
                        // The operation and absorb type are read from the store here, before the
                        // lines below reset them to "" and "none". Reordering these steps would
                        // report the reset values.
                        ResultReason reason = new ResultReason();
                        reason.op = DestinationPinLocationStore.getInstance().getOperation();
                        reason.absorb = DestinationPinLocationStore.getInstance().getAbsorbType();
                        dispatchOnDestinationAddressChanged(reason, destinationPinAddress);
                    }
                    DestinationPinLocationStore.getInstance().setAbsorbType("none");
                    DestinationPinLocationStore.getInstance().setOperation("");
                    // Runs after the address dispatch, so listeners hear of the address before any
                    // city change.
                    detectCity(destinationPinAddress);
                    PoiLogger.debug("Destination", "onReceive departure address success " + getBusinessId());
                    // 删除连线
                    fenceController.removeLine();
                    // The result has been delivered, so a later stop on the same spot will not
                    // re-announce it; notification is re-armed for the next result.
                    needNotifyAddressByStartDrag = false;
                    mNeedNotify = true;
                    break;
                case WHAT_RESPONSE_ERROR_FROM_DRAG:
                    // For this code, event.obj must be a non-null LatLng because it is
                    // dereferenced in the log call.
                    LatLng latLng = (LatLng) event.obj;
                    PoiLogger.debug("Destination", "onReceive departure address fail " + getBusinessId() + " lat: " + latLng.latitude + " lng: " + latLng.longitude);

                    if (mNeedNotify) {
                        dispatchOnFetchDestinationAddressFailed(latLng);
                    }
                    DestinationPinLocationStore.getInstance().setOperation("");
                    // 查找错误后，删除连线
                    fenceController.removeLine();
                    needNotifyAddressByStartDrag = false;
                    mNeedNotify = true;
                    break;
            }
        } else if (TextUtils.equals(action, ACTION_GEO_FENCE_DATA_CHANGED)) {
            // 地图库的地理围栏数据发生了变化需要通知业务方。
            if (event.what == WHAT_GEO_FENCE_ALREADY_CHANGED) {
                // The event is dropped when there is no context, no payload, or the payload is not
                // a Bundle.
                if (mContext != null && event.obj != null) {
                    if (event.obj instanceof Bundle) {
                        Bundle bundle = (Bundle) event.obj;
                        Intent intent = new Intent(); //初始化intent
                        intent.setAction(ACTION_DIDIMAP_BUSINESS_GEO_FENCE_CHANGED);
                        intent.putExtra(OLD_GEO_FENCE_DATA_KEY, bundle.getIntArray(OLD_GEO_FENCE_DATA_KEY));
                        intent.putExtra(NEW_GEO_FENCE_DATA_KEY, bundle.getIntArray(NEW_GEO_FENCE_DATA_KEY));
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                }
            }
        }
    }

    /**
     * With no previous city stored, the first address always reports a city change. After that, a
     * change is reported only when the city id differs and both ids are positive and both names
     * are non-empty. Example: old id 1 and new id 2, both named, dispatches; new id 0 does not,
     * and the stored previous city stays unchanged.
     */
    private void detectCity(DestinationPinAddress poiInfo) {
        if (poiInfo != null && poiInfo.getAddress() != null) {
            DestinationCityModel oldDestinationCityModel = DestinationPinLocationStore.getInstance().getPreDestinationCityModel();
            if (oldDestinationCityModel == null) {
                dispatchOnDestinationCityChanged(poiInfo);
                return;
            }
            String oldCityName = oldDestinationCityModel.getCityName();
            String newCityName = poiInfo.getAddress().base_info.city_name;
            int newCityId = poiInfo.getAddress().base_info.city_id;
            int oldCityId = oldDestinationCityModel.getCityId();
            if (newCityId != oldCityId) {
                if (newCityId > 0 && oldCityId > 0 && !TextUtils.isEmpty(oldCityName) &&
                        !TextUtils.isEmpty(newCityName)) { //排除cityid无效或者城市name无效的情况
                    dispatchOnDestinationCityChanged(poiInfo);
                }
            }
        }
    }

    /**
     * Duplicates, judged by equals through contains, are ignored, so a listener is called at most
     * once per dispatch.
     */
    public void addDestinationAddressChangedListener(OnDestinationAddressChangedListener listener) {
        if (!destinationAddressChangedLisnters.contains(listener)) {
            destinationAddressChangedLisnters.add(listener);
        }
    }

    public void removeDestinationAddressChangedListener(OnDestinationAddressChangedListener listener) {
        if (destinationAddressChangedLisnters.contains(listener)) {
            destinationAddressChangedLisnters.remove(listener);
        }
    }

    /**
     * Flags are set synchronously on the calling thread; only the listener loop is posted to the
     * UI thread. Unlike the other dispatch methods, it ignores mNeedNotify.
     */
    void dispatchOnStartDragging() {
        // 保证一定回调起点的地址
        needNotifyAddressByStartDrag = true;
        mNeedNotify = true;
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                PoiLogger.debug("Destination", "对外回调：触发点开始拖动");
                for (OnDestinationAddressChangedListener lisnter : destinationAddressChangedLisnters) {
                    lisnter.onStartDragging();
                }
            }
        });
    }

    /**
     * Returns without re-arming mNeedNotify, so the suppression still applies to the result that
     * follows this loading event.
     */
    void dispatchOnDestinationLoading(final LatLng pinLocation, final String coType) {
        // 保证一定回调起点的地址
        needNotifyAddressByStartDrag = true;
        if (!mNeedNotify) {
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                PoiLogger.debug("Destination", "对外回调：出发点开始Loading" + String.valueOf(pinLocation));
                for (OnDestinationAddressChangedListener lisnter : destinationAddressChangedLisnters) {
                    // The operation is read from the store when the posted runnable runs, not when
                    // loading started.
                    lisnter.onDestinationLoading(DestinationPinLocationStore.getInstance().getOperation(),
                            pinLocation, coType);
                }
            }
        });
    }

    /**
     * Stores the new city as the previous city synchronously, before posting, so detectCity
     * compares later results against it even if the callback has not run yet.
     */
    void dispatchOnDestinationCityChanged(final DestinationPinAddress destinationPinAddress) {
        if (destinationPinAddress.getAddress() != null) {
            DestinationPinLocationStore.getInstance().setPreDestinationCityModel(new DestinationCityModel(destinationPinAddress.getAddress().base_info.city_name,
                    destinationPinAddress.getAddress().base_info.city_id));
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                PoiLogger.debug("Destinationpinselector", "对外回调：出发点城市发生变化");
                for (OnDestinationAddressChangedListener lisnter : destinationAddressChangedLisnters) {
                    lisnter.onDestinationCityChanged(destinationPinAddress);
                }
            }
        });
    }

    /**
     * Clears the reference after removal so that addDestinationMarker can create a fresh pin
     * later.
     */
    public void removeDestinationMarker() {
        if (pinMarker != null) {
            PoiLogger.debug("Destinationpinselector", "removeDestinationMarker()");
            pinMarker.removeMarker(mPinSelectorConfig);
            pinMarker = null;
        }
    }

    /**
     * Adds the pin only when none exists and the map has a non-zero width, and places it at the
     * current camera target.
     */
    private void addDestinationMarker() {
        if (pinMarker == null && mPinSelectorConfig.map.getWidth() != 0) {
            PoiLogger.debug("Destinationpinselector", "addDestinationMarker()");
            Logger.t(TAG).d("addDestinationMarker " + mPinSelectorConfig.map.getCameraPosition().target);
            pinMarker = DestinationPinMarker.addMarker(mPinSelectorConfig,
                    mPinSelectorConfig.map.getCameraPosition().target);
        }
    }

    /**
     * When notification is suppressed, this call is swallowed and the flag is re-armed. Example:
     * after changeDestinationLocation(..., needNotify=false), the next address is not reported but
     * the one after it is.
     */
    void dispatchOnDestinationAddressChanged(final ResultReason reason,
                                             final DestinationPinAddress destinationPinAddress) {
        if (!mNeedNotify) {
            mNeedNotify = true;
            return;
        }

        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                PoiLogger.debug("Destinationpinselector", "对外回调：出发点地址发生变化:" + (destinationPinAddress == null ? "no_address" : destinationPinAddress.getDepartureDisplayName()));
                for (OnDestinationAddressChangedListener lisnter : destinationAddressChangedLisnters) {
                    lisnter.onDestinationAddressChanged(reason, destinationPinAddress);
                }
            }
        });
    }

    /**
     * Same one-shot suppression rule as dispatchOnDestinationAddressChanged, applied to lookup
     * failures.
     */
    void dispatchOnFetchDestinationAddressFailed(final LatLng latLng) {
        if (!mNeedNotify) {
            mNeedNotify = true; // 复位
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                PoiLogger.debug("Destinationpinselector", "对外回调：出发点反查失败");
                for (OnDestinationAddressChangedListener lisnter : destinationAddressChangedLisnters) {
                    lisnter.onFetchAddressFailed(latLng);
                }
            }
        });
    }

    /**
     * The id is bumped before listeners hear of the drag, so a lookup started before the drag no
     * longer matches the current id.
     */
    private void onStartDragging() {
        lastLoadingTaskId.getAndIncrement();
        dispatchOnStartDragging();
    }

    /**
     * Decides what a settled camera means. The cached address is reused when the center has not
     * moved. A moved center snaps to a nearby recommendation when the fence does not force
     * absorption, or to a fence recommendation inside a must-absorb fence. Otherwise a fresh
     * lookup task starts. Both snap paths return early without starting a task.
     */
    private void onMapStopMove(boolean draging) {
        if (mPinSelectorConfig.map.getCameraPosition() == null) {
            return;
        }
        // 第一次停止移动时添加目的点marker
        if (isFirstStopRemove) {
            addDestinationMarker();
            isFirstStopRemove = false;
        }

        PoiLogger.debug("Destinationpinselector", "onMapStopMove");

        LatLng center = mPinSelectorConfig.map.getCameraPosition().target;

        // A shown recommended marker under the center loses its circles once the map settles on
        // it.
        DestinationRecommendMarker marker = recommendMarkerController.findRecommendMarker(center);
        if (marker != null && marker.isShowMarker()) {
            recommendMarkerController.removeRecommendMarkerCircles();
        }

        // move back to last loaded result (if location not change)
        boolean moveBack = false;
        final DestinationPinAddress dpa = DestinationPinLocationStore.getInstance()
                .getDestinationPinAddress();
        // The cached address is only usable when it exists, the store has its point, and it was
        // resolved in the current UI language.
        if (dpa != null && dpa.getAddress() != null
                && DestinationPinLocationStore.getInstance().getDepartureLatLng() != null
                && LocaleCodeHolder.getInstance().getCurrentLang().equals(dpa.getLanguage())) {
            if (DestinationPoiSelectUtil.isSameLatLng(center, DestinationPinLocationStore.getInstance().getDepartureLatLng())) {
                // 没有发生位置变化，回到上一次的结果
                if (!DestinationPinLocationStore.getInstance().isSugOrRecOperation()) {
                    moveBack = true;
                }
            } else {
                FenceInfo fenceInfo = DestinationPinLocationStore.getInstance().getCurrentFenceInfo();
                if (!fenceController.isFenceMustAbsorb()) {
                    // 非围栏业务（借用根据经纬度找招募点来吸附的逻辑）
                    RpcPoi addr = null;
                    // Proximity sensing runs only after a map drag; other operations fall through
                    // to a new lookup.
                    if ("drag_map".equals(DestinationPinLocationStore.getInstance().getOperation())) {
                        addr = getRecommendMarkerController().sensing(center,
                                DestinationPinLocationStore.getInstance().getRecommendDestinationAddressList());
                    }
                    if (addr != null && mPinSelectorConfig != null) {
                        // Announces the snapped recommendation at its own coordinates, not at the
                        // camera center, with absorb type "frontend".
                        DestinationPinLocationStore.getInstance().setAbsorbType("frontend");
                        LatLng addrLatLng = new LatLng(addr.base_info.lat, addr.base_info.lng);
                        DestinationPinLocationStore.getInstance()
                                .notifyDestinationAddressChanged(addr, true,
                                        addrLatLng, mPinSelectorConfig.bizId, true,
                                        LocaleCodeHolder.getInstance().getCurrentLang());
                        PoiLogger.debug("Destinationpinselector", "onMapStopMove map_stable_absorb_5 move to " + addr.toString());
                        // In onlySelShowName mode, only the marker at the snapped point is drawn
                        // as selected. The camera then moves to the point, possibly at a fence
                        // zoom, and the pin jumps after 200 ms; otherwise the shared marker update
                        // does the move.
                        if (mPinSelectorConfig.onlySelShowName) {
                            List<DestinationRecommendMarker> recommendMarkers = recommendMarkerController.getRecommendMarkers();
                            if (!CollectionUtil.isEmpty(recommendMarkers)) {
                                for (DestinationRecommendMarker recommendMarker : recommendMarkers) {
                                    Marker mkr = recommendMarker.getMarkerWrapper();
                                    if (mkr != null) {
                                        if (DestinationPoiSelectUtil.isSameLatLng(mkr.getPosition(), addrLatLng)) {
                                            recommendMarker.updateMarkerIcon(true);
                                        } else {
                                            recommendMarker.updateMarkerIcon(false);
                                        }
                                    }
                                }
                            }
                            animateCameraMayChangeLevel(addrLatLng, null, true, null);
                            startAdsorbRecommendAnimation(addrLatLng, 200);
                        } else {
                            updateRecommendDestinationMarksAndAdsorb(addr);
                        }
                        // Returns early because the camera move above lets the map settle again on
                        // the snapped point; that later stop reuses the cached address instead of
                        // this one querying.
                        return;
                    }
                } else if (fenceController.positionIsInFence(fenceInfo, center)) {
                    // 在围栏内，仅仅可以吸附到围栏内的推荐点
                    RpcPoi fenceAddr = fenceController.findTargetRecommend(center,
                            DestinationPinLocationStore.getInstance().getRecommendDestinationAddressList());
                    if (fenceAddr != null) {
                        LatLng addrLatLng = new LatLng(fenceAddr.base_info.lat, fenceAddr.base_info.lng);
                        if (mPinSelectorConfig != null && mPinSelectorConfig.map != null) {
                            DestinationPinLocationStore.getInstance().setAbsorbType("station");
                            DestinationPinLocationStore.getInstance()
                                    .notifyDestinationAddressChanged(fenceAddr, true,
                                            addrLatLng, mPinSelectorConfig.bizId, true,
                                            LocaleCodeHolder.getInstance().getCurrentLang());
                            PoiLogger.debug("Destinationpinselector", "onMapStopMove map_stable_absorb_rec move to " + fenceAddr.toString());
                            // Stops any running animation before the direct animateCamera call so
                            // the two camera moves do not overlap.
                            mPinSelectorConfig.map.stopAnimation();
                            float levelin = fenceController.getBestLevelInFenceController(mPinSelectorConfig.map, center,
                                    mPinSelectorConfig.map.getPadding());
                            // Also covers NaN, since !(NaN > 0) is true: any level that is not
                            // positive keeps the current zoom.
                            if (!(levelin > 0)) {
                                levelin = (float) mPinSelectorConfig.map.getCameraPosition().zoom;
                            }
                            mPinSelectorConfig.map.animateCamera(CameraUpdateFactory.newLatLngZoom(addrLatLng, levelin));
                        }
                        return;
                    }
                    // Inside the fence with no recommendation to snap to, the cached address is
                    // re-announced instead of querying.
                    moveBack = true;
                }
            }
        }

        // If needNotifyAddressByStartDrag is false here, nothing is announced and no task starts:
        // the stop is ignored.
        if (moveBack && needNotifyAddressByStartDrag) {
            DestinationPinLocationStore.getInstance().setAbsorbType("frontend");
            // The cached address is reported at the current center, not at the address's own
            // coordinates.
            DestinationPinLocationStore.getInstance().notifyDestinationAddressChanged(dpa.getAddress(), dpa.isRecommendPoi(),
                    center, mPinSelectorConfig.bizId, true,
                    dpa.getLanguage());

            RpcPoi poi = dpa.getAddress();
            PoiLogger.debug("Destinationpinselector", "onMapStopMove _map_stable_default move to " + (poi == null ? "no_start" : poi.toString()));
        }

        if (!moveBack) {
            PoiLogger.debug("Destinationpinselector", "onMapStopMove performNewMapStopTask " + getBusinessId());
            // A null location info is passed, and the task id comes from incrementAndGet so that
            // this task's id is the current one.
            DestinationPinSelectorLoadingTask.performNewTask(null, this,
                    draging, lastLoadingTaskId.incrementAndGet(),
                    mMove2AdsorbPoint, mNeedNotify);
        }
    }

    int getLastLoadingTaskId() {
        return lastLoadingTaskId.get();
    }

    /**
     * Both conditions are needed. Example: the map reports stable while a finger is still down, so
     * this does nothing; onUp calls it again after the touch ends.
     */
    private void checkMapStopMove(boolean draging) {
        if (isTouchUp) {
            if (isMapStable) {
                Logger.t("PinSelector").i("checkMapStopMove");
                onMapStopMove(draging);
            }
        }
    }

    private void onZoomChanged() {
        updateRecommendDestinationMarksAndAdsorb();
    }

    /**
     * Despite the parameter name, true draws the fence and false removes it.
     */
    public void setShowFence(boolean isClosed) {
        if (isClosed) {
            fenceController.showFence();
        } else {
            fenceController.removeFence();
        }
    }

    /**
     * true shows the recommended markers with the default click listener, and false hides them.
     */
    public void setShowRecommendDestination(boolean isClosed) {
        if (isClosed) {
            recommendMarkerController.showRecommendMarkers(new DefaultRDMarkClickListener(mPinSelectorConfig,
                    getPinMarker(), recommendMarkerController));
        } else {
            recommendMarkerController.hideRecommendMarkers();
        }
    }

    /**
     * Looks up the recommendation that matches the center, which may be null, so a zoom change
     * refreshes the markers without moving the camera away from a point the pin already sits on.
     */
    private void updateRecommendDestinationMarksAndAdsorb() {
        LatLng center = getMapCenterLatlng();
        RpcPoi addr = DestinationPinSelectorLoadingTask.findSameAddr(
                DestinationPinLocationStore.getInstance().getRecommendDestinationAddressList(), center);
        updateRecommendDestinationMarksAndAdsorb(addr);
    }

    /**
     * Snaps to the address at the best fence zoom for it, computed with the remembered padding. A
     * non-positive level, or a null address, gives a null zoom so the current one is kept.
     * Example: levelin stays -1, so the zoom is null.
     */
    void updateRecommendDestinationMarksAndAdsorbByLevel(RpcPoi adsorptionAddr) {
        float levelin = -1;
        if (adsorptionAddr != null) {
            LatLng addrLatLng = new LatLng(adsorptionAddr.base_info.lat, adsorptionAddr.base_info.lng);

            levelin = fenceController.getBestLevelInFenceController(mPinSelectorConfig.map, addrLatLng, mPadding);
        }
        if (levelin > 0) {
            updateRecommendDestinationMarksAndAdsorb(adsorptionAddr, null, true, levelin);
        } else {
            updateRecommendDestinationMarksAndAdsorb(adsorptionAddr, null, true, null);
        }
    }

    void updateRecommendDestinationMarksAndAdsorb(final RpcPoi adsorptionAddr) {
        updateRecommendDestinationMarksAndAdsorb(adsorptionAddr, null, true, null);
    }

    /**
     * Marker and camera work must run on the main looper; off it, the same call is posted to the
     * UI thread with the captured arguments.
     */
    void updateRecommendDestinationMarksAndAdsorb(final RpcPoi nextAdsorbDepartureAddress,
                                                  final Padding padding, final boolean animate, final Float zoomLevel) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateRecommendDestinationMarksAndAdsorbInternal(nextAdsorbDepartureAddress, padding, animate, zoomLevel);
        } else {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateRecommendDestinationMarksAndAdsorbInternal(nextAdsorbDepartureAddress, padding, animate, zoomLevel);
                }
            });
        }
    }

    /**
     * Does nothing unless the selector is started and recommended markers are shown. It redraws
     * the markers with the given address marked. It then moves the camera to that address, unless
     * the camera is already there, and may play the pin jump 500 ms later.
     */
    private void updateRecommendDestinationMarksAndAdsorbInternal(final RpcPoi adsorptionAddr, final Padding padding,
                                                                  final boolean animate, final Float zoomLevel) {
        if (mPinSelectorConfig != null) {
            if (isControllerStart && recommendMarkerController.isShowMarker()) {
                recommendMarkerController.addRecommendMarkers(DestinationPinLocationStore.getInstance().getRecommendDestinationAddressList(),
                        new DefaultRDMarkClickListener(mPinSelectorConfig,
                                getPinMarker(), recommendMarkerController), adsorptionAddr);
                if (adsorptionAddr != null) {
                    this.adsorptionAddr = adsorptionAddr;
                    LatLng center = getMapCenterLatlng();
                    // Already centered on the target means there is nothing to move to, so the
                    // remembered target is cleared and the camera stays put.
                    if (this.adsorptionAddr != null && DestinationPoiSelectUtil.isSameLatLng(center,
                            new LatLng(this.adsorptionAddr.base_info.lat, this.adsorptionAddr.base_info.lng))) {
                        this.adsorptionAddr = null;
                    }
                    if (this.adsorptionAddr != null) {
                        Logger.t("PinSelector").i("adsorption PoiInfo existed.");
                        LatLng adsorptionLatlng = new LatLng(this.adsorptionAddr.base_info.lat, this.adsorptionAddr.base_info.lng);
                        animateCameraMayChangeLevel(adsorptionLatlng, padding, animate, zoomLevel);
                        // The first adsorption in the process skips the jump and arms the flag;
                        // every later one plays it.
                        if (mNeedJumpAfterAsorb) {
                            startAdsorbRecommendAnimation(adsorptionLatlng, 500);
                        } else {
                            mNeedJumpAfterAsorb = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only while the map is stable. It compares the camera zoom cast to float against
     * lastZoom and records the new zoom before onZoomChanged, so each distinct zoom is handled
     * once.
     */
    private void checkZoomChanged() {
        if (isMapStable
                && mPinSelectorConfig.map.getCameraPosition() != null
                && lastZoom != mPinSelectorConfig.map.getCameraPosition().zoom) {
            lastZoom = (float) mPinSelectorConfig.map.getCameraPosition().zoom;
            onZoomChanged();
        }
    }

    /**
     * Reports the camera target, which may be null, together with a coordinate type. The type is
     * "wgs84" when the vendor's name matches either of the two names below and "gcj02" otherwise.
     */
    public DestinationLatLngInfo getDestinationMarkerLatLng() {
        LatLng target = null;
        if (mPinSelectorConfig != null && mPinSelectorConfig.map != null) {
            if (mPinSelectorConfig.map.getCameraPosition() != null) {
                target = mPinSelectorConfig.map.getCameraPosition().target;
            }
        }
        String vendorName = mPinSelectorConfig.vendor.toString();
        boolean gcoord = "gmap".equals(vendorName) || "imap".equals(vendorName);
        String coType = gcoord ? "wgs84" : "gcj02";
        return new DestinationLatLngInfo(target, coType);
    }

    /**
     * Removes any earlier registration first, so the same listener is not added twice to the map.
     */
    private void registerListener() {
        unRegisterListener();
        mPinSelectorConfig.map.addOnCameraChangeListener(listener);
        mPinSelectorConfig.map.addOnMapGestureListener(listener);
    }

    /**
     * Failures while removing are swallowed, so calling this when nothing is registered is
     * harmless.
     */
    private void unRegisterListener() {
        try {
            mPinSelectorConfig.map.removeOnCameraChangeListener(listener);
            mPinSelectorConfig.map.removeOnMapGestureListener(listener);
        } catch (Exception e) {
        }
    }

    /**
     * Unregisters first, so a repeated start does not register the receiver twice; any failure
     * while registering is swallowed.
     */
    private void registerNetworkReceiver() {
        try {
            unRegisterNetworkReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mPinSelectorConfig.context.registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
        }
    }

    /**
     * Context.unregisterReceiver throws when the receiver is not registered; the catch lets stop()
     * and repeat registration call this unconditionally.
     */
    private void unRegisterNetworkReceiver() {
        try {
            mPinSelectorConfig.context.unregisterReceiver(networkReceiver);
        } catch (Exception e) {
        }
    }

    String getBusinessId() {
        return mPinSelectorConfig == null ? "null" : (mPinSelectorConfig.bizId + "");
    }

    int getBusinessIdInt() {
        return mPinSelectorConfig == null ? 0 : mPinSelectorConfig.bizId;
    }

    /**
     * isDraging is captured before being reset so the stop handling still knows the stop ended a
     * drag. isMapStable is set first because checkMapStopMove only acts when it is true. The zoom
     * check comes last, after the stop decision.
     */
    private void handleMapStable() {
        boolean dragingMock = isDraging;
        isMapStable = true;
        checkMapStopMove(dragingMock);
        isDraging = false;
        checkZoomChanged();
    }

    /**
     * Retries a lookup when the network comes back while started, the map is stable, and no
     * address is cached. networkConnected is updated on every broadcast received while started,
     * whether or not a retry happens.
     */
    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (isControllerStart) {
                    boolean connected = checkNetworkConnected(context);
                    // Only an offline-to-online transition counts: connected now, and not
                    // connected at the previous check.
                    boolean recover = connected && !networkConnected;
                    if (recover && DestinationPinLocationStore.getInstance()
                            .getDestinationPinAddress() == null && isMapStable) {
                        checkMapStopMove(false);
                        recoverNetworkRequest = true;
                    }
                    networkConnected = connected;
                }
            }
        }
    }

    /**
     * A network counts as connected only when an active network exists and it reports both
     * available and connected.
     */
    private boolean checkNetworkConnected(final Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isAvailable() && info.isConnected();
    }

    /**
     * Translates map callbacks into the selector's touch, drag and stability state; every gesture
     * method returns false.
     */
    class Listener implements Map.OnCameraChangeListener, Map.OnMapGestureListener {
        @Override
        public boolean onDown(float x, float y) {
            PoiLogger.d("Destinationpoiselector", "onDown");
            // Blocks stop handling until the finger is lifted.
            isTouchUp = false;
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            PoiLogger.d("Destinationpoiselector", "onUp " + getBusinessId());
            isTouchUp = true;
            // If the center differs from the store's point, the stop and zoom checks run again.
            // This catches a map that became stable while the finger was still down.
            boolean isSame = DestinationPoiSelectUtil.isSameLatLng(DestinationPinLocationStore.getInstance()
                    .getDepartureLatLng(), getMapCenterLatlng());
            if (!isSame) {
                checkMapStopMove(false);
                checkZoomChanged();
            }
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float dx, float dy) {
            // Only the first scroll of a gesture outdates the running lookup, notifies listeners,
            // ensures the pin exists, and sets operation "drag_map", which enables recommendation
            // sensing in onMapStopMove.
            if (!isDraging) {
                PoiLog.log("departure", "onScroll " + getBusinessId());
                onStartDragging();
                addDestinationMarker();
                isDraging = true;
                setOperation("drag_map");
            }

            if (!isDraged4Track) {
                isDraged4Track = true;
            }
            DestinationPinSelector.setHasDragged(true);

            // A scroll that starts from a stable map bumps the task id again and marks the map as
            // moving.
            if (isMapStable) {
                lastLoadingTaskId.getAndIncrement();
                isMapStable = false;
            }
            return false;
        }

        public boolean onFling(float x, float y) {
            return false;
        }

        public boolean onLongPress(float x, float y) {
            return false;
        }

        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public void onMapStable() {
            PoiLogger.d("Destinationpoiselector", "onMapStable " + getBusinessId() + " dep obj:" + DestinationPinSelector.this.toString());
            // Ignored until any instance has seen a camera change, because enableMapStable is
            // static and only onCameraChange sets it.
            if (!enableMapStable) {
                PoiLogger.d("Destinationoiselector", "onMapStable 来得太快就像龙卷风 弃之！");
                return;
            }
            handleMapStable();
        }

        @Override
        public void onCameraChange(CameraPosition pos) {
            // Any camera movement arms onMapStable for all instances and marks this instance's map
            // as unstable.
            if (!enableMapStable) {
                enableMapStable = true;
            }
            if (isMapStable) {
                isMapStable = false;
                PoiLogger.d("Destinationpoiselector", "onCameraChange " + getBusinessId());
            }
            // Only for must-absorb fences with markers shown: draws a line from the center to the
            // fence recommendation it would snap to. The line is removed when the center is on
            // that point or the selector is stopped.
            if (fenceController.isFenceMustAbsorb()) {
                // 只对强制吸附的围栏做这个匹配
                if (recommendMarkerController.isShowMarker()) {
                    RpcPoi fenceRecommend = fenceController.findTargetRecommend(pos.target, DestinationPinLocationStore.getInstance()
                            .getRecommendDestinationAddressList());
                    if (fenceRecommend != null) {
                        LatLng adsorptionLatlng = new LatLng(fenceRecommend.base_info.lat, fenceRecommend.base_info.lng);
                        if (!pos.target.equals(adsorptionLatlng) && isControllerStart) {
                            fenceController.addLine(adsorptionLatlng, pos.target);
                        } else {
                            fenceController.removeLine();
                        }
                    }
                }
            }
        }
    }

    /**
     * Every callback is posted to the UI thread through UiThreadHandler by the dispatch methods.
     */
    public interface OnDestinationAddressChangedListener {

        void onStartDragging();

        void onDestinationLoading(final String operation, final LatLng pinLocation, final String coType);

        void onDestinationAddressChanged(ResultReason resultReason, DestinationPinAddress destinationPinAddress);

        void onFetchAddressFailed(LatLng latLng);

        void onDestinationCityChanged(DestinationPinAddress destinationPinAddress);
    }

    /**
     * Returns 0 while there is no pin marker.
     */
    public int getDepartureMakeHeight() {
        if (pinMarker != null && mPinSelectorConfig != null) {
            return pinMarker.getMakerHeight(mPinSelectorConfig);
        }
        return 0;
    }

    /**
     * A null location is ignored and the previous one kept.
     */
    public void updateCurrentLocation(Location destinationLocation) {
        if (destinationLocation == null) {
            return;
        }
        this.mCurrentLocation = destinationLocation;
    }

    public static boolean isHasDragged() {
        return hasDragged;
    }

    public static void setHasDragged(boolean hasDragged) {
        DestinationPinSelector.hasDragged = hasDragged;
    }

    public void setSugRecPoi(RpcPoi sugRecPoi) {
        DestinationPinLocationStore.getInstance().setSugRecPoi(sugRecPoi);
    }

    public void setOperation(String operation) {
        DestinationPinLocationStore.getInstance().setOperation(operation);
    }

    /**
     * 强制进行一次请求
     *
     * @param move2AdsorbPoint 是否需要吸附
     * @param latLng
     * @param zoomLevel
     * @param padding
     */
    public void forcePerformTask(boolean move2AdsorbPoint, String coordinateType, LatLng latLng, float zoomLevel, Padding padding) {
        this.mMove2AdsorbPoint = move2AdsorbPoint;
        mNeedNotify = true;
        this.mPadding = padding;

        if (fenceController.isinFenceCondition()) {
            if (mPinSelectorConfig != null && mPinSelectorConfig.map != null) {
                CameraPosition cameraPosition = mPinSelectorConfig.map.getCameraPosition();
                if (cameraPosition != null) {
                    zoomLevel = (float) cameraPosition.zoom;
                }
            }
        }

        animateCamera(latLng, padding, false, zoomLevel);

        DestinationLatLngInfo destinationLatLngInfo = new DestinationLatLngInfo(latLng, coordinateType);
        // Under server-controlled absorption, the third task argument is true whatever
        // move2AdsorbPoint is; otherwise it is !move2AdsorbPoint.
        if (DestinationPinApollo.absorbControlByServer()) {
            // 如果使用吸附由后台控制模式则强制内部做一些吸附操作。
            DestinationPinSelectorLoadingTask.performNewTask(destinationLatLngInfo,
                    this, true, lastLoadingTaskId.incrementAndGet(),
                    true);
        } else {
            DestinationPinSelectorLoadingTask.performNewTask(destinationLatLngInfo,
                    this, !move2AdsorbPoint, lastLoadingTaskId.incrementAndGet(),
                    true);
        }
    }

    //设置revPoi， 站点的信息，1.设置吸附终点  2.启动固定吸附模式
    public void setStationFencePoi(StationFencePoi revPoi, Padding padding, float defaultLevel) {
        // The padding is stored even when revPoi is null and the method returns.
        this.mPadding = padding;
        if (revPoi == null) {
            return;
        }
        // The fence drawing and the store's fence and recommendation are updated before the fence
        // id check, so a fence without an id still clears or replaces them.
        fenceController.fenceDrawOrRemove(revPoi.fenceInfo);
        DestinationPinLocationStore.getInstance().setCurrentFenceInfo(revPoi.fenceInfo);
        DestinationPinLocationStore.getInstance().setCurrentRecommendPoi(revPoi.areaRecPoi);
        if (revPoi.fenceInfo == null || TextUtils.isEmpty(revPoi.fenceInfo.fenceId)) {
            return;
        }

        RpcPoi adsorbPoi = DestinationPinSelectorLoadingTask.findRecommendAdsorbPoint(revPoi.areaRecPoi);
        // The backend-driven snap happens only when the fence asks for in-fence absorption and an
        // adsorb point exists. needNotifyAddressByStartDrag is cleared because the address has
        // just been announced.
        if (revPoi.fenceInfo.infenceAbsorb > 0 && adsorbPoi != null) {
            DestinationPinLocationStore.getInstance().setAbsorbType("backend");
            LatLng stationPoint = new LatLng(adsorbPoi.base_info.lat, adsorbPoi.base_info.lng);
            DestinationPinLocationStore.getInstance()
                    .notifyDestinationAddressChanged(adsorbPoi, adsorbPoi.base_info.is_recommend_absorb == 1,
                            stationPoint, mPinSelectorConfig.bizId, true,
                            LocaleCodeHolder.getInstance().getCurrentLang());
            needNotifyAddressByStartDrag = false;
            PoiLogger.debug("Destinationpinselector", "setStationFencePoi set station fence, move to " + adsorbPoi.toString());
        }

        float levelin = -1;
        if (adsorbPoi != null) {
            LatLng addrLatLng = new LatLng(adsorbPoi.base_info.lat, adsorbPoi.base_info.lng);
            levelin = fenceController.getBestLevelInFenceController(mPinSelectorConfig.map, addrLatLng, padding);
        }
        // Runs even when adsorbPoi is null, which then only redraws the markers. The zoom is the
        // fence level when positive, else defaultLevel. Example: levelin -1 gives defaultLevel.
        updateRecommendDestinationMarksAndAdsorb(adsorbPoi, padding, false, levelin > 0 ? levelin : defaultLevel);
    }

    /**
     * Animated move that keeps the current padding and zoom.
     */
    void animateCamera(LatLng poiLatLng) {
        animateCamera(poiLatLng, null, true, null);
    }

    /**
     * The padding is applied to the map itself, so it also affects later camera moves. The running
     * animation is stopped before the new update. Animated moves take 150 ms and force
     * alwaysAnimate.
     */
    void animateCamera(LatLng poiLatLng, Padding padding, boolean animate, Float zoomLevel) {
        if (poiLatLng == null) {
            return;
        }
        if (padding != null) {
            PoiLogger.debug("Destinationpoiselector", "set map padding left:" + padding.left + ", top: " + padding.top + ", right: " + padding.right + ", bottom: " + padding.bottom);
            mPinSelectorConfig.map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
        mPinSelectorConfig.map.stopAnimation();
        CameraUpdate cu = zoomLevel != null ? CameraUpdateFactory.newLatLngZoom(poiLatLng, zoomLevel)
                : CameraUpdateFactory.newLatLng(poiLatLng);
        if (animate) {
            cu.getCameraUpdateParams().alwaysAnimate = true; // 强行设置动画的标签
            mPinSelectorConfig.map.animateCamera(cu, 150, null);
        } else {
            mPinSelectorConfig.map.moveCamera(cu);
        }
    }

    // auto change level
    void animateCameraMayChangeLevel(LatLng poiLatLng, Padding padding, boolean animate, Float zoomLevel) {
        if (poiLatLng == null) {
            return;
        }
        if (padding != null) {
            PoiLogger.debug("Destinationpoiselector", "set map padding left:" + padding.left + ", top: " + padding.top + ", right: " + padding.right + ", bottom: " + padding.bottom);
            mPinSelectorConfig.map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
        mPinSelectorConfig.map.stopAnimation();
        if (fenceController.isinFenceCondition()) {
            // 如果有围栏的情况下设置围栏最佳缩放级别。
            FenceInfo info = DestinationPinLocationStore.getInstance().getCurrentFenceInfo();
            if (fenceController.isFenceMustAbsorb() && fenceController.positionIsInFence(info, poiLatLng)) {
                // 必须吸附才设置。
                if (padding == null) {
                    padding = mPadding;
                    if (padding == null) {
                        padding = new Padding();
                    }
                }

                float levelin = fenceController.getBestLevelInFenceController(mPinSelectorConfig.map, poiLatLng, padding);
                zoomLevel = levelin > 0 ? Float.valueOf(levelin) : zoomLevel;
            }
        }

        CameraUpdate cu = zoomLevel != null ? CameraUpdateFactory.newLatLngZoom(poiLatLng, zoomLevel)
                : CameraUpdateFactory.newLatLng(poiLatLng);
        if (animate) {
            cu.getCameraUpdateParams().alwaysAnimate = true; // 强行设置动画的标签
            mPinSelectorConfig.map.animateCamera(cu, 150, null);
        } else {
            mPinSelectorConfig.map.moveCamera(cu);
        }
    }

    /**
     * After the delay, the jump plays only if the pin still exists. When it finishes, circles are
     * shown only if the camera is still centered on the point; for example, a drag during the
     * animation means no circles.
     */
    void startAdsorbRecommendAnimation(final LatLng adsorptionLatlng, final long delay) {
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pinMarker != null) {
                    pinMarker.startJumpAnimation(new DestinationPinMarkerView.AnimationFinishListener() {
                        @Override
                        public void onFinish() {
                            if (adsorptionLatlng != null && getMapCenterLatlng() != null
                                    && getRecommendMarkerController() != null
                                    && DestinationPoiSelectUtil.isSameLatLng(adsorptionLatlng, getMapCenterLatlng())) {
                                getRecommendMarkerController().showTransientCirclesForMarker(adsorptionLatlng);
                            }
                        }
                    });
                }
            }
        }, delay);
    }

    /**
     * Null when the config, the map or the camera position is missing; callers such as
     * checkNeedMoveCamera pass this result on without checking it.
     */
    LatLng getMapCenterLatlng() {
        if (mPinSelectorConfig != null && mPinSelectorConfig.map != null
                && mPinSelectorConfig.map.getCameraPosition() != null) {
            return mPinSelectorConfig.map.getCameraPosition().target;
        }
        return null;
    }
}
