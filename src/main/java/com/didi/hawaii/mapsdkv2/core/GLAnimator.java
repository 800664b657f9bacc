/*
 * Throttles a ValueAnimator's update callbacks to a minimum interval between frames. It registers
 * itself as the real update listener and forwards to the stored listener only when enough
 * wall-clock time has passed, and its own end listener always forwards one last update.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public class GLAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {

    private static final int FRAME_FPS_TIME = 16; //毫秒

    private ValueAnimator.AnimatorUpdateListener originListener;

    private int frameTime = FRAME_FPS_TIME;

    private long lastFrameUpdateTime;

    private class AnimatorListener extends AnimatorListenerAdapter {

        /**
         * Throttling can drop the final frame, so the end event sends one more update to make sure
         * the end state is applied.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            if (originListener != null) {
                originListener.onAnimationUpdate(GLAnimator.this);
            }
        }
    }

    public GLAnimator() {
        addListener(new AnimatorListener());
    }

    /**
     * The interval scales with level: level 1 gives 16 ms, about 60 fps, and level 2 gives 32 ms.
     */
    void setFps(int level) {//level = 1 60fps
        frameTime = FRAME_FPS_TIME * level;
    }

    /**
     * Only the most recently passed listener is kept as the target.
     */
    @Override
    public void addUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        super.addUpdateListener(this);
        this.originListener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (originListener != null) {
            long curTime = System.currentTimeMillis();
            // Updates arriving sooner than frameTime after the last forwarded one are skipped, so
            // at 16 ms an update 10 ms later is dropped.
            if (curTime - lastFrameUpdateTime < frameTime) {
                return;
            }
            originListener.onAnimationUpdate(valueAnimator);
            lastFrameUpdateTime = curTime;
        }

    }

}
