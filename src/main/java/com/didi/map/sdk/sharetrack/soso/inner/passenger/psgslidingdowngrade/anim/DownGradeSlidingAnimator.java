/*
 * Queues marker slide steps and plays them one at a time on a dedicated HandlerThread, where all
 * queue and state changes run. An insert adds steps and starts playback only if it is idle. Each
 * MSG_ANIM pops the head step, rotates and moves the marker, and the final animation's end
 * listener posts the next MSG_ANIM, so steps chain until the queue is empty. updatePosition drops
 * queued steps and jumps the marker. destroy clears everything and quits the thread. bind must run
 * first, because until it does the handler is null and every call is silently dropped.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.anim;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.animation.AlphaAnimation;
import com.didi.map.outer.model.animation.Animation;
import com.didi.map.outer.model.animation.AnimationSet;
import com.didi.map.outer.model.animation.RotateAnimation;
import com.didi.map.outer.model.animation.TranslateAnimation;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.VectorCoordinate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 降级网络环境的 marker 平移动画播放器
 */

public class DownGradeSlidingAnimator implements ISlidingAnimator {

    private DidiMap map;

    private List<SlidingMeta> animParamsList = new ArrayList<>();
    private SlidingMeta lastSlidingMeta;
    private boolean running;

    private final Object mapLock = new Object();
    private final Object handlerLock = new Object();

    private class AnimHandler extends Handler {
        private static final int MSG_INSERT = 1;
        private static final int MSG_ANIM = 2;
        private static final int MSG_UPDATE_POS = 3;
        private static final int MSG_DESTROY = 6;

