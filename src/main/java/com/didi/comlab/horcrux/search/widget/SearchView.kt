/*
 * A search bar that inflates its own layout, holding an editable text field and a clear icon that
 * empties it. The public methods forward text, hint, listener and icon-visibility calls to these
 * two views. Both constructors run init before returning, so the lateinit fields are set before
 * any other method is used.
 */
package com.didi.comlab.horcrux.search.widget

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.didi.comlab.horcrux.search.R

/**
 * @Description: 用于搜索的view类
 */
class SearchView : LinearLayout {
    lateinit var tvSearch: EditText
    private lateinit var ivClose: ImageView
    
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    /**
     * Moves the cursor to the end. For example, "abc" leaves the selection at 3.
     */
    fun setText(str: String) {
        tvSearch.setText(str)
        tvSearch.setSelection(str.length)
    }

    fun init(context: Context) {
        // With attachToRoot true, the returned view is this layout, so the lookups search its own
        // children.
        val view: View = LayoutInflater.from(context).inflate(R.layout.view_search_new, this, true)
        tvSearch = view.findViewById<View>(R.id.actSearch) as EditText
        ivClose = view.findViewById<View>(R.id.ivClear) as ImageView
        ivClose.setOnClickListener { clear() }
    }

    fun setClearIconVisible(visible: Int) {
        ivClose.setVisibility(visible)
    }

    fun addTextChangedListener(textWatcher: TextWatcher) {
        tvSearch.addTextChangedListener(textWatcher)
    }

    fun setOnFocusChangedListener(onFocusChangeListener: OnFocusChangeListener) {
        tvSearch.onFocusChangeListener = onFocusChangeListener
    }

    fun setOnKeyListeners(onKeyListener: OnKeyListener) {
        tvSearch.setOnKeyListener(onKeyListener)
    }

    /**
     * Setting empty text makes any attached TextWatcher fire, just as with typed input.
     */
    private fun clear() {
        tvSearch.setText("")
    }

    fun setHint(str: String) {
        tvSearch.hint = str
    }

}
