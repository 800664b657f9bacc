/*
 * Resolves where the destination pin landed into an address and publishes it through the shared
 * DestinationPinLocationStore singleton. A task captures the pin coordinates, a task id and
 * behaviour flags. Work is dropped whenever that id no longer equals the selector's last loading
 * task id, so only the newest task reaches the store. start first tries to reuse a shown
 * recommended point or the current address at the same coordinates. Otherwise
 * reverseDestinationLocation starts an asynchronous fetch, and on success handleDistanceLlegal
 * chooses an absorb point in a fixed priority order or falls back to the geocoded address at the
 * pin position.
 */
package com.didi.map.destinationselector;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.map.destinationselector.model.DestinationLatLngInfo;
import com.didi.map.destinationselector.model.DestinationPinAddress;
import com.didi.map.destinationselector.model.DestinationPrickModel;
import com.didi.map.destinationselector.model.Location;
import com.didi.map.destinationselector.util.DestinationPinApollo;
import com.didi.map.destinationselector.util.DestinationPoiSelectUtil;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.endpoint.EndPointInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.PoiLogger;

import java.util.List;

public class DestinationPinSelectorLoadingTask {

    private final String TAG = DestinationPinSelectorLoadingTask.class.getSimpleName();
    private DestinationPinSelectorConfig mPinSelectorConfig;
    private DestinationPinSelector mPinSelector;
    private DestinationPrickModel mPrickModel;
    /**
     * Static, so it is shared by every task in the process: it stays true only until the first
     * performNewTask call, so only the first task built reports if_first = 1.
     */
    private static boolean mFirstTime = true;
    /**
     * When true and server-controlled absorbing is off, the pin snaps to the recommended point
     * flagged for absorbing even outside a fence; a drag end forces it to false.
     */
    private boolean mMove2AdsorbPoint = true;
    /**
     * Set only on drag end; it enables the last-chance snap to the recommended point nearest the
     * camera target.
     */
    private boolean mMove2NearestPoint = false;
    /**
     * Passed unchanged to every notifyDestinationAddressChanged call; a drag end forces it to
     * true.
     */
    private boolean mNeedNotify = true;

    private DestinationLatLngInfo pinLatLng;
    private Location currentLocation;
    private int bizId;
    /**
     * Compared in isLatestTask with the selector's last loading task id; a mismatch means a newer
     * task has superseded this one.
     */
    private int taskId;

    /**
     * Uses the selector's current marker position when latLngInfo is null. Example: dragEnd = true
     * with move2AdsorbPoint = true and needNotify = false ends with nearest = true, adsorb =
     * false, notify = true.
     */
    private DestinationPinSelectorLoadingTask(DestinationLatLngInfo latLngInfo, DestinationPinSelector pinSelector, int taskId,
                                      boolean dragEnd, boolean firstTime, boolean move2AdsorbPoint, boolean needNotify) {
        this.mPinSelector = pinSelector;
        this.bizId = pinSelector.getBusinessIdInt();
        this.taskId = taskId;
        this.pinLatLng = latLngInfo != null ? latLngInfo : pinSelector.getDestinationMarkerLatLng();

        if (pinSelector.getCurrentLocation() != null) {
            currentLocation = pinSelector.getCurrentLocation();
        }

        mPrickModel = new DestinationPrickModel();
        // method records 1 for a drag end and 0 otherwise; if_first reflects the static first-time
        // flag.
        mPrickModel.method = dragEnd ? 1 : 0;
        mPrickModel.if_first = firstTime ? 1 : 0;

        if (pinSelector != null) {
            this.mPinSelectorConfig = pinSelector.getPinSelectorConfig();
        }
        this.mMove2AdsorbPoint = move2AdsorbPoint;
        this.mNeedNotify = needNotify;

        // A drag end overrides the caller's flags and swaps forced absorbing for nearest-point
        // sensing.
        if (dragEnd) {
            this.mMove2NearestPoint = true;
            this.mMove2AdsorbPoint = false;
            this.mNeedNotify = true;
        }
    }

