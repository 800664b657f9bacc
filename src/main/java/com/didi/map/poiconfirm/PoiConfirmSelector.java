/*
 * Keeps a map pin and the address under it in step with the map camera, and reports address,
 * loading, drag and city changes to registered listeners. start() hooks camera and gesture
 * callbacks, the shared PoiConfirmLocationStore and a connectivity receiver, and stop() undoes all
 * of it and removes the markers. Gesture callbacks track whether a drag is running, whether the
 * finger is up and whether the map is stable; once the finger is up and the map is stable,
 * onMapStopMove reuses the stored address, snaps to a nearby recommended poi or starts a
 * PoiConfirmSelectorLoadingTask tagged with the current lastLoadingTaskId. Task results arrive
 * through onReceive, and every listener callback is posted to the UI thread.
 */
package com.didi.map.poiconfirm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.map.poiconfirm.bubble.PoiConfirmBubble;
import com.didi.map.poiconfirm.bubble.PoiConfirmBubbleFactory;
import com.didi.map.poiconfirm.fence.FenceController;
import com.didi.map.poiconfirm.model.Location;
import com.didi.map.poiconfirm.model.PoiConfirmAddress;
import com.didi.map.poiconfirm.model.PoiConfirmCityModel;
import com.didi.map.poiconfirm.model.PoiConfirmLatLngInfo;
import com.didi.map.poiconfirm.model.ResultReason;
import com.didi.map.poiconfirm.pinmarker.PinMarker;
import com.didi.map.poiconfirm.recommend.DefaultRDMarkClickListener;
import com.didi.map.poiconfirm.recommend.PoiConfirmTargetMarkerController;
import com.didi.map.poiconfirm.recommend.RecommendMarkerController;
import com.didi.map.poiconfirm.recommend.entity.RecommendMarker;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.didi.map.poiconfirm.widget.PoiConfirmMarkerView;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.PoiLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Instance state is touched from map callbacks, broadcast receivers and posted runnables, while
 * hasDragged, enableMapStable and mNeedJumpAfterAsorb are static and shared by every instance.
 */
@SuppressWarnings("unused")
public class PoiConfirmSelector {

    public static final String TAG = PoiConfirmSelector.class.getSimpleName();
    /**
     * Values of event.what matched in onReceive; with the success code event.obj is read as a
     * PoiConfirmAddress, with the error code as a LatLng.
     */
    public static final int WHAT_RESPONSE_SUCCESS_FROM_DRAG = 1;
    public static final int WHAT_RESPONSE_ERROR_FROM_DRAG = 2;

    /**
     * Set to true by the first camera change seen by any instance and never reset here; until then
     * onMapStable is ignored by every instance.
     */
    private static boolean enableMapStable;

    /**
     * Set by every scroll gesture on any instance; only the static accessors read or reset it.
     */
    private static boolean hasDragged = false; //用于记录用户是否拖动过地图

    private Context mContext;

    final private PoiConfirmSelectorConfig mPinSelectorConfig;
    private RecommendMarkerController recommendMarkerController;
    private FenceController fenceController;
    private PoiConfirmTargetMarkerController confirmTargetMarkerController;
    /**
     * Handed to each loading task; onReceive and stop put it back to true after
     * changeConfirmPoiLocation has set it.
     */
    private boolean mMove2AdsorbPoint = true;
    /**
     * One-shot switch for listener callbacks: when false, the next address-changed or fetch-failed
     * dispatch is swallowed and the flag turns true again. changeConfirmPoiLocation sets it from
     * isAuto; drag start, responses and stop restore it.
     */
    private boolean mNeedNotify = true;
    /**
     * Guarded against duplicates by addPoiConfirmAddressChangedListener; iterated inside runnables
     * posted to the UI thread.
     */
    private List<OnPoiConfirmAddressChangedListener> departureAddressChangedLisnters = new ArrayList<>();
    /**
     * True from the first scroll of a gesture until handleMapStable, which first reads it as the
     * fromDrag flag for the stop handling.
     */
    private boolean isDraging = false;
    /**
     * Cleared by every camera change and by a scroll on a stable map, set by handleMapStable; the
     * stop logic and the zoom check run only while it is true.
     */
    private boolean isMapStable = false;
    /**
     * False between onDown and onUp, so a map that settles under the finger does not trigger the
     * stop logic until the finger lifts.
     */
    private boolean isTouchUp = true;//地图手势 up的时候。
    private PinMarker pinMarker;
    /**
     * -1 never equals a real zoom, so the first zoom check after start always runs onZoomChanged.
     */
    private float lastZoom = -1f;
    private Listener listener = new Listener();
    private NetworkReceiver networkReceiver = new NetworkReceiver();
    /**
     * Only the first location change that needs a camera move starts a lookup directly; later ones
     * leave the lookup to the stop handling after the camera settles. stop does not reset it.
     */
    private boolean isFirstChangePoiConfirmLocation = true;
    /**
     * Advanced on every drag start, scroll on a stable map, location change and stop; each new
     * loading task is given the fresh value, so a task carrying an older id no longer matches
     * getLastLoadingTaskId.
     */
    private AtomicInteger lastLoadingTaskId = new AtomicInteger(-1);
    private LatLng mPoiConfirmLocation;
    /**
     * Recommended poi being snapped to; cleared when the map centre already sits on it.
     */
    private RpcPoi adsorptionAddr = null;
    private boolean isControllerStart = false;
    /**
     * Set when a lookup starts, a drag starts, the selector starts or a location change moves the
     * camera, and cleared by a response; while set, a map stop that keeps the stored address
     * announces it again.
     */
    private boolean needNotifyAddressByStartDrag = false;
    /**
     * Connectivity seen at the last broadcast or at start, so NetworkReceiver can spot an
     * offline-to-online change.
     */
    private boolean networkConnected = false;
    private boolean isDraged4Track = false;
    private Location mCurrentLocation;
    /**
     * Set when regained connectivity re-runs the stop logic; cleared by a location change and by
     * each response.
     */
    private boolean recoverNetworkRequest = false;
    private Padding mPadding;

    /**
     * Process-wide: the first snap to a recommended poi skips the pin jump and sets this, and
     * every later snap plays the jump after 500 ms.
     */
    private volatile static boolean mNeedJumpAfterAsorb = false;

    /**
     * Builds the recommend, fence and target-marker controllers from the same config; nothing is
     * registered until start() runs.
     */
    public PoiConfirmSelector(PoiConfirmSelectorConfig pinSelectorConfig) {
        this.mPinSelectorConfig = pinSelectorConfig;
        mContext = pinSelectorConfig.context;
        recommendMarkerController = new RecommendMarkerController(pinSelectorConfig);
        fenceController = new FenceController(pinSelectorConfig);
        confirmTargetMarkerController = new PoiConfirmTargetMarkerController(pinSelectorConfig);
    }

