/*
 * Draws sticky section headers over a RecyclerView of search results and reserves space above the
 * rows that start the message and file sections. reset sets the adapter position where the file
 * section begins and drops all cached state. getItemOffsets pads each section-start row by a fixed
 * height for its type. onDrawOver draws a header above the top visible row and above each
 * section-start row, and records where it drew them, so findHeaderPositionUnder and
 * findHeaderClickView can test touch points against those rectangles. A header view is inflated
 * and laid out once per type and reused until reset.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.DensityUtil

/**
 * Draws sticky section headers for the message and file parts of the search results.
 */
class ChannelMsgSearchResultDecoration(context: Context, private val onClickListener: (type: HeaderType) -> Unit) : RecyclerView.ItemDecoration() {

    /**
     * Parent-space rectangles of the headers drawn in the last onDrawOver pass, keyed by adapter
     * position.
     */
    private val headerRects = SparseArray<Rect>()
    /**
     * Holds one laid-out view per header type, not per position, so every section of a type shares
     * one view.
     */
    private var headerCache = HashMap<HeaderType, View>()
    private var msgHeaderHeight = DensityUtil.dip2px(context, 50f)
    private var fileHeaderHeight = DensityUtil.dip2px(context, 65f)
    /**
     * Adapter position of the first file row; -1 means there is no file section, so only position
     * 0 gets a header.
     */
    private var fileHeaderIndex = -1

