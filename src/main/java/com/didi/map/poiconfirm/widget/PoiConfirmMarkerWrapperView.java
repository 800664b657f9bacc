/*
 * Holds the pin view together with a bubble container, both inflated from one layout and found by
 * id. State changes are forwarded to the pin unchanged, guarded against a missing pin. Two
 * animations are handled here rather than in the pin: the first bubble child fades and rises
 * before it is removed, and the whole wrapper fades in while dropping from 40 px below into place.
 */
package com.didi.map.poiconfirm.widget;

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

import com.didi.map.poiconfirm.R;

/**
 * 乘客起点点承载view
 */
public class PoiConfirmMarkerWrapperView extends RelativeLayout {


    private FrameLayout mBubbleLayout;
    private PoiConfirmMarkerView mPoiConfirmMarkerView;
    private Context mContext;

    public PoiConfirmMarkerWrapperView(Context context) {
        this(context, null);
    }

    public PoiConfirmMarkerWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        setGravity(Gravity.CENTER_HORIZONTAL);
        // Children may draw beyond this view's bounds instead of being cut off at its edge.
        setClipChildren(false);

        LayoutInflater.from(getContext()).inflate(R.layout.poi_confirm_marker_wrapper, this);
        // The layout params are set as FrameLayout params that wrap content on both axes, so the
        // wrapper is sized by its children.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        mBubbleLayout = findViewById(R.id.layout_bubble);
        // Either lookup yields null if the layout lacks that id, and the forwarding methods below
        // check for that.
        mPoiConfirmMarkerView = findViewById(R.id.departure_center);
    }

    public ViewGroup getBubbleLayout() {
        return mBubbleLayout;
    }

    /**
     * Only the first child of the bubble container is removed. With animate set, the removal waits
     * until the exit animation ends, so the bubble stays in the hierarchy for about 300 ms.
     * Nothing happens if the container is missing or empty.
     */
    public void removeViewFromBubbleLayout(boolean animate) {
        if (mBubbleLayout != null && mBubbleLayout.getChildCount() > 0) {
            final View bubble = mBubbleLayout.getChildAt(0);
            if (animate) {
                Animation exitAnimation = getRemoveBubbleAnimation(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The child captured at the start is removed, not whatever is first at
                        // this moment, so a bubble added in the meantime is kept.
                        mBubbleLayout.removeView(bubble);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                bubble.startAnimation(exitAnimation);
            } else {
                mBubbleLayout.removeView(bubble);
            }
        }
    }

    public void setNormal() {
        if (mPoiConfirmMarkerView != null) {
            mPoiConfirmMarkerView.setNormal();
        }
    }

    public void setMoving() {
        if (mPoiConfirmMarkerView != null) {
            mPoiConfirmMarkerView.setMoving();
        }
    }

    public void setText(String letter) {
        if (mPoiConfirmMarkerView != null) {
            mPoiConfirmMarkerView.setText(letter);
        }
    }

    public void startLoading() {
        if (mPoiConfirmMarkerView != null) {
            mPoiConfirmMarkerView.startLoading();
        }
    }

    public void startJump(PoiConfirmMarkerView.AnimationFinishListener listener) {
        if (mPoiConfirmMarkerView != null) {
            mPoiConfirmMarkerView.startJump(listener);
        }
    }

    /**
     * 退出时去掉视图的动画
     *
     * @param listener 动画listener
     * @return 退出时视图的动画
     */
    private Animation getRemoveBubbleAnimation(Animation.AnimationListener listener) {

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        // fillAfter holds the faded, shifted state until the end listener removes the bubble, so
        // it does not flash back to full view.
        alphaAnimation.setFillAfter(true);

        // The deltas are in pixels, so the bubble rises 30 px.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -30);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);

        // Passing true makes both child animations use the set's interpolator, assigned below.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setAnimationListener(listener);

        return animationSet;
    }

    /**
     * 添加marker动画
     */
    public void animationAddMarker() {

        // Animates the wrapper itself rather than the pin, over 500 ms.
        Animator animator = getAlphaAndTranslateAnimator();
        animator.setDuration(500);
        animator.start();
    }

    /**
     * 添加marker动画
     *
     * @return 透明度和平移的组合动画
     */
    private Animator getAlphaAndTranslateAnimator() {

        float startY = 40;
        float endY = 0;

        PropertyValuesHolder dropIn = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        // The wrapper starts 40 px below its laid-out position and ends on it.
        PropertyValuesHolder translate = PropertyValuesHolder.ofFloat("translationY", startY, endY);

        // 设置动画
        ObjectAnimator translator = ObjectAnimator.ofPropertyValuesHolder(
                this, dropIn, translate);

        return translator;

    }

    /**
     * Scales from 0 to full size about a bottom-center pivot, so the view seems to grow upward
     * from its base over 200 ms.
     */
    private Animation getGrowPinAnimation() {

        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0.00f, 1.00f, 0.00f, 1.00f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1.00f);

        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
            }

        });

        return scaleAnimation;
    }
}
