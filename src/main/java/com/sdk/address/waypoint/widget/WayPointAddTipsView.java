/*
 * A tips bubble with a close button that sits against its parent's top-right corner. It lets a
 * touch reach the normal click handling only when the touch falls in a narrow band near the right
 * edge of the screen, and it takes in every other touch without acting on it.
 */
package com.sdk.address.waypoint.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sdk.address.R;
import com.sdk.address.util.AddressUtils;

public class WayPointAddTipsView extends RelativeLayout {

    /**
     * clickTips 的关闭按钮
     */
    public ImageView closeView = null;
    /**
     * Holds the screen width, and it is the value the touch band in onTouchEvent
     * is measured from.
     */
    private int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    /**
     * Right edge of the accepted touch band, measured in from the screen edge. It is the same 8dp
     * as the right margin set in initView.
     */
    private int touchRightInset = AddressUtils.dpToPx(getContext(), 8.0f);
    private int touchLeftInset = AddressUtils.dpToPx(getContext(), 25.0f);

    public WayPointAddTipsView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.way_point_tips_layout_view, this);
        closeView = findViewById(R.id.way_point_address_click_tips_close);
        int hVale = AddressUtils.dpToPx(getContext(), 45.0f);
        int offsetV = AddressUtils.dpToPx(getContext(), 12.0f);
        int rightMargin = AddressUtils.dpToPx(getContext(), 8.0f);
        // Fixed height of 45dp and wrap-content width. The negative top margin of 12dp pulls the
        // bubble up above the parent's top edge.
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, hVale);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.topMargin = -offsetV;
        layoutParams.rightMargin = rightMargin;
        setLayoutParams(layoutParams);
    }

    /**
     * 解决TouchEvent 和 触发 ClickEvent 范围不一致的问题
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The band is strict on both sides. For example, on a 1080px wide screen at density 3 it
        // runs from 1005 to 1056 raw pixels, and a touch exactly at 1005 is still swallowed.
        if (event.getRawX() > (screenWidth - touchLeftInset) && event.getRawX() < (screenWidth - touchRightInset)) {
            return super.onTouchEvent(event);
        } else {
            return true;
        }
    }

}
