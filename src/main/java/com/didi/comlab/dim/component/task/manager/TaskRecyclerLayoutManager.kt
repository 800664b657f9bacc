/*
 * Linear layout manager whose smooth scrolls stop with the target item aligned to the top of the
 * list. Each smoothScrollToPosition call builds a new inner scroller, which takes its direction
 * from the manager's own scroll vector.
 */
package com.didi.comlab.dim.component.task.manager

import android.content.Context
import android.graphics.PointF

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class TaskRecyclerLayoutManager(context: Context) : LinearLayoutManager(context) {

  override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
    val scroller = TopSnappedSmoothScroller(recyclerView.context)
    scroller.targetPosition = position
    startSmoothScroll(scroller)
  }

  override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
    // Any exception from the base layout pass is caught and dropped, so it does not reach the
    // caller.
    try {
      super.onLayoutChildren(recycler, state)
    } catch (e: Exception) {
    }
  }

  private inner class TopSnappedSmoothScroller(context: Context): LinearSmoothScroller(context) {

    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
      return this@TaskRecyclerLayoutManager.computeScrollVectorForPosition(targetPosition)
    }

    override fun getVerticalSnapPreference(): Int {
      // Aligns the target's top edge with the list's top, instead of scrolling only until the item
      // is visible.
      return SNAP_TO_START
    }
  }
}
