/*
 * Animates a map marker through a queue of move steps built from incoming points, spreads a fixed
 * 10000 ms budget over the queued steps by distance, and plays the steps one at a time.
 * appendSteps adds steps and then sends a REDISTRIBUTE_DURATIONS message, which merges or drops
 * short steps and sets durations. After that, NEXT_STEP and FINISHED messages on a main-looper
 * handler drive startNextStep and animateTo in turn. The steps list's own monitor guards the
 * queue, markerLock guards marker reads and writes, and animating allows only one step in flight.
 * clearSteps empties the queue and makes the next started step jump to its end without animating.
 */
package com.didi.hawiinav.guidance;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.animation.AlphaAnimation;
import com.didi.map.outer.model.animation.Animation;
import com.didi.map.outer.model.animation.AnimationSet;
import com.didi.map.outer.model.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

class MarkerAnimator {

    private Marker marker;

    /**
     * Steps not yet started, guarded by the list's own monitor; the step being played is removed
     * from here and held in currentStep.
     */
    private List<MoveStep> steps = new ArrayList<MoveStep>();

    /**
     * Milliseconds shared out on every redistribution, so each append re-spreads this whole budget
     * over every pending step.
     */
    private int totalDuration = 10000;

    /**
     * Empty array used only as a lock around marker position and rotation reads and writes.
     */
    private byte[] markerLock = new byte[0];

    /**
     * True from the moment startNextStep takes a step until a FINISHED message is handled; while
     * it is set, no second step can start.
     */
    private boolean animating = false;

    /**
     * Last step taken from the queue and never reset to null, so once a step has run, it (not the
     * marker) supplies the start point of steps appended to an empty queue.
     */
    private MoveStep currentStep = null;

    /**
     * One leg of the path: start point and angle, end point, the leg heading from computeHeading,
     * the leg distance, and the animation duration in ms.
     */
    private class MoveStep {
        public LatLng fromPoint;
        public float fromAngle;
        public LatLng toPoint;
        public float heading;
        public float distance;
        public int duration;
        public boolean shouldRotate;
    }

    public MarkerAnimator(Marker marker) {
        this.marker = marker;
    }

    /**
     * Set by clearSteps, then read and cleared when the next step starts, which places the marker
     * at that step's end immediately.
     */
    private boolean pendingJump = false;

    public void clearSteps() {
        synchronized (steps) {
            steps.clear();
            pendingJump = true;
        }
    }

    /**
     * Chains each point from the previous end point, taken in order of preference from the queue
     * tail, the in-flight step's target, or the marker itself. For points A and B this queues
     * cur->A, A->B and a final zero-length B->B step whose heading is the last non-null point's
     * angle. Null entries are skipped. The redistribute message is sent after the lock is released
     * and is deduplicated, so a burst of appends costs only one redistribution.
     */
    public void appendSteps(List<AnglePoint> points) {
        if (points == null || points.size() == 0) {
            return;
        }
        if (marker == null) {
            return;
        }
        synchronized (steps) {
            LatLng markerCurPoint;
            float markerCurHeading;
            if (steps.size() > 0) {
                MoveStep last = steps.get(steps.size() - 1);
                markerCurPoint = last.toPoint;
                markerCurHeading = last.heading;
            } else {
                if (currentStep != null) {  //上一次动画还未完成回调，用作动画的起点
                    markerCurPoint = currentStep.toPoint;
                    markerCurHeading = currentStep.heading;
                } else {
                    synchronized (markerLock) {
                        markerCurPoint = marker.getPosition();
                        markerCurHeading = marker.getRotateAngle();
                    }
                }
            }

            // Stays at the current heading if every point is null, so the final step then just
            // holds that heading.
            float newAngle = markerCurHeading;
            for (int i = 0; i < points.size(); ++i) {
                AnglePoint curPoint = points.get(i);
                if (curPoint == null || curPoint.point == null) {
                    continue;
                }

                // 组装MoveStep数据
                MoveStep step = new MoveStep();
                step.fromPoint = markerCurPoint;  // start of path
                step.fromAngle = markerCurHeading;
                step.toPoint = curPoint.point;  // end of path
                step.heading = HeadingUtil.computeHeading(step.fromPoint, step.toPoint);
                step.distance = (float) TransformUtil.distanceBetween(markerCurPoint.latitude, markerCurPoint.longitude,
                        curPoint.point.latitude, curPoint.point.longitude);

                newAngle = curPoint.angle;  //转向角

                steps.add(step); // 这里添加路径

                markerCurPoint = step.toPoint;
                markerCurHeading = step.heading;
            }

            //为了在动画完成后，调整朝向为正确角度
            MoveStep lastStep = new MoveStep();
            lastStep.fromPoint = markerCurPoint;  //移动速度为0的点
            lastStep.fromAngle = markerCurHeading;
            lastStep.toPoint = markerCurPoint;
            lastStep.heading = newAngle;
            steps.add(lastStep);
        }
        sendMessage(MoveHandler.REDISTRIBUTE_DURATIONS);
    }

