/*
 * Draws the current fence polygon on the map, tests points against it, picks the nearest
 * recommended point, draws a line from the pin to a snap target, and computes a zoom level that
 * frames the fence. At most one fence polygon is kept on the map, under one tag that is removed
 * before each add. The snap line is created once and then updated in place until removeLine drops
 * it. The static helpers read the fence from the PoiConfirmLocationStore singleton, and the
 * map-drawing methods return early when the config gave no map.
 */
package com.didi.map.poiconfirm.fence;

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
import com.didi.map.poiconfirm.PoiConfirmLocationStore;
import com.didi.map.poiconfirm.PoiConfirmSelectorConfig;
import com.didi.map.poiconfirm.util.PoiConfirmApollo;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子围栏业务处理器
 */
public class FenceController {
    private static final String FENCEPOLYGON_TAG = "fencePolygon";
    private static final float MAX_ZOOM_LEVEL_IN_FENCE = 18f;
    /**
     * These defaults are public, static and mutable, so a change applies to every controller. Each
     * one is used only when the fence style leaves that value empty.
     */
    public static String defaultFenceFillColor = "#26ED837B";
    public static String defaultFenceStrokeColor = "#ED837B";
    public static String defaultFenceWidth = "1";
    public static String defaultAbsorbLineColor = "#FC9153";
    private Context context;
    private Map map;
    /**
     * 是否允许添加吸附线
     */
    private boolean enableAddAdsorbLine = true;
    /**
     * 吸附线控制，true为由围栏配置控制
     */
    private boolean isAbsorbLineControlByFence = false;

    /**
     * 吸附线
     */
    private Line line;

    /**
     * Context and map are taken from the config once and never replaced.
     */
    public FenceController(PoiConfirmSelectorConfig config) {
        this.context = config.context;
        this.map = config.map;
    }

    /**
     * 绘制围栏or删除围栏
     */
    public void fenceDrawOrRemove(FenceInfo fencInfo) {
        if (map == null) {
            return;
        }
        // A missing fence, a drawFence of 0 or an empty fence id all clear any drawn fence instead
        // of drawing one.
        if (fencInfo == null || fencInfo.drawFence == 0 || TextUtils.isEmpty(fencInfo.fenceId)) {
            //清除电子围栏
            map.removeElementGroupByTag(FENCEPOLYGON_TAG);
            return;
        }
        PolygonOptions options = new PolygonOptions();
        for (FenceLatLng fenceLatLng : fencInfo.polygon) {
            LatLng polygonLatLng = new LatLng(fenceLatLng.lat, fenceLatLng.lng);
            options.add(polygonLatLng);
        }
        setFenceStyle(options, fencInfo);

        map.removeElementGroupByTag(FENCEPOLYGON_TAG);
        map.addPolygon(FENCEPOLYGON_TAG, options);
    }

    /**
     * 围栏样式赋值
     */
    public void setFenceStyle(PolygonOptions options, FenceInfo mInfenceInfo) {
        // With no style object, the options are returned unstyled, and the static defaults are not
        // applied.
        if (mInfenceInfo == null || mInfenceInfo.fenceStyle == null) {
            return;
        }

        String fillColor = defaultFenceFillColor;
        String strokeColor = defaultFenceStrokeColor;
        String strokeWidth = defaultFenceWidth;
        if (!TextUtils.isEmpty(mInfenceInfo.fenceStyle.fenceFillColor)) {
            fillColor = mInfenceInfo.fenceStyle.fenceFillColor;
        }
        if (!TextUtils.isEmpty(mInfenceInfo.fenceStyle.fenceStrokeColor)) {
            strokeColor = mInfenceInfo.fenceStyle.fenceStrokeColor;
        }
        if (!TextUtils.isEmpty(mInfenceInfo.fenceStyle.fenceStrokeWidth)) {
            strokeWidth = mInfenceInfo.fenceStyle.fenceStrokeWidth;
        }
        // Stroke width is a dp value that must be an integer string; for example, "2" becomes
        // dip2px(context, 2). Integer.parseInt throws NumberFormatException for "1.5", and
        // Color.parseColor throws for malformed colors.
        options.fillColor(Color.parseColor(fillColor))
                .strokeColor(Color.parseColor(strokeColor))
                .strokeWidth(PoiConfirmCommonUtil.dip2px(context, Integer.parseInt(strokeWidth)));
    }

