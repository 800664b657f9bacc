/*
 * Rescales a bitmap by one uniform factor so it either covers the view (CENTER_CROP) or fits
 * inside it (any other scale type), optionally releasing the source.
 */
package com.didi.map.sug.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.widget.ImageView;

public class ImageUtil {

    public static Bitmap scale(Bitmap map, float vWidth, float vHeight, ImageView.ScaleType scaleType, boolean needRecycler) {
        if (map == null || map.isRecycled()) {
            return null;
        }
        final float bitmapWidth = map.getWidth();
        final float bitmapHeight = map.getHeight();
        final float bitmapRatio = bitmapWidth / bitmapHeight;
        final float viewRatio = vWidth / vHeight;
        float scale;
        // Example with a 200x100 bitmap and a 50x50 view: crop takes 50/100 = 0.5, giving 100x50;
        // fit takes 50/200 = 0.25, giving 50x25.
        if (ImageView.ScaleType.CENTER_CROP.equals(scaleType)) {
            if (bitmapRatio > viewRatio) {
                scale = vHeight / bitmapHeight;
            } else {
                scale = vWidth / bitmapWidth;
            }
        } else {
            if (bitmapRatio < viewRatio) {
                scale = vHeight / bitmapHeight;
            } else {
                scale = vWidth / bitmapWidth;
            }
        }
        // A factor of exactly 1 returns the source unchanged and never recycles it.
        if (scale == 1.0f) {
            return map;
        }
        Bitmap scaledBitmap = null;
        try {
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            scaledBitmap = Bitmap.createBitmap(map, 0, 0, map.getWidth(), map.getHeight(), matrix, true);
        } catch (IllegalArgumentException e) {
        } catch (OutOfMemoryError e) {
        }
        // If createBitmap failed, the result is null, and the source is still cleared when asked.
        if (needRecycler && map != scaledBitmap) {
            clear(map);
        }
        return scaledBitmap;
    }

    public static void clear(Bitmap bitmap) {
        // Recycles only below Ice Cream Sandwich; on newer releases it does nothing.
        if (bitmap != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            bitmap.recycle();
        }
    }
}
