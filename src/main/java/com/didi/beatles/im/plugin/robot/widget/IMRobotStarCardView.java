/*
 * Star robot card: a static image loaded from robot.startImg plus the lock icon, with no Lottie
 * animation. It reuses the parent's constructor chain with its own layout, and replaces initView
 * and bindData, so lottieAnimationView stays null. Enter, default, stop and release do nothing. A
 * click only scales the card to 80% and back over 400 ms, on any API level.
 */
package com.didi.beatles.im.plugin.robot.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.beatles.im.plugin.robot.R;
import com.didi.beatles.im.plugin.robot.net.response.IMRobotGetConfigureResponse;
import com.didi.beatles.im.plugin.robot.utils.IMRobotViewUtil;
import com.didi.beatles.im.utils.imageloader.BtsImageLoader;

public class IMRobotStarCardView extends IMRobotCardView {
    private static final String TAG = IMRobotStarCardView.class.getSimpleName();

    public IMRobotStarCardView(ViewGroup parent, IMRobotGetConfigureResponse.Robot robot) {
        super(parent, R.layout.im_plugin_robot_star_card_view, robot);
    }

    @Override
    protected void initView() {
        // Does not call super.initView, so no Lottie view is looked up or loaded for this layout.
        ivStar = (ImageView) itemView.findViewById(R.id.im_plugin_robot_star);
        // This ivLock hides the parent's field of the same name; the parent's copy stays null for
        // this card.
        ivLock = (ImageView) itemView.findViewById(R.id.im_plugin_robot_lock);
    }

    @Override
    public void bindData() {
        BtsImageLoader.getInstance().loadInto(robot.startImg, ivStar);
        if (robot.isLock()) {
            IMRobotViewUtil.show(ivLock);
        } else {
            IMRobotViewUtil.hide(ivLock);
        }
    }

    @Override
    public void executeClickAnimation() {
        // Built on the first click and reused for every later click.
        if (clickAnimator == null) {
            clickAnimator = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(itemView, "scaleX", 1.0f, 0.8f, 1.0f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(itemView, "scaleY", 1.0f, 0.8f, 1.0f);

            clickAnimator.playTogether(animatorX, animatorY);
            clickAnimator.setDuration(400);
        }

        clickAnimator.start();
    }

    /**
     * Does nothing; this card has no enter animation to play.
     */
    @Override
    public void executeEnterAnimation() {

    }

    @Override
    public void executeDefaultAnimation() {

    }

    @Override
    public void stopAnimation() {

    }

    /**
     * Nothing to free here: there is no Lottie view, and the scale animator stays in place.
     */
    @Override
    public void release() {

    }

    protected ImageView ivStar;
    protected ImageView ivLock;
    private AnimatorSet clickAnimator;
}
