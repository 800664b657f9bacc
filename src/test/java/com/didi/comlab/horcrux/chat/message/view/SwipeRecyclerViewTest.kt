/*
 * Checks the drag-to-swipe gesture of SwipeRecyclerView by feeding hand-built motion events
 * straight into its touch handlers, with no parent dispatching them. Each test builds a fresh view
 * and layout manager. The view's onSwipe and onReset callbacks are recorded, in order, as strings.
 * The layout manager's canScrollVertically shows whether the list is locked while a swipe is under
 * way.
 */
package com.didi.comlab.horcrux.chat.message.view

import android.app.Application
import android.view.MotionEvent
import com.didi.comlab.horcrux.chat.util.DensityUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A message row is dragged left from the screen's right edge (to reply); the list holds still meanwhile. */
@RunWith(RobolectricTestRunner::class)
class SwipeRecyclerViewTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Screen width in pixels. Every x coordinate is placed relative to the right edge through it.
     */
    private val width = DensityUtil.getScreenWidthInPx(app).toFloat()

    /**
     * Every event has y fixed at 100 and zero down and event times, so only the action and the x
     * coordinate vary between events.
     */
    private fun event(action: Int, x: Float) = MotionEvent.obtain(0, 0, action, x, 100f, 0)

    private fun list(): Triple<SwipeRecyclerView, SwipeRecyclerLayoutManager, MutableList<String>> {
        val seen = mutableListOf<String>()
        val view = SwipeRecyclerView(app)
        val manager = SwipeRecyclerLayoutManager(app)
        view.layoutManager = manager
        view.onSwipe = { offset, _ -> seen.add("swipe $offset") }
        view.onReset = { seen.add("reset") }
        return Triple(view, manager, seen)
    }

    @Test
    fun dragFromTheRightEdgeSwipesAndStopsScrollingUntilReleased() {
        val (view, manager, seen) = list()
        val downX = width - 20
        // The down goes through onInterceptTouchEvent and the later events through onTouchEvent,
        // both called directly.
        view.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, downX))
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, downX - 150))

        // A 150-pixel leftward move that starts 20 pixels inside the edge is reported as an offset
        // of 30.0. Any change to how the view derives the offset from the move must update this
        // value.
        assertEquals(listOf("swipe 30.0"), seen)
        assertFalse(manager.canScrollVertically())

        view.onTouchEvent(event(MotionEvent.ACTION_UP, downX - 150))
        assertEquals(listOf("swipe 30.0", "reset"), seen)
        assertTrue(manager.canScrollVertically())
    }

    @Test
    fun dragStartingAwayFromTheEdgeOrTooShortIsNoSwipe() {
        val (view, manager, seen) = list()
        // First gesture: down 250 pixels from the edge, then 150 further left. Second gesture:
        // down 20 pixels from the edge, then 80 left, with no up in between. Neither gesture may
        // report anything or lock scrolling.
        view.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, width - 250))
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, width - 400))
        view.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, width - 20))
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, width - 100))

        assertTrue(seen.isEmpty())
        assertTrue(manager.canScrollVertically())
    }
}
