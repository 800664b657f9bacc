/*
 * Accessors and callbacks that navigation helpers use to reach the screen: the internal view,
 * session and route model, loading and start/end notices, display mode, compass and traffic
 * visibility, mode and yaw events, muting, and icons by type.
 */
package com.didichuxing.map.maprouter.sdk.navi.dispatch;

import android.graphics.drawable.Drawable;

import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.navi.callback.NaviBaseListener;
import com.didichuxing.map.maprouter.sdk.navi.model.ViewController;

public interface NaviView {

    IMapRouterContract.IViewInternal getViewInternal();
    NaviBaseListener getNaviSession();

    String getLogTag();

    int getNaviType();

    void reset();

    ViewController getRouteModel();

    void showLoading();
    void hideLoading();

    void onNavStart();
    void onNavEnd();

    String getTitle2();

    void setDisplayMode(int mode);

    void setCompassVisible(boolean visible);

    Drawable getIconDrawable(int type);

    void onNaviModeChanged(boolean isNightMode, boolean isSatellite);

    void onYawRoad(int roadVersion);


    void setMuted(boolean muted);


    void updateTrafficVisibility(boolean isOnlyRoute, boolean visible);

    void setTrafficVisible(boolean visible);
}
