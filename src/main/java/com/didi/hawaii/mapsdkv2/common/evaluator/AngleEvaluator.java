/*
 * Interpolates angles in degrees along the shorter way round the circle, as a single shared
 * instance.
 */
package com.didi.hawaii.mapsdkv2.common.evaluator;

import android.animation.TypeEvaluator;

/**
 * 角度插值器
 */
public class AngleEvaluator implements TypeEvaluator<Number> {

    public static final AngleEvaluator INSTANCE = new AngleEvaluator();

    private AngleEvaluator() {

    }

    @Override
    public Float evaluate(float fraction, Number startValue, Number endValue) {
        float startFloat = startValue.floatValue();
        float endFloat = endValue.floatValue();

        // The raw difference is wrapped into the range -180 to 180, so start 350 and end 10 give
        // -340 + 360 = 20 rather than turning backwards.
        float value = endFloat - startFloat;
        if (value > 180) {
            value -= 360;
        } else if (value < -180) {
            value += 360;
        }

        // For start 350, end 10 and fraction 0.5 this gives 360 % 360 = 0, and Java's % keeps the
        // sign, so start 10 and end 350 at fraction 1 give -10.
        return (startFloat + fraction * value) % 360;
    }

}