        public AnimHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            switch (msg.what) {
                case MSG_INSERT:
                    List<SlidingMeta> insertParamsList = (List<SlidingMeta>) obj;
                    if (insertParamsList != null && !insertParamsList.isEmpty()) {
                        // Playback is kicked off only when idle with an empty queue; if a chain is
                        // already running, it will reach the new steps by itself.
                        boolean isStartFirst = animParamsList.isEmpty() && !running;
                        animParamsList.addAll(insertParamsList);
                        if (isStartFirst && handler != null) {
                            handler.obtainMessage(MSG_ANIM).sendToTarget();
                        }
                    }
                    break;
                case MSG_ANIM:
                    // An empty queue ends the chain, and running goes false so the next insert
                    // restarts it.
                    boolean noQueueCache = animParamsList.isEmpty();
                    if (noQueueCache) {
                        running = false;
                        return;
                    }
                    SlidingMeta animSlidingMeta = animParamsList.remove(0);

                    VectorCoordinate vectorCoordinate = animSlidingMeta.getVectorCoordinate();
                    final LatLng to = new LatLng(vectorCoordinate.getLat(), vectorCoordinate.getLng());
                    final LatLng position = markerWrapper.getPosition();
                    // If the marker has no position or is already at the target, no animation runs
                    // and the next step is posted at once.
                    if (position != null && !position.equals(to)) {

                        lastSlidingMeta = animSlidingMeta;

                        running = true;

                        markerWrapper.setVisible(true);

                        // 计算自动旋转角
                        final float fromSensitive = markerWrapper.getRotateAngle();
                        float angel = RenderAnimUtils.getAngel(position, to);
                        // Unwraps the heading to take the short way round, for example from 350
                        // with heading 10: 350 - 10 > 180, so the target becomes 370. The
                        // difference in the next line is then -20, not 340.
                        angel = RenderAnimUtils.getReviseRotate(fromSensitive, angel);
                        final float rotateDif = RenderAnimUtils.getRotate(fromSensitive, angel);

                        final float toSensitive;
                        final float toInsensitive;
                        // Angle-insensitive steps pass 0 for both angles; the parallel path treats
                        // that pair as "no rotation" and sets the angle to 0.
                        if (animSlidingMeta.isAngleSensitive()) {
                            toSensitive = angel;
                            toInsensitive = fromSensitive;
                        } else {
                            toSensitive = 0;
                            toInsensitive = 0;
                        }

                        final int duration = animSlidingMeta.getSlideAnimDuration();
                        // Under 10 degrees, rotation and movement play together; otherwise the
                        // marker turns first and then moves. In the example above, a difference of
                        // -20 takes the parallel path.
                        if (Math.abs((int) rotateDif) < 10) {
                            executeSerialAnimations(to, toInsensitive, toSensitive, duration);
                        } else {
                            executeParallelAnimations(to, toInsensitive, toSensitive, duration);
                        }
                    } else {
                        if (handler != null) {
                            handler.obtainMessage(MSG_ANIM).sendToTarget();
                        }
                    }

                    break;

                case MSG_UPDATE_POS:
                    SlidingMeta slidingMeta = (SlidingMeta) obj;
                    boolean needAnim = msg.arg1 == 1;
                    // Dropping queued steps and the listener means the animation in flight no
                    // longer chains into the next MSG_ANIM, so this direct position replaces the
                    // queue.
                    animParamsList.clear();
                    running = false;
                    markerWrapper.setAnimationListener(null);

                    lastSlidingMeta = slidingMeta;
                    VectorCoordinate coordinate = slidingMeta.getVectorCoordinate();
                    LatLng latLng = new LatLng(coordinate.getLat(), coordinate.getLng());
                    markerWrapper.setPosition(latLng);
                    if (slidingMeta.isAngleSensitive()) {
                        float angle = coordinate.getAngle();
                        markerWrapper.setRotateAngle(angle);
                    }
                    // When requested, the marker fades in from transparent over 500 ms at its new
                    // place.
                    if (needAnim) {
                        Animation alphaAnimation = new AlphaAnimation(0, 1);
                        alphaAnimation.setDuration(needAnim ? 500 : 0);
                        markerWrapper.setAnimation(alphaAnimation);
                        markerWrapper.startAnimation();
                    }
                    break;

                case MSG_DESTROY:
                    animParamsList.clear();
                    running = false;

                    // 退出时需要清除所有消息
                    removeMessages(MSG_INSERT);
                    removeMessages(MSG_ANIM);
                    removeMessages(MSG_UPDATE_POS);
                    removeMessages(MSG_DESTROY);

                    handlerThread.quit();
                    handlerThread = null;
                    // The handler is cleared under handlerLock because the animation end listeners
                    // check it under the same lock before posting, so no further steps are posted
                    // after this.
                    synchronized (handlerLock) {
                        handler = null;
                    }

                    markerWrapper.setAnimationListener(null);
                    break;
            }
        }
    }

    private HandlerThread handlerThread;
    private Handler handler;

    private Marker markerWrapper;
    private MarkerInfo markerInfo;

    public DownGradeSlidingAnimator(DidiMap map, Marker markerWrapper) {
        // The queue is replaced by a synchronized LinkedList, which suits the repeated remove(0)
        // at the head.
        this.animParamsList = Collections.synchronizedList(new LinkedList<SlidingMeta>());
        this.map = map;
        this.markerWrapper = markerWrapper;
    }

    @Override
    public void bind(MarkerInfo markerInfo, SlidingMeta lastSlidingMeta) {
        this.markerInfo = markerInfo;
        this.lastSlidingMeta = lastSlidingMeta;
        // Rebinding quits any previous thread and resets the queue and running flag before a new
        // thread and handler replace them.
        HandlerThread handlerThread = this.handlerThread;
        if (handlerThread != null) {
            handlerThread.quit();
            markerWrapper.setAnimationListener(null);
            animParamsList.clear();
            running = false;
        }
        this.handlerThread = new HandlerThread("Thread_" + markerInfo.id);
        this.handlerThread.start();
        // getLooper waits until the new thread has prepared its looper, so the handler can be
        // built right after start.
        Looper looper = this.handlerThread.getLooper();
        handler = new AnimHandler(looper);
    }

    @Override
    public Marker get() {
        return markerWrapper;
    }

    @Override
    public void insertAnimParamsCollection(List<SlidingMeta> slidingMetaList) {
        // The handler is read once into a local, so a concurrent destroy setting it to null cannot
        // cause a null dereference between the check and the send.
        Handler handler = this.handler;
        if (handler != null) {
            handler.obtainMessage(AnimHandler.MSG_INSERT, slidingMetaList).sendToTarget();
        }
    }

    @Override
    public void updatePosition(SlidingMeta slidingMeta, boolean needAnim) {
        Handler handler = this.handler;
        if (handler != null) {
            // arg1 carries needAnim as 1 or 0 for MSG_UPDATE_POS.
            handler.obtainMessage(AnimHandler.MSG_UPDATE_POS, needAnim ? 1 : 0, 0, slidingMeta).sendToTarget();
        }
    }

    @Override
    public void destroy() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.obtainMessage(AnimHandler.MSG_DESTROY).sendToTarget();
        }
    }

    /**
     * Rotation, translation and a constant full-opacity alpha share one set and one duration. At
     * the end, the final angle and position are written and the next step is posted.
     */
    private void executeSerialAnimations(final LatLng to, final float from, final float to2, final int duration) {
        if (to != null) {
            if (markerWrapper != null) {
                Animation rotateAnimation = new RotateAnimation(from, to2, 0, 0, -1);
                rotateAnimation.setDuration(duration);

                Animation translateAnimation = new TranslateAnimation(to);
                translateAnimation.setDuration(duration);

                Animation alphaAnimation = new AlphaAnimation(1, 1);
                alphaAnimation.setDuration(duration);

                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(rotateAnimation);
                animationSet.addAnimation(translateAnimation);
                animationSet.addAnimation(alphaAnimation);
                animationSet.setDuration(duration);

                markerWrapper.setAnimation(animationSet);
                markerWrapper.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        // The exact end values are set explicitly, so the marker rests on the
                        // target whatever the last animated frame was.
                        synchronized (mapLock) {
                            if (markerWrapper != null) {
                                markerWrapper.setRotateAngle(to2);
                                markerWrapper.setPosition(to);
                            }
                        }
                        synchronized (handlerLock) {
                            if (handler != null) {
                                handler.obtainMessage(AnimHandler.MSG_ANIM).sendToTarget();
                            }
                        }
                    }

                    @Override
                    public void onAnimationStart() {
                    }
                });
                markerWrapper.startAnimation();
            }
        }
    }

    private void executeParallelAnimations(final LatLng to, final float from, final float to2, final int duration) {
        if (to != null && markerWrapper != null) {
            // Both angles 0 marks an angle-insensitive step: the angle is set to 0 with no
            // rotation, and only the move is animated.
            if (from == 0 && to2 == 0) {
                markerWrapper.setRotateAngle(to2);
                executeTranslateAnimation(to, duration);
            } else {
                // Rotation takes 4 ms per degree of the normalized difference. For example, 45
                // degrees gives 180 ms, and with a 1000 ms step the move then gets the remaining
                // 820 ms.
                final int rotateDuration = Math.abs((int) RenderAnimUtils.getRotate(from, to2)) * 4;

                Animation rotateAnimation = new RotateAnimation(from, to2, 0, 0, -1);
                rotateAnimation.setDuration(rotateDuration);

                Animation alphaAnimation = new AlphaAnimation(1, 1);
                alphaAnimation.setDuration(rotateDuration);

                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(rotateAnimation);
                animationSet.addAnimation(alphaAnimation);
                animationSet.setDuration(rotateDuration);

                markerWrapper.setAnimation(animationSet);
                markerWrapper.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        synchronized (mapLock) {
                            if (markerWrapper != null) {
                                markerWrapper.setRotateAngle(to2);
                                // This listener does not post MSG_ANIM; the translate animation's
                                // own end listener continues the chain.
                                executeTranslateAnimation(to, duration - rotateDuration);
                            }
                        }
                    }

                    @Override
                    public void onAnimationStart() {
                    }
                });
                markerWrapper.startAnimation();
            }
        }
    }

    /**
     * Moves the marker to the target over the given duration. On end it places the marker exactly
     * there and posts the next MSG_ANIM.
     */
    private void executeTranslateAnimation(final LatLng to, final int duration) {
        if (markerWrapper == null) {
            return;
        }
        Animation translateAnimation = new TranslateAnimation(to);
        translateAnimation.setDuration(duration);

        Animation alphaAnimation = new AlphaAnimation(1, 1);
        alphaAnimation.setDuration(duration);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(duration);

        markerWrapper.setAnimation(animationSet);
        markerWrapper.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd() {
                synchronized (mapLock) {
                    if (markerWrapper != null) {
                        markerWrapper.setPosition(to);
                    }
                }
                synchronized (handlerLock) {
                    if (handler != null) {
                        handler.obtainMessage(AnimHandler.MSG_ANIM).sendToTarget();
                    }
                }
            }

            @Override
            public void onAnimationStart() {
            }
        });
        markerWrapper.startAnimation();
    }
}
