package com.dradarix.nagini.views.recyclerview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The one touch listener of a BearyRecyclerView: a tap on an item calls the click listener, a long
 * press the long-click listener, each with the item view and its adapter position. It watches the
 * touches and never takes them from the list, so scrolling works as before.
 */
class ItemClickTouchListener implements RecyclerView.OnItemTouchListener {
  private final GestureDetector gestureDetector;
  private OnItemClickListener clickListener;
  private OnItemLongClickListener longClickListener;

  ItemClickTouchListener(Context context, RecyclerView recyclerView) {
    gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override public boolean onSingleTapUp(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && clickListener != null) {
          clickListener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
          return true;
        }
        return false;
      }

      @Override public void onLongPress(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && longClickListener != null) {
          longClickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
        }
      }
    });
  }

  void setOnItemClickListener(OnItemClickListener listener) {
    clickListener = listener;
  }

  void setOnItemLongClickListener(OnItemLongClickListener listener) {
    longClickListener = listener;
  }

  @Override public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    gestureDetector.onTouchEvent(e);
    return false;
  }

  @Override public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
  }

  @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
  }
}
