/*
 * Runs one reverse-geocode pass for the map pin and decides which address the pin should snap to.
 * performNewTask creates and starts a task only when the selector has a config. Each task carries
 * an id and compares it with the selector's latest loading id before each step, so results of
 * older tasks are dropped once a newer one starts. start() first tries to match the pin against
 * recommended points cached in PoiConfirmLocationStore and fetches from the store only when no
 * match is found. On success the task picks an exact reverse-result point, then a backend-flagged
 * absorb point, then a point sensed near the camera after a stop. Failing those, it keeps the
 * plain reverse address and reports the choice through the shared store.
 */
package com.didi.map.poiconfirm;

import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.model.Location;
import com.didi.map.poiconfirm.recommend.RecommendMarkerController;
import com.didi.map.poiconfirm.model.PoiConfirmAddress;
import com.didi.map.poiconfirm.model.PoiConfirmLatLngInfo;
import com.didi.map.poiconfirm.model.PoiConfirmPrickModel;
import com.didi.map.poiconfirm.model.PoiConfirmReverseInfo;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.PoiLogger;

import java.util.Iterator;
import java.util.List;

public class PoiConfirmSelectorLoadingTask {

    /**
     * Shared by all tasks: true only until the first task is created, which records if_first = 1;
     * every later task records 0.
     */
    private static boolean mFirstTime = true;

    private final String TAG = PoiConfirmSelectorLoadingTask.class.getSimpleName();

    private PoiConfirmLatLngInfo pinLatLng;

    private Location currentLocation;

    private PoiConfirmSelector mPoiConfirmSelector;

    private PoiConfirmSelectorConfig mPoiConfirmSelectorConfig;

    /**
     * Defaults; the constructor overwrites them from its arguments, and a camera stop overrides
     * them again.
     */
    private boolean mMove2AdsorbPoint = true;

    private boolean mMove2NearestPoint = false;
    private boolean mNeedNotify = true;

    private PoiConfirmPrickModel mPrickModel; //打点

    /**
     * Compared with the selector's last loading task id in isLatestTask to discard stale work.
     */
    private int taskId;

    private int bizId;

    /**
     * Does nothing when the selector or its config is null; mFirstTime is cleared only when a task
     * is actually created.
     */
    public static void performNewTask(PoiConfirmLatLngInfo pinLatLng, PoiConfirmSelector selector, boolean isOnCameraStop, int taskId, boolean move2AdsorbPoint, boolean mNeedNotify) {
        if (selector != null && selector.getPoiConfirmSelectorConfig() != null) {
            PoiConfirmSelectorLoadingTask task = new PoiConfirmSelectorLoadingTask(pinLatLng, selector, taskId, isOnCameraStop, mFirstTime, move2AdsorbPoint, mNeedNotify);
            mFirstTime = false;
            task.start();
        }
    }

    //是否拖动地图,移动位置后,松开手指
    private PoiConfirmSelectorLoadingTask(PoiConfirmLatLngInfo pinLatLng, PoiConfirmSelector poiConfirmSelector, int taskId, boolean isOndCameraStop, boolean isFirstTime, boolean move2AdsorbPoint, boolean notify) {
        mPoiConfirmSelector = poiConfirmSelector;
        bizId = poiConfirmSelector.getBusinessIdInt();
        this.taskId = taskId;
        // With no explicit position the task uses the selector's current marker position.
        if (null == pinLatLng) {
            this.pinLatLng = mPoiConfirmSelector.getPoiConfirmMarkerLatLng();
        } else {
            this.pinLatLng = pinLatLng;
        }
        if (poiConfirmSelector.getCurrentLocation() != null) {
            currentLocation = poiConfirmSelector.getCurrentLocation();
        }
        mPrickModel = new PoiConfirmPrickModel();
        // Tracking values: method is 1 for a camera stop and 0 otherwise.
        mPrickModel.method = isOndCameraStop ? 1 : 0;
        mPrickModel.if_first = isFirstTime ? 1 : 0;
        if (poiConfirmSelector != null) {
            mPoiConfirmSelectorConfig = poiConfirmSelector.getPoiConfirmSelectorConfig();
        }
        this.mMove2AdsorbPoint = move2AdsorbPoint;
        this.mNeedNotify = notify;

        // A camera stop overrides the caller's flags: nearest-point sensing on, adsorb-point
        // moving off and notification forced on.
        if (isOndCameraStop) {
            mMove2NearestPoint = true;
            mMove2AdsorbPoint = false;
            mNeedNotify = true;
        }
    }

