/*
 * Contract for the speed display that bindSpeedInfo drives: GPS speed, slow speed, average speed
 * or remaining average with a distance in meters, or cleared, each taking a night flag.
 */
package com.didichuxing.map.maprouter.sdk.navi.view;

/**
 * des: 车速视图提供者。
 */

public interface NavSpeedView extends NightModeView {

    void show();

    void hide();

    void showGpsSpeed(int num, boolean isNightMode);

    void showSlowGpsSpeed(int num, boolean isNightMode);

    void showAverageSpeed(int num, float disMeter, boolean isNightMode);

    void showRemainingAverage(int num, float disMeter, boolean isNightMode);

    void clearSpeed();
}
