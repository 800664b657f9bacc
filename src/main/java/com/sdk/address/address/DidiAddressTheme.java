/*
 * Serializable theme passed under EXTRA_THEME; the constructor parses a fixed hex colour into the
 * default background.
 */
package com.sdk.address.address;

import android.graphics.Color;

import java.io.Serializable;

public class DidiAddressTheme implements Serializable {

    public static final String EXTRA_THEME = "extraTheme";

    public int defaultBackgroundColor;

    public DidiAddressTheme() {
        defaultBackgroundColor = Color.parseColor("#f3f4f5");
    }
}
