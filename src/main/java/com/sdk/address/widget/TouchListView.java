package com.sdk.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The address result list of the address and way-point pages. A plain ListView: its adapter, set
 * as the scroll listener, hides the keyboard when the list is touched and scrolled.
 */
public class TouchListView extends ListView {

    public TouchListView(Context context) {
        super(context);
    }

    public TouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
