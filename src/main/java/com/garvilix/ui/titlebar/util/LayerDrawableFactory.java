/*
 * Builds a two-layer solid-colour drawable. The foreground fills the bounds except for a strip of
 * the background colour at the top or bottom.
 */
package com.garvilix.ui.titlebar.util;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;

public class LayerDrawableFactory {

    public static LayerDrawable createTwoColorDrawable(int colorBg, int colorFg, int inset, boolean fillFromTop) {
        ShapeDrawable colorBgShape = new ShapeDrawable();
        colorBgShape.getPaint().setStyle(Paint.Style.FILL);
        colorBgShape.getPaint().setColor(colorBg);
        ShapeDrawable colorFgShape = new ShapeDrawable();
        colorFgShape.getPaint().setStyle(Paint.Style.FILL);
        colorFgShape.getPaint().setColor(colorFg);
        Drawable[] layers = {colorBgShape, colorFgShape};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // Only layer 1, the foreground, is inset. Example: with inset 4 and fillFromTop true, the
        // foreground starts 4 px below the top, leaving a 4 px background strip there.
        layerDrawable.setLayerInset(1, 0, fillFromTop ? inset : 0, 0, fillFromTop ? 0 : inset);
        return layerDrawable;
    }

}
