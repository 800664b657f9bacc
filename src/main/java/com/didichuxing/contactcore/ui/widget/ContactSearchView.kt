/*
 * A search box with two modes, chosen by the enableSearch attribute. When the attribute is off,
 * only a static search label shows and nothing is wired. When it is on, the edit field takes
 * focus, and a clear icon shows while the trimmed text is non-empty. Each text change is pushed
 * into a subject. After 500 ms without further input, the subject calls onKeywordChangeListener on
 * the main thread. Errors from that stream go to ErrorLogger.
 */
package com.didichuxing.contactcore.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.didichuxing.contactcore.R
import com.didichuxing.contactcore.util.ErrorLogger
import com.didichuxing.contactcore.util.showOrHide
import com.didichuxing.contactcore.util.visibleOrGone

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class ContactSearchView(
    context: Context,
    attributeSet: AttributeSet
) : FrameLayout(context, attributeSet) {

    /**
     * With attachToRoot true, inflate returns this FrameLayout, so the lookups below find the
     * inflated children through it.
     */
    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.view_common_search, this, true)
    private val searchEditText: AppCompatEditText = rootView.findViewById(R.id.etContent)
    private val clearIcon: ImageView = rootView.findViewById(R.id.ivClear)
    private val tvSearch: TextView = rootView.findViewById(R.id.tvSearch)

    private val keywordSubject: PublishSubject<String> = PublishSubject.create<String>()

    /**
     * Read at each emission, so it may be set after construction. While it is null, keywords are
     * dropped.
     */
    var onKeywordChangeListener: OnKeywordChangeListener? = null

    init {
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.ContactSearchView)
        // The attribute defaults to false, which gives label-only mode.
        val enableSearch = typedArray.getBoolean(R.styleable.ContactSearchView_enableSearch, false)
        typedArray.recycle()
        setupSearchMode(enableSearch)
    }

    @SuppressLint("CheckResult")
    private fun setupSearchMode(enableSearch: Boolean) {
        // The clear icon starts hidden in both modes.
        clearIcon.visibleOrGone(false)
        tvSearch.visibleOrGone(!enableSearch)
        searchEditText.visibleOrGone(enableSearch)

        if (!enableSearch) {
            return
        }

        clearIcon.setOnClickListener {
            searchEditText.setText("")
        }

        // Only the last keyword in a burst gets through. Typing "a", "ab" and "abc" within 500 ms
        // emits only "abc", after 500 ms of quiet. debounce emits on a timer thread, so observeOn
        // moves the callback to the main thread.
        keywordSubject.debounce(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { keyword ->
                onKeywordChangeListener?.onKeywordChanged(keyword)
            }, ErrorConsumer.instance)

        searchEditText.requestFocus()
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // The text is trimmed, so input of only spaces hides the clear icon and emits an
                // empty keyword.
                val content = editable?.toString()?.trim() ?: ""
                clearIcon.showOrHide(content.isNotEmpty())
                // Every change is emitted, including clearing, so the listener also learns when
                // the box becomes empty.
                keywordSubject.onNext(content)
            }
        })
    }

    /**
     * In label mode this field exists but is GONE.
     */
    fun getEditText(): EditText {
        return searchEditText
    }

    interface OnKeywordChangeListener {
        fun onKeywordChanged(keyword: String)
    }

    /**
     * A single shared instance, typed Any, is used as the onError handler. It casts each item to
     * Throwable and logs it.
     */
    private class ErrorConsumer<T> : Consumer<T> {
        companion object {
            val instance = ErrorConsumer<Any>()
        }

        override fun accept(t: T) {
            logError(t as Throwable)
        }

        fun logError(throwable: Throwable) {
            ErrorLogger.log(throwable)
        }

    }
}