    /**
     * Goes through start, which may settle the address from local data without a network fetch;
     * nothing is done if the selector or its config is missing.
     */
    public static void performNewTask(DestinationLatLngInfo latLngInfo, DestinationPinSelector pinSelector, boolean dragEnd, int taskId,
                                      boolean move2AdsorbPoint, boolean needNotify) {
        if (pinSelector == null || pinSelector.getPinSelectorConfig() == null) {
            return;
        }
        DestinationPinSelectorLoadingTask loadingTask = new DestinationPinSelectorLoadingTask(latLngInfo, pinSelector, taskId, dragEnd, mFirstTime
                , move2AdsorbPoint, needNotify);
        // Cleared after the first construction, whatever the outcome of the task.
        mFirstTime = false;
        loadingTask.start();
    }

    /**
     * Unlike the overload above, this one always passes move2AdsorbPoint = true and skips start's
     * same-point checks, going straight to the reverse lookup.
     */
    public static void performNewTask(DestinationLatLngInfo latLngInfo, DestinationPinSelector pinSelector, boolean dragEnd, int taskId, boolean needNotify) {
        if (pinSelector == null || pinSelector.getPinSelectorConfig() == null) {
            return;
        }
        DestinationPinSelectorLoadingTask loadingTask = new DestinationPinSelectorLoadingTask(latLngInfo, pinSelector, taskId, dragEnd, mFirstTime
                , true, needNotify);
        mFirstTime = false;
        loadingTask.reverseDestinationLocation();
    }

    private void start() {
        if (! isLatestTask()) {
            return;
        }

        //找目的地图钉移动点相关点
        boolean isFirstSug = true;//没找到相应点时需要反查
        // Local reuse is tried only while recommended markers are shown and the store reports no
        // sug/rec operation.
        if (mPinSelector.getRecommendMarkerController().isShowMarker() &&
                !DestinationPinLocationStore.getInstance().isSugOrRecOperation()) {
            List<RpcPoi> list = DestinationPinLocationStore.getInstance().getRecommendDestinationAddressList();
            // Matches by coordinates only, via isSameLatLng, against the store's recommended list.
            RpcPoi rpcPoi = findSameAddr(list, pinLatLng.latLng);
            if (rpcPoi != null) {
                String reqId = "";
                if (!TextUtils.isEmpty(reqId)) {
                    rpcPoi.specialPoiList = reqId;
                }
                DestinationPinLocationStore.getInstance().setAbsorbType(DestinationRecommendAbsorb.ABSORB_BY_FRONTEND);
                // Published as a recommended address at the pin's own coordinates.
                DestinationPinLocationStore.getInstance().notifyDestinationAddressChanged(
                        rpcPoi, true, pinLatLng.latLng, bizId, true, LocaleCodeHolder.getInstance().getCurrentLang());
                PoiLogger.debug("Destinationpintask", "task_start_asborb_recommend same point move to " + rpcPoi.toString());
                Logger.t("DestinationPinSelector").i("推荐点不需要反查");
                isFirstSug = false;
            }

            //目的地图钉当前地址
            DestinationPinAddress addressInfo = DestinationPinLocationStore.getInstance().getDestinationPinAddress();

            if (addressInfo != null) {
                RpcPoi addressPoi = addressInfo.getAddress();
                if (addressPoi.base_info != null) {
                    LatLng latLng = new LatLng(addressPoi.base_info.lat, addressPoi.base_info.lng);
                    // Pin still on the stored address's coordinates, so that address is
                    // republished with its own recommended flag.
                    if (DestinationPoiSelectUtil.isSameLatLng(pinLatLng.latLng, latLng)) {//判断已有地址和图钉落点是否相同
                        String reqId = "";
                        if (! TextUtils.isEmpty(reqId)) {
                            addressPoi.specialPoiList = reqId;
                        }
                        DestinationPinLocationStore.getInstance().setAbsorbType(DestinationRecommendAbsorb.ABSORB_BY_FRONTEND);
                        DestinationPinLocationStore.getInstance().notifyDestinationAddressChanged(
                                addressPoi, addressInfo.isRecommendPoi(), pinLatLng.latLng, bizId, true, LocaleCodeHolder.getInstance().getCurrentLang());
                        PoiLogger.debug("Destinationpintask", "task_start_departure same point move to " + addressPoi.toString());
                        Logger.t("DestinationPinSelector").i("非推荐点不需要反查");
                        isFirstSug = false;
                    }
                }
            }
        }

        // Neither local match succeeded, so a reverse lookup is needed.
        if (isFirstSug) {
            reverseDestinationLocation();
        }
    }

