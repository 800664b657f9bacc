package com.didi.comlab.dim.common.parser.markdown

import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.Spanned
import android.view.View
import android.widget.TextView

import com.didi.comlab.dim.common.parser.R
import com.didi.comlab.dim.common.parser.drawable.DIMImageDrawable
import com.didi.comlab.dim.common.parser.spans.DIMImageDrawableSpan

/**
 * Starts and stops the loading of the markdown images in a TextView's text: attaching a callback
 * to each image starts its load, detaching cancels it. Called after the text is set.
 */
object DIMMarkdownSchedule {

    private fun extract(view: TextView): List<DIMImageDrawable> {
        val text = view.text
        if (text !is Spanned || text.isEmpty()) return emptyList()
        return text.getSpans(0, text.length, DIMImageDrawableSpan::class.java).map { it.drawable }
    }

    @JvmStatic
    fun schedule(textView: TextView) {
        val list = extract(textView)
        if (list.isEmpty()) return
        // One detach listener per view: the tag says it is already there.
        if (textView.getTag(R.id.markwon_drawables_scheduler) == null) {
            val listener = object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}

                override fun onViewDetachedFromWindow(v: View) {
                    unschedule(textView)
                    v.removeOnAttachStateChangeListener(this)
                    v.setTag(R.id.markwon_drawables_scheduler, null)
                }
            }
            textView.addOnAttachStateChangeListener(listener)
            textView.setTag(R.id.markwon_drawables_scheduler, listener)
        }
        for (drawable in list) {
            drawable.setCallback2(TextViewCallback(textView))
        }
    }

    @JvmStatic
    fun unschedule(textView: TextView) {
        for (drawable in extract(textView)) {
            drawable.setCallback2(null)
        }
    }

    /** Redraws the TextView when an image (or a frame of an animated one) is ready. */
    private class TextViewCallback(private val view: TextView) : Drawable.Callback {
        override fun invalidateDrawable(who: Drawable) {
            // The text is set again so the lines are measured with the loaded image.
            view.post { view.text = view.text }
        }

        override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
            view.postDelayed(what, `when` - SystemClock.uptimeMillis())
        }

        override fun unscheduleDrawable(who: Drawable, what: Runnable) {
            view.removeCallbacks(what)
        }
    }
}
