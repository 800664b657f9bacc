/*
 * Holds an item view's label and shown index, kept as its tag.
 */
package com.didi.comlab.dim.common.widget.timepicker.adapters;

import android.widget.TextView;

public class ViewHolder {
    public TextView showText;
    public int currentIndex;
}
