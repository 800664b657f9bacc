/*
 * Maintains the on-map RecommendMarker objects for a list of recommended addresses.
 * addRecommendMarkers drops markers whose address is no longer listed and adds markers for new
 * addresses. It then flags the marker at the camera center or at a given nearest address,
 * optionally resolves overlaps through SquareHelper, and shows the survivors. sensing,
 * findNearestPoi and findVisibleNearestPoi pick an address by on-screen pixel distance from a
 * point. The isShowMarker flag, toggled by hideRecommendMarkers and showRecommendMarkers, makes
 * all three finders return null while hidden. The live marker list is handed out to other classes
 * such as the click listener.
 */
package com.didi.map.poiconfirm.recommend;

import android.content.Context;
import android.graphics.PointF;

import com.didi.common.map.Map;
import com.didi.common.map.Projection;
import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.PoiConfirmLocationStore;
import com.didi.map.poiconfirm.PoiConfirmSelectorConfig;
import com.didi.map.poiconfirm.fence.FenceController;
import com.didi.map.poiconfirm.model.PoiConfirmAddress;
import com.didi.map.poiconfirm.recommend.entity.RecommendMarker;
import com.didi.map.poiconfirm.recommend.entity.Square;
import com.didi.map.poiconfirm.recommend.util.SquareHelper;
import com.didi.map.destinationselector.util.DestinationPoiSelectUtil;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 推荐点Marker管理Controller
 */
public class RecommendMarkerController {

    private final String TAG = RecommendMarkerController.class.getSimpleName();

    /**
     * At camera zoom below this level, the marker list is reduced to the adsorbed point, and
     * sensing returns null.
     */
    public static final int ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE = 15;
    /**
     * Fraction of window width within which sensing accepts an address. With a window width of
     * 1080 px the limit is 54 px.
     */
    private final float NEAREST_RATE = (float) 0.05;

    private Context context;
    private Map map;
    private PoiConfirmSelectorConfig config;

    private List<RecommendMarker> mRecommendMarkers;
    private boolean isShowMarker = true;

    private int icon;
    private boolean collision; //是否参与重叠吸附
    private boolean onlySelShowName;

    /**
     * Copied from the config at construction and passed to SquareHelper. isEnableCollision reads
     * config.poiConfirmType directly instead.
     */
    public int poiConfirmType = 0;

    public RecommendMarkerController(PoiConfirmSelectorConfig config) {
        this.context = config.context.getApplicationContext();
        this.config = config;
        this.poiConfirmType = config.poiConfirmType;
        this.map = config.map;
        this.icon = config.icon;
        this.collision = config.collision;
        this.onlySelShowName = config.onlySelShowName;
        mRecommendMarkers = new ArrayList<>();
    }

