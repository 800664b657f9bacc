/*
 * Holds one View and resolves Context and Resources through it. Each lookup returns a fallback
 * instead of throwing when the view is null: -1 for colours, null for drawables and an empty
 * string for strings. Subclasses such as NavStatusBarView use these helpers for their theme
 * colours and images.
 */
package com.didichuxing.map.maprouter.sdk.navi.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Description 辅助类，View或者control获取资源
 */
public class ViewResourceHelper {
    /**
     * Protected so subclasses can set padding, background, visibility and listeners on it
     * directly; the getters below tolerate null.
     */
    protected View view;

    public ViewResourceHelper(View view) {
        this.view = view;
    }

    protected Context getContext() {
        return this.view != null ? this.view.getContext() : null;
    }

    protected Resources getResources2() {
        return this.getContext() != null ? this.getContext().getResources() : null;
    }

    protected int getColor2(int rid) {
        // The fallback -1 is 0xFFFFFFFF as an ARGB int, i.e. opaque white, so a missing resource
        // shows as white rather than failing.
        return this.getResources2() != null ? this.getResources2().getColor(rid) : -1;
    }

    protected Drawable getDrawable2(int rid) {
        return this.getResources2() != null ? this.getResources2().getDrawable(rid) : null;
    }

    protected String getString2(int rid) {
        return this.getResources2() != null ? this.getResources2().getString(rid) : "";
    }
}
