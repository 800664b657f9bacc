/*
 * Drives fling inertia for a WheelView from a TimerTask. Each run moves the wheel's total scroll
 * offset by one step derived from the velocity, and bounces at the list ends when looping is off.
 * It then signals the view through its Handler. Only the velocity lives in this task; the offset
 * and the bounds are read fresh from the WheelView on every tick.
 */
package com.didi.comlab.dim.common.pickerview.wheelview.timer;

import com.didi.comlab.dim.common.pickerview.wheelview.view.WheelView;

import java.util.TimerTask;

public final class InertiaTimerTask extends TimerTask {

    private float mCurrentVelocityY;
    private final float mFirstVelocityY;
    private final WheelView mWheelView;


    public InertiaTimerTask(WheelView wheelView, float vy) {
        super();
        this.mWheelView = wheelView;
        this.mFirstVelocityY = vy;
        // Integer.MAX_VALUE marks that run has not yet taken the fling velocity; a real velocity
        // never equals it because run clamps it to ±2000.
        this.mCurrentVelocityY = Integer.MAX_VALUE;
    }

    /**
     * 简要说下流程：
     * 首次执行时以初始速度（限制在 ±2000 内）作为当前速度，之后每次执行按当前速度滚动并把速度向 0 衰减 20，
     * 非循环模式下越界时反弹；速度绝对值不大于 20 时停止惯性滚动并通知 WheelView。
     */
    @Override
    public final void run() {
        if (mCurrentVelocityY == Integer.MAX_VALUE) {
            if (Math.abs(mFirstVelocityY) > 2000F) {
                mCurrentVelocityY = mFirstVelocityY > 0.0F ? 2000F : -2000F;
            } else {
                mCurrentVelocityY = mFirstVelocityY;
            }
        }

        if (Math.abs(this.mCurrentVelocityY) >= 0.0F && Math.abs(this.mCurrentVelocityY) <= 20F) {
            mWheelView.cancelFuture();
            mWheelView.getHandler().sendEmptyMessage(2000);
        } else {
            // The step is the velocity divided by 100 and truncated: 2000 moves the offset by 20
            // per tick, while 99 gives 0, so slow speeds only decay.
            int i = (int) (mCurrentVelocityY / 100F);
            WheelView wheelView = mWheelView;
            wheelView.setTotalScrollY(wheelView.getTotalScrollY() - i);
            if (!mWheelView.isLoop()) {
                float itemHeight = mWheelView.getItemHeight();
                // Scroll limits are measured from the initial item: with itemHeight 50,
                // initPosition 2 and 10 items, top is -100 and bottom is 350.
                float top = (-mWheelView.getInitPosition()) * itemHeight;
                float bottom = (mWheelView.getItemsCount() - 1 - mWheelView.getInitPosition()) * itemHeight;
                // Within a quarter item of an end, the limit becomes the offset from before this
                // step (current + i), so the check below snaps back to that offset.
                if (((double) mWheelView.getTotalScrollY()) - itemHeight * 0.25D < (double) top) {
                    top = (float) mWheelView.getTotalScrollY() + i;
                } else if ((double) mWheelView.getTotalScrollY() + itemHeight * 0.25D > (double) bottom)
                    bottom = (float) mWheelView.getTotalScrollY() + i;

                if (mWheelView.getTotalScrollY() <= top) {
                    // A bounce velocity of 40 drops to 20 after the decay below, so the next run
                    // stops the inertia.
                    mCurrentVelocityY = 40F;
                    mWheelView.setTotalScrollY((int) top);
                } else if (mWheelView.getTotalScrollY() >= bottom) {
                    mWheelView.setTotalScrollY((int) bottom);
                    mCurrentVelocityY = -40F;
                }
            }

            if (mCurrentVelocityY < 0.0F)
                mCurrentVelocityY += 20F;
            else
                mCurrentVelocityY -= 20F;

            mWheelView.getHandler().sendEmptyMessage(1000);
        }
    }
}
