/*
 * Default robot card: a Lottie animation chosen by robot.theme, plus a lock icon shown while the
 * robot is locked. The enter, default and click animations each stop the current animation, then
 * lazily load their named asset ("enter", "default" or "click") through IMRobotLottieUtil, and
 * start it from the load callback. Enter and click play once; when a run ends without being
 * cancelled, their listeners start the looping default animation. After release clears
 * lottieAnimationView, every Lottie path returns early.
 */
package com.didi.beatles.im.plugin.robot.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.e_2;
import com.didi.beatles.im.plugin.robot.R;
import com.didi.beatles.im.plugin.robot.net.response.IMRobotGetConfigureResponse;
import com.didi.beatles.im.plugin.robot.utils.IMRobotLottieUtil;
import com.didi.beatles.im.plugin.robot.utils.IMRobotViewUtil;

public class IMRobotCardView extends IMBaseRobotCard {

    private static final String TAG = IMRobotCardView.class.getSimpleName();

    public IMRobotCardView(ViewGroup parent, IMRobotGetConfigureResponse.Robot robot) {
        this(parent, R.layout.im_plugin_robot_card_view, robot);
    }

    /**
     * {@link IMRobotStarCardView}
     */
    protected IMRobotCardView(ViewGroup parent, int resId, IMRobotGetConfigureResponse.Robot robot) {
        super(parent, resId, robot);
    }

    @Override
    public void release() {
        // Nulling the field makes later animation calls and still-pending load callbacks return
        // early, since each checks for null.
        if (lottieAnimationView != null) {
            lottieAnimationView.e();
            lottieAnimationView = null;
        }
    }

    @Override
    protected void initView() {
        // Runs from the base constructor and only starts loading the theme's enter asset; with no
        // callback, nothing plays here.
        lottieAnimationView = (LottieAnimationView) itemView.findViewById(R.id.im_plugin_robot_card_lottie);
        ivLock = (ImageView) itemView.findViewById(R.id.im_plugin_robot_lock);
        IMRobotLottieUtil.lazyLoadAnimation(context, lottieAnimationView, robot.theme, "enter", null, null);
    }

    @Override
    public void bindData() {
        if (robot.isLock()) {
            IMRobotViewUtil.show(ivLock);
        } else {
            IMRobotViewUtil.hide(ivLock);
        }
    }

    @Override
    public void executeEnterAnimation() {
        if (lottieAnimationView == null) {
            return;
        }

        // Each animation method stops whatever is running before loading its own asset.
        stopAnimation();
        IMRobotLottieUtil.lazyLoadAnimation(context, lottieAnimationView, robot.theme, "enter", new e_2<LottieComposition>() {
            @Override
            public void onResult(LottieComposition lottieComposition) {
                // The asset may finish loading after release, so the view is checked again inside
                // the callback.
                if (lottieAnimationView == null) {
                    return;
                }

                // Repeat count 0 plays the enter animation once, so its end can start the default
                // loop through enterAnimatorListener.
                lottieAnimationView.setRepeatCount(0);
                lottieAnimationView.a(enterAnimatorListener);
                lottieAnimationView.b();
            }
        }, null);
    }

    @Override
    public void executeDefaultAnimation() {
        if (lottieAnimationView == null) {
            return;
        }

        stopAnimation();
        IMRobotLottieUtil.lazyLoadAnimation(context, lottieAnimationView, robot.theme, "default", new e_2<LottieComposition>() {
            @Override
            public void onResult(LottieComposition lottieComposition) {
                if (lottieAnimationView == null) {
                    return;
                }

                // -1 repeats indefinitely, so the default animation loops until another animation
                // method or stopAnimation takes over.
                lottieAnimationView.setRepeatCount(-1);
                lottieAnimationView.b();
            }
        }, null);
    }

    @Override
    public void executeClickAnimation() {
        // API 21 and above use the Lottie click asset; older releases fall back to a plain scale
        // animation on the whole card.
        if (Build.VERSION.SDK_INT >= 21) {
            executeClickAnimationWithLottie();
        } else {
            executeClickAnimationWithScale();
        }
    }


    private void executeClickAnimationWithLottie() {
        if (lottieAnimationView == null) {
            return;
        }

        stopAnimation();
        IMRobotLottieUtil.lazyLoadAnimation(context, lottieAnimationView, robot.theme, "click", new e_2<LottieComposition>() {
            @Override
            public void onResult(LottieComposition lottieComposition) {
                if (lottieAnimationView == null) {
                    return;
                }
                // Plays once; clickAnimatorListener then returns to the default loop if this run
                // was not cancelled.
                lottieAnimationView.setRepeatCount(0);
                lottieAnimationView.a(clickAnimatorListener);
                lottieAnimationView.b();
            }
        }, null);
    }

    private void executeClickAnimationWithScale() {

        // Built on first use and reused afterwards; each click shrinks both axes together to 80%
        // and back over 400 ms.
        if (clickAnimator == null) {
            clickAnimator = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(itemView, "scaleX", 1.0f, 0.8f, 1.0f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(itemView, "scaleY", 1.0f, 0.8f, 1.0f);

            clickAnimator.playTogether(animatorX, animatorY);
            clickAnimator.setDuration(400);
        }

        clickAnimator.start();
    }

    @Override
    public void stopAnimation() {
        // Does nothing after release, when the view is null.
        if (lottieAnimationView != null) {
            lottieAnimationView.c();
            if (lottieAnimationView.d()) {
                lottieAnimationView.e();
            }
        }
    }


    protected LottieAnimationView lottieAnimationView;
    protected ImageView ivLock;

    /**
     * Used only by the pre-21 scale path.
     */
    private AnimatorSet clickAnimator;
    private Animator.AnimatorListener enterAnimatorListener = new AnimatorListenerAdapter() {

        boolean isCanceled = false;

        // A cancelled animation also ends; the flag keeps it from starting the default animation
        @Override
        public void onAnimationCancel(Animator animator) {
            isCanceled = true;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (!isCanceled) {
                executeDefaultAnimation();
            }
            // Reset so the next run through this shared listener starts out uncancelled.
            isCanceled = false;
        }
    };
    /**
     * Works like enterAnimatorListener for the click animation: a finished click returns to the
     * default loop, a cancelled one does not, and the flag is cleared after every end.
     */
    private Animator.AnimatorListener clickAnimatorListener = new AnimatorListenerAdapter() {
        boolean isCanceled = false;

        @Override
        public void onAnimationCancel(Animator animator) {
            isCanceled = true;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (!isCanceled) {
                executeDefaultAnimation();
            }
            isCanceled = false;
        }
    };
}