    /**
     * 目标点是否在围栏里面
     */
    public boolean positionIsInFence(FenceInfo mInfenceInfo, LatLng position) {
        // The fence info itself must be non-null. An empty polygon or a missing map gives false.
        if (CollectionUtil.isEmpty(mInfenceInfo.polygon) || map == null) {
            return false;
        }

        List<LatLng> latLngs = new ArrayList<>(mInfenceInfo.polygon.size());
        for (FenceLatLng fenceLatLng : mInfenceInfo.polygon) {
            LatLng polygonLatLng = new LatLng(fenceLatLng.lat, fenceLatLng.lng);
            latLngs.add(polygonLatLng);
        }

        return PolygonUtil.contains(map, latLngs, position);
    }

    public void showFence() {
        if (map != null) {
            FenceInfo info = PoiConfirmLocationStore.getInstance().getCurrentFenceInfo();
            // Unlike fenceDrawOrRemove, a missing fence or a drawFence of 0 returns without
            // removing an already drawn polygon, and the fence id is not checked.
            if (info == null || info.drawFence == 0) {
                return;
            }
            PolygonOptions options = new PolygonOptions();
            for (FenceLatLng fenceLatLng : info.polygon) {
                LatLng polygonLatLng = new LatLng(fenceLatLng.lat, fenceLatLng.lng);
                options.add(polygonLatLng);
            }

            setFenceStyle(options, info);
            map.removeElementGroupByTag(FENCEPOLYGON_TAG);
            map.addPolygon(FENCEPOLYGON_TAG, options);
        }
    }

    public void removeFence() {
        if (map != null) {
            map.removeElementGroupByTag(FENCEPOLYGON_TAG);
        }
    }

    /**
     * 找最近的引导点
     */
    public RpcPoi findTargetRecommend(LatLng latLng, List<RpcPoi> recommendList) {
        if (CollectionUtil.isEmpty(recommendList)) {
            return null;
        }
        RpcPoi target = null;
        double min = Double.MAX_VALUE;
        for (RpcPoi rpcPoi : recommendList) {
            if (rpcPoi.base_info == null) {
                continue;
            }
            // getDistance takes longitude before latitude for both points.
            double distance = PoiConfirmCommonUtil.getDistance(rpcPoi.base_info.lng, rpcPoi.base_info.lat, latLng.longitude, latLng.latitude);
            // Because of the >= comparison, a later entry wins a tie, so among equal distances the
            // last one is returned. Entries without base_info are skipped, and if all are skipped
            // the result is null.
            if (min >= distance) {
                min = distance;
                target = rpcPoi;
            }
        }
        return target;
    }

    /**
     * 是否允许添加吸附线，true为可以添加
     */
    public void setEnableAddAdsorbLine(boolean isAdd) {
        this.enableAddAdsorbLine = isAdd;
    }

    public boolean isAbsorbControlByFence() {
        return isAbsorbLineControlByFence;
    }

    public void setAbsorbLineControlByFence(boolean isAbsorbLineControlByFence) {
        this.isAbsorbLineControlByFence = isAbsorbLineControlByFence;
    }

