/*
 * Wraps an Android Bitmap as a Texture, with a key derived from the bitmap by Resources and
 * dimensions read straight from the bitmap.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.graphics.Bitmap;

class BitmapTexture extends Texture {

    private final Bitmap bitmap;
    private final String key;

    BitmapTexture(Resources resources, Bitmap bitmap) {
        this.bitmap = bitmap;

        // The key is computed once in the constructor, so later changes to the bitmap do not
        // change it.
        this.key = resources.generateMappingKey(this.bitmap);
    }

    @Override
    public Bitmap getBitmap() {
        return this.bitmap;
    }

    @Override
    public String getBitmapKey() {
        return this.key;
    }

    @Override
    public int getRowCount() {
        // Rows map to pixel height and columns to pixel width.
        return this.bitmap.getHeight();
    }

    @Override
    public int getColumnCount() {
        return this.bitmap.getWidth();
    }

    @Override
    public String toString() {
        return "[bitmap:" + this.bitmap + "]";
    }
}
