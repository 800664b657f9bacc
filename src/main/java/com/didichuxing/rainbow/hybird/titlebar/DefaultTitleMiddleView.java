/*
 * Middle slot of the title bar that inflates its default layout and keeps the title TextView found
 * in it, so getText and setText read and write that view. Every constructor chains to the
 * three-argument one, so the lookup is done before any accessor can run.
 */
package com.didichuxing.rainbow.hybird.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didichuxing.rainbow.R;

public class DefaultTitleMiddleView extends FrameLayout {

    private TextView titleView;

    public DefaultTitleMiddleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DefaultTitleMiddleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultTitleMiddleView(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        inflate(context, R.layout.driver_sdk_titlebar_default_middle, this);
        titleView = findViewById(R.id.title_bar_name);
    }

    public String getText() {
        CharSequence text = titleView.getText();
        // If the view reports null text, an empty string comes back, so callers never get null.
        return text == null ? "" : text.toString();
    }

    public void setText(String s) {
        titleView.setText(s);
    }
}
