/*
 * Keeps the traffic strip of a NavRouteListView shown only while every display condition holds,
 * and fills it with color blocks computed by a RouteTrafficManager. Each navigation event sets one
 * state flag and then calls updateVisibility, which either sizes and shows the list through
 * updateLayout or clears it. setRoutePoints hands the chosen route to the manager,
 * setTrafficResult asks the manager for color blocks and marks traffic ready, and setMetrics
 * starts navigation and supplies the viewport height and scale used for sizing.
 */
package com.didichuxing.map.maprouter.sdk.navi.business;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.NavigationTrafficResult;
import com.didi.map.sdk.sharetrack.logger.DLog;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.navi.view.NavRouteListView;

import java.util.List;

public class MapRoadConditionsHolder {

    private NavRouteListView view;
    private RouteTrafficManager trafficProcessor = new RouteTrafficManager();

    /**
     * Sent straight to view.setListVisible; it is not one of the conditions that updateVisibility
     * checks.
     */
    private boolean visible; // 外部设置是否可见
    /**
     * 设置中是否允许显示路况条
     */
    private boolean settingAllowShow;

    /**
     * Set by setMetrics and cleared by reset and stopNavi; stopNavi clears it without re-running
     * updateVisibility and hides the list directly instead.
     */
    private boolean startNavi;            // 开始导航
    private boolean navFullViewVisible;   // 导航总览态
    /**
     * Set only when calcColorBlocks returns a non-null list; neither reset nor stopNavi clears it.
     */
    private boolean trafficReady;         // 路况文件准备好
    private boolean onMoveMap;            // 正在移动地图
    private boolean onShowCrossingEnlargement; // 显示交叉路口放大图
    private boolean onFullViewClicked;    // 点击了全览按钮
    private boolean vehicleGray;          // 是否灰态

    private ViewportMetrics metrics;

    /**
     * 53 dp in pixels, the margin subtracted from the viewport height in updateLayout.
     */
    private int dp53Px;
    /**
     * Upper bound from the road_contitions_maxheight dimension, truncated to whole pixels;
     * updateLayout uses it both as a threshold and as a floor.
     */
    private int maxHeightPx;

    public interface ViewportMetrics {
        int getHeight();

        float getScale();
    }

    public MapRoadConditionsHolder(NavRouteListView view) {
        this.view = view;
        // The view must be non-null here, because the constructor reads its context without the
        // null checks the other methods make.
        dp53Px = (int) Logger2.dip2px(view.getAppContext(), 53.0F);
        maxHeightPx = (int) view.getAppContext().getResources().getDimension(R.dimen.road_contitions_maxheight);
        DLog.d("devMRCHolder", "MapRoadConditionsHolder, dp_53:" + dp53Px + ", maxHeight:" + maxHeightPx);
        // Starts with the list cleared, since every display flag is still false.
        hideRoadConditions();
    }

    /**
     * 选择主路线
     * @param routeId
     * @param points
     */
    public void setRoutePoints(String routeId, List<LatLng> points) {
        trafficProcessor.selectRoute(routeId, points);
    }

    /**
     * 显示路况
     * @param trafficResult
     */
    public void setTrafficResult(NavigationTrafficResult trafficResult) {
        // 实际路况处理
        List<RouteTrafficManager.ColorBlock> blocks = trafficProcessor.calcColorBlocks(trafficResult);
        showTrafficSegments(blocks);
    }

    /**
     * 更改车辆图标状态
     * @param gray
     */
    public void setVehicleGray(boolean gray) {
        vehicleGray = gray;
        logState("changeVehicleGray bGray");
        if (view != null) {
            // The gray state goes to view.setExpanded and has no effect on updateVisibility.
            view.setExpanded(vehicleGray);
        }
    }

    /**
     * 外部UI来控制该值来关闭该路况历史条
     * @param visible
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (view != null) {
            view.setListVisible(this.visible);
        }
    }

    /**
     * 更新比例
     * @param scale
     */
    public void updateScale(int width, int height, float scale) {
        if (view != null) {
            // When setMetrics has not been called yet, 0 is passed as the viewport scale.
            float actualScale = trafficProcessor.getActualPercent(scale, (metrics != null) ? metrics.getScale() : 0.0F);
            view.setMapScale(actualScale);
        }
    }

    /**
     * 开启导航
     * @param metrics
     */
    public void setMetrics(ViewportMetrics metrics) {
        this.metrics = metrics;
        // Calling setMetrics is what marks navigation as started; the setting is re-read here so
        // that a change made before navigation is picked up.
        startNavi = true;
        settingAllowShow = isTrafficBreviaryAllowed();
        if (view != null) {
            // view.release runs before updateVisibility, so the visibility decision is applied
            // after it.
            view.release();
        }
        updateVisibility();
    }

