/*
 * Widens this image view in 20-pixel steps, one step about every 4 ms, by rewriting its layout
 * params until a target width is reached, and then tells a listener. Each step posts the next one
 * onto the view's message queue, so layout params must already be set on the view before the first
 * call.
 */
package com.didi.map.poiconfirm.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.map.poiconfirm.R;

public class BubbleAnimationView extends ImageView {
    /**
     * 气泡动画每次宽度增量
     */
    private final int mUnitOffset = 20;
    /**
     * 执行动画的增量时间间隔，单位：毫秒
     */
    private final int mUnitTime = 4;

    public BubbleAnimationView(Context context) {
        this(context, null);
    }

    public BubbleAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.poi_confirm_map_pop_tworow);
    }

    /**
     * 开始动画
     */
    public void startAnimation(final int width, final int height, final IAnimationListener listener) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each tick starts from the current layout width. For example, with a target of
                // 100 starting at 50, the width goes to 70, then 90, then is clamped to 100, and
                // the following tick calls onFinish.
                int newWidth = getLayoutParams().width;
                int newHeight = getLayoutParams().height;
                if (newWidth < width) {
                    newWidth += mUnitOffset;
                    if (newWidth > width) {
                        newWidth = width;
                    }
                    ViewGroup.LayoutParams lp = getLayoutParams();
                    lp.width = newWidth;
                    // If the height is below the target, it is set straight to the target height
                    // on the first widening tick rather than stepped.
                    if (newHeight < height) {
                        newHeight += mUnitOffset;
                        lp.height = height;
                    }
                    setLayoutParams(lp);
                    // Recursing reposts the same runnable, so the loop keeps going until the width
                    // check fails.
                    startAnimation(width, height, listener);
                } else {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }
        }, mUnitTime);
    }


    public interface IAnimationListener {
        void onFinish();
    }
}
