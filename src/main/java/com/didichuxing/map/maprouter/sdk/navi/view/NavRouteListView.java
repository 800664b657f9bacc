/*
 * Contract for the alternative route list. Callers feed it traffic color blocks, mark the selected
 * index, expand it, pass the map scale, and show, hide, release or clear it; it also exposes a
 * Context.
 */
package com.didichuxing.map.maprouter.sdk.navi.view;

import android.content.Context;

import com.didichuxing.map.maprouter.sdk.navi.business.RouteTrafficManager;

import java.util.List;

/**
 * des: 备选线路视图。
 */

public interface NavRouteListView extends NightModeView {

    Context getAppContext();

    // 数据
    void setRouteItems(List<RouteTrafficManager.ColorBlock> items);

    // 当前选项
    void setSelectedIndex(int index);

    // 视图展开过程
    void setExpanded(boolean on);

    void setMapScale(float scale);

    // 显示
    void show2();

    // 隐藏
    void hideList();

    // 释放
    void release();

    void clearRoutes();
}
