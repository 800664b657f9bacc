/*
 * Keeps an ascending list of header positions current by rescanning the adapter on every data
 * change. After each real layout pass, and after each scroll that moved rows, it chooses the
 * header to pin and lays a dedicated view for it at the top, pushed up by the next header. That
 * view is a child the layout manager ignores, and every layout, scroll and visible-position query
 * runs with it detached, so the rows behave as if it were absent. An adapter that is not a
 * DIMStickyHeader gets no pinned header.
 */
package com.didi.comlab.dim.component.task.ui.sticky

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.dim.common.widget.sticky.DIMStickyHeader

/**
 * A vertical LinearLayoutManager that pins the header of the section at the top of the list
 * (the last position at or above the first visible row for which the adapter, a DIMStickyHeader,
 * answers isStickyHeader) over the rows, until the next header pushes it up. The pinned header is
 * a view of its own, bound to the header's position; the layout and scroll of the rows never see
 * it.
 */
class StickyHeadersLinearLayoutManager<T>(context: Context) : LinearLayoutManager(context) {

    private var adapter: RecyclerView.Adapter<*>? = null
    /**
     * Positions are added in ascending order, which the firstOrNull and lastOrNull lookups below
     * depend on.
     */
    private val headerPositions = ArrayList<Int>()
    private var stickyHeader: View? = null
    /**
     * Holds the position the pinned view is bound to, and is NO_POSITION whenever stickyHeader is
     * null.
     */
    private var stickyHeaderPosition = RecyclerView.NO_POSITION

