/*
 * Draws and queries the destination fence on the map. It also keeps a single connector line
 * between two points. Fence data comes either as an argument or from DestinationPinLocationStore's
 * current fence. The static helpers read that shared store to decide fence conditions and to
 * compute a zoom level clamped between a configured minimum and 18. The map is taken from the
 * config once, and every drawing method returns early when it is null.
 */
package com.didi.map.destinationselector.fence;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.map.util.PolygonUtil;
import com.didi.map.destinationselector.DestinationPinLocationStore;
import com.didi.map.destinationselector.DestinationPinSelectorConfig;
import com.didi.map.destinationselector.util.DestinationPinApollo;
import com.didi.map.destinationselector.util.DestinationPoiSelectUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;

import java.util.ArrayList;
import java.util.List;

public class DestinationFenceController {

    /**
     * Upper bound on the zoom level that getBestLevelInFenceController returns.
     */
    private static final float MAX_ZOOM_LEVEL_IN_FENCE = 18;

    private Context context;
    private Map map;

    /**
     * The single connector line. It is created on the first addLine and cleared by removeLine, so
     * the next addLine creates a new one.
     */
    private Line line;

    /**
     * Every fence polygon is added under this tag, so removing the tag group clears any fence
     * already drawn.
     */
    private static final String FENCEPOLYGON_TAG = "fencePolygon";

    public DestinationFenceController(DestinationPinSelectorConfig config) {
        this.context = config.context;
        this.map = config.map;
    }

    public void fenceDrawOrRemove(FenceInfo fenceInfo) {
        if (map == null) {
            return;
        }
        // A null fence, a zero drawFence or an empty fenceId all mean the fence is cleared instead
        // of drawn.
        if (fenceInfo == null || fenceInfo.drawFence == 0 || TextUtils.isEmpty(fenceInfo.fenceId)) {
            // remove
            map.removeElementGroupByTag(FENCEPOLYGON_TAG);
            return;
        }
        PolygonOptions polygonOption = new PolygonOptions();
        for (FenceLatLng latLng : fenceInfo.polygon) {
            polygonOption.add(new LatLng(latLng.lat, latLng.lng));
        }
        polygonOption.fillColor(0x1E28A990).strokeColor(0x8028A990).strokeWidth(3);
        // The old group is removed before the add, so at most one fence polygon exists under the
        // tag.
        map.removeElementGroupByTag(FENCEPOLYGON_TAG);
        map.addPolygon(FENCEPOLYGON_TAG, polygonOption);
    }

    public boolean positionIsInFence(FenceInfo fenceInfo, LatLng point){
        // fenceInfo must be non-null, because it is dereferenced before any check. An empty
        // polygon or a missing map gives false.
        if (!CollectionUtil.isEmpty(fenceInfo.polygon) && map != null) {
            List<LatLng> polygon = new ArrayList<>(fenceInfo.polygon.size());
            for (FenceLatLng fenceLatLng : fenceInfo.polygon) {
                polygon.add(new LatLng(fenceLatLng.lat, fenceLatLng.lng));
            }
            if(PolygonUtil.contains(map, polygon, point)){
                return true;
            }
        }
        return false;
    }

    public void showFence() {
        if (map == null) {
            return;
        }
        // Unlike fenceDrawOrRemove, this draws from the store's current fence and checks only
        // drawFence before drawing.
        FenceInfo fenceInfo = DestinationPinLocationStore.getInstance().getCurrentFenceInfo();
        if (fenceInfo == null || fenceInfo.drawFence == 0) {
            return;
        }
        PolygonOptions polygonOption = new PolygonOptions();
        for (FenceLatLng latLng : fenceInfo.polygon) {
            polygonOption.add(new LatLng(latLng.lat, latLng.lng));
        }
        polygonOption.fillColor(0x1E28A990).strokeColor(0x8028A990).strokeWidth(3);
        map.removeElementGroupByTag(FENCEPOLYGON_TAG);
        map.addPolygon(FENCEPOLYGON_TAG, polygonOption);
    }

    public void removeFence() {
        if (map != null) {
            map.removeElementGroupByTag(FENCEPOLYGON_TAG);
        }
    }

    /**
     * Returns the recommendation nearest to latLng. Entries without base_info are skipped, and the
     * result is null for an empty list or when every entry lacks base_info.
     */
    public RpcPoi findTargetRecommend(LatLng latLng, List<RpcPoi> oviRecommends) {
        RpcPoi oviRecommend = null;
        if (!CollectionUtil.isEmpty(oviRecommends)) {
            double min = Double.MAX_VALUE;
            double lon1, lon2, lat1, lat2, dis;
            for (RpcPoi measure : oviRecommends) {
                if (measure.base_info == null) {
                    continue;
                }
                lon1 = measure.base_info.lng;
                lat1 = measure.base_info.lat;
                lon2 = latLng.longitude;
                lat2 = latLng.latitude;
                dis = DestinationPoiSelectUtil.getDistance(lon1, lat1, lon2, lat2);
                // The >= comparison means a later entry at an equal distance replaces the earlier
                // one.
                if (min >= dis) {
                    min = dis;
                    oviRecommend = measure;
                }
            }
        }
        return oviRecommend;
    }

