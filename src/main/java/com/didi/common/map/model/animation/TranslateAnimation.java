/*
 * Carries the target coordinate of a move animation, sets the inherited type to TRANSLATE and
 * stores the target without checking it.
 */
package com.didi.common.map.model.animation;

import com.didi.common.map.model.LatLng;

/**
 * 支持移动动画效果
 */
public class TranslateAnimation extends Animation {
    private LatLng mTarget;

    public TranslateAnimation(LatLng target) {
        super.mType = AnimationType.TRANSLATE;
        mTarget = target;
    }

    public LatLng getTarget() {
        return mTarget;
    }

}