    /**
     * 重置状态
     */
    public void reset() {
        // trafficReady and settingAllowShow keep their values, and clearing startNavi alone is
        // enough for updateVisibility to hide the list.
        startNavi = false;
        navFullViewVisible = false;
        onMoveMap = false;
        onShowCrossingEnlargement = false;
        onFullViewClicked = false;

        updateVisibility();
        if (trafficProcessor != null) {
            // Runs after the list has already been hidden.
            trafficProcessor.stopNavigation();
        }
    }

    public void refreshSettings() {
        settingAllowShow = isTrafficBreviaryAllowed();
        updateVisibility();
    }

    public void onMoveMapStart() {
        onMoveMap = true;
        updateVisibility();
    }

    public void startCrossingEnlargement() {
        onShowCrossingEnlargement = true;
        updateVisibility();
    }

    public void endCrossingEnlargement() {
        onShowCrossingEnlargement = false;
        updateVisibility();
    }

    public void hideCrossingEnlargement() {
        // Has the same effect as endCrossingEnlargement.
        onShowCrossingEnlargement = false;
        updateVisibility();
    }

    public void onFullViewClick() {
        onFullViewClicked = true;
        updateVisibility();
    }

    public void showNavFullView() {
        navFullViewVisible = true;
        updateVisibility();
    }

    public void hideNavFullView() {
        navFullViewVisible = false;
        updateVisibility();
    }

    public void onMoveMapEnd() {
        onMoveMap = false;
        // Ending a map move also lifts the suppression set by a full-view click, so that click
        // keeps the list hidden until the next onMoveMapEnd, even if showNavFullView and
        // hideNavFullView are called in between.
        onFullViewClicked = false;
        updateVisibility();
    }

    /**
     * 停止导航，清除路线数据并隐藏历史条内容
     */
    public void stopNavi() {
        startNavi = false;
        if (trafficProcessor != null) {
            trafficProcessor.clearRoutes();
        }
        if (view != null) {
            view.hideList();
        }
    }

    /**
     * 通知路况历史条当前是否为灰态
     * @param grayModel
     */
    public void updateVehicleGray(boolean grayModel) {
        setVehicleGray(grayModel);
    }

    // 实际显示路况
    private void showTrafficSegments(List<RouteTrafficManager.ColorBlock> blocks) {
        // A null block list changes nothing: trafficReady stays as it was and visibility is not
        // recomputed.
        if (blocks == null) return;

        trafficReady = true;

        if (view != null) {
            view.setRouteItems(blocks);
        }

        // Re-evaluated here because the arrival of traffic may be the last missing condition.
        updateVisibility();
    }

    /**
     * 根据可视区域高度更新路况条布局并显示
     */
    private void updateLayout() {
        if (metrics != null) {
            int height = metrics.getHeight();
            // Example with dp53Px 159 and maxHeightPx 700: height 800 gives 641, which is within
            // the cap and used as is; height 870 gives 711, which is over the cap, so 80% is tried
            // instead, giving 696, and that is below 700 and raised to 700.
            int maxHis = height - dp53Px;
            if (maxHis > maxHeightPx) {
                maxHis = (int) (height * 0.8f);
                if (maxHis < maxHeightPx) {
                    maxHis = maxHeightPx;
                }
            }
            // Skipped when the viewport is no taller than the 53 dp margin; the list is still
            // shown below, as it also is when metrics is null.
            if (maxHis > 0) {
                view.setSelectedIndex(maxHis);
            }
        }

        // view is dereferenced here without a check, so this method is only reached from
        // updateVisibility after its null test.
        view.showList();
    }

    /**
     * 隐藏路况条
     */
    private void hideRoadConditions() {
        if (view != null) {
            view.clearRoutes();
        }
    }

    // 根据当前状态控制显示与否，不做其他事情
    private void updateVisibility() {
        logState("isSettingAllowShow " + settingAllowShow + ", isStartNavi " + startNavi
                + ", isNavFullViewVisible " + navFullViewVisible
                + ", isTrafficReady " + trafficReady + ", isOnMoveMap " + onMoveMap
                + ", isOnShowCrossingEnlargement " + onShowCrossingEnlargement + ", isOnFullViewClicked " + onFullViewClicked);

        // All seven conditions must hold at once, and any single one failing, such as a map move
        // in progress, hides the list.
        if (settingAllowShow && startNavi && trafficReady && navFullViewVisible &&
                !onMoveMap && !onShowCrossingEnlargement && !onFullViewClicked) {
            if (view != null) {
                updateLayout();
            }
        } else {
            hideRoadConditions();
        }
    }

    // 设置
    private boolean isTrafficBreviaryAllowed() {
        if (getContext() != null) {
            // Read only in setMetrics and refreshSettings, so a setting change takes effect only
            // once one of them is called.
            return MapSettingManager.getInstance(getContext()).getTrafficBreviary();
        }
        // Without a view there is no context, and the strip is treated as not allowed.
        return false;
    }

    private Context getContext() {
        return (view != null) ? view.getAppContext() : null;
    }

    private void logState(String tag) {
    }
}