    /**
     * True only while no newer task is registered on the selector; for example task 5 returns
     * false once the selector's last id becomes 6.
     */
    private boolean isLatestTask() {
        return taskId == mPoiConfirmSelector.getLastLoadingTaskId();
    }

    private void start() {
        if (!isLatestTask()) {
            return;
        }
        if (isNeedReverse()) {
            reversePoiConfirmLocation();
        }

    }

    /**
     * Returns false when the pin can be resolved from cached data, notifying the store itself in
     * that case. The cached check runs only when recommend markers are shown and
     * isSugOrRecOperation() is false; otherwise a reverse lookup is always needed.
     */
    private boolean isNeedReverse() {
        boolean isNeedRegeo = true;
        final RecommendMarkerController recommendController = mPoiConfirmSelector.getRecommendMarkerController();
        if (recommendController.isShowMarker()
                && !PoiConfirmLocationStore.getInstance().isSugOrRecOperation()) {
            // 判断当前地图中心点有没有吸附点
            RpcPoi pinPoi = findSameAddr(PoiConfirmLocationStore.getInstance().getRecommendPoiConfirmAddressList(), pinLatLng.latLng);
            if (pinPoi != null) {
                isNeedRegeo = false;
                PoiConfirmLocationStore.getInstance().setAbsorbType(RecommendAbsorb.ABSORB_BY_FRONTEND);
                PoiConfirmLocationStore.getInstance().notifyPoiConfirmAddressChanged(pinPoi, true, pinLatLng.latLng, bizId, true, LocaleCodeHolder.getInstance().getCurrentLang());
                PoiLogger.debug(TAG, "task_start_asborb_recommend same point move to " + pinPoi.toString());
            }

            //判断当前地图中心点是不是起点-吸附点和有效点
            PoiConfirmAddress startAddress = PoiConfirmLocationStore.getInstance().getPinAddress();
            if (startAddress != null) {
                RpcPoi areaPoi = startAddress.getAddress();
                if (areaPoi.base_info != null && PoiConfirmCommonUtil.isSameLatLng(pinLatLng.latLng, new LatLng(areaPoi.base_info.lat, areaPoi.base_info.lng))) {
                    isNeedRegeo = false;
                    PoiConfirmLocationStore.getInstance().setAbsorbType(RecommendAbsorb.ABSORB_BY_FRONTEND);
                    PoiConfirmLocationStore.getInstance().notifyPoiConfirmAddressChanged(areaPoi, startAddress.isRecommendPoi(), pinLatLng.latLng, bizId, true, LocaleCodeHolder.getInstance().getCurrentLang());
                    PoiLogger.debug(TAG, "task_start_departure same point move to " + areaPoi.toString());
                }
            }
        }

        return isNeedRegeo;
    }

