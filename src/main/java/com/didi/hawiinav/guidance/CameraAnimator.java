/*
 * Runs as a worker thread that moves a camera or marker through the executor, using descriptors it
 * pulls from an AutoCameraState. On each pass, a locked state sends the newest overview target
 * straight to the executor. Otherwise, pollNext advances currentTarget past descriptors that have
 * expired, and the thread sends either currentTarget itself or a frame blended between
 * previousTarget and currentTarget by wall-clock time. currentTarget, previousTarget and paused
 * are shared with the listener callbacks and guarded by mLock. The waitLock/waiting pair holds
 * back the next pass until an animation-end callback, waitForTarget or a one-second timeout clears
 * it. When there is nothing to animate, the thread blocks on mLock until wakeUp.
 */
package com.didi.hawiinav.guidance;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.didi.map.common.utils.MathUtil;
import com.didi.map.outer.model.animation.Animation;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;
import com.didi.navi.core.auto.OnMapAutoCameraExecutor;

public class CameraAnimator extends Thread {

    /**
     * Segment end being animated toward; its endTime is the moment the camera should arrive there.
     */
    private MapAutoCameraDescriptor currentTarget;
    /**
     * Segment start; its endTime is when the segment began, so progress is (now -
     * previous.endTime) / (current.endTime - previous.endTime).
     */
    private MapAutoCameraDescriptor previousTarget;
    /**
     * Monitor for the target fields and for waitForTarget/wakeUp.
     */
    private Object mLock = new byte[0];
    private boolean paused;
    private boolean running;
    private Interpolator mInterpolator = new LinearInterpolator();
    private OnMapAutoCameraExecutor executor;
    private AutoCameraState provider;
    private AutoCameraListener listener;
    /**
     * waitLock guards waiting, and waiting being true makes the next loop pass wait up to one
     * second for an animation-end notify.
     */
    private Object waitLock = new byte[0];
    private boolean waiting = false;
    /**
     * Sleep between passes, about 60 per second; pollNext also uses it to back-date a segment
     * start by one frame.
     */
    private int frameIntervalMs = 16;

    public CameraAnimator(OnMapAutoCameraExecutor executor, AutoCameraState provider, AutoCameraListener listener) {
        this.executor = executor;
        this.provider = provider;
        this.listener = listener;
        // The thread starts here, so a later startRunning call would throw
        // IllegalThreadStateException, because a Thread can be started only once.
        startRunning();
    }

    /**
     * Does not notify mLock, so a thread blocked in waitForTarget stays blocked until wakeUp.
     */
    public void clear() {
        synchronized (mLock) {
            currentTarget = null;
            previousTarget = null;
            paused = false;
        }
    }

    public void startRunning() {
        running = true;
        this.start();
    }

    /**
     * The interrupt breaks a sleep or wait; the catch blocks restore the interrupt flag and the
     * loop ends when it next checks running.
     */
    public void stopTracking() {
        running = false;
        this.interrupt();
    }

    /**
     * Releases the worker from mLock.wait() in waitForTarget so it re-reads the provider.
     */
    public void wakeUp() {
        synchronized (mLock) {
            mLock.notifyAll();
        }
    }

