/*
 * Draws a month header that stays pinned over the top of the media grid, and adds the gaps between
 * media cells. onDrawOver reads the first visible position, takes that item's date and finds the
 * next TITLE row after it in the adapter's data, so it can slide the pinned header up as the next
 * month's title arrives. getItemOffsets finds each cell's place within its month's ITEM entries.
 * The header view is inflated, measured and laid out again on every frame in getHeaderView.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.profile.channel.ChannelMediaListRecyclerAdapter.MediaItem
import com.didi.comlab.horcrux.chat.util.DensityUtil

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChannelMediaListDecoration(val context: Context, val adapter: ChannelMediaListRecyclerAdapter, val spanCount: Int) : RecyclerView.ItemDecoration() {
    /**
     * Header height in pixels (36dp), used as the bottom edge of the pinned header when working
     * out how far to push it up.
     */
    private var headerHeight = DensityUtil.dip2px(context, 36f)
    /**
     * Gap in pixels (4dp) put right of and above cells in getItemOffsets.
     */
    private var padding = DensityUtil.dip2px(context, 4f)

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager as GridLayoutManager
        val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val item = getItem(findFirstVisibleItemPosition) ?: return
        val firstVisibleTimeItem = item.date ?: return
        var needRestore = false
        // Only a TITLE row after the first visible position can push the header, so the scan
        // starts past it.
        val nextTitleIndex = getNextTitleIndex(findFirstVisibleItemPosition)
        if (nextTitleIndex != -1) {
            // True when the next title is fewer than spanCount positions ahead, so it is at most
            // one grid row below the first visible item.
            val diffLine = nextTitleIndex - findFirstVisibleItemPosition < spanCount

            // getNextTitleIndex returns -1 when no later title exists, and then no push is needed;
            // a missing title or date at a found index ends drawing for this frame.
            val nextTitle = getItem(nextTitleIndex) ?: return
            val nextTitleDate = nextTitle.date ?: return

            // When the next month's title is about to reach the top, push the sticky header up with it
            if (diffLine && !firstVisibleTimeItem.sameMonth(nextTitleDate)) {
                val viewHolder = parent.findViewHolderForLayoutPosition(findFirstVisibleItemPosition) ?: return
                val view = viewHolder.itemView ?: return
                // The push starts only once the first visible row's bottom edge rises above the
                // header's height. For example, with headerHeight 108px, top -50 and height 120,
                // the bottom is at 70, so the canvas shifts by 70 - 108 = -38px.
                if (view.height + view.top < headerHeight) {
                    c.save()
                    c.translate(0f, view.height + view.top - headerHeight * 1.0f)
                    needRestore = true
                }
            }

        }
        // Drawn at the canvas origin, which is the top-left of the RecyclerView, shifted up only
        // when the push applies.
        getHeaderView(parent, firstVisibleTimeItem).draw(c)

        if (needRestore) {
            // Restores the save() above so the translation does not carry into later drawing on
            // the same canvas.
            c.restore()
        }
    }

    /**
     * Linear scan over all data that returns the first TITLE index greater than i, or -1 when
     * there is none.
     */
    private fun getNextTitleIndex(i: Int): Int {
        adapter.data.forEachIndexed { index, mediaItem ->
            if (index > i && mediaItem.type == MediaItem.TITLE) {
                return index
            }
        }
        return -1
    }

    private fun getItem(i: Int): MediaItem? {
        return adapter.getItem(i)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        // The load-more footer gets no offsets and is not read from data.
        if (childAdapterPosition == adapter.loadMoreViewPosition) return
        val item = adapter.data[childAdapterPosition]
        if (item.type == MediaItem.TITLE) return
        // Column/row position of the item within its month group decides the spacing
        val imageList = adapter.data.filter { it.type == MediaItem.ITEM && item.date.sameMonth(it.date) }
        val indexOf = imageList.indexOf(item)
        // With spanCount 4, indexes 3, 7 and so on end a row and get no right gap, so the last
        // column touches the edge.
        if ((indexOf + 1) % spanCount != 0) {
            outRect.right = padding
        }
        // Indexes 0 to spanCount-1 form the month's first row and get no top gap, which leaves
        // them flush under the title.
        if (indexOf > spanCount - 1) {
            outRect.top = padding
        }
    }

    /**
     * Compares only year and month through the old Date getters; two null dates count as the same
     * month.
     */
    private fun Date?.sameMonth(d: Date?): Boolean {
        return this?.year == d?.year && this?.month == d?.month
    }

    private fun getHeaderView(view: RecyclerView, date: Date?): View {
        val headerView = LayoutInflater.from(context).inflate(R.layout.horcrux_chat_view_channel_image_item_head, view, false)
        val tvDate = headerView.findViewById<TextView>(R.id.tv_date)
        // The date text uses the same format string as the TITLE rows in the adapter, so the
        // pinned header matches the row it covers.
        val stringDate = SimpleDateFormat(context.getString(R.string.horcrux_base_yy_mm_date_format), Locale.getDefault()).format(date)
        tvDate.text = stringDate
        // Width is forced to the RecyclerView's width, height is left free, and the parent's
        // padding is subtracted from both before the header is measured.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.UNSPECIFIED)
        val childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, view.paddingLeft + view.paddingRight, headerView.layoutParams.width)
        val childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, view.paddingTop + view.paddingBottom, headerView.layoutParams.height)
        headerView.measure(childWidthSpec, childHeightSpec)
        headerView.layout(0, 0, headerView.measuredWidth, headerView.measuredHeight)
        return headerView
    }
}
