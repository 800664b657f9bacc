/*
 * Describes a rotation from one angle to another around a three-axis pivot, and sets the inherited
 * type to ROTATE. The constructor copies all five values, and the getters return them exactly as
 * passed. No range check, wrapping or unit conversion is applied, so a sweep such as 0 to 720
 * stays 0 to 720.
 */
package com.didi.common.map.model.animation;

/**
 * 支持旋转动画效果
 */
public class RotateAnimation extends Animation {
    /**
     * The initial values of 0 are always overwritten, because the only constructor assigns all
     * five fields.
     */
    private float mFromDegree = 0;
    private float mToDegree = 0;
    private float mPivotX = 0;
    private float mPivotY = 0;
    private float mPivotZ = 0;

    public RotateAnimation(float fromDegree, float toDegree,
                           float pivotX, float pivotY, float pivotZ) {
        super.mType = AnimationType.ROTATE;

        mFromDegree = fromDegree;
        mToDegree = toDegree;
        mPivotX = pivotX;
        mPivotY = pivotY;
        mPivotZ = pivotZ;
    }

    public float getFromDegree() {
        return mFromDegree;
    }

    public float getToDegree() {
        return mToDegree;
    }

    public float getPivotX() {
        return mPivotX;
    }

    public float getPivotY() {
        return mPivotY;
    }

    public float getPivotZ() {
        return mPivotZ;
    }

}
