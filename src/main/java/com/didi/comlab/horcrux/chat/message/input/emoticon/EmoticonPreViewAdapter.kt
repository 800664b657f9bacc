/*
 * Adds a long-press preview to a BaseQuickAdapter list. The adapter registers itself as the
 * RecyclerView's touch listener and intercepts every gesture. ACTION_DOWN schedules a CheckPreView
 * after the long-press timeout. Moving beyond touch slop cancels it, and an UP within slop before
 * it runs becomes onItemClick. Once the check runs and createPopupWindow returns a window, preview
 * mode follows the finger, replacing the popup per item, until UP or CANCEL dismisses it.
 */
package com.didi.comlab.horcrux.chat.message.input.emoticon

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.PopupWindow

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.dim.ability.logger.DIMLogger

abstract class EmoticonPreViewAdapter<T, K : BaseViewHolder?> :
        BaseQuickAdapter<T, K>, RecyclerView.OnItemTouchListener {

    /**
     * 定义按下触发的超时时间
     */
    private val SHOW_TIMEOUT = ViewConfiguration.getLongPressTimeout().toLong()
    /**
     * The pending long-press check. It is non-null only between DOWN and either its run or its
     * cancellation, and its copied event is the anchor for the slop test.
     */
    private var checkPreView: CheckPreView? = null
    protected var preView = false
    /**
     * Adapter position now previewed, or -1. It stops moves inside one item from rebuilding the
     * popup.
     */
    private var touchPosition = -1
    protected var popWindow: PopupWindow? = null
    protected val logger: DIMLogger = DIMLogger.getLogger(javaClass)

    constructor(layoutResId: Int, data: List<T>?) : super(layoutResId, data)
    constructor(data: List<T>?) : super(data)
    constructor(layoutResId: Int) : super(layoutResId)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnItemTouchListener(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnItemTouchListener(this)
    }

    /**
     * Returning true sends every event of the gesture to onTouchEvent below.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = true

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                // The copy is recycled exactly once, either by removeCheckCallBack or at the end
                // of CheckPreView.run.
                val copyEvent = MotionEvent.obtain(e) //为了避免后面的取消掉event对象这里复制出新的备用
                checkPreView = CheckPreView(rv, copyEvent)
                rv.postDelayed(checkPreView, SHOW_TIMEOUT)
            }
            // After the check has run, stillOnDown is false and removeCheckCallBack does nothing.
            MotionEvent.ACTION_MOVE -> if (!stillOnDown(rv, e)) {
                removeCheckCallBack(rv)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A click fires only on UP while the down check is still pending; once it has run,
                // checkPreView is null and stillOnDown returns false.
                if (e.action == MotionEvent.ACTION_UP && stillOnDown(rv, e)) {
                    val view = rv.findChildViewUnder(e.x, e.y)
                    if (view != null) {
                        onItemClick(view, rv.getChildAdapterPosition(view))
                    }
                }
                removeCheckCallBack(rv)
                rv.requestDisallowInterceptTouchEvent(false)
                touchPosition = -1
                preView = false
                popWindow?.dismiss()
                popWindow = null
            }
        }
        logger.d("onTouchEvent : ${e.actionMasked} ${e.x} , ${e.y}, $preView")
        // While previewing, each MOVE re-checks the item under the finger. After UP or CANCEL,
        // preView is already false.
        if (preView) {
            onPreView(rv, e)
        }
    }

    private fun onPreView(rv: RecyclerView, e: MotionEvent) {
        logger.d("onPreView : ${e.actionMasked} ${e.x} , ${e.y}, $preView")
        val view = rv.findChildViewUnder(e.x, e.y)
        // Off any item, the popup is hidden and touchPosition is reset, so returning to the same
        // item creates a new popup.
        if (view == null) {
            touchPosition = -1
            popWindow?.dismiss()
            return
        }
        val position = rv.getChildAdapterPosition(view)
        if (position == touchPosition) {
            return
        }
        logger.d("onPreView $position")
        touchPosition = position
        popWindow?.dismiss()
        popWindow = createPopupWindow(view, position)
    }

    /**
     * Returning null means no preview starts for that item.
     */
    abstract fun createPopupWindow(view: View, position: Int): PopupWindow?

    private fun stillOnDown(rv: RecyclerView, e: MotionEvent): Boolean {
        val otherEvent: MotionEvent = checkPreView?.e ?: return false
        val config = ViewConfiguration.get(rv.context)
        val slop = config.scaledTouchSlop
        val dx = e.x - otherEvent.x
        val dy = e.y - otherEvent.y
        // Squared distances avoid a square root. With slop 8, dx 5 and dy 6 give 61 < 64, so the
        // touch still counts as down.
        return dx * dx + dy * dy < slop * slop
    }

    private fun removeCheckCallBack(rv: RecyclerView) {
        checkPreView?.let {
            rv.removeCallbacks(it)
            it.e.recycle()
        }
        checkPreView = null
    }

    /**
     * Called only for an UP within slop before the long-press timeout.
     */
    abstract fun onItemClick(view: View, position: Int)

    inner class CheckPreView(
            val rv: RecyclerView,
            val e: MotionEvent
    ) : Runnable {
        override fun run() {
            // Clearing this first makes a later UP fail stillOnDown, so a preview never also
            // clicks.
            checkPreView = null
            onPreView(rv, e)
            preView = popWindow != null
            // Preview mode starts only if a popup was created. Disallowing interception keeps
            // parents from taking the gesture while previewing.
            rv.requestDisallowInterceptTouchEvent(preView)
            e.recycle()
        }
    }

    protected fun dp2px(context: Context, dp: Int): Int {
        val scale = context.resources.displayMetrics.density
        // The +0.5 rounds to nearest. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (dp * scale + 0.5f).toInt()
    }
}
