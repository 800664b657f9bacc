/*
 * Single callback reporting whether night mode (true) or day mode (false) is active.
 */
package com.didi.navi.outer.navigation;

public interface IDayNightNotify {
    public void NotifyDayNight(boolean isNight);
}
