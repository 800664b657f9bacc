/*
 * A search box whose visible part depends on the enableSearch XML attribute. When the attribute is
 * off, only the tvSearch label shows and nothing else is wired. When it is on, the edit field
 * shows and takes focus, and every edit is trimmed and pushed into a subject. The subject
 * debounces the text and calls onKeywordChangeListener on the main thread. The clear icon shows
 * only while the trimmed text is non-empty, and clicking it empties the field, which sends an
 * empty keyword down the same path.
 */
package com.didi.comlab.dim.common.contact.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.didi.comlab.dim.common.contact.R
import com.didi.comlab.dim.common.contact.util.ExceptionHandler
import com.didi.comlab.dim.common.contact.util.show
import com.didi.comlab.dim.common.contact.util.showView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class ContactSearchView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {
    private val root = LayoutInflater.from(context).inflate(R.layout.view_common_search, this, true)
    private val searchEditText: AppCompatEditText = root.findViewById(R.id.etContent)
    private val clearIcon: ImageView = root.findViewById(R.id.ivClear)
    private val tvSearch: TextView = root.findViewById(R.id.tvSearch)
    /**
     * Carries each trimmed keyword from the TextWatcher to the debounced subscription; with a 500
     * ms debounce, typing a, ab, abc within half a second delivers only abc, 500 ms after the last
     * keystroke.
     */
    private val textSubject = PublishSubject.create<String>()
    var onKeywordChangeListener: OnKeywordChangeListener? = null

    init {
        val array = context.obtainStyledAttributes(attributeSet,
                R.styleable.ContactSearchView)
        // Defaults to false, so a view declared without the attribute shows the static label and
        // its listener is never called.
        val enableSearch = array.getBoolean(R.styleable.ContactSearchView_enableSearch, false)
        array.recycle()
        initSearchView(enableSearch)
    }

    public fun getEditText(): EditText = searchEditText

    @SuppressLint("CheckResult")
    private fun initSearchView(enableSearch: Boolean) {
        clearIcon.showView(false)
        tvSearch.showView(!enableSearch)
        searchEditText.showView(enableSearch)
        if (!enableSearch) {
            return
        }
        clearIcon.setOnClickListener { searchEditText.setText("") }
        textSubject.debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onKeywordChangeListener?.onChange(it)
                }, {
                    ExceptionHandler.handle(it)
                })
        searchEditText.requestFocus()
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Because of trimming, typing "  ab " reports ab, and adding only spaces sends the
                // same keyword again because repeats are not filtered.
                val word = s?.toString()?.trim() ?: ""
                clearIcon.show(word.length > 0)
                textSubject.onNext(word)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    interface OnKeywordChangeListener {
        fun onChange(keyword: String)
    }
}