    /**
     * Shows the loading animation, fetches, then on success restores the marker and resolves the
     * result; on failure it resets the store and map overlays.
     */
    private void reverseDestinationLocation() {
        if (! isLatestTask()) {
            Logger.t("PinSelector").i("isLatestTask == false return.");
            return;
        }
        if (mPinSelector.getPinMarker() != null) {
            mPinSelector.getPinMarker().startLoadingAnimation();
            Logger.t("DestinationPinSelector").i("startLoadingAnimation");
        }

        // Read before the asynchronous fetch, so the callback receives the values current at
        // request time.
        final String op = DestinationPinLocationStore.getInstance().getOperation();
        final RpcPoi sugPoi = DestinationPinLocationStore.getInstance().getSugRpcPoi();

        reverseDestinationLocation(new FetchCallback<EndPointInfo>() {
            @Override
            public void onSuccess(EndPointInfo res) {
                // Checked again because a newer task may have started while the fetch was in
                // flight; a stale task then leaves the marker animation alone.
                if (!isLatestTask()) {
                    Logger.t("DestinationPinSelector").i("isLatestTask2 == false return.");
                    return;
                }
                if (mPinSelector.getPinMarker() != null) {
                    Logger.t("DestinationPinSelector").i("stop Destination animation");
                    mPinSelector.getPinMarker().setNormal();
                }

                checkDistance(op, sugPoi, res);
            }

            @Override
            public void onFail(int i) {
                Logger.t("DestinationPinSelector").i("reverseDestinationLocation failed.");
                if (!isLatestTask()) {
                    return;
                }
                if (mPinSelector.getPinMarker() != null) {
                    mPinSelector.getPinMarker().setNormal();
                }
                // On failure the store is cleared, an event is dispatched with code 2 and the pin
                // position, and recommended markers and the fence are removed.
                DestinationPinLocationStore.getInstance().clear();
                Logger.t("DestinationPinLocationStore").d("地址获取失败");
                DestinationPinLocationStore.getInstance().dispatchEvent(new DefaultEvent("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS",
                        2, pinLatLng.latLng));

                mPinSelector.getRecommendMarkerController().removeRecommendMarkers();
                mPinSelector.getFenceController().removeFence();
            }
        });
    }

    /**
     * Announces the loading position to the selector's listeners, then asks the store to fetch for
     * the pin and current location; the caller's callback receives the result.
     */
    public void reverseDestinationLocation(FetchCallback<EndPointInfo> callback) {
        if (mPinSelector == null) {
            return;
        }
        mPinSelector.dispatchOnDestinationLoading(pinLatLng.latLng, pinLatLng.coordinateType);
        DestinationPinLocationStore.getInstance().fetchDestinationLocation(mPinSelectorConfig, pinLatLng, currentLocation, callback);
    }

    /**
     * Re-checks staleness before delegating; operation and poi are passed through as received.
     */
    private void checkDistance(String operation, RpcPoi poi, EndPointInfo res) {
        if (!isLatestTask()) {
            return;
        }
        handleDistanceLlegal(operation, poi, res);
    }

