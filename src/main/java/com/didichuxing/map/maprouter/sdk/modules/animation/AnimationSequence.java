/*
 * Runs a list of steps one after another on a single ValueAnimator that sweeps 0 to 100 in 150 ms
 * and repeats once for each extra step, then reports completion through a PlanCallback. Callers
 * chain reset(), addStep(), setCallback() and start(); reset() cancels any animator still running,
 * so a new request preempts the old one. The shared index tells the listeners which step owns the
 * current pass.
 */
package com.didichuxing.map.maprouter.sdk.modules.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.didichuxing.map.maprouter.sdk.base.PlanCallback;
import com.didichuxing.map.maprouter.sdk.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class AnimationSequence {

    private List<AnimationStep> steps;
    private PlanCallback callback;
    private ValueAnimator animator;
    /**
     * Position of the step that owns the current pass; advanced in onAnimationRepeat and set back
     * to 0 by reset() and start().
     */
    private int index = 0;
    /**
     * Set only by start() and cleared only in notifyFinished, so isRunning() reports an animation
     * as active from its start until its callback is delivered.
     */
    private boolean running = false;

    public AnimationSequence() {
        steps = new ArrayList<>();
    }

    public void release() {
        cancelAnimator();
        if (steps != null) {
            steps.clear();
            steps = null;
        }
        callback = null;
        index = 0;
    }

    public AnimationSequence reset() {
        cancelAnimator();
        if (steps != null) {
            steps.clear();
        }
        callback = null;
        index = 0;
        return this;
    }

    public AnimationSequence setCallback(PlanCallback callback) {
        this.callback = callback;
        return this;
    }

    private void notifyFinished() {
        // The animator check keeps a cancelled run silent: cancelAnimator() nulls the field before
        // cancel(), so the end event that cancel() raises cannot fire the old callback. running is
        // cleared before onChanged() so a callback that starts the next stage sees an idle
        // sequence.
        if (callback != null && animator != null && running) {
            running = false;
            Logger2.log("CustomAnimation", "/sendMsg" + animator.hashCode());
            callback.onChanged();
        }
    }

    public AnimationSequence addStep(AnimationStep step) {
        // Steps with zero travel are dropped, so a sequence whose steps all lack travel stays
        // empty and start() calls the callback synchronously.
        if (step != null) {
            if (step.needsAnimation()) {
                steps.add(step);
            }
        }
        Logger2.log("CustomAnimation", "----addAnimateViews-size:" + steps.size());
        return this;
    }

    public void start() {
        // Example: three steps give a repeat count of 2, so three 150 ms passes, 450 ms in all,
        // each restarting at 0. With no steps the callback runs at once, inside start().
        if (steps.size() > 0) {
            index = 0;
            Logger2.log("CustomAnimation", "/mViews.size()=" + steps.size());
            createAnimator();
            // 每个步骤占用动画的一次重复
            animator.setRepeatCount(steps.size() - 1);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.start();
            running = true;
        } else {
            if (callback != null) {
                callback.onChanged();
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Float float_y_value = (Float) animation.getAnimatedValue();
            if (index < steps.size()) {
                steps.get(index).onUpdate(float_y_value);
            }
        }
    };

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            Logger2.log("CustomAnimation", "/onAnimationStart:" + animation.hashCode());
            // The start event fires once per start(), not on repeats, so here only the first step
            // receives onStart.
            if (index < steps.size()) {
                steps.get(index).onStart();
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Logger2.log("CustomAnimation", "/onAnimationEnd" + animation.hashCode());
            // Finishes the last step; index still points at it because the final pass raises no
            // repeat event.
            if (index < steps.size()) {
                steps.get(index).onFinish();
            }
            notifyFinished();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            Logger2.log("CustomAnimation", "/onAnimationCancel" + animation.hashCode());
            // Every step from the current one onward gets onCancel, which for a slide step snaps
            // the margin to its final value, so preempted views end at their target positions.
            for(int i = index; i < steps.size(); i++) {
                steps.get(i).onCancel();
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            Logger2.log("CustomAnimation", "/onAnimationRepeat" + animation.hashCode());
            if (index < steps.size()) {
                // Closes the step whose pass just ended and moves on, so the updates of the new
                // pass go to the next step.
                steps.get(index).onFinish();
                index++;
            }
        }
    };

    private ValueAnimator createAnimator() {
        // The previous animator is cancelled first, so only one animator at a time feeds the
        // listeners.
        cancelAnimator();
        animator = ValueAnimator.ofFloat(0f, 100f);
        animator.setDuration(150);
        animator.addUpdateListener(updateListener);
        animator.addListener(animatorListener);
        Logger2.log("CustomAnimation", "/createAnimator:" + animator.hashCode());
        return animator;
    }

    private void cancelAnimator() {
        if (animator != null) {
            ValueAnimator old = animator;
            animator = null;
            Logger2.log("CustomAnimation", "/cancel:" + old.hashCode());
            old.cancel();
        }
    }
}
