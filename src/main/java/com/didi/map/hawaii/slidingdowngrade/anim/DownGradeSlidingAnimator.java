/*
 * Moves one map marker through a queue of sliding points, one animation step at a time, on its own
 * handler thread. insertAnimParamsCollection appends batches to a synchronized list. A MSG_ANIM
 * message takes the head point and animates the marker toward it, and that animation's end
 * listener posts the next MSG_ANIM, so the queue drains as a chain. The running flag and an empty
 * queue together decide whether a new batch must start the chain. updatePosition drops the queue
 * and places the marker directly, and destroy stops the thread; bind must run first, because
 * handler is null until then.
 */
package com.didi.map.hawaii.slidingdowngrade.anim;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.didi.map.hawaii.slidingdowngrade.model.VectorCoordinate;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.animation.AlphaAnimation;
import com.didi.map.outer.model.animation.Animation;
import com.didi.map.outer.model.animation.AnimationSet;
import com.didi.map.outer.model.animation.RotateAnimation;
import com.didi.map.outer.model.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DownGradeSlidingAnimator implements ISlidingAnimator {
    /**
     * The constructor replaces this ArrayList with a synchronized LinkedList, which suits the
     * repeated remove(0) and lets bind on the caller's thread clear it while the handler thread
     * also uses it.
     */
    private List<SlidingMeta> animParamsList = new ArrayList<>();
    private Marker markerWrapper;
    private DidiMap map;
    private Handler handler;
    private HandlerThread handlerThread;
    private MarkerInfo markerInfo;
    private SlidingMeta lastSlidingMeta;
    /**
     * True while a step's animation is in flight; a new batch then only appends, because the end
     * listener will pick it up.
     */
    private boolean running;
    /**
     * Guards the marker updates made inside animation-end callbacks.
     */
    private final Object mapLock = new Object();
    /**
     * Guards handler so a callback never posts to it while MSG_DESTROY is nulling it.
     */
    private final Object handlerLock = new Object();

    public DownGradeSlidingAnimator(DidiMap map, Marker markerWrapper) {
        this.animParamsList = Collections.synchronizedList(new LinkedList<SlidingMeta>());
        this.map = map;
        this.markerWrapper = markerWrapper;
    }

    @Override
    public void bind(MarkerInfo markerInfo, SlidingMeta meta) {
        this.markerInfo = markerInfo;
        this.lastSlidingMeta = meta;

        // On rebind the listener is detached because an old animation's end callback reads the
        // handler field, which is about to point at the new thread.
        if (handlerThread != null) {
            handlerThread.quit();
            markerWrapper.setAnimationListener(null);
            animParamsList.clear();
            running = false;
        }

        // getLooper blocks until the new thread has a looper, so handler is ready when bind
        // returns.
        handlerThread = new HandlerThread("Thread_" + markerInfo.id);
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        handler = new AnimHandler(looper);
    }

    @Override
    public Marker get() {
        return markerWrapper;
    }

    @Override
    public void insertAnimParamsCollection(List<SlidingMeta> params) {
        // Calls before bind or after destroy are dropped, since handler is null then.
        if (handler != null) {
            handler.obtainMessage(AnimHandler.MSG_INSERT, params).sendToTarget();
        }
    }

    @Override
    public void updatePosition(SlidingMeta meta, boolean isNewVersion) {
        if (handler != null) {
            // The boolean travels in arg1 as 1 or 0.
            handler.obtainMessage(AnimHandler.MSG_UPDATE_POS, isNewVersion ? 1 : 0, 0, meta).sendToTarget();
        }
    }

    @Override
    public void destroy() {
        if (handler != null) {
            // Destroy is queued, so messages already queued ahead of it are still handled first.
            handler.obtainMessage(AnimHandler.MSG_DESTROY).sendToTarget();
        }
    }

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
                case MSG_INSERT: {
                    List<SlidingMeta> params = (List<SlidingMeta>) obj;
                    if (null != params && !params.isEmpty()) {
                        // The chain is started only if it is idle. If one step is animating with
                        // an empty queue, running is true, so no extra MSG_ANIM is posted and two
                        // chains can't run at once.
                        boolean start = animParamsList.isEmpty() && !running;
                        animParamsList.addAll(params);
                        if (start && handler != null) {
                            handler.obtainMessage(MSG_ANIM).sendToTarget();
                        }
                    }
                    break;
                }
                case MSG_ANIM: {
                    if (animParamsList.isEmpty()) {
                        // The chain stops here; the next non-empty insert starts it again.
                        running = false;// 一个轮回结束啦
                        break;
                    }

                    SlidingMeta meta = animParamsList.remove(0);
                    final VectorCoordinate coordinate = meta.getVectorCoordinate();
                    LatLng dest = new LatLng(coordinate.getLat(), coordinate.getLng());
                    LatLng cur = markerWrapper.getPosition();
                    // A point equal to the current position, or a null current position, is
                    // skipped by posting the next step right away.
                    if (cur != null && !cur.equals(dest)) {

                        lastSlidingMeta = meta;
                        running = true;// prevent new batches from restarting the animation loop.

                        markerWrapper.setVisible(true);
                        float fromAngle = markerWrapper.getRotateAngle();
                        // The heading from cur to dest goes through getReviseRotate together with
                        // the current angle to give the target rotation.
                        float tempAngle = RenderAnimUtils.getAngel(cur, dest);
                        double recvAngle = RenderAnimUtils.getReviseRotate(fromAngle, tempAngle);
                        final float toAngle;
                        final float formAngle;
                        // A point that is not angle sensitive animates from 0 to 0, so the marker
                        // ends unrotated.
                        if (meta.isAngleSensitive()) {
                            formAngle = fromAngle;
                            toAngle = (float) recvAngle;
                        } else {
                            formAngle = 0f;
                            toAngle = 0f;
                        }
                        // The size of the turn is measured from the current angle to recvAngle,
                        // even when the point is not angle sensitive.
                        double totalRotate = Math.abs(RenderAnimUtils.getRotate(fromAngle, (float) recvAngle));
                        final int animTime = meta.getSlideAnimDuration();
                        // The int cast truncates, so a turn of 9.9 degrees counts as 9 and takes
                        // the combined path. Larger turns rotate first and then move.
                        if (Math.abs((int) totalRotate) < 10) {
                            // 角度变化10度以内，使用顺序动画连接
                            executeSerialAnimations(dest, formAngle, toAngle, animTime);
                        } else {
                            // 角度变化10度以上，使用角度平行动画
                            executeParallelAnimations(dest, formAngle, toAngle, animTime);
                        }
                    } else {
                        if (handler != null) {
                            handler.obtainMessage(MSG_ANIM).sendToTarget();// next
                        }
                    }
                    break;
                }
                case MSG_UPDATE_POS: {
                    SlidingMeta meta = (SlidingMeta) obj;
                    // A manual update wins over queued points: the queue is emptied and the
                    // listener detached, so an animation still playing won't post another MSG_ANIM
                    // when it ends.
                    boolean isNewVersion = msg.arg1 == 1;
                    // clear animParams for elder.

                    animParamsList.clear();// we are updating manually.
                    // With the queue empty and running false, the next insert starts a fresh
                    // chain.
                    running = false;
                    markerWrapper.setAnimationListener(null);

                    lastSlidingMeta = meta;
                    VectorCoordinate coordinate = meta.getVectorCoordinate();
                    LatLng position = new LatLng(coordinate.getLat(), coordinate.getLng());
                    markerWrapper.setPosition(position);
                    if (meta.isAngleSensitive()) {
                        // The angle comes from the coordinate itself, not from the heading between
                        // points.
                        float angle = coordinate.getAngle();
                        markerWrapper.setRotateAngle(angle);
                    }

                    if (isNewVersion) {
                        // fade in
                        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
                        // Only reached when isNewVersion is true, so the fade lasts 500 ms.
                        alpha.setDuration(isNewVersion ? 500l : 0l);
                        markerWrapper.setAnimation(alpha);
                        markerWrapper.startAnimation();
                    }
                    break;
                }

                case MSG_DESTROY: {
                    animParamsList.clear();
                    running = false;
                    // Drops any messages queued behind this one, so no step runs after teardown.
                    removeMessages(MSG_INSERT);
                    removeMessages(MSG_ANIM);
                    removeMessages(MSG_UPDATE_POS);
                    removeMessages(MSG_DESTROY);

                    handlerThread.quit();
                    handlerThread = null;
                    // Once handler is null under the lock, end callbacks that are still pending
                    // find it null and post nothing.
                    synchronized (handlerLock) {
                        handler = null;
                    }

                    markerWrapper.setAnimationListener(null);
                    break;
                }
            }
        }
    }

    /**
     * Runs rotation, translation and a constant alpha together in one AnimationSet over the same
     * duration, so turning and moving happen at once.
     */
    private void executeSerialAnimations(final LatLng latLng, final float fromAngle, final float toAngle, int animTime) {
        if (null == latLng || null == markerWrapper) {
            return;
        }
        final int duration = animTime;

        Animation rotateAnim = new RotateAnimation(fromAngle, toAngle, 0f, 0f, -1);
        rotateAnim.setDuration(duration);

        Animation translateAnim = new TranslateAnimation(latLng);
        translateAnim.setDuration(duration);

        // Alpha 1 to 1 keeps the marker fully opaque for the whole set.
        Animation alphaAnim = new AlphaAnimation(1.0f, 1.0f);
        alphaAnim.setDuration(duration);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(rotateAnim);
        animationSet.addAnimation(translateAnim);
        animationSet.addAnimation(alphaAnim);
        animationSet.setDuration(duration);

        markerWrapper.setAnimation(animationSet);
        // At the end the marker is set to the exact final angle and position, then the next queued
        // step is requested.
        markerWrapper.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                synchronized (mapLock) {
                    if (null != markerWrapper) {
                        markerWrapper.setRotateAngle(toAngle);
                        markerWrapper.setPosition(latLng);
                    }
                }

                // notify next
                synchronized (handlerLock) {
                    if (handler != null) {
                        handler.obtainMessage(AnimHandler.MSG_ANIM).sendToTarget();
                    }
                }
            }
        });
        markerWrapper.startAnimation();
    }

    /**
     * Splits the step into two phases: a rotation timed by its angle, then a translation for the
     * rest of the step's duration.
     */
    private void executeParallelAnimations(final LatLng latLng, final float fromAngle, final float toAngle, final int animDuration) {
        if (null == latLng || null == markerWrapper) {
            return;
        }

        // This case comes from a point that is not angle sensitive, so the marker is set straight
        // to 0 and moved for the full duration.
        if (fromAngle == 0f && toAngle == 0f) {
            // 不需要旋转的，只进行平移
            markerWrapper.setRotateAngle(toAngle);
            executeTranslateAnimation(latLng, animDuration);
            return;
        }

        final float totalRotate = RenderAnimUtils.getRotate(fromAngle, toAngle);
        final int rotateDegree = Math.abs((int) totalRotate);
        // 4 ms per degree of rotation
        final int rotateDuration = rotateDegree * 4;
        Animation rotateAnim = new RotateAnimation(fromAngle, toAngle, 0f, 0f, -1);
        rotateAnim.setDuration(rotateDuration);

        Animation alphaAnim = new AlphaAnimation(1.0f, 1.0f);
        alphaAnim.setDuration(rotateDuration);

        AnimationSet animSet = new AnimationSet(true);// share interpolator
        animSet.addAnimation(rotateAnim);
        animSet.addAnimation(alphaAnim);
        animSet.setDuration(rotateDuration);

        markerWrapper.setAnimation(animSet);
        markerWrapper.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                synchronized (mapLock) {
                    if (null != markerWrapper) {
                        markerWrapper.setRotateAngle(toAngle);
                        // The translation starts from inside the rotation's end callback; its own
                        // listener then posts the next MSG_ANIM, so this listener doesn't.
                        executeTranslateAnimation(latLng, animDuration - rotateDuration);
                    }
                }
            }
        });
        markerWrapper.startAnimation();
    }

    /**
     * Serves both as the second phase of a parallel step and as the whole step when no rotation is
     * needed.
     */
    private void executeTranslateAnimation(final LatLng latLng, int animDuration) {
        if (null == markerWrapper) {
            return;
        }
        final int duration = animDuration;
        Animation translateAnim = new TranslateAnimation(latLng);
        translateAnim.setDuration(duration);

        Animation alphaAnim = new AlphaAnimation(1.0f, 1.0f);
        alphaAnim.setDuration(duration);

        AnimationSet animSet = new AnimationSet(true);// share interpolator
        animSet.addAnimation(translateAnim);
        animSet.addAnimation(alphaAnim);
        animSet.setDuration(duration);

        markerWrapper.setAnimation(animSet);
        markerWrapper.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {

                synchronized (mapLock) {
                    if (null != markerWrapper) {
                        // The marker is set to the exact destination so the next step starts from
                        // the precise point.
                        markerWrapper.setPosition(latLng);
                    }
                }

                // notify next
                synchronized (handlerLock) {
                    // Continues the chain; MSG_ANIM on an empty queue sets running false.
                    if (handler != null) {
                        handler.obtainMessage(AnimHandler.MSG_ANIM).sendToTarget();
                    }
                }
            }
        });
        markerWrapper.startAnimation();
    }
}
