/*
 * Left slot of the title bar for web pages. It inflates a layout holding back and close controls,
 * keeps references to them, and lets callers attach click listeners. Unlike the default slots,
 * each constructor calls its own super and then initView directly rather than chaining.
 */
package com.didichuxing.rainbow.hybird.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.didichuxing.rainbow.R;

public class WebTitleLeftView extends FrameLayout {

    private View backButton;
    private View closeButton;
    private View closeButtonText;
    private View closeButtonImage;

    public WebTitleLeftView(Context context) {
        super(context);
        initView(context);
    }

    public WebTitleLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public WebTitleLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.driver_sdk_titlebar_webactivity_left, this);
        backButton = findViewById(R.id.titlebar_left_back);
        closeButton = findViewById(R.id.close_btn);
        closeButtonText = findViewById(R.id.close_btn_txt);
        closeButtonImage = findViewById(R.id.close_btn_img);
    }

    /**
     * A null listener is ignored, so it cannot clear one set earlier; setCloseListener behaves the
     * same way.
     */
    public void setBackListener(View.OnClickListener clickListener) {
        if (clickListener != null) {
            backButton.setOnClickListener(clickListener);
        }
    }

    public void setCloseListener(View.OnClickListener clickListener) {
        if (clickListener != null) {
            closeButton.setOnClickListener(clickListener);
        }
    }
}