    /**
     * Requires a non-null camera position, which addRecommendMarkers checks first. Below zoom 15,
     * type 1 needs collision enabled while every other type returns true regardless. Example at
     * zoom 14 with collision false: type 1 gives false and type 2 gives true.
     */
    private boolean isEnableCollision() {
        switch (config.poiConfirmType) {
            case 1: {
                if (map.getCameraPosition().zoom < ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE && collision) {
                    return true;
                }
                break;
            }
            case 2: {
                if (map.getCameraPosition().zoom < ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE && collision) {
                    FenceController.isFenceMustAbsorb();
                }
                if (map.getCameraPosition().zoom < ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE) {
                    return true;
                }
                break;
            }
            default: {
                if (map.getCameraPosition().zoom < ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE) {
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * addRecommendMarkers 添加所有推荐点
     *
     * @param addresses     推荐地址列表
     * @param listener      监听
     * @param nearestMarker 距离最近的推荐地址
     */
    public void addRecommendMarkers(List<RpcPoi> addresses, RecommendMarker.OnRDMarkClickListener listener, RpcPoi nearestMarker) {
        // An empty or null list removes every current marker instead of leaving stale ones.
        if (CollectionUtil.isEmpty(addresses)) {
            removeRecommendMarkers();
            return;
        }
        // Returns without touching existing markers, because the steps below all read the camera
        // position.
        if (map.getCameraPosition() == null) {
            return;
        }
        // The caller's list is cleared and refilled in place, so it holds at most the adsorbed
        // recommended address after this call.
        if (isEnableCollision()) {
            // 缩放层级低于阈值时，过滤掉所有推荐点
            addresses.clear();
            PoiConfirmAddress confirmAddress = PoiConfirmLocationStore.getInstance().getPinAddress();
            if (confirmAddress != null && confirmAddress.isRecommendPoi() && confirmAddress.getAddress() != null) {
                // 只保留当前吸附上的推荐点
                addresses.add(confirmAddress.getAddress());
            }
        }
        // 1、移除不在addresses数组中的RecommendMarker；
        Iterator<RecommendMarker> iterator = mRecommendMarkers.iterator();
        // Markers are kept when the incoming list contains their address by the name comparison of
        // isContainsAddressByName. The rest are unlinked from the list and removed from the map.
        // Null entries are skipped, not removed.
        while (iterator.hasNext()) {
            RecommendMarker recommendMarker = iterator.next();
            if (recommendMarker == null) continue;
            if (!DestinationPoiSelectUtil.isContainsAddressByName(addresses, recommendMarker.getAddress())) {
                iterator.remove();
                recommendMarker.removeMarker();
            }
        }
        // 2、添加尚未在地图上的Marker
        LatLng centerLatlng = map != null ? map.getCameraPosition().target : null;
        findRecommendMarker(map.getCameraPosition().target);
        // New addresses get a marker without circles, set to the configured icon and name mode and
        // shown at the address coordinates. Addresses that already have a marker are skipped, so
        // repeated calls do not duplicate markers.
        for (RpcPoi address : addresses) {
            if (!PoiConfirmCommonUtil.isContainsRecommendPoiConfirmMarker(mRecommendMarkers, address)) {
                RecommendMarker recommendMarker = new RecommendMarker(context, map);
                recommendMarker.setAddress(address);
                // 添加描述信息
                recommendMarker.setAddressName(address.base_info.displayname);
                recommendMarker.setRdMarkClickListener(listener);
                recommendMarker.setShowCircles(false);
                recommendMarker.setOnlySelShowName(onlySelShowName);
                recommendMarker.setMarkerIcon(icon);
                recommendMarker.showMarker(address.base_info.lat, address.base_info.lng);
                mRecommendMarkers.add(recommendMarker);
            }
        }
        if (CollectionUtil.isEmpty(mRecommendMarkers)) {
            return;
        }

        List<Square> squarelist = new ArrayList<>();
        // Hidden markers are re-shown, and each marker's screen location is refreshed before being
        // collected as a Square. The overlap pass therefore works on current pixel positions, and
        // a marker counts as in the center when it sits at the camera target or matches
        // nearestMarker.
        for (RecommendMarker marker : mRecommendMarkers) {
            if (!marker.isShowMarker()) {
                marker.setShowCircles(false);
                marker.showMarker(marker.getLatitude(), marker.getLongitude());
            }
            marker.updateScreenLocation();
            marker.removeCircles();
            boolean isSelAddress = (nearestMarker != null && nearestMarker.base_info != null) ? PoiConfirmCommonUtil.isSameLatLng(new LatLng(nearestMarker.base_info.lat, nearestMarker.base_info.lng),
                    new LatLng(marker.getLatitude(), marker.getLongitude())) : false;
            marker.setInCenter(PoiConfirmCommonUtil.isSameLatLng(centerLatlng, new LatLng(marker.getLatitude(), marker.getLongitude())) || isSelAddress);

            squarelist.add(marker);
        }
        // Uses the display width in pixels as the screen bound for flipping and hiding overlapping
        // markers.
        if (collision) {
            // 参与重叠吸附时，排序并处理重叠的推荐点
            SquareHelper.sortAndFlipAndHide(squarelist, context.getResources().getDisplayMetrics().widthPixels, poiConfirmType);
        }
        // Runs after the overlap pass, so only markers still reporting isShowMarker become
        // visible.
        setMarkersVisble();
    }

    public void setMarkersVisble() {
        if (!CollectionUtil.isEmpty(mRecommendMarkers)) {
            for (RecommendMarker recommendMarker : mRecommendMarkers) {
                if (recommendMarker == null) continue;
                if (recommendMarker.isShowMarker()) {
                    recommendMarker.setVisible(true);
                }
            }
        }
    }

    /**
     * 移除所有推荐点
     */
    public void removeRecommendMarkers() {
        // Every marker is taken off the map before the list is cleared. Null entries are skipped.
        if (CollectionUtil.isEmpty(mRecommendMarkers)) {
            return;
        }
        for (RecommendMarker recommendMarker : mRecommendMarkers) {
            if (recommendMarker == null) continue;
            recommendMarker.removeMarker();
        }
        mRecommendMarkers.clear();
    }

    /**
     * The flag is cleared before removal, so finder calls return null from here on until
     * showRecommendMarkers runs.
     */
    public void hideRecommendMarkers() {
        isShowMarker = false;
        removeRecommendMarkers();
    }

    /**
     * Rebuilds markers from the store's current recommended list. The nearest address is sensed
     * only when the map, camera position and target are all present, otherwise null is passed.
     */
    public void showRecommendMarkers(DefaultRDMarkClickListener l) {
        isShowMarker = true;
        List<RpcPoi> addresses = PoiConfirmLocationStore.getInstance().getRecommendPoiConfirmAddressList();
        if (!CollectionUtil.isEmpty(addresses)) {
            addRecommendMarkers(addresses, l, map == null || map.getCameraPosition() == null || map.getCameraPosition().target == null
                    ? null
                    : sensing(map.getCameraPosition().target, addresses));
        }
    }

    /**
     * Returns the closest address within 5% of the window width, and only at zoom 15 or above.
     * Example with a 1080 px window: addresses 30 px and 50 px away give the 30 px one, and one 60
     * px away is never chosen. Without a projection every distance is -1, which isNear rejects, so
     * the result is null.
     */
    public RpcPoi sensing(LatLng latLng, List<RpcPoi> start) {
        if (!isShowMarker) {
            return null;
        }

        if (CollectionUtil.isEmpty(start) || map.getCameraPosition() == null || map.getCameraPosition().zoom < ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE) {
            return null;
        }
        double minDis = Double.MAX_VALUE;
        RpcPoi nearest = null;
        for (RpcPoi addressAll : start) {
            double dis = getDistance(new LatLng(addressAll.base_info.lat, addressAll.base_info.lng), latLng);
            if (isNear(dis)) {
                if (dis < minDis) {
                    minDis = dis;
                    nearest = addressAll;
                }
            }
        }
        return nearest;
    }

    /**
     * Unlike sensing, there is no distance or zoom limit. If the projection is null every distance
     * is -1, so the first address wins, since later -1 values are not smaller.
     */
    public RpcPoi findNearestPoi(LatLng latLng, List<RpcPoi> start) {
        if (!isShowMarker) {
            return null;
        }

        if (CollectionUtil.isEmpty(start) || map.getCameraPosition() == null) {
            return null;
        }
        double minDis = Double.MAX_VALUE;
        RpcPoi nearest = null;
        for (RpcPoi addressAll : start) {
            double dis = getDistance(new LatLng(addressAll.base_info.lat, addressAll.base_info.lng), latLng);
            if (dis < minDis) {
                minDis = dis;
                nearest = addressAll;
            }
        }
        return nearest;
    }

    /**
     * Considers only markers currently visible on the map and skips addresses lacking base info,
     * so hidden or overlap-hidden markers are never returned.
     */
    public RpcPoi findVisibleNearestPoi(LatLng latLng) {
        if (!isShowMarker) {
            return null;
        }

        if (CollectionUtil.isEmpty(mRecommendMarkers) || map.getCameraPosition() == null) {
            return null;
        }
        double minDis = Double.MAX_VALUE;
        RpcPoi nearest = null;
        for (RecommendMarker recommendMarker : mRecommendMarkers) {
            RpcPoi addressAll = recommendMarker.getAddress();
            if (addressAll == null || !addressAll.isBaseInforNotEmpty()) continue;
            if (!recommendMarker.isVisible()) continue;
            double dis = getDistance(new LatLng(addressAll.base_info.lat, addressAll.base_info.lng), latLng);
            if (dis < minDis) {
                minDis = dis;
                nearest = addressAll;
            }
        }
        return nearest;
    }

    public List<RecommendMarker> getRecommendMarkers() {
        return mRecommendMarkers;
    }

    public boolean isShowMarker() {
        return isShowMarker;
    }

    /**
     * Euclidean distance in screen pixels between the two projected points. A missing projection
     * yields -1 as a sentinel.
     */
    private double getDistance(LatLng latLng1, LatLng latLng2) {
        Projection projection = map.getProjection();
        if (projection == null) {
            return -1;
        }
        PointF point1 = projection.toScreenLocation(latLng1);
        PointF point2 = projection.toScreenLocation(latLng2);
        double xLenght = point1.x - point2.x;
        double yLenght = point1.y - point2.y;
        return Math.sqrt(Math.pow(Math.abs(xLenght), 2) + Math.pow(Math.abs(yLenght), 2));
    }

    /**
     * A negative (sentinel) distance is never near. Otherwise the distance is compared as a ratio
     * of the window width against NEAREST_RATE, inclusive.
     */
    private boolean isNear(double distance) {
        if (distance < 0) {
            return false;
        }
        double rate = distance / WindowUtil.getWindowWidth(context);
        if (rate <= NEAREST_RATE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both null counts as equal. Otherwise coordinates must match exactly under Double.compare, so
     * 0.0 and -0.0 differ while two NaN values match.
     */
    private boolean isSameAddress(RpcPoi a, RpcPoi b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (Double.compare(a.base_info.lat, b.base_info.lat) != 0) {
            return false;
        }
        if (Double.compare(a.base_info.lng, b.base_info.lng) != 0) {
            return false;
        }
        return true;
    }

    /**
     * Only markers still shown have their circles removed.
     */
    public void removeRecommendMarkerCircles() {
        if (!CollectionUtil.isEmpty(mRecommendMarkers)) {
            for (RecommendMarker marker : mRecommendMarkers) {
                if (marker.isShowMarker()) {
                    marker.removeCircles();
                }
            }
        }
    }

    public boolean checkContainLatLng(LatLng targatLatlng) {
        if (targatLatlng == null || CollectionUtil.isEmpty(mRecommendMarkers)) {
            return false;
        }
        for (RecommendMarker marker : mRecommendMarkers) {
            if (PoiConfirmCommonUtil.isSameLatLng(targatLatlng, new LatLng(marker.getLatitude(), marker.getLongitude()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first marker whose coordinates match the target by isSameLatLng, or null for a
     * null target or an empty list.
     */
    public RecommendMarker findRecommendMarker(LatLng targatLatlng) {
        if (targatLatlng == null || CollectionUtil.isEmpty(mRecommendMarkers)) {
            return null;
        }
        for (RecommendMarker marker : mRecommendMarkers) {
            if (PoiConfirmCommonUtil.isSameLatLng(targatLatlng, new LatLng(marker.getLatitude(), marker.getLongitude()))) {
                return marker;
            }
        }
        return null;
    }

    /**
     * Circles are shown only for a matching marker that is still shown. A point with no marker
     * does nothing.
     */
    public void showTransientCirclesForMarker(LatLng latLng) {
        RecommendMarker marker = findRecommendMarker(latLng);
        if (marker != null && marker.isShowMarker()) {
            marker.showTransientCircles();
        }
    }

    public Context getContext() {
        return context;
    }

    public PoiConfirmSelectorConfig getPoiConfirmConfig() {
        return config;
    }

}
