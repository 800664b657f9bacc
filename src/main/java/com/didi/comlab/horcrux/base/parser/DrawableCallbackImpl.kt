package com.didi.comlab.horcrux.base.parser

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.widget.TextView

/**
 * The callback MarkdownSchedule gives each async image of a TextView: the view redraws when the
 * image asks to, and lays its text out again when the image's bounds are no longer the ones it was
 * scheduled with.
 */
class DrawableCallbackImpl(private val view: TextView, initialBounds: Rect) : Drawable.Callback {

    private val previousBounds = Rect(initialBounds)

    override fun invalidateDrawable(who: Drawable) {
        val bounds = who.bounds
        if (bounds != previousBounds) {
            previousBounds.set(bounds)
            view.post { view.text = view.text }
        } else {
            view.postInvalidate()
        }
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        view.postDelayed(what, `when` - SystemClock.uptimeMillis())
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        view.removeCallbacks(what)
    }
}
