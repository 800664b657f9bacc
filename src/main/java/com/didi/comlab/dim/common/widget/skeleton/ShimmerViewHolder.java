/*
 * Builds a RecyclerView row that wraps the given item layout inside layout_shimmer. The shimmer
 * container is inflated first, then the item layout is inflated against it and added as its child.
 */
package com.didi.comlab.dim.common.widget.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.common.widget.R;

class ShimmerViewHolder extends RecyclerView.ViewHolder {
    public ShimmerViewHolder(LayoutInflater inflater, ViewGroup parent, int actualResId) {
        super(inflater.inflate(R.layout.layout_shimmer, parent, false));
        ViewGroup rootView = (ViewGroup) itemView;
        View actualView = inflater.inflate(actualResId, rootView, false);
        ViewGroup.LayoutParams layoutParams = actualView.getLayoutParams();
        // Gives the wrapper the item's layout params so the row takes the item's declared size;
        // with none, the wrapper keeps its own.
        if (layoutParams != null) {
            rootView.setLayoutParams(layoutParams);
        }
        rootView.addView(actualView);
    }
}
