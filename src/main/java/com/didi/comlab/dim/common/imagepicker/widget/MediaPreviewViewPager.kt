/*
 * A ViewPager for media previews that leaves multi-finger gestures to its pages. It intercepts
 * only when scrolling is enabled and one pointer is down, and it turns exceptions from the base
 * touch handling into false. It records the disallow-intercept flag so that dispatchTouchEvent can
 * lift it for one multi-touch dispatch and then restore it.
 */
package com.didi.comlab.dim.common.imagepicker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.viewpager.widget.ViewPager

class MediaPreviewViewPager : ViewPager {

    private var touchSlop: Int
    /**
     * Mirrors the last value passed to requestDisallowInterceptTouchEvent, because the base
     * ViewGroup keeps that state private.
     */
    var isDisallowIntercept: Boolean = false
    var scrollEnabled = true

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            return super.onInterceptTouchEvent(ev)
        }
        return if (scrollEnabled && ev.pointerCount <= 1) {
            try {
                super.onInterceptTouchEvent(ev)
            } catch (ex: Exception) {
                false
            }
        } else {
            false
        }
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        isDisallowIntercept = disallowIntercept
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            return super.dispatchTouchEvent(ev)
        }
        return try {
            // Clearing the flag goes through the override, so the mirror and the base state stay
            // in step; setting it back to true afterwards keeps the child's request in force for
            // later events.
            if (ev.pointerCount > 1 && isDisallowIntercept) {
                requestDisallowInterceptTouchEvent(false)
                val handled = super.dispatchTouchEvent(ev)
                requestDisallowInterceptTouchEvent(true)
                return handled
            } else {
                super.dispatchTouchEvent(ev)
            }
        } catch (e: Exception) {
            false
        }
    }
}
