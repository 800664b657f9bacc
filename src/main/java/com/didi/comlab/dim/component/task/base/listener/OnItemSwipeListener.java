/*
 * Callbacks for swiping an item: its start, each movement with the canvas, x and y offsets and an
 * active flag, the finished swipe, and clearing of the holder's view.
 */
package com.didi.comlab.dim.component.task.base.listener;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Description: Swipe Listener <br>
 */
public interface OnItemSwipeListener {
    void onItemSwipeStart(RecyclerView.ViewHolder holder, int position);

    void clearView(RecyclerView.ViewHolder holder, int position);

    void onItemSwiped(RecyclerView.ViewHolder holder, int position);

    void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder holder, float dX, float dY, boolean isCurrentlyActive);
}