    /**
     * Shows the loading animation and asks the store for the address; both callbacks re-check
     * isLatestTask because a newer task may have started while the request was in flight.
     */
    private void reversePoiConfirmLocation() {
        if (!isLatestTask()) {
            PoiLogger.debug(TAG, "isLatestTask == false return.");
            return;
        }

        if (mPoiConfirmSelector.getPinMarker() != null) {
            mPoiConfirmSelector.getPinMarker().startLoadingAnimation();
        }
        // Operation and sug POI are read before the request, so the callback works with the values
        // current when the request began.
        final String op = PoiConfirmLocationStore.getInstance().getOperation();

        final RpcPoi poiTemp = PoiConfirmLocationStore.getInstance().getSugRpcPoi();
        reversePoiConfirmLocation(new FetchCallback<PoiConfirmReverseInfo>() {

            @Override
            public void onSuccess(PoiConfirmReverseInfo reverseResponse) {
                PoiLogger.debug(TAG, "reversePoiConfirmLocation() success-!isLatestTask()=." + !isLatestTask());

                if (!isLatestTask()) {
                    return;
                }

                if (mPoiConfirmSelector.getPinMarker() != null) {
                    mPoiConfirmSelector.getPinMarker().setNormal();
                }
                checkDistance(op, poiTemp, reverseResponse);
            }

            @Override
            public void onFail(int error) {
                PoiLogger.debug(TAG, "reversePoiConfirmLocation() fail-!isLatestTask()=." + !isLatestTask());

                if (!isLatestTask()) {
                    return;
                }

                if (mPoiConfirmSelector.getPinMarker() != null) {
                    mPoiConfirmSelector.getPinMarker().setNormal();
                }
                // On failure the store is cleared and an address-modify event carrying 2 and the
                // pin position is dispatched. Recommend markers and the fence are also removed, so
                // no earlier suggestion stays on the map.
                PoiConfirmLocationStore.getInstance().clear();
                PoiConfirmLocationStore.getInstance().dispatchEvent(new DefaultEvent(
                        "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS",
                        2,
                        pinLatLng.latLng));

                mPoiConfirmSelector.getRecommendMarkerController().removeRecommendMarkers();
                mPoiConfirmSelector.getFenceController().removeFence();
            }
        });

    }

    /**
     * Tells the selector that loading has begun for the pin position and coordinate type, then
     * starts the store fetch with the config, pin and current location; the result arrives through
     * fetchCallback.
     */
    public void reversePoiConfirmLocation(FetchCallback<PoiConfirmReverseInfo> fetchCallback) {
        if (mPoiConfirmSelector == null) {
            return;
        }
        mPoiConfirmSelector.dispatchOnPoiConfirmLoading(pinLatLng.latLng, pinLatLng.coordinateType);
        PoiConfirmLocationStore.getInstance().fetchPoiConfirmLocation(
                mPoiConfirmSelectorConfig,
                pinLatLng,
                currentLocation,
                fetchCallback);
    }

    private void checkDistance(String op, RpcPoi movedStartAddress, PoiConfirmReverseInfo reverseResponse) {
        if (!isLatestTask()) {
            return;
        }
        handleDistanceLlegal(op, movedStartAddress, reverseResponse);
    }

    /**
     * Stores the reverse result first, so later steps and listeners can read it from the store.
     * When config.recShow is false, the recommendation steps are skipped and the pin keeps the
     * plain reverse address. Otherwise the fence is drawn or removed from the result. The handlers
     * then run in priority order, and the first one that finds a point ends the method.
     */
    public void handleDistanceLlegal(String op, RpcPoi movedStartAddress, PoiConfirmReverseInfo reverseResponse) {

        if (!isLatestTask()) {
            return;
        }
        PoiConfirmLocationStore.getInstance().setReverseResult(reverseResponse);

        // Target markers are added from the first reverse result whenever confirm points are
        // present.
        if (!CollectionUtil.isEmpty(reverseResponse.getPoiConfirmPoints())) {
            mPoiConfirmSelector.getConfirmTargetMarkerController().addPoiConfirmTargetMarkes(reverseResponse.regoResult.get(0));
        }

        printLog(reverseResponse);

        PoiConfirmSelectorConfig config = mPoiConfirmSelector.getPoiConfirmSelectorConfig();
        if (config != null && !config.recShow) {
            moveOrNotifyGeoResult(reverseResponse, "");
            PoiLogger.debug("pintask", "handleDistanceLlegal no_show_rec move to " + reverseResponse.getRecPoiConfirmAddress());
            return ;
        }

        mPoiConfirmSelector.getFenceController().fenceDrawOrRemove(reverseResponse.recPoiConfirmFenceInfo);

        //如果反地址的位置和吸附点的位置相同，优先使用
        boolean handle = handleRecAndMapCenterSame(reverseResponse);
        if (handle) {
            return ;
        }

        //服务器返回最近吸附点
        handle = handlBackEndeAdsorbPoi(reverseResponse);
        if (handle) {
            return ;
        }

        // Only camera-stop tasks search for the nearest recommended point around the camera
        // target.
        if (mMove2NearestPoint) {
            //地图移动,找出最近的吸附点
            handle = handleMovingNearestPoint(reverseResponse);
            if (handle) {
                return ;
            }
        }

        //都没有,last worker...
        moveOrNotifyGeoResult(reverseResponse, "");
        PoiLogger.debug("pintask", "handleDistanceLlegal no_absorb move to " + reverseResponse.getRecPoiConfirmAddress());

    }

