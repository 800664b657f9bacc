/*
 * A search box that inflates its layout into itself and wraps an EditText and a clear button. An
 * internal delegate listens for text changes: it shows the clear button only for non-blank text
 * and forwards every callback to at most one external watcher. Click, editor-action, hint and
 * focus settings are passed on to the EditText, so callers never touch it directly.
 */
package com.didi.comlab.horcrux.chat.view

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

import com.didi.comlab.horcrux.chat.R

class SearchBarView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * The layout is inflated with this view as parent and attached, so the later findViewById call
     * in init can find the clear button.
     */
    private val searchEditText: EditText = LayoutInflater.from(context).inflate(R.layout.horcrux_chat_view_search_header, this, true).findViewById(R.id.et_search)
    private var mTextWatcherDelegate: TextWatcherDelegate? = null
    private var mTextWatcher: TextWatcher? = null
    private val deleteImageButton: ImageButton
    init {
        searchEditText.setHint(R.string.horcrux_chat_search)

        mTextWatcherDelegate = TextWatcherDelegate()
        searchEditText.addTextChangedListener(mTextWatcherDelegate)

        deleteImageButton = findViewById(R.id.ib_clear)
        deleteImageButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                searchEditText.setText("")
            }
        })
    }

    /**
     * Replaces any watcher set before, and it is never attached to the EditText. Only the delegate
     * calls it.
     */
    fun addTextChangeListener(textWatcher: TextWatcher) {
        mTextWatcher = textWatcher
    }

    /**
     * Clicks are routed to the EditText, not to this layout.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        searchEditText.setOnClickListener(l)
    }

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        searchEditText.setOnEditorActionListener(listener)
    }

    fun setHintText(resId : Int) {
        searchEditText.setHint(context.getString(resId))
    }

    /**
     * Leading and trailing whitespace is dropped, so input made only of spaces comes back as an
     * empty string.
     */
    fun getText(): String {
        return searchEditText.text.trim().toString()
    }

    fun setText(text: String) {
        searchEditText.setText(text)
    }

    /**
     * When isLoading is false, the delegate is detached during the clear, so the external watcher
     * hears nothing. When it is true, the delegate stays attached and the watcher sees the clear.
     */
    fun clearText(isLoading: Boolean) {
        if(mTextWatcherDelegate != null && !isLoading) {
            searchEditText.removeTextChangedListener(mTextWatcherDelegate)
        }
        searchEditText.setText("")
        // The button is hidden here as well, since a detached delegate will not hide it.
        deleteImageButton.visibility = View.INVISIBLE
        if(mTextWatcherDelegate != null && !isLoading) {
            searchEditText.addTextChangedListener(mTextWatcherDelegate)
        }
    }

    /**
     * Editing, touch focus and the cursor all follow the flag, and focus is requested or cleared
     * to match.
     */
    override fun setFocusable(focusable: Boolean) {
        searchEditText.isFocusable = focusable
        searchEditText.isFocusableInTouchMode = focusable
        searchEditText.isCursorVisible = focusable
        if(!focusable) {
            searchEditText.clearFocus()
        } else {
            searchEditText.requestFocus()
        }
    }

    private inner class TextWatcherDelegate : TextWatcher{
        override fun afterTextChanged(editable: Editable?) {
            // Text made only of whitespace counts as empty and keeps the clear button hidden.
            deleteImageButton.visibility = if(editable != null && !editable.isBlank()) View.VISIBLE else View.INVISIBLE
            if(mTextWatcher != null) {
                mTextWatcher!!.afterTextChanged(editable)
            }
        }

        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            if(mTextWatcher != null) {
                mTextWatcher!!.beforeTextChanged(charSequence, start, count, after)
            }
        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            if(mTextWatcher != null) {
                mTextWatcher!!.onTextChanged(charSequence, start, before, count)
            }
        }
    }
}
