/*
 * Wraps the pin marker together with a bubble container inflated from a layout, and passes the
 * pin's state calls straight through to it, each guarded against the pin not being found. It also
 * animates the bubble out before removing it, and fades the whole wrapper in while sliding it
 * upward into place.
 */
package com.didi.map.destinationselector.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.didi.map.destinationselector.R;

public class DestinationPinMarkerWrapperView extends RelativeLayout {

    private FrameLayout mBubbleLayout = null;
    private DestinationPinMarkerView mPinMarkerView = null;
    private Context mContext = null;

    public DestinationPinMarkerWrapperView(Context context) {
        this(context, null);
    }

    public DestinationPinMarkerWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Children are centered horizontally, and clipping is off so a child drawing past this
        // layout's bounds is not cut off.
        setGravity(Gravity.CENTER_HORIZONTAL);
        setClipChildren(false);
        // Inflating with this as root attaches the layout's views as children, which is why the
        // lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.destination_pin_selector_marker_wrapper, this);
        mBubbleLayout = findViewById(R.id.layout_bubble);
        mPinMarkerView = findViewById(R.id.departure_center);
    }

    public ViewGroup getBubbleLayout() {
        return mBubbleLayout;
    }

    /**
     * Removes only the first child of the bubble layout, either at once or after the fade-and-rise
     * animation; an empty or missing bubble layout does nothing.
     */
    public void removeViewFromBubbleLayout(boolean isAnimator) {
        if (mBubbleLayout != null && mBubbleLayout.getChildCount() > 0) {
            final View bubble = mBubbleLayout.getChildAt(0);
            if (isAnimator) {
                bubble.startAnimation(getRemoveBubbleAnimation(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Removal waits for the animation end so the bubble stays visible while
                        // fading; the child reference was captured before the animation started.
                        mBubbleLayout.removeView(bubble);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                }));
            } else {
                mBubbleLayout.removeView(bubble);
            }
        }
    }

    public void setNormal() {
        if (mPinMarkerView != null) {
            mPinMarkerView.setNormal();
        }
    }

    public void setMoving() {
        if (mPinMarkerView != null) {
            mPinMarkerView.setMoving();
        }
    }

    public void setText(String text) {
        if (mPinMarkerView != null) {
            mPinMarkerView.setText(text);
        }
    }

    public void startLoading() {
        if (mPinMarkerView != null) {
            mPinMarkerView.startLoading();
        }
    }

    public void startJump(DestinationPinMarkerView.AnimationFinishListener listener) {
        if (mPinMarkerView != null) {
            mPinMarkerView.startJump(listener);
        }
    }

    /**
     * 删除气泡得动画
     */
    private Animation getRemoveBubbleAnimation(Animation.AnimationListener animationListener) {
        // Over 300 ms the bubble moves 30 px up and fades from opaque to transparent; fillAfter
        // holds the last frame until the listener removes the view.
        long durationMillis = 300;
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(durationMillis);
        alphaAnimation.setFillAfter(true);

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -30);
        translateAnimation.setDuration(durationMillis);
        translateAnimation.setFillAfter(true);

        // Passing true makes both child animations use the set's accelerate-decelerate
        // interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setAnimationListener(animationListener);
        return animationSet;
    }

    /**
     * Animates this wrapper's alpha from 0 to 1 and translationY from 40 px to 0 over 500 ms, so
     * it fades in while rising into place.
     */
    public void animationAddMarker() {
        Animator animator = getAlphaAndTranslateAnimator();
        animator.setDuration(500);
        animator.start();
    }

    private Animator getAlphaAndTranslateAnimator() {
        return ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                PropertyValuesHolder.ofFloat("translationY", 40f, 0f)
        );
    }

    /**
     * 生成动画--圆点生长的动画
     *
     * @return 动画
     */
    private Animation getGrowPinAnimation() {
        // Scales from nothing to full size around the bottom center (pivot 0.5 and 1.0 of its own
        // size) in 200 ms, so growth starts at the bottom edge; fillAfter keeps it at full size
        // afterwards.
        Animation growAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        growAnimation.setDuration(200);
        growAnimation.setFillAfter(true);
        growAnimation.setInterpolator(new DecelerateInterpolator());
        growAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return growAnimation;
    }
}