    /**
     * Lets the recommend controller pick a point near the camera target from the cached list; a
     * hit is reported as frontend absorb and the recommend markers are updated to it.
     */
    private boolean handleMovingNearestPoint(PoiConfirmReverseInfo reverseResponse) {
        RecommendMarkerController controller = mPoiConfirmSelector.getRecommendMarkerController();
        RpcPoi poi = controller.sensing(mPoiConfirmSelectorConfig.map.getCameraPosition().target, PoiConfirmLocationStore.getInstance().getRecommendPoiConfirmAddressList());
        if (poi != null) {
            PoiConfirmLocationStore.getInstance().setAbsorbType(RecommendAbsorb.ABSORB_BY_FRONTEND);
            LatLng adsorbLatLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
            PoiConfirmLocationStore.getInstance().notifyPoiConfirmAddressChanged(
                    reverseResponse,
                    adsorbLatLng,
                    poi,
                    "",
                    bizId, mNeedNotify);
            mPoiConfirmSelector.updateRecommendPoiConfirmMarksAndAdsorb(poi, null, true, null, true);
            PoiLogger.debug("pintask", "handleMovingNearestPoint sensing move to " + poi);
        }

        return poi != null;
    }

    /**
     * Takes the first cached recommended point flagged by the backend and snaps to it with backend
     * absorb type.
     */
    private boolean handlBackEndeAdsorbPoi(PoiConfirmReverseInfo reverseResponse) {
        PoiLogger.debug("pintask", "handleDistanceLlegal absorb_by_server is true");
        RpcPoi adsorbPoi = findRecommendAdsorbPoint(PoiConfirmLocationStore.getInstance().getRecommendPoiConfirmAddressList());
        if (adsorbPoi != null) {
            PoiConfirmLocationStore.getInstance().setAbsorbType(RecommendAbsorb.ABSORB_BY_BACKEND);
            LatLng adsorbLatLng = new LatLng(adsorbPoi.base_info.lat, adsorbPoi.base_info.lng);
            PoiConfirmLocationStore.getInstance().notifyPoiConfirmAddressChanged(
                    reverseResponse,
                    adsorbLatLng,
                    adsorbPoi,
                    "",
                    bizId, mNeedNotify);
            mPoiConfirmSelector.updateRecommendPoiConfirmMarksAndAdsorb(adsorbPoi, null, true, null, true);
            PoiLogger.debug("pintask", "handlBackEndeAdsorbPoi absorb_by_server move to " + adsorbPoi);
        }

        return adsorbPoi != null;
    }

