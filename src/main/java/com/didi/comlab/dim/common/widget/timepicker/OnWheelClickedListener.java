/*
 * Callback reporting a click on the item at an index of a WheelView.
 */
package com.didi.comlab.dim.common.widget.timepicker;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);

}
