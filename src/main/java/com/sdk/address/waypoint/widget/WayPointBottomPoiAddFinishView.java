/*
 * A full panel that inflates one fixed layout into itself from any of its three constructors.
 * Because its onTouchEvent returns true for every event, any touch that reaches it ends here and
 * does not go through to the views beneath.
 */
package com.sdk.address.waypoint.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.sdk.address.R;

public class WayPointBottomPoiAddFinishView extends FrameLayout {

    public WayPointBottomPoiAddFinishView(Context context) {
        super(context);
        initView();
    }

    public WayPointBottomPoiAddFinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WayPointBottomPoiAddFinishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is attached to this frame, so its content becomes a child of this view and no
        // separate root is kept.
        LayoutInflater.from(getContext()).inflate(R.layout.way_point_poi_add_finish_view, this);
    }

    /**
     * 消费所有触摸事件，避免传递到下层View
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

}
