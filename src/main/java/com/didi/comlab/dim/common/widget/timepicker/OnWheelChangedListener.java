/*
 * Callback reporting a WheelView's value change, with old and new values.
 */
package com.didi.comlab.dim.common.widget.timepicker;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);

}