    /**
     * Last non-null location given to updateCurrentLocation, or null before the first one.
     */
    Location getCurrentLocation() {
        return mCurrentLocation;
    }

    /**
     * Starting twice has no effect; a started selector must be stopped before start registers
     * anything again.
     */
    public void start() {
        PoiLogger.debug("poiconfirm", "pin start");
        if (isControllerStart) {
            PoiLogger.debug("poiconfirm", "pin has started, ignored!");
            PoiLogger.debug("poiconfirm", "pin has started, ignored!");
            return;
        }

        PoiLogger.debug("poiconfirm", "start: " + getBusinessId() + ", dep obj: " + toString());

        mNeedNotify = true;
        // Resetting the zoom makes the first stable map after a start redraw the recommended
        // markers through onZoomChanged.
        lastZoom = -1.0f;
        registerListener();
        // Removed again in stop through removeReceiver.
        PoiConfirmLocationStore.getInstance().registerReceiver(PoiConfirmSelector.this);
        // The current state is read before the receiver goes up, so the first broadcast is
        // compared against a real baseline.
        networkConnected = checkNetworkConnected(mPinSelectorConfig.context);
        registerNetworkReceiver();
        // Lets the first map stop after a start announce the stored address even if nothing moved.
        needNotifyAddressByStartDrag = true;
        isControllerStart = true;
    }

    /**
     * Shorthand that keeps the current zoom, animates the camera and applies no padding.
     */
    public void changeConfirmPoiLocation(LatLng latLng, String coType, boolean move2AdsorbPoint,
                                         boolean isAuto) {
        changeConfirmPoiLocation(latLng, coType, null, move2AdsorbPoint, isAuto, true, null);
    }

    /**
     * Moves the pin to latLng, starting the selector first if needed, and does nothing for a null
     * point. When checkNeedMoveCamera says the camera must move, the first such call also starts a
     * lookup for the point at once, and every call animates the camera there; otherwise, if
     * notifying, the stored address is pushed to the store again as a frontend absorb at the
     * camera target.
     */
    public void changeConfirmPoiLocation(LatLng latLng, String coType, Padding padding,
                                         boolean move2AdsorbPoint, boolean isAuto, boolean animate, Float zoomLevel) {
        if (latLng == null) {
            return;
        }

        if (!isStarted()) {
            start();
        }
        mPadding = padding;
        recoverNetworkRequest = false;
        mMove2AdsorbPoint = move2AdsorbPoint;
        // With isAuto false, the next listener dispatch is swallowed once; see mNeedNotify.
        mNeedNotify = isAuto;
        mPoiConfirmLocation = latLng;
        if (mPinSelectorConfig == null) {
            PoiLogger.debug("poiconfirm", "mPinSelectorConfig is null.");
            return;
        }

        boolean needMoveCamera = checkNeedMoveCamera(latLng, zoomLevel);

        if (needMoveCamera) {
            if (mPoiConfirmLocation != null) {
                needNotifyAddressByStartDrag = true;
                PoiLogger.debug("poiconfirm", "changeConfirmPoiLocation performNewMapStopTask " + getBusinessId());
                PoiConfirmLatLngInfo poiConfirmLatLngInfo = new PoiConfirmLatLngInfo(mPoiConfirmLocation, coType);
                // Later calls only advance the task id, which outdates any running lookup before
                // the camera moves.
                if (isFirstChangePoiConfirmLocation) {
                    isFirstChangePoiConfirmLocation = false;
                    PoiConfirmSelectorLoadingTask
                            .performNewTask(poiConfirmLatLngInfo, PoiConfirmSelector.this, false,
                                    lastLoadingTaskId.incrementAndGet(), mMove2AdsorbPoint, mNeedNotify);
                } else {
                    lastLoadingTaskId.incrementAndGet();
                }

                animateCameraMayChangeLevel(new LatLng(mPoiConfirmLocation.latitude, mPoiConfirmLocation.longitude),
                        padding, animate, zoomLevel);
            }

        } else if (mNeedNotify) {
            PoiConfirmAddress poiConfirmAddress = PoiConfirmLocationStore.getInstance().getPinAddress();
            if (poiConfirmAddress != null) {
                PoiConfirmLocationStore.getInstance().setAbsorbType("frontend");
                PoiConfirmLocationStore.getInstance().notifyPoiConfirmAddressChanged(poiConfirmAddress.getAddress(),
                        poiConfirmAddress.isRecommendPoi(),
                        mPinSelectorConfig.map.getCameraPosition().target,
                        mPinSelectorConfig.bizId, true, poiConfirmAddress.getLanguage());
                PoiLogger.debug("poiconfirm", "changeConfirmPoiLocation the same point move to " + poiConfirmAddress.getAddress());
            }
        }
    }

