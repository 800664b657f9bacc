/*
 * Keeps the recommendation markers on the map in step with the latest recommended POIs.
 * addRecommendMarkers drops markers whose name is no longer in the list and creates markers for
 * new POIs. It then refreshes every marker's visibility, screen position and center state, and
 * when collision is on, lets SquareHelper resolve overlaps against the screen width. sensing picks
 * the recommended POI nearest the camera target in screen pixels, within 5% of the window width.
 * hideRecommendMarkers and showRecommendMarkers toggle isShowMarker, which also gates sensing, and
 * show rebuilds markers from DestinationPinLocationStore.
 */
package com.didi.map.destinationselector.recommend;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import com.didi.common.map.Map;
import com.didi.common.map.Projection;
import com.didi.common.map.model.LatLng;
import com.didi.map.destinationselector.DestinationPinLocationStore;
import com.didi.map.destinationselector.DestinationPinSelectorConfig;
import com.didi.map.destinationselector.fence.DestinationFenceController;
import com.didi.map.destinationselector.model.DestinationPinAddress;
import com.didi.map.destinationselector.recommend.entity.DestinationRecommendMarker;
import com.didi.map.destinationselector.recommend.entity.Square;
import com.didi.map.destinationselector.recommend.util.SquareHelper;
import com.didi.map.destinationselector.util.DestinationPoiSelectUtil;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DestinationRecommendMarkerController {

    private final String TAG = DestinationRecommendMarkerController.class.getSimpleName();

    /**
     * 低于此缩放级别时只保留当前选中的推荐点
     */
    public static final int ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE = 15;

    /**
     * Fraction of the window width used as the sensing radius; at a width of 1080 px that is 54
     * px.
     */
    private final float NEAREST_RATE = 0.05f;

    /**
     * Returned live by getRecommendMarkers, which DefaultRDMarkClickListener iterates, so changes
     * made here are seen by that caller at once.
     */
    private List<DestinationRecommendMarker> mRecommendMarkers;

    private Context context;
    private Map map;

    private int icon;
    private boolean collision;
    private boolean onlySelShowName;

    /**
     * Starts true; hideRecommendMarkers sets it false, which makes sensing return null until
     * showRecommendMarkers runs.
     */
    private boolean isShowMarker = true;

    /**
     * Copies the config's values once, so later changes to the config are not seen; config.context
     * must be non-null.
     */
    public DestinationRecommendMarkerController(DestinationPinSelectorConfig config) {
        this.context = config.context.getApplicationContext();
        this.map = config.map;
        this.icon = config.icon;
        this.collision = config.collision;
        this.onlySelShowName = config.onlySelShowName;
        this.mRecommendMarkers = new ArrayList<>();
    }


    public void addRecommendMarkers(List<RpcPoi> recommendDepartureAddresses,
                                    DestinationRecommendMarker.OnRDMarkClickListener onMarkClickListener,
                                    RpcPoi sensing) {
        // A null or empty list removes every marker and returns before the camera is checked.
        if (CollectionUtil.isEmpty(recommendDepartureAddresses)) {
            //如果传入集合是空的,则删除全部推荐点
            removeRecommendMarkers();
            return;
        }
        // Without a camera position nothing changes, and existing markers stay.
        if (map.getCameraPosition() == null) {
            return;
        }
        // Below zoom 15, with collision on and no forced fence absorb, the caller's list is
        // cleared in place and keeps at most the selected recommended POI. For example, six POIs
        // at zoom 14 become one, or none when the store's pin address is missing or not a
        // recommended POI.
        if (map.getCameraPosition().zoom < ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE) {
            if (!DestinationFenceController.isFenceMustAbsorb() && collision) {
                recommendDepartureAddresses.clear();
                DestinationPinAddress destinationPinAddress = DestinationPinLocationStore.getInstance().getDestinationPinAddress();

                if (destinationPinAddress != null && destinationPinAddress.isRecommendPoi()
                        && destinationPinAddress.getAddress() != null) {
                    recommendDepartureAddresses.add(destinationPinAddress.getAddress());
                }
            }
        }

        //判断当前显示的集合
        Iterator<DestinationRecommendMarker> itRM = mRecommendMarkers.iterator();
        // Markers whose address name is missing from the new list are taken off the map and
        // removed through the iterator, which allows removal while looping.
        while (itRM.hasNext()) {
            DestinationRecommendMarker existMarker = itRM.next();
            if (existMarker != null) {
                if (!DestinationPoiSelectUtil.isContainsAddressByName(recommendDepartureAddresses, existMarker.getAddress())) {
                    itRM.remove();
                    //推荐标记点信息不在最新的数据范围内，则清空当前的标记点
                    existMarker.removeMarker();
                }
            }
        }

        LatLng centerPoint = null;
        if (map != null) {
            centerPoint = map.getCameraPosition().target;
        }
        findRecommendMarker(map.getCameraPosition().target);

        // Only POIs without a matching marker get one, so repeated calls with the same list create
        // no duplicates. Each new marker takes the listener, icon and onlySelShowName setting and
        // starts without circles.
        for (RpcPoi address : recommendDepartureAddresses) {
            if (!DestinationPoiSelectUtil.isContainsRecommendDepartureMarker(mRecommendMarkers, address)) {
                //添加新的推荐点集合
                DestinationRecommendMarker recommendMarker = new DestinationRecommendMarker(context, map);
                recommendMarker.setAddress(address);
                recommendMarker.setAddressName(address.base_info.displayname);
                recommendMarker.setRdMarkClickListener(onMarkClickListener);
                recommendMarker.setShowCircles(false);
                recommendMarker.setOnlySelShowName(onlySelShowName);
                recommendMarker.setMarkerIcon(icon);
                //添加Marker
                recommendMarker.showMarker(address.base_info.lat, address.base_info.lng);
                //记录数据
                mRecommendMarkers.add(recommendMarker);
            }
        }

        //如果没有推荐点,则不走以下流程
        if (CollectionUtil.isEmpty(mRecommendMarkers)) {
            return;
        }

        // Every marker, old or new, is shown again if hidden, gets its screen position refreshed
        // and its circles cleared. It is marked as in center when it sits at the camera target or
        // at the sensing POI.
        List<Square> marker2SquareList = new ArrayList<>();
        for (final DestinationRecommendMarker marker : mRecommendMarkers) {
            if (!marker.isShowMarker()) {
                marker.setShowCircles(false);
                marker.showMarker(marker.getLatitude(), marker.getLongitude());
            }
            marker.updateScreenLocation();
            marker.removeCircles();
            //判断是否在中间
            //判断是起点推荐的模式显示
            boolean isInPoi = false;
            // A null sensing POI or base_info leaves only the camera-target test.
            if (sensing != null && sensing.base_info != null) {
                LatLng sensingPoint = new LatLng(sensing.base_info.lat, sensing.base_info.lng);
                LatLng selfPoint = new LatLng(marker.getLatitude(), marker.getLongitude());
                isInPoi = DestinationPoiSelectUtil.isSameLatLng(sensingPoint, selfPoint);
            }
            marker.setInCenter(
                    DestinationPoiSelectUtil.isSameLatLng(centerPoint,
                            new LatLng(marker.getLatitude(), marker.getLongitude()))
                            || isInPoi);
            marker2SquareList.add(marker);
        }

        // With collision off, no overlap check runs and every marker stays shown.
        if (collision) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            // 此处计算碰撞，并根据计算结果控制各个Marker显示
            SquareHelper.sortAndFlipAndHide(marker2SquareList, screenWidth);
        }
    }

    /**
     * Removes every marker from the map and empties the list; isShowMarker is left unchanged.
     */
    public void removeRecommendMarkers() {
        if (CollectionUtil.isEmpty(mRecommendMarkers)) {
            return;
        }
        for (DestinationRecommendMarker marker : mRecommendMarkers) {
            if (marker != null) {
                marker.removeMarker();
            }
        }
        mRecommendMarkers.clear();
    }

    public void hideRecommendMarkers() {
        isShowMarker = false;
        removeRecommendMarkers();
    }

    /**
     * Reads the store's list. sensing is computed only when map, camera position and target are
     * all present; otherwise null is passed. An empty store list adds nothing and leaves current
     * markers as they are.
     */
    public void showRecommendMarkers(DefaultRDMarkClickListener onMarkClickListener) {
        isShowMarker = true;
        List<RpcPoi> recommendDepartureAddresses = DestinationPinLocationStore.getInstance().getRecommendDestinationAddressList();
        if (!CollectionUtil.isEmpty(recommendDepartureAddresses)) {
            addRecommendMarkers(recommendDepartureAddresses, onMarkClickListener, map != null && map.getCameraPosition() != null &&
                    map.getCameraPosition().target != null ? sensing(map.getCameraPosition().target, recommendDepartureAddresses) : null);
        }
    }

    /**
     * 根据目标位置周围是否有起点推荐来吸附
     *
     * @param latLng 目标位置
     */
    public RpcPoi sensing(LatLng latLng, List<RpcPoi> recommendDepartureAddresses) {
        RpcPoi nearest = null;
        double minDist = Double.MAX_VALUE;
        // Returns null when markers are hidden, the list is empty, there is no camera position, or
        // zoom is below 15.
        if (!isShowMarker || CollectionUtil.isEmpty(recommendDepartureAddresses) ||
                map.getCameraPosition() == null || map.getCameraPosition().zoom < ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE) {
            return nearest;
        }

        // Keeps the closest POI inside the radius; because the test is strictly less-than, the
        // first of equal distances wins. At a window width of 1080 px, 40 px gives a ratio of
        // 0.037 and is near, while 60 px gives 0.056 and is not.
        for (RpcPoi rpcPoi : recommendDepartureAddresses) {
            double dist = getDistance(new LatLng(
                    rpcPoi.base_info.lat, rpcPoi.base_info.lng), latLng);
            if (isNear(dist)) {
                if (dist < minDist) {
                    minDist = dist;
                    nearest = rpcPoi;
                }
            }
        }
        return nearest;
    }

    public List<DestinationRecommendMarker> getRecommendMarkers() {
        return mRecommendMarkers;
    }

    public boolean isShowMarker() {
        return isShowMarker;
    }

    /**
     * 获取屏幕上两点的距离(单位:pixel)，无法投影时返回-1
     */
    private double getDistance(LatLng x, LatLng y) {
        // Projects both points to screen pixels and returns the straight-line distance between
        // them.
        Projection projector = map.getProjection();
        if (projector == null) {
            return -1;
        }
        PointF xf = projector.toScreenLocation(x);
        PointF yf = projector.toScreenLocation(y);
        return Math.sqrt(Math.pow(Math.abs(xf.x - yf.x), 2)
                + Math.pow(Math.abs(xf.y - yf.y), 2));
    }

    /**
     * 是否在最大吸附区域内
     *
     * @param dist 距离（像素）
     */
    private boolean isNear(double dist) {
        // A negative distance means the projection was unavailable, so such a POI never counts as
        // near.
        if (dist < 0) {
            return false;
        }

        float windowDx = WindowUtil.getWindowWidth(context);
        if (dist / windowDx <= NEAREST_RATE) {
            return true;
        }
        return false;
    }

    /**
     * Both null counts as equal and one null as different. Otherwise lat and lng must match
     * exactly under Double.compare, so 0.0 and -0.0 differ and NaN equals NaN.
     */
    private boolean isSameAddress(RpcPoi x, RpcPoi y) {
        if (x == null || y == null) {
            if (x == y) {
                return true;
            }
            return false;
        }

        if (Double.compare(x.base_info.lat, y.base_info.lat) == 0
                && Double.compare(x.base_info.lng, y.base_info.lng) == 0) {
            return true;
        }
        return false;
    }

    /**
     * 消除所有Marker的Circle
     */
    public void removeRecommendMarkerCircles() {
        // Hidden markers are skipped.
        if (!CollectionUtil.isEmpty(mRecommendMarkers)) {
            for (final DestinationRecommendMarker marker : mRecommendMarkers) {
                if (!marker.isShowMarker()) {
                    continue;
                }
                marker.removeCircles();
            }
        }
    }

    /**
     * 是否有推荐点位于该坐标
     */
    public boolean checkContainLatLng(LatLng latLng) {
        // Checks each marker's position with isSameLatLng; null input or no markers gives false.
        if (latLng == null || CollectionUtil.isEmpty(mRecommendMarkers)) {
            return false;
        }

        for (final DestinationRecommendMarker marker : mRecommendMarkers) {
            LatLng current = new LatLng(marker.getLatitude(), marker.getLongitude());
            if (DestinationPoiSelectUtil.isSameLatLng(latLng, current)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first marker in list order whose position matches, or null.
     */
    public DestinationRecommendMarker findRecommendMarker(LatLng latLng) {
        if (latLng == null || CollectionUtil.isEmpty(mRecommendMarkers)) {
            return null;
        }

        for (final DestinationRecommendMarker marker : mRecommendMarkers) {
            LatLng current = new LatLng(marker.getLatitude(), marker.getLongitude());
            if (DestinationPoiSelectUtil.isSameLatLng(latLng, current)) {
                return marker;
            }
        }
        return null;
    }

    /**
     * Transient circles show only for a marker that is found at latLng and is currently shown.
     */
    public void showTransientCirclesForMarker(LatLng latLng) {
        DestinationRecommendMarker recommendMarker = findRecommendMarker(latLng);
        if (recommendMarker == null || !recommendMarker.isShowMarker()) {
            return;
        }
        recommendMarker.showTransientCircles();
    }

}
