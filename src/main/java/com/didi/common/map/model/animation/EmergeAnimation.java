/*
 * Carries the start coordinate of an emerge animation and sets the inherited type to EMERGE; the
 * constructor stores the point without checking it, so it may be null.
 */
package com.didi.common.map.model.animation;

import com.didi.common.map.model.LatLng;

/**
 * 支持弹性移动动画
 */
public class EmergeAnimation extends Animation {
    private LatLng mStartPoint = null;

    public EmergeAnimation(LatLng startPoint) {
        super.mType = AnimationType.EMERGE;
        mStartPoint = startPoint;
    }

    public LatLng getStartPoint() {
        return mStartPoint;
    }

}