    /**
     * Returns false only when the map centre equals latLng, the store holds an address in the
     * current language for that same point, the last operation was not a suggestion or
     * recommendation pick, and the zoom is unchanged. Example: centre already on the target with a
     * matching stored address, zoomLevel 15f and camera zoom 15.0 gives false; zoomLevel 16f gives
     * true.
     */
    private boolean checkNeedMoveCamera(LatLng latLng, Float zoomLevel) {
        boolean needMoveCamera = true;
        LatLng mapLatlng = getMapCenterLatlng();
        boolean isSameLatlng = PoiConfirmCommonUtil.isSameLatLng(mapLatlng, latLng);
        if (isSameLatlng) {
            boolean isSameAddress = false;
            PoiConfirmAddress poiConfirmAddress = PoiConfirmLocationStore.getInstance().getPinAddress();
            if (poiConfirmAddress != null
                    && poiConfirmAddress.getAddress() != null
                    && PoiConfirmLocationStore.getInstance().getPoiConfirmLatLng() != null
                    && LocaleCodeHolder.getInstance().getCurrentLang().equals(poiConfirmAddress.getLanguage())
                    && PoiConfirmCommonUtil.isSameLatLng(mapLatlng, PoiConfirmLocationStore.getInstance().getPoiConfirmLatLng())
                    && !PoiConfirmLocationStore.getInstance().isSugOrRecOperation()) {
                isSameAddress = true;
            }
            if (isSameAddress) {
                needMoveCamera = false;
            }
        }

        if (needMoveCamera) {
            return true;
        }

        // A null zoom means keep the current level, so the same point needs no move.
        if (null == zoomLevel) {
            PoiLogger.debug("poiconfirm", "using last zoom level.");
            return false;
        }

        // The camera zoom is cast to float and compared exactly as a boxed Float.
        boolean isSameLevel = zoomLevel.equals((float) mPinSelectorConfig.map.getCameraPosition().zoom);
        if (isSameLevel) {
            PoiLogger.debug("poiconfirm", "zoom level the same.");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Undoes start: outdates pending lookups, halts camera animation, detaches listeners and
     * receivers, removes the pin, recommended markers, target marker, absorb line and fence, and
     * resets the notify and touch flags. It does nothing when not started.
     */
    public synchronized void stop() {
        if (!isControllerStart) {
            return;
        }
        isControllerStart = false;
        PoiLogger.debug("poiconfirm", "stop");
        // Advancing the id before teardown makes a lookup still in flight look outdated when it
        // ends.
        lastLoadingTaskId.getAndIncrement();
        mPinSelectorConfig.map.stopAnimation();
        mPoiConfirmLocation = null;
        unRegisterListener();
        unRegisterNetworkReceiver();
        PoiConfirmLocationStore.getInstance().removeReceiver(PoiConfirmSelector.this);
        removePoiConfirmMarker();
        recommendMarkerController.removeRecommendMarkers();
        confirmTargetMarkerController.removePoiConfirmTargetMarker();
        fenceController.removeLine();
        fenceController.removeFence();
        mMove2AdsorbPoint = true;
        mNeedNotify = true;
        isTouchUp = true;
    }

    public PoiConfirmSelectorConfig getPoiConfirmSelectorConfig() {
        return mPinSelectorConfig;
    }

    RecommendMarkerController getRecommendMarkerController() {
        return recommendMarkerController;
    }

    FenceController getFenceController() {
        return fenceController;
    }

    public PoiConfirmTargetMarkerController getConfirmTargetMarkerController() {
        return confirmTargetMarkerController;
    }

    /**
     * True only when both the camera target and the last user location are known and getDistance
     * between them is at most thresholdDis; the threshold is in the unit that getDistance returns.
     * Example: threshold 50 and distance 49.5 gives true.
     */
    public boolean isNearBetweenPoiConfirmAndUserLocation(int thresholdDis) {
        final LatLng poiConfirmLatlng = mPinSelectorConfig.map.getCameraPosition() != null ?
                mPinSelectorConfig.map.getCameraPosition().target : null;
        final LatLng userLoc = getCurrentLocation() != null ?
                new LatLng(getCurrentLocation().latitude, getCurrentLocation().longtitude) : null;
        return poiConfirmLatlng != null && userLoc != null &&
                PoiConfirmCommonUtil.getDistance(poiConfirmLatlng.latitude, poiConfirmLatlng.longitude,
                        userLoc.latitude, userLoc.longitude) <= thresholdDis;
    }

    /**
     * Returns null until a pin marker with a bubble layout exists; the pin is created by the first
     * drag or the first response event.
     */
    public <T extends PoiConfirmBubble> T createPoiConfirmBubble(Class<T> bubbleClz) {
        if (null != pinMarker
                && null != pinMarker.getMarker()
                && null != pinMarker.getMarker().getBubbleLayout()) {
            return PoiConfirmBubbleFactory.createPinBubble(bubbleClz, pinMarker.getMarker().getBubbleLayout());
        } else {
            return null;
        }
    }

    /**
     * Removes the bubble view with animation; the overload below lets the caller choose.
     */
    public void removePoiConfirmBubble() {
        if (null != pinMarker
                && null != pinMarker.getMarker()) {
            pinMarker.getMarker().removeViewFromBubbleLayout(true);
        }
    }

    public void removePoiConfirmBubble(boolean isAnimation) {
        if (null != pinMarker
                && null != pinMarker.getMarker()) {
            pinMarker.getMarker().removeViewFromBubbleLayout(isAnimation);
        }
    }

    public boolean isStarted() {
        return isControllerStart;
    }

    public PinMarker getPinMarker() {
        return pinMarker;
    }

    /**
     * Handles only the modify-aboard-address event. It makes sure the pin exists and is in its
     * normal state, re-arms snapping, then branches on event.what into the success and failure
     * paths.
     */
    @EventReceiver
    public void onReceive(DefaultEvent event) {
        if (TextUtils.equals(event.getType(), "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS")) {
            addPoiConfirmMarker();
            PoiConfirmAddress prePoiConfirmAddress = PoiConfirmLocationStore.getInstance().getPrePoiConfirmAddress();
            if (prePoiConfirmAddress != null) {
                RpcPoiBaseInfo rpcPoiBaseInfo = prePoiConfirmAddress.getAddress().base_info;
                LatLng poiConfirmLatlng = PoiConfirmLocationStore.getInstance().getPoiConfirmLatLng();
                PoiConfirmCommonUtil.isSameLatLng(poiConfirmLatlng, new LatLng(rpcPoiBaseInfo.lat, rpcPoiBaseInfo.lng));
            }
            isDraged4Track = false;
            recoverNetworkRequest = false;
            if (pinMarker != null) {
                pinMarker.setNormal();
            }
            mMove2AdsorbPoint = true;
            switch (event.what) {
                case WHAT_RESPONSE_SUCCESS_FROM_DRAG: {
                    // Success: listeners get the address with a reason built from the store's
                    // current operation and absorb type, and those two are then cleared so the
                    // next change starts fresh.
                    PoiConfirmAddress departureAddress = (PoiConfirmAddress) event.obj;
                    if (mNeedNotify) {
                        ResultReason replyReason = new ResultReason();
                        replyReason.op = PoiConfirmLocationStore.getInstance().getOperation();
                        replyReason.absorb = PoiConfirmLocationStore.getInstance().getAbsorbType();
                        dispatchOnPoiConfirmAddressChanged(replyReason, departureAddress);
                    }
                    PoiConfirmLocationStore.getInstance().setAbsorbType("none");
                    PoiConfirmLocationStore.getInstance().setOperation("");
                    // City detection runs even when the address callback was suppressed.
                    detectCity(departureAddress);
                    PoiLogger.debug("departure", "onReceive departure address success " + getBusinessId());
                    fenceController.removeLine();
                    // The address is now announced, so the next map stop does not repeat it;
                    // mNeedNotify returns to true after any one-shot suppression.
                    needNotifyAddressByStartDrag = false;
                    mNeedNotify = true;
                }
                break;

                // Failure: event.obj holds the point whose lookup failed.
                case WHAT_RESPONSE_ERROR_FROM_DRAG: {
                    LatLng latLng = (LatLng) event.obj;
                    PoiLogger.debug("departure", "onReceive departure address fail " + getBusinessId() + " lat: " + latLng.latitude + " lng: " + latLng.longitude);
                    if (mNeedNotify) {
                        dispatchOnFetchPoiConfirmAddressFailed(latLng);
                    }
                    PoiConfirmLocationStore.getInstance().setOperation("");
                    fenceController.removeLine();
                    needNotifyAddressByStartDrag = false;
                    mNeedNotify = true;
                }
                break;
            }
        }
    }

    /**
     * Dispatches a city change for the first address while no city model is stored, and afterwards
     * only when both city ids are positive and differ and both names are non-empty. Example:
     * stored id 1 "A" and new id 2 "B" dispatches; a new id of 0 does not.
     */
    private void detectCity(PoiConfirmAddress poiConfirmAddress) {
        if (poiConfirmAddress == null || poiConfirmAddress.getAddress() == null) {
            return;
        }
        PoiConfirmCityModel poiConfirmCityModel = PoiConfirmLocationStore.getInstance().getPrePoiConfirmCityModel();
        if (poiConfirmCityModel == null) {
            dispatchOnPoiConfirmCityChanged(poiConfirmAddress);
            return;
        }
        String old_name = poiConfirmCityModel.getCityName();
        String new_name = poiConfirmAddress.getAddress().base_info.city_name;
        int new_id = poiConfirmAddress.getAddress().base_info.city_id;
        int old_id = poiConfirmCityModel.getCityId();
        if ((new_id != old_id && new_id > 0 && old_id > 0 && !TextUtils.isEmpty(old_name) && !TextUtils.isEmpty(new_name))) {
            // 切换城市了，返回外部监听
            dispatchOnPoiConfirmCityChanged(poiConfirmAddress);
        }
    }

    /**
     * Membership uses equals, so the same listener is never added twice.
     */
    public void addPoiConfirmAddressChangedListener(OnPoiConfirmAddressChangedListener listener) {
        if (!departureAddressChangedLisnters.contains(listener)) {
            departureAddressChangedLisnters.add(listener);
        }
    }

    public void removePoiConfirmAddressChangedListener(OnPoiConfirmAddressChangedListener listener) {
        if (departureAddressChangedLisnters.contains(listener)) {
            departureAddressChangedLisnters.remove(listener);
        }
    }

    /**
     * Always dispatched regardless of mNeedNotify, and re-arms both notify flags for the drag that
     * is starting.
     */
    void dispatchOnStartDragging() {
        needNotifyAddressByStartDrag = true;
        mNeedNotify = true;
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                PoiLogger.debug("departure", "对外回调：触发点开始拖动");
                for (OnPoiConfirmAddressChangedListener l : departureAddressChangedLisnters) {
                    l.onStartDragging();
                }
            }
        });
    }

    /**
     * Marks that the result must be announced even when the loading callback itself is suppressed;
     * the operation is read when the runnable runs, not when it is posted.
     */
    void dispatchOnPoiConfirmLoading(final LatLng pinLocation, final String coType) {
        needNotifyAddressByStartDrag = true;
        if (!mNeedNotify) {
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                PoiLogger.debug("departure", "对外回调：出发点开始Loading" + pinLocation);
                for (OnPoiConfirmAddressChangedListener l : departureAddressChangedLisnters) {
                    l.onPoiConfirmLoading(PoiConfirmLocationStore.getInstance().getOperation(),
                            pinLocation, coType);
                }
            }
        });
    }

    /**
     * Stores the new city model before posting, so the next detectCity compares against it; this
     * dispatch ignores mNeedNotify and needs a non-null address.
     */
    void dispatchOnPoiConfirmCityChanged(final PoiConfirmAddress poiConfirmAddress) {
        if (poiConfirmAddress.getAddress() != null) {
            PoiConfirmLocationStore.getInstance().setPrePoiConfirmCityModel(new PoiConfirmCityModel(poiConfirmAddress.getAddress().base_info.city_name,
                    poiConfirmAddress.getAddress().base_info.city_id));
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                PoiLogger.debug("poiconfirm", "对外回调：出发点城市发生变化");
                for (OnPoiConfirmAddressChangedListener l : departureAddressChangedLisnters) {
                    l.onPoiConfirmCityChanged(poiConfirmAddress);
                }
            }
        });
    }

    /**
     * Clears the field so addPoiConfirmMarker can build a fresh pin later.
     */
    public void removePoiConfirmMarker() {
        if (pinMarker != null) {
            PoiLogger.debug("poiconfirm", "removePoiConfirmMarker()");
            pinMarker.removeMarker(mPinSelectorConfig);
            pinMarker = null;
        }
    }

    /**
     * Adds the pin at the camera target only when none exists and the map has a non-zero width.
     */
    private void addPoiConfirmMarker() {
        if (pinMarker == null && mPinSelectorConfig.map.getWidth() != 0) {
            PoiLogger.debug("poiconfirm", "addPoiConfirmMarker()--getCameraPosition().target=" + mPinSelectorConfig.map.getCameraPosition().target);
            pinMarker = PinMarker.addMarker(mPinSelectorConfig,
                    mPinSelectorConfig.map.getCameraPosition().target);
        }
    }

    /**
     * When mNeedNotify is false the callback is dropped and the flag is re-armed, so each false
     * value swallows exactly one dispatch.
     */
    void dispatchOnPoiConfirmAddressChanged(final ResultReason reason, final PoiConfirmAddress address) {
        if (mNeedNotify) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    PoiLogger.debug("poiconfirm", "对外回调：出发点地址发生变化:" + (address == null ? "no_address" : address.getPoiConfirmDisplayName()));
                    for (OnPoiConfirmAddressChangedListener l : departureAddressChangedLisnters) {
                        l.onPoiConfirmAddressChanged(reason, address);
                    }
                }
            });
        } else {
            mNeedNotify = true;
        }
    }

    /**
     * Same one-shot suppression as the address-changed dispatch.
     */
    void dispatchOnFetchPoiConfirmAddressFailed(final LatLng latest) {
        if (mNeedNotify) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    PoiLogger.debug("poiconfirm", "对外回调：出发点反查失败");
                    for (OnPoiConfirmAddressChangedListener l : departureAddressChangedLisnters) {
                        l.onFetchAddressFailed(latest);
                    }
                }
            });
        } else {
            mNeedNotify = true;
        }
    }

    /**
     * The id is advanced before listeners hear of the drag, so any lookup still running is already
     * outdated.
     */
    private void onStartDragging() {
        lastLoadingTaskId.getAndIncrement();
        dispatchOnStartDragging();
    }

    /**
     * Runs when the finger is up and the map stable. With a stored address in the current
     * language: same point as stored keeps it and removes the line; with global absorb and op
     * "drag_map", it snaps to the nearest visible recommended poi; otherwise, on "drag_map", it
     * senses a nearby poi and snaps to it, or starts a lookup if none is found. Without a usable
     * stored address it always starts a lookup.
     */
    private void onMapStopMove(boolean fromDrag) {
        if (mPinSelectorConfig.map.getCameraPosition() == null) {
            return;
        }

        PoiLogger.debug("poiconfirm", "onMapStopMove");
        final LatLng mapCenter = mPinSelectorConfig.map.getCameraPosition().target;
        //map滑动停止，如果当前在推荐点列表里面，则隐藏绿色气泡点（去掉虚化效果）
        RecommendMarker recommendMarker = recommendMarkerController.findRecommendMarker(mapCenter);
        if (recommendMarker != null && recommendMarker.isShowMarker()) {
            recommendMarkerController.removeRecommendMarkerCircles();
        }
        confirmTargetMarkerController.upDatePeoiConfirmTargetMarkeanchor();
        PoiConfirmAddress pinAddress = PoiConfirmLocationStore.getInstance().getPinAddress();
        boolean startTaskFlag = false;
        if (pinAddress != null
                && pinAddress.getAddress() != null
                && PoiConfirmLocationStore.getInstance().getPoiConfirmLatLng() != null
                && LocaleCodeHolder.getInstance().getCurrentLang().equals(pinAddress.getLanguage())) {
            if (PoiConfirmCommonUtil.isSameLatLng(mapCenter, PoiConfirmLocationStore.getInstance().getPoiConfirmLatLng())) {
                fenceController.removeLine();
            } else if (PoiConfirmLocationStore.getInstance().getEnableGlobalRecAbsorb()) {
                RpcPoi nearestPoi = getRecommendMarkerController().findNearestPoi(mapCenter, PoiConfirmLocationStore
                        .getInstance().getRecommendPoiConfirmAddressList());
                if (nearestPoi != null) {
                    LatLng nearestLat = new LatLng(nearestPoi.base_info.lat, nearestPoi.base_info.lng);
                    // In the global-absorb branch, no nearby poi or another operation starts no
                    // lookup; the stored address is kept and may be announced below.
                    if ("drag_map".equals(PoiConfirmLocationStore.getInstance().getOperation())) {
                        RpcPoi visibleNearestPoi = recommendMarkerController.findVisibleNearestPoi(mapCenter);
                        updateRecommendPoiConfirmMarksAndAdsorb(visibleNearestPoi, null,
                                true, null, true);
                        PoiConfirmLocationStore.getInstance().notifyPoiConfirmAddressChanged(
                                visibleNearestPoi, true, nearestLat,
                                mPinSelectorConfig.bizId, true, LocaleCodeHolder.getInstance().getCurrentLang());
                        return;
                    }
                }
            } else {
                RpcPoi rpcPoi = null;
                if ("drag_map".equals(PoiConfirmLocationStore.getInstance().getOperation())) {
                    rpcPoi = getRecommendMarkerController().sensing(mapCenter,
                            PoiConfirmLocationStore.getInstance().getRecommendPoiConfirmAddressList());
                }

                if (rpcPoi != null && mPinSelectorConfig != null) {
                    PoiConfirmLocationStore.getInstance().setAbsorbType("frontend");
                    LatLng nearestLat = new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng);
                    PoiConfirmLocationStore.getInstance().notifyPoiConfirmAddressChanged(rpcPoi, true, nearestLat, mPinSelectorConfig.bizId, true, LocaleCodeHolder.getInstance().getCurrentLang());
                    PoiLogger.debug("poiconfirm", "onMapStopMove map_stable_absorb_5 move to " + rpcPoi.toString());
                    // With onlySelShowName, only the chosen marker is highlighted, the camera
                    // moves there and the pin jumps after 200 ms; otherwise markers are redrawn
                    // and the camera snaps through the adsorb path.
                    if (mPinSelectorConfig.onlySelShowName) {
                        handleOnlySelfShowNameCondition(nearestLat);
                        animateCameraMayChangeLevel(nearestLat, null, true, null);
                        startAdsorbRecommendAnimation(nearestLat, 200L);
                    } else {
                        updateRecommendPoiConfirmMarksAndAdsorb(rpcPoi, null, true, null, false);
                    }
                    return;
                } else {
                    startTaskFlag = true;
                }
            }
        } else {
            startTaskFlag = true;
        }

        // startTaskFlag is false only inside the stored-address branch, so pinAddress is non-null
        // here; the stored address is repeated at the map centre only when an announcement is
        // still owed.
        if (!startTaskFlag && needNotifyAddressByStartDrag) {
            PoiConfirmLocationStore.getInstance().setAbsorbType("frontend");
            PoiConfirmLocationStore.getInstance().notifyPoiConfirmAddressChanged(
                    pinAddress.getAddress(),
                    pinAddress.isRecommendPoi(),
                    mapCenter,
                    mPinSelectorConfig.bizId, true, pinAddress.getLanguage());
            PoiLogger.debug("poiconfirm", "onMapStopMove _map_stable_default move to " + (pinAddress.getAddress() == null ? "no_start" : pinAddress.getAddress().toString()));
        }

        if (startTaskFlag) {
            PoiLogger.debug("poiconfirm", "onMapStopMove performNewMapStopTask " + getBusinessId());
            // The fresh id makes every earlier lookup outdated; fromDrag tells the task whether a
            // drag caused this stop.
            PoiConfirmSelectorLoadingTask.performNewTask(null, PoiConfirmSelector.this, fromDrag,
                    lastLoadingTaskId.incrementAndGet(), mMove2AdsorbPoint, mNeedNotify);
        }
    }

    /**
     * Current task id; compared against the id handed to a lookup to tell whether it is still
     * current.
     */
    int getLastLoadingTaskId() {
        return lastLoadingTaskId.get();
    }

    /**
     * Highlights the recommended marker at latLng and clears the highlight on all others; markers
     * without a map marker are skipped.
     */
    private void handleOnlySelfShowNameCondition(LatLng latLng) {
        List<RecommendMarker> recommendMarkers = recommendMarkerController.getRecommendMarkers();
        if (!CollectionUtil.isEmpty(recommendMarkers)) {
            for (RecommendMarker recommendMarker : recommendMarkers) {
                final Marker markerWrapper = recommendMarker.getMarkerWrapper();
                if (markerWrapper != null) {
                    if (PoiConfirmCommonUtil.isSameLatLng(markerWrapper.getPosition(), latLng)) {
                        recommendMarker.updateMarkerIcon(true);
                    } else {
                        recommendMarker.updateMarkerIcon(false);
                    }
                }
            }
        }
    }

    /**
     * Called from onUp, handleMapStable and network recovery, so the stop logic runs at whichever
     * of finger-up or map-stable comes second. Example: the map settles while the finger is down,
     * nothing happens, then onUp runs it.
     */
    private void checkMapStopMove(boolean fromDrag) {
        if (isTouchUp && isMapStable) {
            onMapStopMove(fromDrag);
        }
    }

    /**
     * A zoom change redraws markers and snaps to a recommended poi only when one sits exactly at
     * the map centre.
     */
    private void onZoomChanged() {
        updateRecommendPoiConfirmMarksAndAdsorb();
    }

    /**
     * Hiding keeps the controller from redrawing markers, since the adsorb update returns early
     * while markers are not shown.
     */
    public void setShowRecommendPoiConfirm(boolean isShowRecommendPoiConfirm) {
        if (isShowRecommendPoiConfirm) {
            recommendMarkerController.showRecommendMarkers(new DefaultRDMarkClickListener(mPinSelectorConfig, getPinMarker(),
                    recommendMarkerController, confirmTargetMarkerController));
        } else {
            recommendMarkerController.hideRecommendMarkers();
        }
    }

    /**
     * Looks for a recommended poi at the map centre and redraws with it highlighted, keeping the
     * current zoom and animating.
     */
    private void updateRecommendPoiConfirmMarksAndAdsorb() {
        LatLng mapLatLng = getMapCenterLatlng();
        RpcPoi rpcPoi = PoiConfirmSelectorLoadingTask.findSameAddr(PoiConfirmLocationStore.getInstance()
                .getRecommendPoiConfirmAddressList(), mapLatLng);
        updateRecommendPoiConfirmMarksAndAdsorb(rpcPoi, null, true, null, false);
    }

    /**
     * Runs the update synchronously when already on the main thread, otherwise posts it to the UI
     * thread so map and marker calls stay on the main thread.
     */
    void updateRecommendPoiConfirmMarksAndAdsorb(
            final RpcPoi nextAdsorbPoiConfirmAddress, final Padding movePadding, final boolean moveAnimate, final Float moveZoomLevel,
            final boolean isRecalculateLevel) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateRecommendPoiConfirmMarksAndAdsorbInternal(nextAdsorbPoiConfirmAddress, movePadding, moveAnimate, moveZoomLevel,
                    isRecalculateLevel);
        } else {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateRecommendPoiConfirmMarksAndAdsorbInternal(nextAdsorbPoiConfirmAddress, movePadding, moveAnimate, moveZoomLevel,
                            isRecalculateLevel);
                }
            });
        }
    }

    /**
     * Does nothing unless started and recommended markers are shown. It redraws the recommended
     * markers with the given poi as the adsorbed one; if that poi is not already at the map
     * centre, the camera moves to it at the recalculated best level or the given level, and the
     * pin jumps unless this is the first snap process-wide.
     */
    private void updateRecommendPoiConfirmMarksAndAdsorbInternal(
            RpcPoi adsorptionAddr, final Padding movePadding, final boolean moveAnimate, final Float moveZoomLevel,
            boolean isRecalculateLevel) {
        if (mPinSelectorConfig == null) {
            return;
        }

        if (!isControllerStart) {
            return;
        }

        if (!recommendMarkerController.isShowMarker()) {
            return;
        }

        recommendMarkerController.addRecommendMarkers(PoiConfirmLocationStore.getInstance().getRecommendPoiConfirmAddressList(),
                new DefaultRDMarkClickListener(mPinSelectorConfig, getPinMarker(),
                        recommendMarkerController, confirmTargetMarkerController),
                adsorptionAddr);

        // The parameter shadows the field of the same name; this.adsorptionAddr is the field.
        if (adsorptionAddr != null) {
            this.adsorptionAddr = adsorptionAddr;
            LatLng mapLatlng = getMapCenterLatlng();
            // Already centred on the poi, so no camera move and no jump are needed.
            if (this.adsorptionAddr != null && PoiConfirmCommonUtil.isSameLatLng(mapLatlng, new LatLng(this.adsorptionAddr.base_info.lat,
                    this.adsorptionAddr.base_info.lng))) {
                this.adsorptionAddr = null;
            }
            if (this.adsorptionAddr != null) {
                PoiLogger.debug(TAG, "adsorption PoiInfo existed.");
                LatLng adsorptionLatlng = new LatLng(
                        this.adsorptionAddr.base_info.lat,
                        this.adsorptionAddr.base_info.lng);
                float bestZoomLevel;
                Float finalZoomLevel;
                if (isRecalculateLevel) {
                    //重新计算吸附点的最佳缩放级别
                    bestZoomLevel = PoiConfirmCommonUtil.getBestLevel(adsorptionLatlng, recommendMarkerController,
                            confirmTargetMarkerController, mPinSelectorConfig.map, null);
                    finalZoomLevel = bestZoomLevel;
                } else {
                    finalZoomLevel = moveZoomLevel;
                }
                animateCameraMayChangeLevel(adsorptionLatlng, movePadding,
                        moveAnimate, finalZoomLevel);
                // The first snap only sets the static flag, so the very first adsorption shows no
                // jump.
                if (mNeedJumpAfterAsorb) {
                    startAdsorbRecommendAnimation(adsorptionLatlng, 500L);
                } else {
                    mNeedJumpAfterAsorb = true;
                }
            }
        }
    }

    /**
     * Runs onZoomChanged once for each new zoom seen while the map is stable, remembering the zoom
     * so repeats are ignored.
     */
    private void checkZoomChanged() {
        if (isMapStable && mPinSelectorConfig.map.getCameraPosition() != null) {
            if (lastZoom != mPinSelectorConfig.map.getCameraPosition().zoom) {
                lastZoom = (float) mPinSelectorConfig.map.getCameraPosition().zoom;
                onZoomChanged();
            }
        }
    }

    /**
     * Returns the camera target, or null when the map has no camera position, with "wgs84" for the
     * vendors "gmap" and "imap" and "gcj02" for any other.
     */
    public PoiConfirmLatLngInfo getPoiConfirmMarkerLatLng() {
        LatLng mapLatlng = mPinSelectorConfig != null && mPinSelectorConfig.map != null
                && mPinSelectorConfig.map.getCameraPosition() != null ? mPinSelectorConfig.map.getCameraPosition().target : null;
        String vender = mPinSelectorConfig.vendor.toString();
        boolean flag = "gmap".equals(vender)
                || "imap".equals(vender);
        final String coType = flag ? "wgs84"
                : "gcj02";
        return new PoiConfirmLatLngInfo(mapLatlng, coType);
    }

    /**
     * Removing first keeps a repeated registration from adding the same listener twice.
     */
    private void registerListener() {
        unRegisterListener();
        mPinSelectorConfig.map.addOnCameraChangeListener(listener);
        mPinSelectorConfig.map.addOnMapGestureListener(listener);
    }

    /**
     * Failures while detaching are ignored, so stop can run even when nothing was attached.
     */
    private void unRegisterListener() {
        try {
            mPinSelectorConfig.map.removeOnCameraChangeListener(listener);
            mPinSelectorConfig.map.removeOnMapGestureListener(listener);
        } catch (Exception exception) {

        }
    }

    /**
     * Unregistering first avoids a double registration; Android throws IllegalArgumentException
     * for a receiver that is not registered, which the catch blocks absorb.
     */
    private void registerNetworkReceiver() {
        try {
            unRegisterNetworkReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mPinSelectorConfig.context.registerReceiver(networkReceiver, intentFilter);
        } catch (Exception exception) {

        }
    }

    private void unRegisterNetworkReceiver() {
        try {
            mPinSelectorConfig.context.unregisterReceiver(networkReceiver);
        } catch (Exception exception) {

        }
    }

    /**
     * Text form for log lines; "null" when no config is set.
     */
    String getBusinessId() {
        return mPinSelectorConfig == null ? "null" : mPinSelectorConfig.bizId + "";
    }

    int getBusinessIdInt() {
        return mPinSelectorConfig == null ? 0 : mPinSelectorConfig.bizId;
    }

    public void setSugRecPoi(RpcPoi poi) {
        PoiConfirmLocationStore.getInstance().setSugRecPoi(poi);
    }

    /**
     * Operation string kept in the store; "drag_map" is set on drag and decides the snapping
     * branches in onMapStopMove, and responses reset it to an empty string.
     */
    public void setOperation(String op) {
        PoiConfirmLocationStore.getInstance().setOperation(op);
    }

    public void setEnableAddAdsorbLine(boolean is) {
        if (fenceController != null) {
            fenceController.setEnableAddAdsorbLine(is);
        }
    }

    /**
     * Callbacks come from the dispatch methods, each posted to the UI thread through
     * UiThreadHandler.
     */
    public interface OnPoiConfirmAddressChangedListener {

        /**
         * 触发点开始拖动
         */
        void onStartDragging();

        /**
         * 开始Loading回调
         *
         * @param startCoType 坐标类型：wgs84/gcj02
         */
        void onPoiConfirmLoading(String operation, LatLng startLatLng, String startCoType);

        /**
         * 地址发生变化
         */
        void onPoiConfirmAddressChanged(ResultReason reason, PoiConfirmAddress startPoi);

        /**
         * 地址逆算失败
         */
        void onFetchAddressFailed(LatLng latLng);

        /**
         * 城市发生变化
         */
        void onPoiConfirmCityChanged(PoiConfirmAddress poiConfirmAddress);
    }

    /**
     * On regaining connectivity while started, with no stored pin address and a stable map,
     * re-runs the stop logic, which starts a lookup because no address is stored. Example: offline
     * at start with no address, then the network returns and networkConnected goes from false to
     * true.
     */
    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) && isControllerStart) {
                boolean isConnected = checkNetworkConnected(context);
                if (isConnected && !networkConnected && PoiConfirmLocationStore.getInstance().getPinAddress() == null && isMapStable) {
                    checkMapStopMove(false);
                    recoverNetworkRequest = true;
                }
                // Recorded on every broadcast, so only an actual offline-to-online change triggers
                // the retry.
                networkConnected = isConnected;
            }
        }

    }

    /**
     * Camera and gesture callbacks that drive the selector's drag, touch and stability flags.
     */
    class Listener implements Map.OnCameraChangeListener, Map.OnMapGestureListener {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            // The first camera change in any instance unlocks onMapStable handling for all of
            // them.
            if (!enableMapStable) {
                enableMapStable = true;
            }

            // Any camera change means the map is moving; the log is written only on the
            // stable-to-moving change.
            if (PoiConfirmSelector.this.isMapStable) {
                PoiConfirmSelector.this.isMapStable = false;
                PoiLogger.d("poiselector", "onCameraChange " + getBusinessId());
            }
            // The fence decides the absorb line when fence control is on; otherwise the nearest
            // visible recommended poi does.
            if (PoiConfirmSelector.this.fenceController.isAbsorbControlByFence()) {
                addAbsorbLineForFenceControl(cameraPosition);
            } else {
                addAbsorbLine(cameraPosition);
            }
        }

        /**
         * The first scroll of a gesture outdates lookups, tells listeners a drag began, creates
         * the pin if missing and sets the operation to "drag_map"; later scrolls of the same
         * gesture skip this.
         */
        @Override
        public boolean onScroll(float vx, float vy) {
            if (!PoiConfirmSelector.this.isDraging) {
                onStartDragging();
                addPoiConfirmMarker();
                PoiConfirmSelector.this.isDraging = true;
                setOperation("drag_map");
            }
            if (!isDraged4Track) {
                isDraged4Track = true;
            }
            hasDragged = true;
            // A scroll on a stable map outdates the current lookup once and marks the map as
            // moving.
            if (PoiConfirmSelector.this.isMapStable) {
                lastLoadingTaskId.getAndIncrement();
                PoiConfirmSelector.this.isMapStable = false;
            }
            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
            PoiLogger.d("poiselector", "onDown");
            isTouchUp = false;
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            PoiLogger.d("poiselector", "onUp " + getBusinessId());
            isTouchUp = true;

            // If the centre still matches the stored pin point, as after a tap with no move,
            // neither the stop logic nor the zoom check runs.
            if (PoiConfirmCommonUtil.isSameLatLng(PoiConfirmLocationStore.getInstance().getPoiConfirmLatLng(), getMapCenterLatlng())) {
                return false;
            }
            checkMapStopMove(false);
            checkZoomChanged();
            return false;
        }

        @Override
        public void onMapStable() {
            PoiLogger.d("poiselector", "onMapStable " + getBusinessId() + " dep obj:" + PoiConfirmSelector.this.toString() + "--!enableMapStable=" + !enableMapStable);
            // Ignored until some instance has seen a camera change, see enableMapStable.
            if (!enableMapStable) {
                return;
            }

            handleMapStable();
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }
    }

    /**
     * fromDrag is read before isDraging is cleared, and isMapStable is set before checkMapStopMove
     * because that check requires it; the zoom check then sees a stable map too.
     */
    private void handleMapStable() {
        boolean fromDrag = this.isDraging;
        this.isMapStable = true;
        checkMapStopMove(fromDrag);
        this.isDraging = false;
        checkZoomChanged();
    }

    /**
     * Draws a line from the camera target to the nearest visible recommended poi, removing it once
     * the target reaches that poi; with no such poi the line is left unchanged.
     */
    private void addAbsorbLine(CameraPosition cameraPosition) {
        RpcPoi rpcPoi = recommendMarkerController.findVisibleNearestPoi(cameraPosition.target);
        if (rpcPoi != null) {
            // 绘制吸附线
            LatLng nearestLat = new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng);
            if (PoiConfirmCommonUtil.isSameLatLng(cameraPosition.target, nearestLat)) {
                // 达到吸附的距离，则清除吸附线
                fenceController.removeLine();
            } else {
                fenceController.addLine(nearestLat, cameraPosition.target);
            }
        }
    }

    /**
     * Acts only when the fence must absorb, markers are shown and a target poi exists. The line is
     * drawn while the selector is started, the target lies inside the current fence and is not
     * exactly on the poi; otherwise it is removed.
     */
    private void addAbsorbLineForFenceControl(CameraPosition cameraPosition) {
        RpcPoi rpcPoi = fenceController.findTargetRecommend(cameraPosition.target,
                PoiConfirmLocationStore.getInstance().getRecommendPoiConfirmAddressList());
        if (FenceController.isFenceMustAbsorb() && recommendMarkerController.isShowMarker() && rpcPoi != null) {
            // 绘制吸附线
            LatLng nearestLat = new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng);
            FenceInfo fenceInfo = PoiConfirmLocationStore.getInstance().getCurrentFenceInfo();
            boolean hasCheckInFence = false;
            if (fenceInfo != null && fenceController != null) {
                hasCheckInFence = fenceController.positionIsInFence(fenceInfo, cameraPosition.target);
            }
            // Exact LatLng equality here, unlike the isSameLatLng checks used elsewhere.
            if (!cameraPosition.target.equals(nearestLat) && isControllerStart && hasCheckInFence) {
                fenceController.addLine(nearestLat, cameraPosition.target);
            } else {
                fenceController.removeLine();
            }
        }
    }

    /**
     * Connected only when an active network exists and is both available and connected;
     * getActiveNetworkInfo returns null when there is no default network.
     */
    private boolean checkNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
    }

    /**
     * A given padding is set on the map and stays in effect after the move. Any running animation
     * is stopped first, zoom changes only when level is given, and moveAnimate chooses a forced
     * 150 ms animation over an instant jump.
     */
    void animateCamera(LatLng poiConfirmLatlng, Padding padding, boolean moveAnimate,
                       Float level) {
        if (poiConfirmLatlng == null) return;
        if (padding != null) {
            PoiLogger.debug("poiselector", "set map padding left:" + padding.left + ", top: " + padding.top +
                    ", right: " + padding.right + ", bottom: " + padding.bottom);
            mPinSelectorConfig.map.setPadding(padding.left, padding.top,
                    padding.right, padding.bottom);
        }
        mPinSelectorConfig.map.stopAnimation();
        CameraUpdate cameraUpdate;
        if (null != level) {
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(poiConfirmLatlng, level);
        } else {
            cameraUpdate = CameraUpdateFactory.newLatLng(poiConfirmLatlng);
        }
        if (moveAnimate) {
            cameraUpdate.getCameraUpdateParams().alwaysAnimate = true;
            mPinSelectorConfig.map.animateCamera(cameraUpdate, 150, null);
        } else {
            mPinSelectorConfig.map.moveCamera(cameraUpdate);
        }
    }

    /**
     * Same steps as animateCamera; this is the variant the selector itself calls for location
     * changes and snapping.
     */
    public void animateCameraMayChangeLevel(LatLng poiConfirmLatlng, Padding padding,
                                            boolean moveAnimate, Float level) {
        if (poiConfirmLatlng == null) return;
        if (padding != null) {
            PoiLogger.debug("poiselector", "set map padding left:" + padding.left + ", top: " + padding.top +
                    ", right: " + padding.right + ", bottom: " + padding.bottom);
            mPinSelectorConfig.map.setPadding(padding.left, padding.top,
                    padding.right, padding.bottom);
        }
        mPinSelectorConfig.map.stopAnimation();
        CameraUpdate newLatLng;
        if (null != level) {
            newLatLng = CameraUpdateFactory.newLatLngZoom(poiConfirmLatlng, level);
        } else {
            newLatLng = CameraUpdateFactory.newLatLng(poiConfirmLatlng);
        }
        if (moveAnimate) {
            newLatLng.getCameraUpdateParams().alwaysAnimate = true;
            mPinSelectorConfig.map.animateCamera(newLatLng, 150, null);
        } else {
            mPinSelectorConfig.map.moveCamera(newLatLng);
        }
    }

    /**
     * After the delay on the UI thread, the pin jumps if it still exists; when the jump ends with
     * the camera still on the snapped point, that marker briefly shows its circles. Callers use
     * 200 ms for the onlySelShowName snap and 500 ms for the adsorb snap.
     */
    void startAdsorbRecommendAnimation(final LatLng adsorptionLatlng, long delay) {
        UiThreadHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (pinMarker != null) {
                    pinMarker.startJumpAnimation(new PoiConfirmMarkerView.AnimationFinishListener() {

                        @Override
                        public void onFinish() {
                            if (adsorptionLatlng == null) {
                                return;
                            }
                            if (getMapCenterLatlng() == null) {
                                return;
                            }
                            if (getRecommendMarkerController() == null) {
                                return;
                            }
                            if (PoiConfirmCommonUtil.isSameLatLng(adsorptionLatlng, getMapCenterLatlng())) {
                                getRecommendMarkerController().showTransientCirclesForMarker
                                        (adsorptionLatlng);
                            }
                        }
                    });
                }
            }
        }, delay);
    }

    /**
     * Null when config, map or camera position is missing, so callers can pass the result to
     * isSameLatLng without a separate check.
     */
    LatLng getMapCenterLatlng() {
        if (mPinSelectorConfig == null || mPinSelectorConfig.map == null
                || mPinSelectorConfig.map.getCameraPosition() == null) {
            return null;
        }

        return mPinSelectorConfig.map.getCameraPosition().target;
    }

    /**
     * Pin height from the marker, or 0 while no pin exists.
     */
    public int getPoiConfirmMakeHeight() {
        if (this.pinMarker != null && mPinSelectorConfig != null) {
            return this.pinMarker.getMakerHeight(mPinSelectorConfig);
        }
        return 0;
    }

    /**
     * A null location is ignored, so the last known one stays.
     */
    public void updateCurrentLocation(Location currentLocation) {
        if (currentLocation == null) {
            return;
        }
        this.mCurrentLocation = currentLocation;
    }

    public static boolean isHasDragged() {
        return hasDragged;
    }

    public static void setHasDragged(boolean hasDragged) {
        PoiConfirmSelector.hasDragged = hasDragged;
    }

    /**
     * Switches between fence-driven and nearest-poi absorb lines, as read back by onCameraChange.
     */
    public void setAbsorbControlByFence(boolean needAbsorb) {
        if (fenceController != null) {
            fenceController.setAbsorbLineControlByFence(needAbsorb);
        }
    }

}