    /**
     * Every kind of change rescans all items, one isStickyHeader call per item, and the range
     * arguments are ignored.
     */
    private val headerPositionsObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = collectHeaderPositions()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = collectHeaderPositions()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = collectHeaderPositions()
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = collectHeaderPositions()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = collectHeaderPositions()
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        setAdapter(view.adapter)
    }

    override fun onAdapterChanged(oldAdapter: RecyclerView.Adapter<*>?, newAdapter: RecyclerView.Adapter<*>?) {
        super.onAdapterChanged(oldAdapter, newAdapter)
        setAdapter(newAdapter)
    }

    private fun setAdapter(newAdapter: RecyclerView.Adapter<*>?) {
        // Both onAttachedToWindow and onAdapterChanged land here, so this identity check keeps the
        // same adapter from registering the observer twice.
        if (adapter === newAdapter) return
        adapter?.unregisterAdapterDataObserver(headerPositionsObserver)
        // The old view came from the old adapter, so it is removed without recycling; the recycler
        // passed is null.
        stickyHeader?.let { removeStickyHeader(null) }
        // A non-DIMStickyHeader adapter is stored as null, which leaves headerPositions empty and
        // turns pinning off.
        adapter = newAdapter?.takeIf { it is DIMStickyHeader }
        adapter?.registerAdapterDataObserver(headerPositionsObserver)
        collectHeaderPositions()
    }

    private fun collectHeaderPositions() {
        headerPositions.clear()
        val current = adapter ?: return
        val headers = current as DIMStickyHeader
        for (position in 0 until current.itemCount) {
            if (headers.isStickyHeader(position)) headerPositions.add(position)
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        withoutStickyHeader { super.onLayoutChildren(recycler, state) }
        // Pre-layout positions exist only for animations, so the header is placed during the real
        // layout only.
        if (!state.isPreLayout) updateStickyHeader(recycler)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val scrolled = withoutStickyHeader { super.scrollVerticallyBy(dy, recycler, state) }
        // A scroll of 0, as at the end of the list, leaves the header where it was.
        if (scrolled != 0) updateStickyHeader(recycler)
        return scrolled
    }

    override fun findFirstVisibleItemPosition() = withoutStickyHeader { super.findFirstVisibleItemPosition() }

    override fun findFirstCompletelyVisibleItemPosition() = withoutStickyHeader { super.findFirstCompletelyVisibleItemPosition() }

    override fun findLastVisibleItemPosition() = withoutStickyHeader { super.findLastVisibleItemPosition() }

    override fun findLastCompletelyVisibleItemPosition() = withoutStickyHeader { super.findLastCompletelyVisibleItemPosition() }

    override fun computeVerticalScrollExtent(state: RecyclerView.State) = withoutStickyHeader { super.computeVerticalScrollExtent(state) }

    override fun computeVerticalScrollOffset(state: RecyclerView.State) = withoutStickyHeader { super.computeVerticalScrollOffset(state) }

    override fun computeVerticalScrollRange(state: RecyclerView.State) = withoutStickyHeader { super.computeVerticalScrollRange(state) }

    /** Runs block with the pinned header out of the children, so the rows' layout never counts it. */
    private inline fun <R> withoutStickyHeader(block: () -> R): R {
        // Detaching hides the view from childCount and getChildAt without removing it, and the
        // finally block reattaches it even if block throws.
        val header = stickyHeader
        header?.let { detachView(it) }
        try {
            return block()
        } finally {
            header?.let { attachView(it) }
        }
    }

    private fun updateStickyHeader(recycler: RecyclerView.Recycler) {
        val headerPosition = currentHeaderPosition()
        if (headerPosition == RecyclerView.NO_POSITION) {
            stickyHeader?.let { removeStickyHeader(recycler) }
            return
        }
        val current = adapter!!
        stickyHeader?.let {
            // A view of another type cannot be rebound to the new header, so it is dropped and a
            // fresh one is fetched below.
            if (getItemViewType(it) != current.getItemViewType(headerPosition)) removeStickyHeader(recycler)
        }
        val header = stickyHeader ?: recycler.getViewForPosition(headerPosition).also {
            (current as? DIMStickyHeader.ViewSetup)?.setupStickyHeaderView(it)
            addView(it)
            // ignoreView keeps the recycler from scrapping or recycling this view while the rows
            // are laid out.
            ignoreView(it)
            stickyHeader = it
            stickyHeaderPosition = headerPosition
        }
        // Rebinds only when the header changed or the adapter marked the view invalid, so
        // scrolling within one section does not rebind on every frame.
        if (stickyHeaderPosition != headerPosition || (header.layoutParams as RecyclerView.LayoutParams).isViewInvalid) {
            recycler.bindViewToPosition(header, headerPosition)
            stickyHeaderPosition = headerPosition
        }
        measureChildWithMargins(header, 0, 0)
        val height = getDecoratedMeasuredHeight(header)
        var top = paddingTop
        // Example: with height 48, paddingTop 0 and the next header's top at 30, top is min(0, 30
        // - 48) = -18, so the pinned header slides up by 18.
        val nextHeaderPosition = headerPositions.firstOrNull { it > headerPosition }
        // If the next header is not laid out, or is the pinned view itself, top stays at
        // paddingTop.
        nextHeaderPosition?.let { findViewByPosition(it) }?.takeIf { it !== header }?.let { next ->
            top = minOf(top, getDecoratedTop(next) - height)
        }
        layoutDecorated(header, paddingLeft, top, paddingLeft + getDecoratedMeasuredWidth(header), top + height)
    }

    /**
     * The header to pin: the last header at or above the first row, unless that row is the header
     * itself still lying fully in place.
     */
    private fun currentHeaderPosition(): Int {
        if (headerPositions.isEmpty()) return RecyclerView.NO_POSITION
        var firstRow: View? = null
        for (index in 0 until childCount) {
            val child = getChildAt(index) ?: continue
            if (child === stickyHeader) continue
            // Children are in layout order, so the first one whose bottom lies below the top
            // padding is the first row at least partly visible.
            if (getDecoratedBottom(child) > paddingTop) {
                firstRow = child
                break
            }
        }
        val row = firstRow ?: return RecyclerView.NO_POSITION
        val rowPosition = getPosition(row)
        val headerPosition = headerPositions.lastOrNull { it <= rowPosition } ?: return RecyclerView.NO_POSITION
        // A header row whose top is at or below the padding already shows in place, so nothing is
        // pinned. For example, position 3 with top 0 and paddingTop 0 gives NO_POSITION.
        if (headerPosition == rowPosition && getDecoratedTop(row) >= paddingTop) return RecyclerView.NO_POSITION
        return headerPosition
    }

    private fun removeStickyHeader(recycler: RecyclerView.Recycler?) {
        val header = stickyHeader ?: return
        stickyHeader = null
        stickyHeaderPosition = RecyclerView.NO_POSITION
        (adapter as? DIMStickyHeader.ViewSetup)?.teardownStickyHeaderView(header)
        stopIgnoringView(header)
        removeView(header)
        // The view goes back to the pool only when a recycler is passed; on an adapter change it
        // is just removed.
        recycler?.recycleView(header)
    }
}