    /**
     * Stores the result, then, unless the config disables recommendations, picks the address in
     * this order: a recommended point exactly under the pin, a server-flagged absorb point, the
     * nearest point after a drag, and finally the plain geocode result.
     */
    public void handleDistanceLlegal(String operation, RpcPoi poi, EndPointInfo result) {
        if (!isLatestTask()) {
            return;
        }
        Logger.t("PinSelector").i("handleDistanceLlegal.");
        String extra = "";

        // Stored before any branch, so the store holds this result even on the early returns
        // below.
        DestinationPinLocationStore.getInstance().setReverseResult(result);

        RpcPoi departure = result.getDestinationAddress();
        List<RpcPoi> recStart = result.getRecEndPoints();
        String recStartLogInfo = "";
        // Log text only: null entries are skipped and an empty or null list logs as
        // "no_rec_start".
        if (!CollectionUtil.isEmpty(recStart)) {
            StringBuilder sb = new StringBuilder();
            for (RpcPoi rp : recStart) {
                if (rp != null) {
                    sb.append(rp.toString());
                    sb.append("\n");
                }
            }
            recStartLogInfo = sb.toString();
        } else {
            recStartLogInfo = "no_rec_start";
        }
        PoiLogger.debug("Destinationpintask", "handleDistanceLlegal departure: " + departure + ", recstart: " + recStartLogInfo);
        DestinationPinSelectorConfig pinConfig = mPinSelector.getPinSelectorConfig();
        // With recommendations switched off there is no fence drawing or absorbing; the geocoded
        // address is used at the pin position.
        if (pinConfig != null && !pinConfig.recShow) {
            moveOrNotifyGeoResult(result, extra);

            PoiLogger.debug("Destinationpintask", "handleDistanceLlegal no_show_rec move to " + result.getDestinationAddress());
            return;
        }

        // The fence is updated before any absorb check and only when recommendations are shown.
        mPinSelector.getFenceController().fenceDrawOrRemove(result.endFenceInfo);
        // Matched against the fetched result's recommended end points, not the store's list used
        // by the later branches.
        RpcPoi recommendAdsorbPoint = findSameAddr(result.getRecEndPoints(), pinLatLng.latLng);

        // 有相同的推荐点,并且图钉在该推荐点上，直接nofify onchanged
        if (recommendAdsorbPoint != null) {
            DestinationPinLocationStore.getInstance().setAbsorbType(DestinationRecommendAbsorb.ABSORB_BY_FRONTEND);
            // Frontend absorb: the pin keeps its own coordinates since it already sits on the
            // point.
            DestinationPinLocationStore.getInstance().notifyDestinationAddressChanged(result, pinLatLng.latLng, recommendAdsorbPoint, "", bizId, mNeedNotify);
            mPinSelector.updateRecommendDestinationMarksAndAdsorbByLevel(recommendAdsorbPoint);

            PoiLogger.debug("Destinationpintask", "handleDistanceLlegal just_same_absorb move to " + recommendAdsorbPoint);
            return;
        }
        // When server control is on, the fence and mMove2AdsorbPoint checks are skipped; the first
        // flagged point is taken unconditionally.
        if (DestinationPinApollo.absorbControlByServer()) {
            PoiLogger.debug("Destinationpintask", "handleDistanceLlegal absorb_by_server is true");
            // 无条件吸附，选取标记为吸附的推荐点
            recommendAdsorbPoint = findRecommendAdsorbPoint(DestinationPinLocationStore.getInstance().getRecommendDestinationAddressList());
            if (recommendAdsorbPoint != null) {
                DestinationPinLocationStore.getInstance().setAbsorbType(DestinationRecommendAbsorb.ABSORB_BY_BACKEND);
                // Backend absorb publishes the recommended point's coordinates, not the pin's.
                LatLng adsorbLatLng = new LatLng(recommendAdsorbPoint.base_info.lat, recommendAdsorbPoint.base_info.lng);
                DestinationPinLocationStore.getInstance().notifyDestinationAddressChanged(result, adsorbLatLng, recommendAdsorbPoint, "", bizId, mNeedNotify);
                mPinSelector.updateRecommendDestinationMarksAndAdsorbByLevel(recommendAdsorbPoint);

                PoiLogger.debug("Destinationpintask", "handleDistanceLlegal absorb_by_server move to " + recommendAdsorbPoint);
                return;
            }
        } else {
            PoiLogger.debug("Destinationpintask", "handleDistanceLlegal absorb_by_server is false");
            // 在围栏内或要求吸附时
            FenceInfo fenceInfo = DestinationPinLocationStore.getInstance().getCurrentFenceInfo();
            // Forced absorbing applies when a fence with a non-empty id is current, or when the
            // task asked for it.
            if ((fenceInfo != null && ! TextUtils.isEmpty(fenceInfo.fenceId)) || mMove2AdsorbPoint) {
                // 只是强制吸附，选取标记为吸附的推荐点
                recommendAdsorbPoint = findRecommendAdsorbPoint(DestinationPinLocationStore.getInstance().getRecommendDestinationAddressList());
                if (recommendAdsorbPoint != null) {
                    DestinationPinLocationStore.getInstance().setAbsorbType(DestinationRecommendAbsorb.ABSORB_BY_BACKEND);
                    LatLng adsorbLatLng = new LatLng(recommendAdsorbPoint.base_info.lat, recommendAdsorbPoint.base_info.lng);
                    DestinationPinLocationStore.getInstance().notifyDestinationAddressChanged(result, adsorbLatLng, recommendAdsorbPoint, "", bizId, mNeedNotify);
                    mPinSelector.updateRecommendDestinationMarksAndAdsorbByLevel(recommendAdsorbPoint);

                    PoiLogger.debug("Destinationpintask", "handleDistanceLlegal absorb_in_fence_or_by_flow move to " + recommendAdsorbPoint);
                    return;
                }
            }
        }
        // 松手后，选取距离最近的点吸附
        if (mMove2NearestPoint) {
            // Only after a drag end: the selector picks a point near the camera target from the
            // store's recommended list.
            recommendAdsorbPoint = mPinSelector.getRecommendMarkerController().sensing(mPinSelectorConfig.map.getCameraPosition().target, DestinationPinLocationStore.getInstance().getRecommendDestinationAddressList());
            if (recommendAdsorbPoint != null) {
                DestinationPinLocationStore.getInstance().setAbsorbType(DestinationRecommendAbsorb.ABSORB_BY_FRONTEND);
                LatLng adsorbLatLng = new LatLng(recommendAdsorbPoint.base_info.lat, recommendAdsorbPoint.base_info.lng);
                DestinationPinLocationStore.getInstance().notifyDestinationAddressChanged(result, adsorbLatLng, recommendAdsorbPoint, "", bizId, mNeedNotify);
                mPinSelector.updateRecommendDestinationMarksAndAdsorbByLevel(recommendAdsorbPoint);

                PoiLogger.debug("Destinationpintask", "handleDistanceLlegal sensing move to " + recommendAdsorbPoint);
                return;
            }
        }

        // 未发生吸附
        moveOrNotifyGeoResult(result, extra);
        mPinSelector.updateRecommendDestinationMarksAndAdsorb(recommendAdsorbPoint);
        PoiLogger.debug("Destinationpintask", "handleDistanceLlegal no_absorb move to " + result.getDestinationAddress());
    }

