/*
 * Callbacks for an item drag: its start with the held holder and position, each move from one
 * position to another, and its end.
 */
package com.didi.comlab.dim.component.task.base.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Description: Drag Listener <br>
 */
public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder holder, int position);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder holder, int position);
}
