/*
 * Right slot of the title bar for web pages, which only inflates its layout into itself. Each of
 * the three constructors calls super and then initView, and no child views are looked up or kept.
 */
package com.didichuxing.rainbow.hybird.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.didichuxing.rainbow.R;

public class WebTitleRightView extends FrameLayout {

    public WebTitleRightView(Context context) {
        super(context);
        initView(context);
    }

    public WebTitleRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public WebTitleRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.driver_sdk_titlebar_webactivity_right, this);
    }
}
