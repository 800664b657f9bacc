package com.didi.map.poiconfirm.recommend.entity;

/**
 * A box on the screen that SquareHelper lays out: its left edge, top and size in pixels, and the
 * side (direction 0 or 1) its label takes. handler records a new side; apply draws it.
 */
public interface Square extends Comparable<Square> {
    double getX();

    double getY();

    float getWidth();

    float getHeight();

    int getDirection();

    void handler(int direction);

    void apply();
}
