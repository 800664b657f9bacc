/*
 * Interface for a navigation view controller: it sets a view mode, computes top and bottom map
 * padding from the navigation view's top edge, and takes a RectProvider supplying inner, outer and
 * safe rectangles.
 */
package com.didichuxing.map.maprouter.sdk.navi.model;

import android.graphics.Rect;

/**
 * 导航视图控制，提供 Padding 相关信息
 */
public interface ViewController {
    void setViewMode(int mode);

    int getPaddingTop(int navViewTop);

    int getPaddingBottom(int navViewTop);

    void setRectProvider(RectProvider rectProvider);

    interface RectProvider {
        Rect getInnerRect();

        Rect getOuterRect();

        Rect getSafeRect();
    }

}
