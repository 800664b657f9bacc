/*
 * Both factories wrap a Bitmap in a BitmapDescriptor without copying it.
 */
package com.didi.common.map.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Makes marker images from bitmaps and drawable resources.
 */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(Context context, int resId) {
        // decodeResource returns null when the image cannot be decoded; the descriptor then holds
        // null.
        return new BitmapDescriptor(BitmapFactory.decodeResource(context.getResources(), resId));
    }
}
