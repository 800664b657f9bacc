/*
 * Makes items of one view type fill a whole row in grid layouts. For a GridLayoutManager it wraps
 * the current span lookup, and for a StaggeredGridLayoutManager it marks single item views as
 * full-span. Any other layout manager is left untouched.
 */
package com.oushangfeng.pinnedsectionitemdecoration.drawing;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 让指定类型的item在Grid和StaggeredGrid布局中占满一整行
 */
public class GridSpanHelper {

    public static void applySpanSizeLookup(final RecyclerView recyclerView, final RecyclerView.Adapter adapter, final int mCurrentType) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            // Captured at call time, so the new lookup chains to it, and calling again wraps the
            // previous wrapper. E.g. with 3 spans a matching item gets 3, and others get the old
            // lookup's size, or 1 when it is null.
            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter.getItemViewType(position) == mCurrentType)
                        return gridLayoutManager.getSpanCount();
                    if (originalLookup != null)
                        return originalLookup.getSpanSize(position);
                    return 1;
                }
            });
        }
    }

    public static void setFullSpan(final RecyclerView.ViewHolder holder, final RecyclerView.Adapter adapter, final int mCurrentType) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            // Reads the type at the holder's layout position and sets false for other types, so a
            // reused view drops a full span it had before.
            lp.setFullSpan(adapter.getItemViewType(holder.getLayoutPosition()) == mCurrentType);
        }
    }
}
