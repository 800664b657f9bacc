package com.didi.comlab.horcrux.chat.message.input.editer.edit

import android.text.NoCopySpan
import android.text.Selection
import android.text.SpanWatcher
import android.text.Spannable
import kotlin.math.abs
import kotlin.reflect.KClass

/**
 * Keeps the cursor out of the inside of spans of [kClass]: a selection edge that lands inside such
 * a span moves to the span's nearer end, so the span is selected or passed over as one unit.
 */
class SelectionSpanWatcher<T : Any>(private val kClass: KClass<T>) : SpanWatcher, NoCopySpan {

    private var selStart = 0
    private var selEnd = 0

    override fun onSpanChanged(text: Spannable, what: Any, ostart: Int, oend: Int, nstart: Int, nend: Int) {
        if (what === Selection.SELECTION_END && selEnd != nstart) {
            selEnd = nstart
            nearestEdge(text, nstart)?.let { Selection.setSelection(text, Selection.getSelectionStart(text), it) }
        }
        if (what === Selection.SELECTION_START && selStart != nstart) {
            selStart = nstart
            nearestEdge(text, nstart)?.let { Selection.setSelection(text, it, Selection.getSelectionEnd(text)) }
        }
    }

    private fun nearestEdge(text: Spannable, index: Int): Int? {
        val span = text.getSpans(index, index, kClass.java).firstOrNull() ?: return null
        val spanStart = text.getSpanStart(span)
        val spanEnd = text.getSpanEnd(span)
        if (index <= spanStart || index >= spanEnd) return null
        return if (abs(index - spanEnd) > abs(index - spanStart)) spanStart else spanEnd
    }

    override fun onSpanAdded(text: Spannable, what: Any, start: Int, end: Int) {}

    override fun onSpanRemoved(text: Spannable, what: Any, start: Int, end: Int) {}
}
