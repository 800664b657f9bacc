/*
 * Right slot of the title bar that inflates its default layout and keeps the TextView found under
 * the right-button id, whose label setText writes. Constructors chain to the three-argument one,
 * so inflation and the lookup happen once per instance.
 */
package com.didichuxing.rainbow.hybird.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didichuxing.rainbow.R;

public class DefaultTitleRightView extends FrameLayout {

    private TextView rightButton;

    public DefaultTitleRightView(
            Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DefaultTitleRightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultTitleRightView(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        inflate(context, R.layout.driver_sdk_titlebar_default_right, this);
        rightButton = findViewById(R.id.titlebar_right_btn);
    }

    public void setText(String s) {
        rightButton.setText(s);
    }
}
