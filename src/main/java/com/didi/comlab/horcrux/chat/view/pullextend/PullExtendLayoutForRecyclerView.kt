package com.didi.comlab.horcrux.chat.view.pullextend

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.didi.comlab.horcrux.chat.view.ExtendListHeader

/**
 * Holds an ExtendListHeader above a RecyclerView: pulling down while the list is at its top
 * brings the header out, pushing up (or collapse()) hides it again. With pull refresh disabled
 * the header stays hidden.
 */
class PullExtendLayoutForRecyclerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var pullRefreshEnabled = true
    private var pullLoadEnabled = false
    private var downY = 0f

    init {
        orientation = VERTICAL
    }

    private val header: View?
        get() = (0 until childCount).map { getChildAt(it) }.firstOrNull { it is ExtendListHeader }

    private val list: RecyclerView?
        get() = (0 until childCount).map { getChildAt(it) }.firstOrNull { it is RecyclerView } as? RecyclerView

    override fun onFinishInflate() {
        super.onFinishInflate()
        header?.visibility = View.GONE
    }

    fun setPullRefreshEnabled(enabled: Boolean) {
        pullRefreshEnabled = enabled
        if (!enabled) {
            collapse()
        }
    }

    /** Nothing loads from the bottom of this list; the setting is kept for its callers. */
    fun setPullLoadEnabled(enabled: Boolean) {
        pullLoadEnabled = enabled
    }

    fun isExtended(): Boolean = header?.visibility == View.VISIBLE

    fun collapse() {
        header?.visibility = View.GONE
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - downY
                val atTop = list?.canScrollVertically(-1) != true
                if (pullRefreshEnabled && dy > touchSlop && atTop && !isExtended()) {
                    header?.visibility = View.VISIBLE
                    return true
                }
                if (dy < -touchSlop && isExtended()) {
                    collapse()
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
