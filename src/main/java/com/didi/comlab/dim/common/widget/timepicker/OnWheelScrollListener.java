/*
 * Callback pair marking when a WheelView's scrolling starts and when it finishes.
 */
package com.didi.comlab.dim.common.widget.timepicker;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);

}
