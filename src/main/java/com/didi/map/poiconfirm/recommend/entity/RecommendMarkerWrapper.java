package com.didi.map.poiconfirm.recommend.entity;

/**
 * A Square as SquareHelper walks it: the next box of its collision chain (mHitTarget) and whether
 * its side is settled (mIsFixed).
 */
public class RecommendMarkerWrapper {
    public RecommendMarkerWrapper mHitTarget;
    public boolean mIsFixed;
    private final Square target;

    public RecommendMarkerWrapper(Square target) {
        this.target = target;
    }

    public Square getTarget() {
        return target;
    }

    /** Whether the two boxes overlap once each is widened by padding pixels on every side. */
    public boolean isCollision(RecommendMarkerWrapper other, double padding) {
        Square a = target;
        Square b = other.target;
        return a.getX() - padding < b.getX() + b.getWidth() + padding
                && b.getX() - padding < a.getX() + a.getWidth() + padding
                && a.getY() - padding < b.getY() + b.getHeight() + padding
                && b.getY() - padding < a.getY() + a.getHeight() + padding;
    }
}
