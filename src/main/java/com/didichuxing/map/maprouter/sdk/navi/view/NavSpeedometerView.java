/*
 * Contract for the speedometer: callers set its visibility, push a speed with show and empty
 * flags, reset it, and register a listener whose callback takes the same three values.
 */
package com.didichuxing.map.maprouter.sdk.navi.view;

/**
 * des: 车速视图。
 */

public interface NavSpeedometerView extends NightModeView {

    void setSpeedVisible(boolean visible);

    void setSpeed(double speed, boolean showSpeed, boolean showEmpty);

    void reset();

    void setSpeedListener(SpeedListener listener);

    interface SpeedListener {

        void onSpeedChanged(float speed, boolean showSpeed, boolean showEmpty);
    }
}
