/*
 * Interpolates a PointF by passing x and y separately to NativeSpeedUp.floatEvaluateNative. A
 * single PointF is reused and overwritten with set, so each returned point is only valid until the
 * next call.
 */
package com.didi.hawaii.mapsdkv2.common.evaluator;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

import com.didi.hawaii.mapsdkv2.jni.NativeSpeedUp;

public class PointFEvaluator implements TypeEvaluator<PointF> {

    private PointF mPoint;

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        float startX = startValue.x;
        float endX = endValue.x;
        float newX = NativeSpeedUp.floatEvaluateNative(startX, endX, fraction);

        float startY = startValue.y;
        float endY = endValue.y;
        float newY = NativeSpeedUp.floatEvaluateNative(startY, endY, fraction);

        if (this.mPoint != null) {
            this.mPoint.set(newX, newY);
        } else {
            this.mPoint = new PointF(newX, newY);
        }

        return this.mPoint;
    }
}
