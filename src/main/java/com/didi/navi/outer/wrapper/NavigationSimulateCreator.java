/*
 * Declares the controls for a simulated navigation run: setting and stepping its speed, pausing,
 * resuming and resetting it, and pulling the next point to show.
 */
package com.didi.navi.outer.wrapper;

import com.didi.map.core.point.DoublePoint;

public interface NavigationSimulateCreator {
    int getSpeed();

    int getPointSize();

    void setSpeed(int speed);

    void resumeSimu();

    void pauseSimu();

    void restoreSpeed();

    void accelerate();

    void decelerate();

    void setMode(boolean continuous);

    void navAccelerate();

    void navDecelerate();

    void resetSimu();

    NavSimulatePointInfo getNextLocationPoint();

    /**
     * Plain mutable holder with public fields and no constructor, so unset fields stay null, 0 or
     * false.
     */
    class NavSimulatePointInfo {
        public DoublePoint point;
        public float heading;
        public boolean isKeyPoint;
        public boolean isSegmentPoint;
    }
}
