/*
 * Edit text that treats WholeContentSpan runs as single units: each is inserted as one span and
 * removed by a single backspace. Backspace comes in either as a hardware key through onKeyDown or
 * from the soft keyboard through HackyInputConnection. Both paths call onDeleteWhole when the
 * cursor is collapsed, and it removes a whole span ending at the cursor and reports its text to
 * onDeleteWholeListener. insertText enforces mMaxMessageTextLength, which subclasses may raise or
 * lower.
 */
package com.didi.comlab.horcrux.chat.message.input.editer.edit

import android.content.Context
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.core.log.Herodotus

open class DIMBaseEditText(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs) {
    /**
     * Protected so subclasses can set the cap; insertText reads it on every call.
     */
    protected var mMaxMessageTextLength = DEFAULT_LIMIT_TEXT_LENGTH

    var enableEditWholeContent = false
    var onDeleteWholeListener: DeleteWholeListener? = null

    init {
        // Runs while enableEditWholeContent still holds its initial false; setting it after
        // construction does not remove the factory.
        if (!enableEditWholeContent) {
            setEditableFactory(NoCopySpanEditableFactory(SelectionSpanWatcher(WholeContentSpan::class)))
        }
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // Wrapping the keyboard's connection lets soft-keyboard deletes reach the whole-span
        // check.
        return HackyInputConnection(super.onCreateInputConnection(outAttrs), true)
    }

    fun insertText(textToInsert: CharSequence) {
        if (textToInsert.isEmpty()) {
            Herodotus.w("Error inserting text: can't be empty.")
            return
        }
        // Checks the insert length against current length minus the replaced selection, and
        // rejects the whole insert with a toast instead of truncating.
        if (text!!.length - Math.abs(selectionEnd - selectionStart) + textToInsert.length > mMaxMessageTextLength) {
            showTextLimitToast()
            return
        }
        val editable = editableText ?: return
        var start = selectionStart
        var end = selectionEnd
        // A negative selection means the field has no cursor.
        if (start < 0 || end < 0) {
            Herodotus.e("Error inserting text: focus not in edit text.")
            return
        }
        // A selection dragged backward gives start > end; swapping keeps replace valid.
        if (start > end) {
            val t = start
            start = end
            end = t
        }
        val insertTextLen = textToInsert.length
        editable.replace(start, end, textToInsert)
        setSelection(start + insertTextLen)
    }

    protected fun showTextLimitToast() {
        Toast.makeText(context, R.string.horcrux_chat_input_text_out_of_limit, Toast.LENGTH_SHORT).show()
    }

    fun insertWholeSpan(span: WholeContentSpan, isAtWithPound: Boolean = false) {
        // spanned builds a new Spannable on every read, so one instance is kept to both carry the
        // span and be inserted.
        val spanned = span.spanned
        if (TextUtils.isEmpty(span.spanned)) {
            Herodotus.e("Error inserting text as whole: can't be empty.")
            return
        }
        if (!text.isNullOrEmpty() && isAtWithPound) {
            insertText(" ")
        }
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span.
        spanned.setSpan(span, 0, spanned.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        insertText(spanned)
        if (isAtWithPound) {
            insertText(" ")
        }
    }

    fun collapsed(): Boolean {
        val start = selectionStart
        val end = selectionEnd
        // True only for a real caret with no selected range.
        return start >= 0 && end >= 0 && start == end
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null && event.keyCode == KeyEvent.KEYCODE_DEL && collapsed() && onDeleteWhole()) {
            return  true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun onDeleteWhole(): Boolean {
        val start = selectionStart
        val end = selectionEnd
        val editable = editableText ?: return false
        // Example: span over 3..7 in "hi @Ann" with the caret at 7: 3..7 is deleted and "@Ann"
        // goes to the listener. With no span ending at the caret, false lets the normal delete
        // run.
        editable.getSpans(start, end, WholeContentSpan::class.java)
                .firstOrNull { start == editable.getSpanEnd(it) }
                ?.let {
                    val spanStart = editable.getSpanStart(it)
                    val spanEnd = editable.getSpanEnd(it)
                    val span = editable.subSequence(spanStart, spanEnd)
                    editable.delete(spanStart, spanEnd)
                    onDeleteWholeListener?.onDeleteWhole(span.toString())
                    return true
                }
        return false
    }

    private inner class HackyInputConnection(conn: InputConnection?, mutable: Boolean) : InputConnectionWrapper(conn, mutable) {

        override fun sendKeyEvent(event: KeyEvent?): Boolean {
            // Only the key-down is checked, so the matching key-up passes through.
            if (event != null && event.keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN
                    && collapsed()
                    && onDeleteWhole()) {
                return true
            }
            return super.sendKeyEvent(event)
        }

        override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
            // A one-character backward delete becomes a DEL key down and up so it goes through
            // sendKeyEvent's whole-span check; longer deletes use the default.
            return if (beforeLength == 1 && afterLength == 0) {
                sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
            } else super.deleteSurroundingText(beforeLength, afterLength)

        }

    }

    /**
     * Receives the text of a whole span removed by backspace.
     */
    interface DeleteWholeListener {
        fun onDeleteWhole(text: String)
    }

    companion object {
        const val DEFAULT_LIMIT_TEXT_LENGTH = 3000
    }

}
