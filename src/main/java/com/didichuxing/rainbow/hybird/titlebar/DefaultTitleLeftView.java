/*
 * Left slot of the title bar that inflates its default layout into itself. The two shorter
 * constructors chain to the three-argument one, passing a null attribute set and a default style
 * of 0.
 */
package com.didichuxing.rainbow.hybird.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.didichuxing.rainbow.R;

public class DefaultTitleLeftView extends FrameLayout {

    public DefaultTitleLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DefaultTitleLeftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultTitleLeftView(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        inflate(context, R.layout.driver_sdk_titlebar_default_left, this);
    }

}
