/*
 * A widening animation for the bubble's background image. It steps the view's layout width toward
 * a target on a chain of delayed posts, one step every few milliseconds. When the width reaches
 * the target, it reports completion through IAnimationListener.
 */
package com.didi.map.destinationselector.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.map.destinationselector.R;

public class DestinationBubbleAnimationView extends ImageView {

    public interface IAnimationListener {
        void onFinish();
    }

    /**
     * Width in pixels added on each step. For example, widths 100 to 150 go 120, 140, then clamp
     * to 150, and the following tick fires onFinish.
     */
    private final int mUnitOffset = 20;
    private final int mUnitTime = 4;    // ms

    public DestinationBubbleAnimationView(Context context) {
        this(context, null);
    }

    public DestinationBubbleAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.destination_mappoiselect_map_pop_tworow);
    }

    /**
     * 逐步加宽视图直到目标宽度，完成后回调监听
     *
     * @param targetWidth       目标宽度
     * @param targetHeight      目标高度
     * @param animationListener 动画结束回调，可为空
     */
    public void startAnimation(final int targetWidth, final int targetHeight, final IAnimationListener animationListener) {

        // Each tick reads the current layout params, applies one step, and reposts itself. The run
        // ends only once the width is no longer below targetWidth, so the view must already have
        // layout params.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int width = getLayoutParams().width;
                int height = getLayoutParams().height;

                if (width < targetWidth) {
                    width += mUnitOffset;
                    if (width > targetWidth) {
                        width = targetWidth;
                    }

                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.width = width;

                    if (height < targetHeight) {
                        height += mUnitOffset;
                        layoutParams.height = targetHeight;
                    }
                    setLayoutParams(layoutParams);

                    // Recursing posts the next tick rather than looping, so each step gets a
                    // layout pass before the next one.
                    startAnimation(targetWidth, targetHeight, animationListener);

                } else {
                    // The listener may be null. In that case the animation simply stops.
                    if (animationListener != null) {
                        animationListener.onFinish();
                    }
                }
            }
        }, mUnitTime);
    }

}
