/*
 * Looping tap hint. Two circles grow and fade out together, a short hold follows, and the set
 * restarts itself from its own end listener. The loop starts in the constructor, stops when the
 * view leaves the window, and resumes when the view is attached again. loopStopped is what breaks
 * the loop, because cancelling an AnimatorSet also delivers onAnimationEnd.
 */
package com.didi.beatles.im.plugin.robot.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.beatles.im.plugin.robot.R;

public class IMRobotClickGuideView extends FrameLayout {
    private final static String TAG = IMRobotClickGuideView.class.getSimpleName();

    public IMRobotClickGuideView(Context context) {
        this(context, null);
    }

    public IMRobotClickGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMRobotClickGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.im_plugin_robot_click_guide_view, this);
        viewBigCircle = findViewById(R.id.im_plugin_guide_big_circle);
        viewSmallCircle = findViewById(R.id.im_plugin_guide_small_circle);
        ivHand = (ImageView) findViewById(R.id.im_plugin_guide_hand);
        executeAnimation();
    }

    private void executeAnimation() {
        // group is final so the end listener can restart this same set; the field copy lets the
        // attach and detach callbacks reach it.
        final AnimatorSet group = new AnimatorSet();
        animatorGroup = group;

        AnimatorSet animalSet = new AnimatorSet();
        // The small circle grows to 2.67 times its size and the big circle to 1.5 times, both
        // fading from opaque to transparent over 800 ms with linear timing.
        ObjectAnimator smallAlpha = ObjectAnimator.ofFloat(viewSmallCircle, "alpha", 1f, 0f);
        ObjectAnimator smallX = ObjectAnimator.ofFloat(viewSmallCircle, "scaleX", 1f, 2.67f);
        ObjectAnimator smallY = ObjectAnimator.ofFloat(viewSmallCircle, "scaleY", 1f, 2.67f);
        ObjectAnimator bigAlpha = ObjectAnimator.ofFloat(viewBigCircle, "alpha", 1f, 0f);
        ObjectAnimator bigX = ObjectAnimator.ofFloat(viewBigCircle, "scaleX", 1f, 1.5f);
        ObjectAnimator bigY = ObjectAnimator.ofFloat(viewBigCircle, "scaleY", 1f, 1.5f);
        animalSet.playTogether(smallAlpha, smallX, smallY, bigAlpha, bigX, bigY);
        animalSet.setDuration(ANIMATION_DURATION);
        animalSet.setInterpolator(new LinearInterpolator());

        // Animating alpha from 1 to 1 changes nothing visible; it only adds a 300 ms pause after
        // the ripple, so one cycle lasts 800 + 300 = 1100 ms.
        ObjectAnimator handAlpha = ObjectAnimator.ofFloat(ivHand, "alpha", 1f, 1f);
        handAlpha.setDuration(ANIMATION_DURATION_HOLD);

        group.playSequentially(animalSet, handAlpha);
        group.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting from the end callback is what makes the set loop, since AnimatorSet
                // has no repeat count of its own.
                if (!loopStopped) {
                    group.start();
                }
            }
        });
        group.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Set before cancel because cancelling also fires onAnimationEnd, which would otherwise
        // restart the loop at once.
        loopStopped = true;
        if (animatorGroup != null) {
            animatorGroup.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only restarts a loop that detach stopped; the first attach after construction does
        // nothing, because loopStopped starts false and the loop is already running.
        if (loopStopped && animatorGroup != null) {
            loopStopped = false;
            animatorGroup.start();
        }
    }

    private AnimatorSet animatorGroup;
    /**
     * False while the loop should keep repeating; true between detach and the next attach.
     */
    private boolean loopStopped;
    private View viewBigCircle;
    private View viewSmallCircle;
    private ImageView ivHand;
    private final static int ANIMATION_DURATION = 800;
    private final static int ANIMATION_DURATION_HOLD = 300;
}
