/*
 * A ViewPager that asks children implementing InnerScrollableInterface whether they can scroll
 * sideways. It also catches IllegalArgumentException from its own touch handling.
 */
package com.didi.comlab.horcrux.chat.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.viewpager.widget.ViewPager

class InnerScrollableViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    override fun canScroll(v: View, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        // A true result lets the child keep the horizontal drag instead of the pager turning the
        // page. dx is passed as the direction.
        return (v as? InnerScrollableInterface)?.canScrollHor(dx) ?: super.canScroll(v, checkV, dx, x, y)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onTouchEvent(ev)
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
            false
        }
    }

    /**
     * On that exception the pager doesn't intercept, which leaves the event to its children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
            false
        }
    }

}
