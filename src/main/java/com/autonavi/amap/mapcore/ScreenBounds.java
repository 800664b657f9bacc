/*
 * Holds a screen rectangle plus optional integer and float point arrays, and tests points and
 * rectangles against that rectangle. When wrapHorizontal is nonzero, contains also retries the
 * point shifted one world width to the left and to the right.
 */
package com.autonavi.amap.mapcore;

import android.graphics.Rect;

public class ScreenBounds {
    public Rect bounds = new Rect();
    private int wrapHorizontal = 0;
    public IPoint[] points = null;
    public FPoint[] fPoints = null;

    public Rect getBounds() {
        return this.bounds;
    }

    public IPoint[] getPoints() {
        return this.points;
    }

    public boolean contains(int x, int y) {
        if (this.bounds == null) {
            return false;
        }
        if (this.bounds.contains(x, y)) {
            return true;
        }
        if (this.wrapHorizontal != 0) {
            // also test the point shifted by one world width (2^28)
            if (this.bounds.contains(x - 268435456, y)) {
                return true;
            }
            if (this.bounds.contains(x + 268435456, y)) {
                return true;
            }

        }

        return false;
    }

    /**
     * Overlap test that excludes shared edges, so rectangles that only touch return false; with
     * bounds 0..100 and x=100, w=10, the check 0+100 > 100 fails.
     */
    public boolean intersects(int x, int y, int w, int h) {
        if (this.bounds == null) {
            return false;
        }
        return ((this.bounds.left + this.bounds.width() > x) && (x + w > this.bounds.left)
                && (this.bounds.top + this.bounds.height() > y) && (y + h > this.bounds.top));
    }
}
