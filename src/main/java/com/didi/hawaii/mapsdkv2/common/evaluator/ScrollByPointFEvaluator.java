/*
 * Turns an animation from one point to another into per-frame scroll deltas rather than absolute
 * positions. It remembers the previous offset so each call returns only the distance moved since
 * the last call.
 */
package com.didi.hawaii.mapsdkv2.common.evaluator;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class ScrollByPointFEvaluator implements TypeEvaluator<PointF> {

    private PointF mPoint;

    /**
     * Holds the offset reached on the previous call, starting at zero, and is never reset here.
     */
    private PointF mLastPointF = new PointF();
    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {

        float offsetX = fraction * (endValue.x - startValue.x);
        float offsetY = fraction * (endValue.y - startValue.y);

        // With end minus start = (100, 0), fraction 0.3 yields offset 30 and scroll 30, then
        // fraction 0.5 yields offset 50 and scroll 20.
        float scrollX = offsetX - mLastPointF.x;
        float scrollY = offsetY - mLastPointF.y;
        if (this.mPoint != null) {
            this.mPoint.set(scrollX, scrollY);
        } else {
            this.mPoint = new PointF(scrollX, scrollY);
        }
        mLastPointF.set(offsetX, offsetY);
        return this.mPoint;
    }
}