    @Override
    public void run() {
        while (running) {
            // Each pass arms waiting; the next pass waits for a listener to clear it (or for one
            // second), then loops again without running the body.
            synchronized (waitLock) {
                if (waiting) {
                    try {
                        waitLock.wait(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                    waiting = false;
                    continue;
                }
                waiting = true;
            }
            synchronized (mLock) {
                //上来先看一下是否需要继续当前的action
                if (provider != null && provider.isCameraLocked() && !paused) {
                    if (provider.isCameraAnimating()) {
                        // getOverviewCamera keeps only the last queued node and empties the queue.
                        MapAutoCameraDescriptor descriptor = provider.getOverviewCamera();
                        if (descriptor != null && descriptor.center != null) {
                            currentTarget = descriptor;
                        }
                    }
                    if (currentTarget != null && currentTarget.center != null) {
                        // Setting endTime to now marks it reached, so later segments measure their
                        // progress from this moment.
                        currentTarget.endTime = System.currentTimeMillis(); //立即执行
                        previousTarget = currentTarget;
                        executor.executeAction(currentTarget, createActionListener(currentTarget));
                        // continue leaves the mLock block and also skips the frame sleep.
                        continue;
                    }
                }
                long currentTimestamp = System.currentTimeMillis();
                //检查当前target是否到时
                updateCurrent(currentTimestamp);

                // With no known start, the executor's live pose becomes the segment start, so the
                // first frame begins where the camera actually is.
                if (previousTarget == null && currentTarget != null) {
                    previousTarget = executor.getContextParam();
                }

                //如果previousTarget还没结束且晚于currentTarget，则丢弃currentTarget
                if (previousTarget != null && previousTarget.endTime > currentTimestamp
                        && currentTarget != null && previousTarget.endTime > currentTarget.endTime) {
                    // The current segment is still running and ends later than the new target, so
                    // the new target is dropped.
                    currentTarget = null;
                }

                //检查currentTarget，previousTarget是否ok
                if (currentTarget != null && previousTarget != null && !currentTarget.equals(previousTarget)
                        && !paused) {

                    //检查previoustarget是否过期
                    if (previousTarget.endTime <= currentTimestamp && previousTarget.endTime <= currentTarget.endTime) {
                        //计算目标时间的百分比
                        float percent = 1.1f;
                        // percent stays at 1.1 (snap to target) when currentTarget is already due
                        // or both end times match; e.g. previous.endTime 1000, current.endTime
                        // 1400, now 1100 gives 0.25.
                        if (currentTarget.endTime > currentTimestamp && currentTarget.endTime != previousTarget.endTime) {
                            percent = (float) (currentTimestamp - previousTarget.endTime)
                                    / (currentTarget.endTime - previousTarget.endTime);
                        }
                        //如果已经到终点，则直接去当前的currenttarget
                        if (percent >= 1.0f) {
                            // Arriving at the target makes it the start of the next segment; the
                            // action listener then clears currentTarget so pollNext fetches a new
                            // one.
                            currentTarget.endTime = currentTimestamp;
                            previousTarget = currentTarget;
                            executor.executeAction(currentTarget, createActionListener(currentTarget));
                        } else {
                            //做当前overview的动画 否则进入等待状态
                            MapAutoCameraDescriptor cameraDescriptor = interpolateDescriptor(percent);
                            // The callback listener leaves currentTarget in place, so later passes
                            // keep interpolating the same segment.
                            if (cameraDescriptor != null) {
                                executor.executeAction(cameraDescriptor, createCallbackListener(cameraDescriptor));
                            } else {
                                waitForTarget();
                            }
                        }
                    } else {
                        // The segment has not started yet, so waiting is cleared and the next pass
                        // runs without blocking.
                        synchronized (waitLock) {
                            waiting = false; //防止被上面waiting才设置为true，这里就阻塞了。
                        }
                    }
                } else {
                    // Nothing to animate: block until wakeUp, which pushTarget and updatePath
                    // trigger.
                    waitForTarget();
                }
            }
            //挂起当前线程
            try {
                // Runs outside mLock so listeners and clear() can take the lock between frames.
                Thread.sleep(frameIntervalMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Returns null if either end has no center; otherwise it blends rotation, scale and center,
     * each with its own timing.
     */
    private MapAutoCameraDescriptor interpolateDescriptor(float percent) {
        if (previousTarget == null || currentTarget == null || previousTarget.center == null || currentTarget.center == null) {
            return null;
        } else {
            MapAutoCameraDescriptor descriptor = new MapAutoCameraDescriptor();
            // The frame keeps previousTarget's index until the position has actually reached the
            // target, and takes currentTarget's index only when both centers are identical.
            if (previousTarget.index >= 0 && currentTarget.index >= 0) {
                //如果前后坐标没有变化，则判断为同一个点
                if (previousTarget.center.latitude == currentTarget.center.latitude && previousTarget.center.longitude == currentTarget.center.longitude) {
                    descriptor.index = currentTarget.index;
                } else {
                    descriptor.index = previousTarget.index;
                }
            }
            // Rotation takes 4 ms per degree of the shortest turn, capped at the segment length;
            // e.g. a 90° turn in a 1000 ms segment finishes in 360 ms.
            long duration = Math.min((long) (Math.abs(MathUtil.calShortestAngleDistance(currentTarget.rotateAngle - previousTarget.rotateAngle)) * 4.0)
                    , currentTarget.endTime - previousTarget.endTime);

            // Measured from the segment start, so a short turn completes early; a zero duration
            // with time already elapsed gives an infinite factor and the target angle.
            float factorTime = (float) (System.currentTimeMillis() - previousTarget.endTime) / duration;
            if (factorTime >= 1.0f) {
                descriptor.rotateAngle = currentTarget.rotateAngle;
            } else {
                float t = mInterpolator.getInterpolation(factorTime);
                // Blends along the shortest turn, so turning from 350° to 10° goes through 0°.
                descriptor.rotateAngle = previousTarget.rotateAngle
                        + t * (float) MathUtil.calShortestAngleDistance(currentTarget.rotateAngle - previousTarget.rotateAngle);
            }
            // A scale of 0 on either end leaves the frame's scale at its default.
            if (currentTarget.scale != 0 && previousTarget.scale != 0) {
                // Zoom finishes within 720 ms or the segment length, whichever is shorter.
                long scaleDuration = Math.min(720, currentTarget.endTime - previousTarget.endTime);
                float factor = (float) (System.currentTimeMillis() - previousTarget.endTime) / scaleDuration;
                if (factor >= 1.0f) {
                    descriptor.scale = currentTarget.scale;
                } else {
                    float t = mInterpolator.getInterpolation(factor);
                    // Blending happens in log2 space (zoom levels), so the midpoint between scales
                    // 2 and 8 is 4, not 5.
                    double zoom = (1 - t) * (Math.log10(previousTarget.scale) / Math.log10(2)) + t * (Math.log10(currentTarget.scale) / Math.log10(2));

                    descriptor.scale = (float) (Math.pow(2, zoom));
                }
            }
            // The center uses the overall segment percent, unlike rotation and scale, which use
            // their own shorter durations.
            float t = mInterpolator.getInterpolation(percent);
            descriptor.center = new LatLngInterpolator().interpolate(t, previousTarget.center, currentTarget.center);

            return descriptor;
        }
    }

    /**
     * Called while mLock is already held; wait() releases the monitor fully, so producers and
     * listeners can get in while the thread is blocked.
     */
    private void waitForTarget() {
        synchronized (mLock) {
            try {
                mLock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
        // Clearing waiting stops the next pass from sitting through the one-second gate after a
        // wake-up.
        synchronized (waitLock) {
            waiting = false;
            waitLock.notify();
        }
    }

    /**
     * Used for interpolated frames: ending releases the gate and reports the frame, but keeps
     * currentTarget so the segment goes on.
     */
    private Animation.AnimationListener createCallbackListener(final MapAutoCameraDescriptor target) {
        return new Animation.AnimationListener() {

            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                synchronized (waitLock) {
                    waiting = false;
                    waitLock.notify();
                }
                if (listener != null) {
                    listener.onCameraChanged(target);
                }
            }
        };
    }

    /**
     * Used when a target is reached: clearing currentTarget lets pollNext take the next queued
     * descriptor.
     */
    private Animation.AnimationListener createActionListener(final MapAutoCameraDescriptor target) {
        return new Animation.AnimationListener() {

            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                // An executor may call this synchronously inside executeAction, while the worker
                // already holds mLock; the locks are reentrant, so that does not deadlock.
                synchronized (waitLock) {
                    waiting = false;
                    waitLock.notify();
                }
                synchronized (mLock) {
                    currentTarget = null;
                }
                if (listener != null) {
                    listener.onCameraReset(target);
                }
            }
        };
    }

    /**
     * Keeps polling until the queue runs dry or pollNext leaves a currentTarget that ends after
     * now, which skips descriptors already overdue.
     */
    private void updateCurrent(long currentTimestamp) {

        while (pollNext(currentTimestamp)) {
            if (currentTarget != null && currentTarget.endTime > currentTimestamp) {
                break;
            }
        }
    }

    /**
     * Returns true when the queue was read, so the caller polls again; returns false when there is
     * nothing to advance or read.
     */
    private boolean pollNext(long currentTimestamp) {

        //仅当上一个currentTarget过期了，才取下一个
        if (!(currentTarget == null || currentTarget.index < 0 || currentTarget.endTime < currentTimestamp)) {
            // A live currentTarget with a non-negative index blocks any dequeue.
            return false;
        }

        // isCameraAnimating is true while the queue is non-empty; getFollowCamera removes the head
        // node.
        if (provider != null && provider.isCameraAnimating()) {
            MapAutoCameraDescriptor descriptor = provider.getFollowCamera();

            // An empty queue ends the loop. Returning true with nothing changed repeats it; the
            // caller stops on a current target that is still ahead, and the queue shrinks on every call.
            if (descriptor == null) {
                return false;
            }
            // An identical descriptor changes nothing, but true keeps the loop draining.
            if (descriptor.equals(currentTarget)) {
                return true;
            }
            //特殊情况，一条路径的最后一个
            if (descriptor.index < 0 || currentTarget == null) {
                // A negative index or no current target: take the descriptor as it stands,
                // restarting from the executor's pose when it ends a path or no start exists.
                currentTarget = descriptor;
                if (descriptor.index < 0 || previousTarget == null) {
                    previousTarget = executor.getContextParam();
                }
                return true;
            }
            //如果最新这条已经过期了,应该忽略掉,最新的这个点是一个脏数据
            if (descriptor.endTime < currentTimestamp) {
                // The descriptor was removed from the queue and is not used; true moves on to the
                // next one.
                return true;
            }
            // Reached when currentTarget's index is negative: the new segment starts from the
            // executor's live pose.
            if (currentTarget == null || currentTarget.index < 0) {
                currentTarget = descriptor;
                previousTarget = executor.getContextParam();
            } else if (descriptor.index == currentTarget.index) {
                //特殊情况，同一个点更新了Camera状态，那么更新当前状态即可，动画结束时间进行时间裁剪
                if (previousTarget == null || currentTarget == null || currentTarget.endTime < currentTimestamp) {
                    // The start shifts forward only when the old target has expired or no start
                    // exists; otherwise the existing start is kept and only the end is replaced.
                    previousTarget = currentTarget;
                    // Back-dating by one frame avoids a jump: now 5000, old end 4900 gives a start
                    // of 4984, so progress begins near zero.
                    previousTarget.endTime = Math.max(previousTarget.endTime, currentTimestamp - frameIntervalMs);
                }

                currentTarget = descriptor;
            } else if (currentTarget.index == descriptor.index + 1) {
                // The remaining branches shift the start exactly as above, whatever the index
                // relation.
                previousTarget = currentTarget;
                previousTarget.endTime = Math.max(previousTarget.endTime, currentTimestamp - frameIntervalMs);

                currentTarget = descriptor;
            } else {
                previousTarget = currentTarget;
                previousTarget.endTime = Math.max(previousTarget.endTime, currentTimestamp - frameIntervalMs);
                currentTarget = descriptor;
            }
            return true;
        } else {
            return false;
        }
    }
}