    /**
     * Looks among the reverse result's confirm points for one at the pin position; the pin
     * position itself is reported as the location.
     */
    private boolean handleRecAndMapCenterSame(PoiConfirmReverseInfo reverseResponse) {
        RpcPoi physcisPoi = findSameAddr(reverseResponse.getPoiConfirmPoints(), pinLatLng.latLng);
        if (physcisPoi != null) {
            PoiConfirmLocationStore.getInstance().setAbsorbType(RecommendAbsorb.ABSORB_BY_FRONTEND);
            PoiConfirmLocationStore.getInstance().notifyPoiConfirmAddressChanged(
                    reverseResponse,
                    pinLatLng.latLng,
                    physcisPoi,
                    "",
                    bizId, mNeedNotify);
            mPoiConfirmSelector.updateRecommendPoiConfirmMarksAndAdsorb(physcisPoi, null, true, null, true);
            PoiLogger.debug("pintask", "handleDistanceLlegal just_same_absorb move to " + physcisPoi);
        }

        return physcisPoi != null;
    }

    /**
     * Fallback with no snapping: absorb type is none and the store is notified with no chosen POI.
     */
    private void moveOrNotifyGeoResult(PoiConfirmReverseInfo reverseResponse, String op) {
        PoiConfirmLocationStore.getInstance().setAbsorbType(RecommendAbsorb.ABSORB_BY_NONE);

        //不吸附时,反地址坐标强制与地图中点坐标相同
        reverseResponse.getRecPoiConfirmAddress().base_info.lat = pinLatLng.latLng.latitude;
        reverseResponse.getRecPoiConfirmAddress().base_info.lng = pinLatLng.latLng.longitude;
        PoiConfirmLocationStore.getInstance().notifyPoiConfirmAddressChanged(
                reverseResponse,
                pinLatLng.latLng,
                null,
                op,
                bizId, mNeedNotify);

        // The camera moves only when its target differs from the pin, so no animation runs when
        // the map already sits on the pin.
        if (!PoiConfirmCommonUtil.isSameLatLng(pinLatLng.latLng, mPoiConfirmSelectorConfig.map.getCameraPosition().target)) {
            PoiConfirmCommonUtil.animateCamera(mPoiConfirmSelectorConfig.map, pinLatLng.latLng, true, -1.0F);
        }
    }

    /**
     * Returns the first POI whose is_recommend_absorb equals 1, so list order decides between
     * several flagged points; a null or empty list gives null.
     */
    static RpcPoi findRecommendAdsorbPoint(List<RpcPoi> videPois) {
        if (videPois != null && !videPois.isEmpty()) {
            for (RpcPoi poi : videPois) {
                if (1 == poi.base_info.is_recommend_absorb) {
                    return poi;
                }
            }
        }
        return null;
    }

    /**
     * Walks the list until a POI's coordinates match latLng under isSameLatLng and returns that
     * first match; a null latLng, a null or empty list, or no match gives null.
     */
    static RpcPoi findSameAddr(List<RpcPoi> pois, LatLng latLng) {
        if (null != latLng && null != pois && !pois.isEmpty()) {
            Iterator poi = pois.iterator();

            RpcPoi rPoi;
            do {
                if (!poi.hasNext()) {
                    return null;
                }
                rPoi = (RpcPoi) poi.next();
            } while (!PoiConfirmCommonUtil.isSameLatLng(new LatLng(rPoi.base_info.lat, rPoi.base_info.lng), latLng));

            return rPoi;
        } else {
            return null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Logs the reverse address and each non-null recommended point on its own line, or
     * no_rec_start when CollectionUtil reports the list empty.
     */
    private void printLog(PoiConfirmReverseInfo reverseResponse) {
        final RpcPoi physicsPoi = reverseResponse.getRecPoiConfirmAddress();
        List<RpcPoi> adsorbPois = reverseResponse.recPoiConfirmPoints;
        String adsorbPoisStr = "no_rec_start";
        if (!CollectionUtil.isEmpty(adsorbPois)) {
            StringBuilder sb = new StringBuilder();
            for (RpcPoi pp : adsorbPois) {
                if (pp != null) {
                    sb.append(pp.toString()).append("\n");
                }
            }
            adsorbPoisStr = sb.toString();
        }
        PoiLogger.debug("pintask", "handleDistanceLlegal departure: " + physicsPoi + ", recstart: " + adsorbPoisStr);
    }
}
