/*
 * Lets a chat list be dragged sideways when the drag starts near the right edge of the screen, and
 * reports the drag to callbacks while vertical scrolling is switched off. onInterceptTouchEvent
 * records the down point, decides whether a swipe may start and takes over the gesture once the
 * horizontal drag passes the slop. onTouchEvent then reports the distance through onSwipe, and on
 * release or cancel it calls onReset and turns scrolling back on. It relies on the down
 * coordinates and couldSwipe set by the intercept pass. Each layout may also flip the
 * LinearLayoutManager's stackFromEnd and lay out again.
 */
package com.didi.comlab.horcrux.chat.message.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.core.log.Herodotus

import kotlin.math.abs

class SwipeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    RecyclerView(context, attrs) {

    private val screenWidth = DensityUtil.getScreenWidthInPx(context)

    /**
     * A swipe can start only when the down point's raw X is past this value, that is, inside the
     * rightmost 200 px; on a 1080 px screen that means X > 880.
     */
    private val swipeStartRange = screenWidth - 200f

    /**
     * Horizontal travel in px that must be exceeded before the gesture counts as a swipe; it is
     * also subtracted from the distance passed to onSwipe.
     */
    private val swipeSlop = 120f

    /**
     * Intercepting stops at this drag length; on a 1080 px screen, a drag of 270 px or more is no
     * longer taken from the children.
     */
    private val maxSwipeDistance = screenWidth / 4

    private var couldSwipe = false

    private var tempDownX = 0f
    private var tempDownY = 0f

    var onTouched: (() -> Unit)? = null

    /**
     * Receives the horizontal distance beyond the slop, which is positive when dragging left,
     * together with this view.
     */
    var onSwipe: ((float: Float, recyclerView: RecyclerView) -> Unit)? = null

    var onReset: ((recyclerView: RecyclerView) -> Unit)? = null

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        e ?: return super.onInterceptTouchEvent(e)
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                tempDownX = e.rawX
                tempDownY = e.rawY
                // rawX is in screen coordinates, so the edge test is against the screen width and
                // not this view's width.
                couldSwipe = tempDownX > swipeStartRange
                onTouched?.invoke()
            }
            MotionEvent.ACTION_MOVE -> {
                if (couldSwipe) {
                    val newX = e.rawX
                    val newY = e.rawY
                    val offsetSwipe = tempDownX - newX
                    val offsetScroll = tempDownY - newY
                    val absOffsetSwipe = abs(offsetSwipe)
                    val absOffsetScroll = abs(offsetScroll)
                    // For example, on a 1080 px screen a down at X 1000 and a move to X 850 give
                    // 150, which is more than 120 and less than 270, so the gesture is intercepted
                    // if the vertical travel is under 150.
                    if (absOffsetSwipe > swipeSlop && absOffsetScroll < absOffsetSwipe &&
                        absOffsetSwipe < maxSwipeDistance
                    ) {
                        return true
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        try {
            e ?: return super.onTouchEvent(e)

            when (e.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    if (couldSwipe) {
                        val newX = e.rawX
                        val newY = e.rawY
                        val offsetSwipe = tempDownX - newX
                        val offsetScroll = tempDownY - newY
                        val absOffsetSwipe = abs(offsetSwipe)
                        val absOffsetScroll = abs(offsetScroll)
                        // After interception the bound widens to maxSwipeDistance + swipeSlop; a
                        // 200 px drag to the left calls onSwipe(80).
                        if (absOffsetSwipe > swipeSlop && absOffsetScroll < absOffsetSwipe &&
                            absOffsetSwipe < maxSwipeDistance + swipeSlop
                        ) {
                            onSwipe?.invoke(offsetSwipe - swipeSlop, this)
                            // 通过修改mLayout来关闭scroll
                            (layoutManager as? SwipeRecyclerLayoutManager)?.scrollEnabled = false
                        }
                    }
                }
                // couldSwipe is cleared only here, so onReset fires once for each gesture that
                // began in the edge strip, even if no swipe was reported.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (couldSwipe) {
                        onReset?.invoke(this)
                    }

                    // 重新开启Scroll
                    (layoutManager as? SwipeRecyclerLayoutManager)?.scrollEnabled = true

                    couldSwipe = false
                }
            }

            // super.onTouchEvent still sees every event, swipe moves included; scrolling is
            // blocked through the layout manager instead.
            return super.onTouchEvent(e)
        } catch (exception: Exception) {
            Herodotus.e(exception)
            // Any exception is logged and the event is reported as not handled.
            return false
        }
    }

    /**
     * Runs a second layout pass when requestRelayout changed the stacking.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (requestRelayout()) {
            super.onLayout(changed, l, t, r, b)
        }
    }

    /**
     * Request relayout if we found the layout bottom is incorrect.
     * @return true if we require relayout.
     */
    private fun requestRelayout(): Boolean {
        var needsMoreLayout = false
        (layoutManager as? LinearLayoutManager)?.let { layoutManager ->
            val visibleCount = childCount
            val totalCount = layoutManager.itemCount
            if (visibleCount > 0 && totalCount > 0) {
                val firstView = getChildAt(0)
                val lastView = getChildAt(visibleCount - 1)
                val firstPosition = layoutManager.getPosition(firstView)
                val lastPosition = layoutManager.getPosition(lastView)
                val vertical = layoutManager.orientation == LinearLayoutManager.VERTICAL

                // These flags tell whether the first or last attached child is clipped by the
                // start or end edge, measured along the list's orientation.
                val hasUpper = if (vertical) firstView.top < 0 else firstView.left < 0
                val hasLower = if (vertical) lastView.bottom > height else lastView.right > width

                // The value is false only when adapter items 0 and last are both attached and
                // neither is clipped, so the list fits. For example, 3 items with the last bottom
                // at 500 in a 1000 px view give false, while 30 items with 10–19 attached give
                // true.
                val stackFromEnd =
                    if (firstPosition <= 0 && lastPosition >= totalCount - 1 && !hasUpper && !hasLower) {
                        false
                    } else {
                        true
                    }

                if (stackFromEnd != layoutManager.stackFromEnd) {
                    needsMoreLayout = true
                }

                if (needsMoreLayout) {
                    layoutManager.stackFromEnd = stackFromEnd
                    // This runs only on a change, and makes onLayout lay out once more; it scrolls
                    // to the item after the last attached one, with the last child's bottom as the
                    // offset.
                    layoutManager.scrollToPositionWithOffset(lastPosition + 1, lastView.bottom)
                }
            }
        }
        return needsMoreLayout
    }

}
