package com.didi.common.map.model.animation;

/**
 * An animation of a map element; each kind sets its type.
 */
public abstract class Animation {
    protected AnimationType mType;

    public AnimationType getType() {
        return mType;
    }

    public enum AnimationType {
        ALPHA,
        EMERGE,
        ROTATE,
        TRANSLATE
    }
}