    /**
     * Bound to the main looper, so step starts, duration passes and animation starts all run on
     * that thread in message order.
     */
    private class MoveHandler extends Handler {

        public static final int NEXT_STEP = 1;
        public static final int FINISHED = 2;
        public static final int REDISTRIBUTE_DURATIONS = 3;

        public MoveHandler() {
            super(Looper.getMainLooper());

        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case NEXT_STEP:
                    startNextStep();
                    break;
                // Clears the flag first because startNextStep returns early while animating;
                // otherwise the next queued step could never start.
                case FINISHED:
                    animating = false;
                    synchronized (steps) {
                        if (steps.size() > 0) {
                            startNextStep();
                        }
                    }
                    break;
                case REDISTRIBUTE_DURATIONS:
                    distributeDurations();
                    break;
            }
        }
    }

    /**
     * Resets every step to no rotation and zero duration, thins the queue, then gives each step a
     * share of the remaining time in proportion to its distance. Example: with 10000 ms and step
     * distances 30, 10 and 0, the steps get 7500, 2500 and 0 ms, and the int casts may drop a few
     * ms. If every distance is 0, all durations stay 0.
     */
    private void distributeDurations() {
        synchronized (steps) {
            // A single step gets the whole budget with no merging; an empty queue only triggers
            // the start message.
            if (steps.size() <= 1) {
                if (steps.size() == 1) {
                    MoveStep step = steps.get(0);
                    step.shouldRotate = false;
                    step.duration = totalDuration;
                }
                if (!animating) {
                    sendMessage(MoveHandler.NEXT_STEP);
                }
                return;
            }

            for (int i = 0; i < steps.size(); i++) {
                steps.get(i).shouldRotate = false;
                steps.get(i).duration = 0;
            }
            mergeShortSteps();
            // Thinning only gets stricter while the queue stays long: above 5 steps it drops steps
            // under a fifth of the longest, above 10 those under a third, then under a half, and
            // finally it keeps only the last 9.
            if (steps.size() > 5) {
                removeShortSteps(5);
                if (steps.size() > 10) {
                    removeShortSteps(3);
                    if (steps.size() > 10) {
                        removeShortSteps(2);
                        if (steps.size() > 10) {
                            mergeTailSteps();
                        }
                    }
                }
            }

            int usedDuration = 0;
            float totalDistance = 0;
            for (int i = 0; i < steps.size(); i++) {
                MoveStep step = steps.get(i);
                // The turn compared here is between the step's start angle and its leg heading;
                // shouldRotate is then set false for every step before it is read, so usedDuration
                // stays 0.
                float diff = HeadingUtil.normalizeAngleDiff(step.fromAngle, step.heading);
                // 如果步骤数小于等于3，判断转向角大于10度的时候，就转向
                if (steps.size() <= 3) {
                    step.shouldRotate = Math.abs((int) diff) > 10;
                } else {
                    // 如果步骤数在3~5之间，在判断是否大于10度时，只对首尾点转向
                    if (steps.size() <= 5) {
                        step.shouldRotate = Math.abs((int) diff) > 10 && (i == 0 || i == steps.size() - 1);
                    } else {
                        // 步骤数大于5的话，只最后一个点转向
                        step.shouldRotate = Math.abs((int) diff) > 10 && (i == steps.size() - 1);
                    }
                }

                // no rotate
                step.shouldRotate = false;

                // Rotation time would be 4 ms per degree of turn, so a 30 degree turn gives 120
                // ms.
                if (step.shouldRotate) {  //如果判断出需要转向，在动画的时候，转向终点角度
                    step.duration = Math.abs((int) diff) * 4;
                }
                usedDuration += step.duration;
                totalDistance += step.distance;
            }

            // Whatever rotation time leaves over is split by each step's share of the total
            // distance.
            int remainingDuration = totalDuration - usedDuration;
            for (int i = 0; i < steps.size(); i++) {
                MoveStep step = steps.get(i);
                if (totalDistance != 0) {
                    step.duration = (int) (step.duration + remainingDuration * step.distance / totalDistance);
                }
            }

        }
        // Runs outside the steps lock; if a step is already playing, the FINISHED handler picks up
        // the next one instead.
        if (!animating) {
            sendMessage(MoveHandler.NEXT_STEP);
        }
    }

    /**
     * 移除距离前一个点很近并且转向角大于10度的步骤，并入相邻的步骤
     */
    private void mergeShortSteps() {
        // Walks backwards from the second-to-last step, so the final step is never merged here and
        // removals do not shift indexes still to be visited; starting at size-2 also guarantees
        // that index 1 exists whenever step 0 is removed.
        for (int i = steps.size() - 2; i >= 0; i--) {
            MoveStep step = steps.get(i);

            if (step.distance < 10) {  //离上一个点距离特别近
                int diff = (int) HeadingUtil.normalizeAngleDiff(step.fromAngle, step.heading);
                if (Math.abs(diff) > 10) {  //角度大于10度
                    // The first step has no predecessor, so the following step is stretched back
                    // to start where this one started.
                    if (i == 0) {
                        MoveStep firstStep = steps.get(1);
                        firstStep.fromPoint = step.fromPoint;
                        firstStep.fromAngle = step.fromAngle;
                        firstStep.distance = (float) TransformUtil.distanceBetween(firstStep.fromPoint.latitude,
                                firstStep.fromPoint.longitude, firstStep.toPoint.latitude, firstStep.toPoint.longitude);
                    } else {
                        // Otherwise the previous step is extended to this step's end, and its
                        // heading and distance are recomputed for the longer leg.
                        MoveStep lastStep = steps.get(i - 1);
                        lastStep.toPoint = step.toPoint;
                        lastStep.heading = HeadingUtil.computeHeading(lastStep.fromPoint, lastStep.toPoint);
                        lastStep.distance = (float) TransformUtil.distanceBetween(lastStep.fromPoint.latitude,
                                lastStep.fromPoint.longitude, lastStep.toPoint.latitude, lastStep.toPoint.longitude);
                    }
                    steps.remove(i);
                }
            }
        }
    }

    /**
     * Keeps only the last 9 steps: the step 9 from the end is stretched back to the first step's
     * start, and every step before it is removed. With 14 steps, index 5 takes index 0's start and
     * indexes 4 down to 0 are removed, leaving 9.
     */
    private void mergeTailSteps() {
        MoveStep lastStep = steps.get(steps.size() - 9);
        lastStep.fromPoint = steps.get(0).fromPoint;
        lastStep.fromAngle = steps.get(0).fromAngle;
        lastStep.distance = (float) TransformUtil.distanceBetween(lastStep.fromPoint.latitude,
                lastStep.fromPoint.longitude, lastStep.toPoint.latitude, lastStep.toPoint.longitude);
        for (int i = steps.size() - 10; i >= 0; i--) {
            steps.remove(i);
        }
    }

    /**
     * Drops steps shorter than the longest step divided by factor, folding each into a neighbour
     * as mergeShortSteps does; with a longest step of 100 and factor 5, steps under 20 go. The
     * longest step never meets this test, so when step 0 is removed, another step is still at
     * index 1.
     */
    private void removeShortSteps(int factor) {
        float maxDistance = maxStepDistance();
        // Iterates from the end so removals leave earlier indexes unchanged; unlike
        // mergeShortSteps, this pass includes the last step.
        for (int i = steps.size() - 1; i >= 0; i--) {
            MoveStep step = steps.get(i);

            if (step.distance < maxDistance / factor) {  //距离过近的点直接移除，以合并前一个点
                if (i == 0) {
                    MoveStep firstStep = steps.get(1);
                    firstStep.fromPoint = step.fromPoint;
                    firstStep.fromAngle = step.fromAngle;
                    firstStep.distance = (float) TransformUtil.distanceBetween(firstStep.fromPoint.latitude,
                            firstStep.fromPoint.longitude, firstStep.toPoint.latitude, firstStep.toPoint.longitude);
                } else {
                    MoveStep lastStep = steps.get(i - 1);
                    lastStep.toPoint = step.toPoint;
                    lastStep.heading = HeadingUtil.computeHeading(lastStep.fromPoint, lastStep.toPoint);
                    lastStep.distance = (float) TransformUtil.distanceBetween(lastStep.fromPoint.latitude,
                            lastStep.fromPoint.longitude, lastStep.toPoint.latitude, lastStep.toPoint.longitude);
                }
                steps.remove(i);
            }
        }
    }

    /**
     * Reads index 0 first, so the queue must not be empty; it is only called when there are more
     * than 5 steps.
     */
    private float maxStepDistance() {
        float max = steps.get(0).distance;
        for (int i = 0; i < steps.size(); i++) {
            if (max < steps.get(i).distance) {
                max = steps.get(i).distance;
            }
        }
        return max;
    }

    /**
     * Takes the head of the queue and either animates to its end or places it directly when a jump
     * is pending. animating is set before the queue is checked, and each path leads to a FINISHED
     * message that clears it again (from animateTo, once its animation ends).
     */
    private void startNextStep() {
        if (animating) {
            return;
        }
        animating = true;
        MoveStep curStep;
        synchronized (steps) {
            while (true) {
                if (steps.size() == 0) {
                    sendMessage(MoveHandler.FINISHED);  //所有动画结束，上一个动画回调，start下一个动画
                    return;
                }
                // The removed step becomes currentStep before it plays, so appends made in the
                // meantime chain from its end.
                curStep = steps.remove(0);
                currentStep = curStep;
                if (curStep != null) {
                    break;
                }
            }

            // Only the first step after clearSteps jumps; later steps of that batch animate
            // normally.
            if (pendingJump) {   // check jump if needed
                // jump without animation
                synchronized (markerLock) {
                    if (marker != null) {
                        marker.setRotateAngle(curStep.heading);
                        marker.setPosition(curStep.toPoint);
                    }
                }
                sendMessage(MoveHandler.FINISHED);
                pendingJump = false;
                return;
            }
        }
        animateTo(curStep.toPoint, curStep.heading, curStep.duration);
    }

    /**
     * Sets the target rotation immediately, then runs a translate animation to the point, paired
     * with a constant-alpha animation, over duration ms. A missing point or marker, or a duration
     * of 0 or less, sends FINISHED at once without touching the marker.
     */
    private void animateTo(LatLng point, float heading, int duration) {
        if (point == null || marker == null) {
            sendMessage(MoveHandler.FINISHED);
            return;
        }
        if (duration <= 0) {
            sendMessage(MoveHandler.FINISHED);
            return;
        }

        final LatLng latlng = point;  // final variable for inner class
        final float angle = heading;

        final AnimationSet set = new AnimationSet(true);

        synchronized (markerLock) {
            marker.setRotateAngle(angle);
        }

        Animation translate = new TranslateAnimation(latlng);  //设置marker移动终点

        Animation alpha = new AlphaAnimation(1, 1);

        set.addAnimation(translate);
        set.addAnimation(alpha);

        set.setDuration(duration);


        marker.setAnimation(set);
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            // Guards against a repeated end callback sending a second FINISHED.
            private boolean done = false;

            @Override
            public void onAnimationStart() {


            }

            @Override
            public void onAnimationEnd() {
                if (done) {
                    return;
                }

                done = true;

                // Snaps rotation and position exactly to the target and detaches this listener
                // before the next step is started.
                synchronized (markerLock) {
                    if (marker != null) {
                        marker.setAnimationListener(null);
                        marker.setRotateAngle(angle);
                        marker.setPosition(latlng);
                    }
                }

                sendMessage(MoveHandler.FINISHED);  //发送完成动画的message
            }
        };
        marker.setAnimationListener(listener);
        marker.startAnimation();
    }

    /**
     * Created along with the instance and bound to the main looper, whichever thread constructs
     * the animator.
     */
    private MoveHandler handler = new MoveHandler();  // inner class

    /**
     * Skips sending when a message of the same kind is already queued, so repeated requests
     * collapse into one.
     */
    private void sendMessage(int what) {
        if (!handler.hasMessages(what)) {
            handler.sendEmptyMessage(what);
        }
    }
}
