package com.didichuxing.rainbow.hybird.titlebar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.didichuxing.rainbow.R;

/**
 * A screen's title bar: a back slot on the left, the title in the middle and an optional text
 * button on the right. The left and right slots can take another view (the web pages' back and
 * close, their share button).
 */
public class TitleBar extends LinearLayout {

    private final FrameLayout leftSlot;
    private final FrameLayout rightSlot;
    private final DefaultTitleLeftView leftView;
    private final DefaultTitleMiddleView middleView;
    private final DefaultTitleRightView rightView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.color.app_titlebar_background);
        int height = getResources().getDimensionPixelSize(R.dimen.app_titlebar_height);
        leftSlot = new FrameLayout(context);
        rightSlot = new FrameLayout(context);
        leftView = new DefaultTitleLeftView(context);
        middleView = new DefaultTitleMiddleView(context);
        rightView = new DefaultTitleRightView(context);
        leftSlot.addView(leftView);
        rightSlot.addView(rightView);
        addView(leftSlot, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        addView(middleView, new LayoutParams(0, height, 1));
        addView(rightSlot, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
    }

    /**
     * The right button shows only with a non-empty text; a null back listener hides the back slot.
     */
    public void setTitle(String title, View.OnClickListener backListener, String rightText,
                         View.OnClickListener rightListener) {
        setTitleName(title);
        leftSlot.setVisibility(backListener == null ? INVISIBLE : VISIBLE);
        leftView.setOnClickListener(backListener);
        if (TextUtils.isEmpty(rightText)) {
            rightView.setVisibility(INVISIBLE);
            rightView.setOnClickListener(null);
        } else {
            rightView.setVisibility(VISIBLE);
            rightView.setText(rightText);
            rightView.setOnClickListener(rightListener);
        }
    }

    public void setTitleHasBack(String title, View.OnClickListener backListener) {
        setTitle(title, backListener, "", null);
    }

    public void setTitleName(String title) {
        middleView.setText(title);
    }

    public String getTitle() {
        return middleView.getText();
    }

    public void setLeftView(View view) {
        replace(leftSlot, view);
    }

    public void setRightView(View view) {
        replace(rightSlot, view);
    }

    private static void replace(FrameLayout slot, View view) {
        slot.removeAllViews();
        slot.setVisibility(VISIBLE);
        if (view != null) {
            slot.addView(view);
        }
    }
}
