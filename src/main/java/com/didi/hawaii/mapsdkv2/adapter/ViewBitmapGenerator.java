/*
 * Turns arbitrary views into bitmaps by first attaching each view invisibly to the map view, so it
 * has a parent while it is rendered. Only the most recently attached view is kept in the map.
 * Asking again for that same view renders it in place, while a new view replaces the old one.
 */
package com.didi.hawaii.mapsdkv2.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.outer.map.MapView;

/**
 * MapView 包含View转换为Bitmap工具类
 *
 */
final class ViewBitmapGenerator {
    private final MapView mapView;
    /**
     * This is the one view currently held in the map for rendering. It is null until the first
     * non-null request.
     */
    private View lastViewAdded;

    ViewBitmapGenerator(final MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * 通过传入的View对象，返回转换后的Bitmap对象
     *
     * @param view 传入的View
     * @return  转换后的Bitmap对象
     */
    Bitmap getBitmap(final View view) {
        if (view == null) {
            return null;
        }
        // The same instance is still attached from the previous call, so it is rendered again
        // without removing or re-adding it.
        if (lastViewAdded == view) {
            return BitmapUtil.convertViewToBitmap(view);
        }

        if (vaildMapView(lastViewAdded)) {
            this.mapView.removeView(lastViewAdded);
        }
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        this.mapView.addView(view, layoutParams);
        //一定要设置View的可见性为不可见
        view.setVisibility(View.INVISIBLE);
        lastViewAdded = view;
        return BitmapUtil.convertViewToBitmap(view);
    }

    /**
     * 有效检查,判断View是否有效，如果有效返回true
     *
     * @param view 传入的View
     * @return  如果有效返回true
     */
    private boolean vaildMapView(final View view) {
        // The test requires a child index above 0, so a view that sits at index 0 of the map is
        // not removed.
        return view != null && view.getParent() != null && this.mapView.indexOfChild(lastViewAdded) > 0;
    }
}
