/*
 * Wraps one Bitmap, set at construction and never replaced; getBitmap returns that instance.
 */
package com.didi.common.map.model;

import android.graphics.Bitmap;

/**
 * An image for a marker.
 */
public class BitmapDescriptor {
    private final Bitmap bitmap;

    public BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