    /**
     * Call this whenever the result list changes, otherwise stale header views and rectangles keep
     * being drawn and hit-tested.
     */
    fun reset(fileHeaderIndex: Int) {
        this.fileHeaderIndex = fileHeaderIndex
        this.headerCache.clear()
        this.headerRects.clear()
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // Cleared on every pass so hit tests only see headers drawn in the current frame.
        headerRects.clear()

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val adapterPos = parent.getChildAdapterPosition(child)
            // i == 0 draws a header over the top visible row even when that row is not a section
            // start, using the type of the section the row belongs to.
            if (adapterPos != RecyclerView.NO_POSITION && (i == 0 || hasHeader(adapterPos))) {
                val headerView = getHeaderView(parent, adapterPos)
                c.save()
                val left = child.left
                val top = getHeaderTop(parent, child, headerView, adapterPos, i)
                c.translate(left.toFloat(), top.toFloat())
                headerView.draw(c)
                c.restore()
                headerRects.put(adapterPos, Rect(left, top, left + headerView.width, top + headerView.height))
            }
        }
    }


    // The first visible header sticks to the top and is pushed up by the next section header
    private fun getHeaderTop(parent: RecyclerView, child: View, headerView: View ,adapterPosition: Int, index: Int): Int {
        val itemHeight = headerView.height
        // Natural position: directly above the child, in the gap that getItemOffsets reserved.
        var top = child.y.toInt() - itemHeight
        if (index == 0) {
            val count = parent.childCount
            var nextIndex = 1;
            while (nextIndex < count) {
                val nextPosition = parent.getChildAdapterPosition(parent.getChildAt(nextIndex))
                if (nextPosition != RecyclerView.NO_POSITION && hasHeader(nextPosition)) {
                    val next = parent.getChildAt(nextIndex)
                    // Negative when the next section's header would overlap this one, which is
                    // then pushed up by that amount. Example: header 50, next header 65, next.y 90
                    // gives 90 - 115 = -25.
                    val offset = next.y - (itemHeight + getHeaderView(parent, nextPosition).height)
                    if (offset < 0) {
                        return offset.toInt()
                    } else {
                        // Only the first section-start row below the top one can push the header.
                        break
                    }
                }
                ++nextIndex
            }

            // A file header may rise 15dp above the list top; a message header is pinned at 0.
            val offset = if (getHeaderType(adapterPosition) == HeaderType.File) {
                -DensityUtil.dip2px(child.context, 15f)
            } else {
                0
            }

            // Clamps the header to the pin once its row scrolls past it. Example: top -120 for a
            // message header returns max(0, -120) = 0.
            return Math.max(offset, top)
        } else {
            return top
        }
    }


    fun getHeaderView(parent: RecyclerView, adapterPos: Int): View {
        // Cache hit returns early, so the inflate, measure and layout below run once per type
        // until reset.
        headerCache[getHeaderType(adapterPos)]?.let { return it }
        val header = LayoutInflater.from(parent.context)
                .inflate(R.layout.horcrux_chat_view_channel_msg_search_item_head, parent, false)
        when(getHeaderType(adapterPos)){
            HeaderType.Message -> {
                header.findViewById<TextView>(R.id.resultTipsView).text = parent.context.getString(R.string.horcrux_chat_message_count)
                header.findViewById<View>(R.id.splitLineView).visibility = View.GONE
            }
            HeaderType.File -> {
                header.findViewById<TextView>(R.id.resultTipsView).text = parent.context.getString(R.string.horcrux_chat_file_count)
                header.findViewById<View>(R.id.splitLineView).visibility = View.VISIBLE
            }
        }
        val arr = header.resources.getDrawable(R.drawable.ic_right_arrow)
        header.findViewById<TextView>(R.id.moreResultView).setCompoundDrawablesWithIntrinsicBounds(null, null, arr, null)

        // Width is exactly the parent's width; height is unspecified so the header takes its own
        // wrapped height.
        val widthSpec: Int = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec: Int = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        val childWidth: Int = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, header.layoutParams.width)
        val childHeight: Int = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, header.layoutParams.height)

        header.measure(childWidth, childHeight)
        // Laid out at the origin because onDrawOver translates the canvas to the header's place
        // before drawing.
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)
        // The header is only drawn onto the canvas, never added to the view hierarchy, so touches
        // reach this listener only if the host calls the view's click directly.
        header.findViewById<TextView>(R.id.moreResultView).setOnClickListener {
                onClickListener(getHeaderType(adapterPos))
        }
        headerCache[getHeaderType(adapterPos)] = header
        return header
    }


    enum class HeaderType() {
        Message,
        File
    }

    /**
     * Reserves a top inset of a fixed dp height per type, independent of the header's measured
     * height.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapterPos = parent.getChildAdapterPosition(view)
        var offset = 0
        if (adapterPos != RecyclerView.NO_POSITION && hasHeader(adapterPos)) {
            offset = when (getHeaderType(adapterPos)) {
                HeaderType.Message -> msgHeaderHeight
                HeaderType.File -> fileHeaderHeight
            }
        }
        outRect.set(0, offset, 0, 0)
    }

    private fun getHeaderType(i: Int): HeaderType {
        // Positions before fileHeaderIndex are messages, the rest files; with -1 everything is
        // Message-typed, since there is no file section.
        return if (fileHeaderIndex < 0 || i < fileHeaderIndex) HeaderType.Message else HeaderType.File
    }

    /**
     * If fileHeaderIndex is 0, position 0 gets a single header, typed File.
     */
    private fun hasHeader(position: Int): Boolean = position == 0 || position == fileHeaderIndex


    /**
     * Returns the first recorded header whose rectangle contains the point, or NO_POSITION when
     * none does.
     */
    fun findHeaderPositionUnder(x: Int, y: Int): Int {
        repeat(headerRects.size()) { i ->
            if (headerRects[headerRects.keyAt(i)].contains(x, y)) return headerRects.keyAt(i)
        }
        return RecyclerView.NO_POSITION
    }

    /**
     * view is expected to be a child of a header, with left and top relative to it. Its bounds are
     * shifted by the header rectangle that contains the point, and the result tells whether the
     * point lies on that child. Returns false for a null view or when no header contains the
     * point.
     */
    fun findHeaderClickView(view: View?, x: Int, y: Int): Boolean {
        if (view != null) {
            repeat(headerRects.size()) {
                val headerRect = headerRects[headerRects.keyAt(it)]
                if (headerRect.contains(x, y)) {
                    val moreResultRect = Rect().apply {
                        set(headerRect.left + view.left,
                                headerRect.top + view.top,
                                headerRect.left + view.left + view.width,
                                headerRect.top + view.top + view.height)
                    }
                    return moreResultRect.contains(x, y)
                }
            }
        }
        return false
    }
}
