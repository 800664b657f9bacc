/*
 * Slides one view in or out of its parent by moving its top margin between minus its measured
 * height and 0, driven by the 0 to 100 value of a sequence pass. Forward shows the view at start
 * and slides it down into place; backward slides it up and hides it at finish. An optional front
 * view is raised to the top of its parent's drawing order at start.
 */
package com.didichuxing.map.maprouter.sdk.modules.animation;

import android.view.View;
import android.view.ViewGroup;

import com.didichuxing.map.maprouter.sdk.log.Logger2;

/**
 * view用主容器装着其他子容器的，view的变化，子容器increase or decrease
 * 控件view渐现或者渐隐，动画过程用topMargin来描述位置
 */
public class SlideAnimationStep implements AnimationStep {

    private View frontView;
    private View targetView;
    private int startMargin;
    private int endMargin;
    private boolean forward;
    private float stepSize = 0;

    public SlideAnimationStep(View frontView, View targetView, boolean forward) {
        this.frontView = frontView;
        this.targetView = targetView;
        this.forward = forward;
        startMargin = computeStartMargin();
        endMargin = computeEndMargin();
        Logger2.log("IView", " from=" + startMargin + ",to=" + endMargin + ",forward=" + forward);
        // Margin per unit of animated value. Example: height 120 forward gives -120 to 0 and a
        // step of 1.2, so value 50 puts topMargin at -60; backward gives a step of -1.2.
        stepSize = ((float) (endMargin - startMargin)) / 100f;
    }

    private int measureHeight(View view) {
        // Both specs are UNSPECIFIED, so the view reports its natural height, not one limited by
        // the parent.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        return view.getMeasuredHeight();
    }

    private int computeStartMargin() {
        if (forward) {
            return -measureHeight(targetView);
        } else {
            return 0;
        }
    }

    private int computeEndMargin() {
        if (forward) {
            return 0;
        } else {
            return -measureHeight(targetView);
        }
    }

    @Override
    public void onUpdate(float value) {
        // The target's layout params must be margin params or the cast throws; the int cast
        // truncates toward zero.
        ViewGroup.MarginLayoutParams editorParams = (ViewGroup.MarginLayoutParams)targetView.getLayoutParams();
        editorParams.topMargin = (int) (startMargin + value* stepSize);
        targetView.setLayoutParams(editorParams);
    }

    @Override
    public void onStart() {
        Logger2.log("IView", "==onStart==" + this);
        if (frontView != null) {
            frontView.bringToFront();
        }
        if (targetView != null && forward) {
            Logger2.log("IView", "==onStart=====VISIBLE=");
            targetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinish() {
        Logger2.log("IView", "==onFinish==" + this);
        if (targetView != null && !forward) {
            Logger2.log("IView", "==onFinish====GONE=");
            targetView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancel() {
        Logger2.log("IView", "==onCancel==" + this);
        // Jumps straight to the end margin, value 100, without changing visibility.
        onUpdate(100);
    }

    @Override
    public boolean needsAnimation() {
        // Equal margins mean a measured height of 0; AnimationSequence.addStep skips such steps,
        // so their onStart and onFinish never run.
        if (startMargin == endMargin) {
            Logger2.log("IView", "==form =to when animation");
            return false;
        }
        return true;
    }

}
