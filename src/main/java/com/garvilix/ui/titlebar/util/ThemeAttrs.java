/*
 * Reads a theme attribute, following references, as a float or as the raw int data. An unresolved
 * attribute leaves TypedValue's zero data.
 */
package com.garvilix.ui.titlebar.util;

import android.content.Context;
import android.util.TypedValue;

public class ThemeAttrs {

    public static float getThemeFloat(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.getFloat();
    }

    public static int getThemeInt(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }

}
