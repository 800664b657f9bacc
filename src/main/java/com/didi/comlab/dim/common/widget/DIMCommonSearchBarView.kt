/*
 * A search bar that inflates a layout holding an EditText and a clear button, and routes text
 * events through a private delegate watcher. The delegate shows or hides the clear button
 * depending on whether the text is blank, and forwards each callback to one external watcher.
 * clearText can detach the delegate while it empties the field, so the clear is not reported.
 */
package com.didi.comlab.dim.common.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

class DIMCommonSearchBarView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Holds only one external watcher; addTextChangeListener replaces it instead of adding
     * another.
     */
    private var mTextWatcher: TextWatcher? = null
    private val searchEditText: EditText
    private var mTextWatcherDelegate: TextWatcherDelegate? = null
    private val deleteImageButton: ImageButton

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.search_header, this, true)
        searchEditText = view.findViewById(R.id.et_search)
        searchEditText.setHint(R.string.dim_widget_search)
        mTextWatcherDelegate = TextWatcherDelegate()
        searchEditText.addTextChangedListener(mTextWatcherDelegate)
        deleteImageButton = view.findViewById(R.id.ib_clear)
        // The empty text passes through the delegate, which hides the button and notifies the
        // external watcher.
        deleteImageButton.setOnClickListener { searchEditText.setText("") }
    }

    fun addTextChangeListener(watcher: TextWatcher) {
        mTextWatcher = watcher
    }

    /**
     * Clicks are registered on the text field, not on this layout.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        searchEditText.setOnClickListener(listener)
    }

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        searchEditText.setOnEditorActionListener(listener)
    }

    fun setHintText(i: Int) {
        searchEditText.setHint(getContext().getString(i))
    }

    fun setHintText(hintText: String) {
        searchEditText.hint = hintText
    }

    fun getHintText(): String {
        return searchEditText.hint.toString()
    }

    fun getText(): String {
        // Leading and trailing whitespace is trimmed, so "  ab " returns "ab".
        return searchEditText.text.trim().toString()
    }

    fun setText(text: String) {
        searchEditText.setText(text)
    }

    fun clearText(keepWatcher: Boolean) {
        // With keepWatcher false the delegate is detached during setText, so the external watcher
        // hears nothing and the next line hides the button instead; the delegate is attached again
        // afterward.
        if (!keepWatcher && mTextWatcherDelegate != null) {
            searchEditText.removeTextChangedListener(mTextWatcherDelegate)
        }
        searchEditText.setText("")
        deleteImageButton.visibility = View.INVISIBLE
        if (!keepWatcher && mTextWatcherDelegate != null) {
            searchEditText.addTextChangedListener(mTextWatcherDelegate)
        }
    }

    override fun setFocusable(focusable: Boolean) {
        searchEditText.isFocusable = focusable
        searchEditText.isFocusableInTouchMode = focusable
        searchEditText.isCursorVisible = focusable
        // Focus is cleared or requested to match the new focusable flags.
        if (!focusable) {
            searchEditText.clearFocus()
        } else {
            searchEditText.requestFocus()
        }
    }

    private inner class TextWatcherDelegate : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            mTextWatcher?.beforeTextChanged(s, start, count, after)
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            mTextWatcher?.onTextChanged(s, start, before, count)
        }

        override fun afterTextChanged(s: Editable?) {
            // Whitespace-only text counts as blank, so "   " keeps the button hidden.
            deleteImageButton.visibility = if (s != null && s.isNotBlank()) View.VISIBLE else View.INVISIBLE
            mTextWatcher?.afterTextChanged(s)
        }
    }
}
