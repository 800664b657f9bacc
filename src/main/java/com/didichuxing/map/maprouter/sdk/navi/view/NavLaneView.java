/*
 * Contract for the lane view, exposing both a plain ImageView lane and an AMap DriveWayView lane,
 * with a setter that chooses between them by flag and show mode.
 */
package com.didichuxing.map.maprouter.sdk.navi.view;

import android.widget.ImageView;

import com.amap.api.navi.view.DriveWayView;

/**
 * des: 导航车道视图。
 */

public interface NavLaneView extends NightModeView {

    ImageView getNormalLaneView();

    DriveWayView getAmapNormalLaneView();

    void setLaneVisible(boolean visible);

    void setLaneState(boolean useAmapLane, int showMode);
}