    /**
     * 添加吸附线
     * @param pin 可移动大头针
     * @param targetPoint 吸附点
     */
    public void addLine(LatLng pin, LatLng targetPoint) {
        // When adding is disabled, no new line is created and an existing line is not moved.
        if (map == null || !enableAddAdsorbLine) {
            return;
        }
        FenceInfo fencInfo = PoiConfirmLocationStore.getInstance().getCurrentFenceInfo();
        String absorbLineColor = defaultAbsorbLineColor;
        // The line takes the fence stroke color when one is set, but the color is applied only
        // when the line is first created.
        if (fencInfo != null && fencInfo.fenceStyle != null && !TextUtils.isEmpty(fencInfo.fenceStyle.fenceStrokeColor)) {
            absorbLineColor = fencInfo.fenceStyle.fenceStrokeColor;
        }
        ArrayList<LatLng> list = new ArrayList<LatLng>();
        list.add(pin);
        list.add(targetPoint);

        if (line == null) {
            LineOptions options = new LineOptions();
            options.type(4);
            options.color(Color.parseColor(absorbLineColor));
            options.add(list);
            options.width(PoiConfirmCommonUtil.dip2px(context, 1.5f));
            line = map.addLine(options);
        } else {
            // Width shrinks as the pin moves away from the target: under 80 it is 1.5 dp, over 120
            // it is 0.5 dp, and in between it falls linearly. For example, a distance of 100 gives
            // factor (100−80)/40 = 0.5 and a width of 1.0 dp.
            double distance = PoiConfirmCommonUtil.getDistance(pin.longitude, pin.latitude, targetPoint.longitude, targetPoint.latitude);
            if (distance > 120) {
                line.setWidth(PoiConfirmCommonUtil.dip2px(context, 0.5f));
            } else if (distance < 80) {
                line.setWidth(PoiConfirmCommonUtil.dip2px(context, 1.5f));
            } else {
                float factor = (float) ((distance - 80) * 1.0 / 40);
                line.setWidth(PoiConfirmCommonUtil.dip2px(context, 1.5f - factor));
            }
            line.setPoints(list);
        }
    }

    /**
     * 清理吸附线
     */
    public void removeLine() {
        // The reference is dropped even without a map, so the next addLine creates a fresh line.
        if (line != null) {
            if (map != null) {
                map.remove(line);
            }
            line = null;
        }
    }

    /**
     * 是否必须吸附到当前围栏
     */
    public static boolean isFenceMustAbsorb() {
        FenceInfo infenceInfo = PoiConfirmLocationStore.getInstance().getCurrentFenceInfo();
        return infenceInfo != null && infenceInfo.infenceAbsorb == 2
                && !TextUtils.isEmpty(infenceInfo.fenceId);
    }

    /**
     * 当前是否有围栏信息（围栏id非空）
     */
    public static boolean isinFenceCondition() {
        FenceInfo fencInfo = PoiConfirmLocationStore.getInstance().getCurrentFenceInfo();
        return fencInfo != null
                && !TextUtils.isEmpty(fencInfo.fenceId);
    }

    /**
     * 获取必须吸附到地图中和围栏内时，地图最佳级别
     * @param map 地图
     * @param center 即中心点，也是目标吸附点
     * @param paddings 地图展示边界
     */
    public static float getBestLevelInFenceController(Map map, LatLng center, Padding paddings) {
        // -1 signals that there is no current fence. This guard also ensures the fence info read
        // below is non-null.
        if (!isinFenceCondition()) {
            return -1;
        }
        if (paddings == null) {
            paddings = new Padding();
        }

        FenceInfo currentFenceInfo = PoiConfirmLocationStore.getInstance().getCurrentFenceInfo();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (FenceLatLng fenceLatLng : currentFenceInfo.polygon) {
            builder.include(new LatLng(fenceLatLng.lat, fenceLatLng.lng));
        }
        LatLngBounds bounds = builder.build();

        // The fence bounds are adjusted around the center by MapUtils.recalculateBounds before the
        // north-west and south-east corners are formed from them.
        bounds = MapUtils.recalculateBounds(bounds, center);
        LatLng northWest = new LatLng(bounds.northeast.latitude, bounds.southwest.longitude);
        LatLng southEast = new LatLng(bounds.southwest.latitude, bounds.northeast.longitude);
        float level = map.calculateZoomToSpanLevel(paddings.left, paddings.right, paddings.top, paddings.bottom, northWest, southEast);

        float minLevel = PoiConfirmApollo.getMinLevelVal();

        // A positive level below the configured minimum is raised to it; for example, 12 with a
        // minimum of 15 becomes 15. Otherwise, a level above 18 becomes 18, and a level of 0 or
        // below is returned unchanged.
        if (level > 0 && level < minLevel) {
            level = minLevel;
        } else if (level > MAX_ZOOM_LEVEL_IN_FENCE) {
            //限制最大级别
            level = MAX_ZOOM_LEVEL_IN_FENCE;
        }

        return level;
    }
}