    /**
     * Publishes the geocoded address with absorb type none, then recentres the camera on the pin
     * if needed.
     */
    private void moveOrNotifyGeoResult(EndPointInfo result, String extra) {
        DestinationPinLocationStore.getInstance().setAbsorbType(DestinationRecommendAbsorb.ABSORB_BY_NONE);

        //用图钉位置覆盖反查结果的坐标
        result.getDestinationAddress().base_info.lat = pinLatLng.latLng.latitude;
        result.getDestinationAddress().base_info.lng = pinLatLng.latLng.longitude;
        DestinationPinLocationStore.getInstance().notifyDestinationAddressChanged(result, pinLatLng.latLng, extra, bizId, mNeedNotify);

        //当默认地点和地图中心点相同就不执行animateCamera
        if (! DestinationPoiSelectUtil.isSameLatLng(pinLatLng.latLng, mPinSelectorConfig.map.getCameraPosition().target)) {
            DestinationPoiSelectUtil.animateCamera(mPinSelectorConfig.map, pinLatLng.latLng);
        }
    }

    /**
     * Returns the first point in list order whose is_recommend_absorb equals 1; null for a null or
     * empty list or when no point is flagged.
     */
    static RpcPoi findRecommendAdsorbPoint(List<RpcPoi> recAddrs) {
        RpcPoi rpcPoi = null;
        if (recAddrs != null && ! recAddrs.isEmpty()) {
            for (RpcPoi addr : recAddrs) {
                if (1 == addr.base_info.is_recommend_absorb) {
                    rpcPoi = addr;
                    break;
                }
            }
        }
        return rpcPoi;
    }

    /**
     * Compared against the selector's id on every step, so a task started later wins.
     */
    private boolean isLatestTask() {
        return taskId == mPinSelector.getLastLoadingTaskId();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Returns the first point whose base_info coordinates match the pin by isSameLatLng; null when
     * the pin is null, the list is null or empty, or nothing matches.
     */
    static RpcPoi findSameAddr(List<RpcPoi> recAddrs, LatLng pinLatLng) {
        RpcPoi sameAddr = null;
        if (pinLatLng != null && recAddrs != null && ! recAddrs.isEmpty()) {
            for (RpcPoi addr : recAddrs) {
                if (DestinationPoiSelectUtil.isSameLatLng(new LatLng(addr.base_info.lat, addr.base_info.lng), pinLatLng)) {
                    sameAddr = addr;
                    break;
                }
            }
        }
        return sameAddr;
    }
}
