/*
 * Abstract texture with two static factories: bitmap wraps a Bitmap together with Resources, and
 * mappack names a file with column and row counts.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.graphics.Bitmap;

/**
 * 纹理.
 */
public abstract class Texture {

    public static Texture bitmap(Resources resources, Bitmap bitmap) {
        return new BitmapTexture(resources, bitmap);
    }

    public static Texture mappack(String fileName, int columnCount, int rowCount) {
        return new MapPackTexture(fileName, columnCount, rowCount);
    }

    public abstract Bitmap getBitmap();

    public abstract String getBitmapKey();

    public abstract int getRowCount();

    public abstract int getColumnCount();
}
