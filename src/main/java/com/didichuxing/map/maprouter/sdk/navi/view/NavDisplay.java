/*
 * Declares the main navigation display contract. It extends NightModeView, so implementers also
 * take the night-mode calls declared there. It adds setters that push drawables, bitmaps, road
 * names, ETA distance and time, direction icons and click listeners into the view, plus queries
 * for full-screen state, charging state and the big, big-layout and normal child views. Drive-way
 * and speed updates receive their target view together with the data and a visibility flag, and
 * speed updates also take a refresh flag. Key presses are passed in through onKeyDown, which
 * returns a boolean.
 */
package com.didichuxing.map.maprouter.sdk.navi.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.navi.view.DriveWayView;
import com.didi.common.navigation.data.NavSpeedInfo;

/**
 * Description 导航主要View接口
 */
public interface NavDisplay extends NightModeView {

    void reset();

    void setDrawableAt(int index, Drawable drawable);

    void setIcon(Drawable drawable);

    void setContentView(View view);

    void showBitmap(ImageView imageView, Bitmap bitmap, boolean visible);

    void setDriveWayView(DriveWayView driveWayView);

    void updateDriveWay(DriveWayView driveWayView, com.amap.api.navi.model.c driveWayData, boolean visible);

    void setNavData(NavSpeedView navSpeedView);

    void updateSpeed(NavSpeedView navSpeedView, NavSpeedInfo navSpeedInfo, boolean visible, boolean refresh);

    void setGpsWeak(boolean weak);

    void show();

    void setVoiceEnabled(boolean enabled);

    boolean isFullScreen();

    void hideGps();

    void setNightMode2(boolean nightMode);

    boolean isCharging();

    void setCharging(boolean charging);

    View getBigInfoView();

    View getBigViewLayout();

    View getNormalView();

    boolean onKeyDown(int keyCode, KeyEvent event);

    void setBigDirectionIcon(Bitmap icon);

    void setBigViewClickListener(View.OnClickListener listener);

    void setCloseClickListener(View.OnClickListener listener);

    void setDistanceToRoadName(Pair<String, String> distanceToRoadName);

    void setETADistanceMessage(int distance);

    void setETATimeMessage(int time);

    void setNavFullViewVisibility(int visibility);

    void setNextRoadName(String roadName);

    void setNormalDirectionIcon(Bitmap icon);

    void setNormalViewClickListener(View.OnClickListener listener);
}
