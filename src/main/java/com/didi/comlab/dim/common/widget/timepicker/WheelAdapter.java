/*
 * Source of a wheel's items: count, text at an index, and a maximum length.
 */
package com.didi.comlab.dim.common.widget.timepicker;

public interface WheelAdapter {
    int getItemsCount();
    String getItem(int index);

    int getMaximumLength();

}
