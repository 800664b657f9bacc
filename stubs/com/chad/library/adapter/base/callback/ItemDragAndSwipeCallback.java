// Stand-in for com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback of
// BaseRecyclerViewAdapterHelper 2.x (not served): the ItemTouchHelper callback that drags rows of a
// BaseItemDraggableAdapter up and down (no swipe) and tells the adapter of the drag's start, moves
// and end.
package com.chad.library.adapter.base.callback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;

public class ItemDragAndSwipeCallback extends ItemTouchHelper.Callback {
  private final BaseItemDraggableAdapter<?, ?> mAdapter;

  public ItemDragAndSwipeCallback(BaseItemDraggableAdapter<?, ?> adapter) {
    mAdapter = adapter;
  }

  public static int makeMovementFlags(int dragFlags, int swipeFlags) {
    return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
  }

  @Override
  public boolean isLongPressDragEnabled() {
    return false;
  }

  @Override
  public boolean isItemViewSwipeEnabled() {
    return false;
  }

  @Override
  public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
    // Every row gets up-down drag and no swipe in this stub; the library uses adapter-settable
    // flags and gives header, footer, load-more and empty rows no movement.
    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
  }

  @Override
  public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
      @NonNull RecyclerView.ViewHolder target) {
    return source.getItemViewType() == target.getItemViewType();
  }

  @Override
  public void onMoved(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, int fromPos,
      @NonNull RecyclerView.ViewHolder target, int toPos, int x, int y) {
    super.onMoved(recyclerView, source, fromPos, target, toPos, x, y);
    mAdapter.onItemDragMoving(source, target);
  }

  @Override
  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    super.onSelectedChanged(viewHolder, actionState);
    if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
      mAdapter.onItemDragStart(viewHolder);
    }
  }

  @Override
  public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
    super.clearView(recyclerView, viewHolder);
    mAdapter.onItemDragEnd(viewHolder);
  }

  /**
   * Empty in this stub; the library hands swiped rows to the adapter.
   */
  @Override
  public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
  }
}
