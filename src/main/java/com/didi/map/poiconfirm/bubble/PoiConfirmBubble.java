/*
 * Base for map-point bubbles: a subclass supplies the bubble view and hides or shows its content,
 * and show() puts that view into a parent group. When the parent is empty, the view is added and,
 * if asked, grows from its bottom center while fading in. When the parent already holds views,
 * they are replaced by the new one without animation, and the swap is delayed by the scale
 * duration if an add animation is running. The running-animation flag is static, so it is shared
 * by every bubble instance, not only the one animating.
 */
package com.didi.map.poiconfirm.bubble;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * 选点界面气泡抽象层
 */
public abstract class PoiConfirmBubble {
    /**
     * 气泡添加和删除动画的过程标志
     */
    private static boolean isInAnimation = false;

    public static final int BUBBLE_MOVE_HEIGHT = 30;

    /**
     * 操作的页面view
     */
    private ViewGroup mParent = null;

    /**
     * 气泡生成中动画执行时间的倍率
     */
    private int debugRatio = 1;
    /**
     * 动画持续时长
     */
    private int scaleDuration = 400 * debugRatio;
    /**
     * Both durations are 400 ms while the ratio is 1. The ratio is read during field
     * initialisation, so changing debugRatio afterwards does not change them.
     */
    private int alphaDuration = 400 * debugRatio;

    /**
     * 子类实现：返回bubble样式view
     */
    protected abstract View getView(ViewGroup parent);

    /**
     * 子类实现：动画结束时，bubble view内容view显示
     */
    protected abstract void setContentVisible();

    /**
     * 子类实现：动画执行时，bubble view内容view隐藏
     */
    protected abstract void setContentInvisible();

    public PoiConfirmBubble(ViewGroup parent) {
        mParent = parent;
    }

    /**
     * 添加气泡view，并默认带动画
     */
    public synchronized void show() {
        show(true);
    }

    /**
     * 添加气泡view
     */
    public synchronized void show(boolean withAnim) {
        // getView runs first on every call, so subclasses must have their text and colors set
        // before show(). It also records the content view that setContentVisible and
        // setContentInvisible act on.
        final View bubbleView = getView(mParent);

        if (mParent.getChildCount() > 0) {
            if (isInAnimation) {
                // While an add animation is still running, the swap waits one scale duration. The
                // flag is read now, not when the runnable fires.
                mParent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeOtherViews(mParent);
                        mParent.addView(bubbleView);
                    }
                }, scaleDuration);
            } else {
                removeOtherViews(mParent);
                mParent.addView(bubbleView);
            }
        } else {
            mParent.addView(bubbleView);
            if (withAnim) {
                // Measuring with UNSPECIFIED specs gives the view's natural size before layout,
                // which the scale animation needs for its start scale and pivot.
                bubbleView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                AnimationSet animationSet = getAddBubbleAnimationSet(bubbleView.getMeasuredWidth(), bubbleView.getMeasuredHeight(), new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isInAnimation = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isInAnimation = false;
                        setContentVisible();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                // Content is hidden before the animation starts and is shown again only in
                // onAnimationEnd.
                setContentInvisible();

                bubbleView.startAnimation(animationSet);
            }
        }
    }

    /**
     * 停止子view动画并移除父view中所有子view
     */
    private void removeOtherViews(ViewGroup parent) {
        // Cancels each child's animation and then removes all children, including views this
        // bubble did not add.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            view.clearAnimation();
        }
        parent.removeAllViews();
    }

    /**
     * The horizontal start scale 0.66·h/w makes the starting width equal the starting height. For
     * example, w 300 and h 100 give x from 0.22 and y from 0.66, so the bubble starts as a 66×66
     * square. The pivot (w/2, h) is in pixels and is the bottom center, so the bubble grows upward
     * and outward from there.
     */
    private AnimationSet getAddBubbleAnimationSet(int width, int height, Animation.AnimationListener listener) {
        //动画特效相关
        //缩放动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.66f * height / width, 1.0f, 0.66f, 1, width / 2, height);
        scaleAnimation.setDuration(scaleDuration);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        //渐现
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(alphaDuration);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());


        // Passing false lets each child keep its own interpolator. The listener set on the whole
        // set drives the shared flag.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(listener);

        return animationSet;
    }
}
