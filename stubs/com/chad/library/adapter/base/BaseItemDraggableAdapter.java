// Stand-in for com.chad.library.adapter.base.BaseItemDraggableAdapter of
// BaseRecyclerViewAdapterHelper 2.x (not served): an adapter whose rows can be dragged to another
// place by a handle view (enableDragItem); a move swaps the items in the data and tells the
// OnItemDragListener.
package com.chad.library.adapter.base;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

/**
 * A row's data index is its adapter position minus the header row. onItemDragMoving moves the
 * dragged item to the target index by adjacent swaps: from 1 to 3 in [a,b,c,d] gives [a,c,d,b]. An
 * index outside the data changes nothing, but it still reaches the OnItemDragListener.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
  private ItemTouchHelper mItemTouchHelper;
  private int mToggleViewId;
  private boolean mDragOnLongPress;
  private OnItemDragListener mOnItemDragListener;

  public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
    super(layoutResId, data);
  }

  /** Rows start a drag from their view toggleViewId: on a long press, or else on touch. */
  public void enableDragItem(@NonNull ItemTouchHelper itemTouchHelper, int toggleViewId, boolean dragOnLongPress) {
    mItemTouchHelper = itemTouchHelper;
    mToggleViewId = toggleViewId;
    mDragOnLongPress = dragOnLongPress;
  }

  public void setOnItemDragListener(OnItemDragListener onItemDragListener) {
    mOnItemDragListener = onItemDragListener;
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public void onBindViewHolder(@NonNull K holder, int position) {
    super.onBindViewHolder(holder, position);
    View toggle = mItemTouchHelper == null ? null : holder.itemView.findViewById(mToggleViewId);
    if (toggle == null || isFixedViewType(holder.getItemViewType())) {
      return;
    }
    if (mDragOnLongPress) {
      toggle.setOnLongClickListener(v -> {
        mItemTouchHelper.startDrag(holder);
        return true;
      });
    } else {
      toggle.setOnTouchListener((v, event) -> {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
          mItemTouchHelper.startDrag(holder);
        }
        return false;
      });
    }
  }

  private int dataIndex(RecyclerView.ViewHolder holder) {
    return holder.getAdapterPosition() - getHeaderLayoutCount();
  }

  public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
    if (mOnItemDragListener != null) {
      mOnItemDragListener.onItemDragStart(viewHolder, dataIndex(viewHolder));
    }
  }

  public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
    int from = dataIndex(source);
    int to = dataIndex(target);
    if (from >= 0 && to >= 0 && from < mData.size() && to < mData.size()) {
      if (from < to) {
        for (int i = from; i < to; i++) {
          Collections.swap(mData, i, i + 1);
        }
      } else {
        for (int i = from; i > to; i--) {
          Collections.swap(mData, i, i - 1);
        }
      }
      notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
    }
    if (mOnItemDragListener != null) {
      mOnItemDragListener.onItemDragMoving(source, from, target, to);
    }
  }

  public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
    if (mOnItemDragListener != null) {
      mOnItemDragListener.onItemDragEnd(viewHolder, dataIndex(viewHolder));
    }
  }
}
