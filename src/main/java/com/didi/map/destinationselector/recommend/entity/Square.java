package com.didi.map.destinationselector.recommend.entity;

/**
 * A box on the screen that SquareHelper lays out: its left edge, top and size in pixels, and the
 * side (direction 0 or 1) its label takes. handler records a new side and apply draws it;
 * setDirection draws a new side at once.
 */
public interface Square extends Comparable<Square> {
    double getX();

    double getY();

    float getWidth();

    float getHeight();

    int getDirection();

    void setDirection(int direction);

    void handler(int direction);

    void apply();
}
