/*
 * Ties the loading of AsyncDrawable images to a TextView's lifetime. schedule finds every
 * AsyncDrawable in the view's current text and gives each one a callback bound to the view, which
 * starts its load. It also registers a single detach listener, so that leaving the window cancels
 * those loads. Call schedule after the text is set, because only spans present at that moment are
 * found.
 */
package com.didi.comlab.horcrux.base.parser

import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.view.View
import android.widget.TextView
import com.didi.comlab.horcrux.base.parser.loader.AsyncDrawable
import com.didi.comlab.horcrux.base.parser.spans.AsyncDrawableSpan
import ru.noties.markwon.renderer.R

object MarkdownSchedule {
    private fun extract(view: TextView): List<AsyncDrawable> {
        val text = view.text
        val length = text?.length ?: 0
        if (length == 0 || text !is Spanned) return emptyList()

        var list = ArrayList<AsyncDrawable>(2)

        // Drawables come from two span types: AsyncDrawableSpan directly, and any
        // DynamicDrawableSpan whose drawable is an AsyncDrawable.
        text.getSpans(0, length, AsyncDrawableSpan::class.java)?.mapTo(list) { it.drawable }

        text.getSpans(0, length, DynamicDrawableSpan::class.java)?.forEach {
            it.drawable?.let { drawable ->
                if (drawable is AsyncDrawable) {
                    list.add(drawable)
                }
            }
        }

        if (list.size == 0) {
            list = ArrayList()
        }

        return list
    }

    fun schedule(textView: TextView) {
        val list = extract(textView)
        if (list.isNotEmpty()) {
            // The tag marks an installed listener, so repeated schedule calls on the same view add
            // only one. The listener clears the tag on detach, which lets a later schedule install
            // a fresh one.
            if (textView.getTag(R.id.markwon_drawables_scheduler) == null) {
                val listener = object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                    }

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
                // A non-null callback makes setCallback2 start loading the drawable's destination.
                drawable.setCallback2(DrawableCallbackImpl(textView, drawable.bounds))
            }
        }
    }

    fun unschedule(view: TextView) {
        val drawables = extract(view)
        for (drawable in drawables) {
            // A null callback makes each drawable cancel its load and stop any animated result.
            drawable.setCallback2(null)
        }
    }
}