    public void addLine(LatLng center, LatLng lastLatLng) {
        if (map == null) {
            return;
        }

        ArrayList<LatLng> datas = new ArrayList<>();
        datas.add(center);
        datas.add(lastLatLng);
        if (line == null) {
            LineOptions lineOption = new LineOptions();
            // The first call creates the line at 2dp wide. Later calls reuse it, moving its points
            // and changing its width.
            lineOption.type(4);
            lineOption.color(Color.parseColor("#3CBCA3"));
            lineOption.add(datas);
            lineOption.width(dip2px(context, 2));
            line = map.addLine(lineOption);
        } else {
            double distance = DestinationPoiSelectUtil.getDistance(center.longitude, center.latitude, lastLatLng.longitude, lastLatLng.latitude);
            // Width shrinks with distance: 2dp below 80, 0.5dp above 120, and linear in between.
            // For example, distance 100 gives 2 - 1.5 * 20 / 40 = 1.25dp.
            if (distance > 120) {
                line.setWidth(dip2px(context, 0.5f));
            } else if (distance < 80) {
                line.setWidth(dip2px(context, 2));
            } else {
                float width = 2 - (float) (1.5 * (distance - 80) / 40);
                line.setWidth(dip2px(context, width));
            }
            line.setPoints(datas);
        }
    }

    public void removeLine() {
        if (line != null) {
            if (map != null) {
                map.remove(line);
            }
            line = null;
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 1.25dp at density 3
     * gives 3.75 + 0.5 = 4.25, which becomes 4.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * True only when the current fence has infenceAbsorb equal to 2 and a non-empty fenceId.
     */
    public static boolean isFenceMustAbsorb() {
        FenceInfo currentFenceInfo = DestinationPinLocationStore.getInstance().getCurrentFenceInfo();
        if (currentFenceInfo == null || currentFenceInfo.infenceAbsorb != 2) {
            return false;
        }
        if (TextUtils.isEmpty(currentFenceInfo.fenceId)) {
            return false;
        }
        return true;
    }

    /**
     * @return 是否围栏内场景
     */
    public static boolean isinFenceCondition() {
        FenceInfo currentFenceInfo = DestinationPinLocationStore.getInstance().getCurrentFenceInfo();
        if (currentFenceInfo == null
                || TextUtils.isEmpty(currentFenceInfo.fenceId)) {
            return false;
        }
        return true;
    }

    /**
     * 获取围栏最佳缩放级别
     *
     * @param centerLaLng 中心点
     * @param padding     地图边距
     * @return 非围栏内场景返回 -1；否则返回限制在最小级别与最大级别之间的缩放级别
     */
    public static float getBestLevelInFenceController(Map map, LatLng centerLaLng, Padding padding) {
        // -1 signals that the point is not in a fence scenario, so callers can tell that case
        // apart from a real level.
        float bestLevel = -1;
        if (!isinFenceCondition()) {
            return bestLevel;
        }
        if (padding == null) {
            padding = new Padding();
        }
        FenceInfo currentFenceInfo = DestinationPinLocationStore.getInstance().getCurrentFenceInfo();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (FenceLatLng latLng : currentFenceInfo.polygon) {
            builder.include(new LatLng(latLng.lat, latLng.lng));
        }
        // The fence bounds are adjusted with the centre by MapUtils.recalculateBounds. Their
        // north-east and south-west corners are then recombined into the north-west and south-east
        // points that calculateZoomToSpanLevel takes.
        LatLngBounds latLngBounds = MapUtils.recalculateBounds(builder.build(), centerLaLng);
        LatLng northWestLatLng = new LatLng(latLngBounds.northeast.latitude, latLngBounds.southwest.longitude);
        LatLng southEastLatLng = new LatLng(latLngBounds.southwest.latitude, latLngBounds.northeast.longitude);
        bestLevel = map.calculateZoomToSpanLevel(padding.left, padding.right, padding.top, padding.bottom, northWestLatLng, southEastLatLng);
        float minLevelVal = DestinationPinApollo.getMinLevelVal();

        //兜底策略
        if (bestLevel > 0 && bestLevel < minLevelVal) {
            bestLevel = minLevelVal;
        } else if (bestLevel > MAX_ZOOM_LEVEL_IN_FENCE) {
            bestLevel = MAX_ZOOM_LEVEL_IN_FENCE;
        }

        return bestLevel;
    }
}
