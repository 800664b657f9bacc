/*
 * Holds the start and end alpha of a fade animation. The constructor sets the inherited type field
 * to ALPHA, and the getters return the two values exactly as they were passed in.
 */
package com.didi.common.map.model.animation;

/**
 * 支持渐变动画效果
 */
public class AlphaAnimation extends Animation {

    private float mFromAlpha;
    private float mToAlpha;

    public AlphaAnimation(float fromAlpha, float toAlpha) {
        super.mType = AnimationType.ALPHA;
        mFromAlpha = fromAlpha;
        mToAlpha = toAlpha;
    }

    public float getFromAlpha() {
        return mFromAlpha;
    }

    public float getToAlpha() {
        return mToAlpha;
    }

}
