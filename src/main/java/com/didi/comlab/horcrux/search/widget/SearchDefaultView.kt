/*
 * A search panel that shows one of several placeholder layouts (the default search prompt, a
 * loading spinner, an empty result or an error) in place of its children. Each layout is inflated
 * lazily on first use and then reused, and setState swaps it in after clearing the panel. The
 * message, retry and inner-search setters reach into these cached layouts, so calling them
 * inflates the layout early. The companion functions are static entry points that skip null states
 * and messages before forwarding to the instance methods.
 */
package com.didi.comlab.horcrux.search.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.utils.SearchTypeHelper

class SearchDefaultView : RelativeLayout {

    enum class State(val value: String) {
        NONE("none"),
        DEFAULT("default"),
        LOADING("loading"),
        EMPTY("empty"),
        ERROR("error"),
    }

    private var defaultLoadingMessage: String? = null
    private var defaultEmptyMessage: String? = null
    private var defaultErrorMessage: String? = null
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Inflated with attachToRoot false so that setState controls when it is added; the same
     * instance is re-added on every DEFAULT switch.
     */
    private val mDefaultView by lazy {
        mInflater.inflate(R.layout.view_search_default_layout, this, false) as LinearLayout
    }
    /**
     * The spinner animation starts once, on first access, and keeps running after the layout is
     * removed and re-added.
     */
    private val mLoadingView by lazy {
        val loadingLayout = mInflater.inflate(R.layout.view_default_loading_search, this, false) as RelativeLayout
        val loadingAnim = loadingLayout.findViewById<ImageView>(R.id.iv_loading).background as AnimationDrawable
        loadingAnim.start()
        loadingLayout
    }

    /**
     * The text is copied from defaultEmptyMessage only on first access; later changes go through
     * setEmptyMessage.
     */
    private val mEmptyView by lazy {
        val emptyLayout = mInflater.inflate(R.layout.view_search_default_empty, this, false) as RelativeLayout
        val emptyMessageView = emptyLayout.findViewById<TextView>(R.id.tv_empty_message)
        emptyMessageView.text = defaultEmptyMessage
        emptyLayout
    }

    private val mErrorView by lazy {
        val errorLayout = mInflater.inflate(R.layout.view_search_default_error, this, false) as RelativeLayout
        val errorMessageView = errorLayout.findViewById<TextView>(R.id.tv_error_message)
        errorMessageView.text = defaultErrorMessage
        errorLayout
    }

    /**
     * Starts as DEFAULT, but no child is added until setState is called, so the panel is blank
     * until then.
     */
    private var state: State = State.DEFAULT

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchDefaultView)
        // When the attribute is absent, a string resource fills in, so each message has a value
        // before any lazy layout reads it.
        defaultLoadingMessage = if (typedArray.hasValue(R.styleable.CommonDefaultView_default_loading_message)) {
            typedArray.getString(R.styleable.SearchDefaultView_default_loading_message)
        } else {
            context.getString(R.string.horcrux_base_loading)
        }
        defaultEmptyMessage = if (typedArray.hasValue(R.styleable.CommonDefaultView_default_empty_message)) {
            typedArray.getString(R.styleable.SearchDefaultView_default_empty_message)
        } else {
            context.getString(R.string.tip_data_empty)
        }
        defaultErrorMessage = if (typedArray.hasValue(R.styleable.CommonDefaultView_default_error_message)) {
            typedArray.getString(R.styleable.SearchDefaultView_default_error_message)
        } else {
            context.getString(R.string.network_error_tip_new)
        }
        // Released after all three messages are read, since the typed array is not used again.
        typedArray.recycle()
    }

    /**
     * Each visible state clears the panel first, so at most one placeholder is attached. NONE
     * clears it and sets it to GONE.
     */
    fun setState(state: State) {
        when (state) {
            State.LOADING -> {
                removeAllViews()
                visibility = View.VISIBLE
                addView(mLoadingView)
            }
            State.EMPTY -> {
                removeAllViews()
                visibility = View.VISIBLE
                addView(mEmptyView)
            }
            State.ERROR -> {
                removeAllViews()
                visibility = View.VISIBLE
                addView(mErrorView)
            }
            State.DEFAULT -> {
                removeAllViews()
                visibility = View.VISIBLE
                addView(mDefaultView)
            }
            else -> {
                removeAllViews()
                visibility = View.GONE
            }
        }
        this.state = state
    }

    /**
     * Reading mEmptyView here inflates it if needed; the new text replaces the attribute default.
     */
    fun setEmptyMessage(message: String) {
        val emptyMessageView = mEmptyView.findViewById<TextView>(R.id.tv_empty_message)
        emptyMessageView.text = message
    }

    fun setErrorMessage(message: String) {
        val errorMessageView = mErrorView.findViewById<TextView>(R.id.tv_error_message)
        errorMessageView.text = message
    }

    /**
     * The whole empty layout is the click target, and a null function gives a listener that does
     * nothing.
     */
    fun setEmptyRetryListener(function: (() -> Unit)?) {
        mEmptyView.setOnClickListener {
            function?.invoke()
        }
    }

    /**
     * Only the retry text view in the error layout reacts, not the whole layout.
     */
    fun setErrorRetryListener(function: (() -> Unit)?) {
        val errorRetry = mErrorView.findViewById<TextView>(R.id.tv_error_retry)
        errorRetry.setOnClickListener {
            function?.invoke()
        }
    }

    fun setInnerSearchViewOnClickListener(function: (() -> Unit)?) {
        val innerSearchView = mDefaultView.findViewById<LinearLayout>(R.id.view_inner_search)
        innerSearchView.setOnClickListener {
            function?.invoke()
        }
    }

    fun setInnerSearchVisible(visibility: Int) {
        val innerSearchView = mDefaultView.findViewById<LinearLayout>(R.id.view_inner_search)
        innerSearchView.visibility = visibility
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> performClick()
        }
        return false
    }

    /**
     * For NONE, the panel itself is returned because no placeholder belongs to that state. A
     * placeholder that has not been used yet is inflated here.
     */
    fun getView(state: State): View {
        return when (state) {
            State.LOADING -> mLoadingView
            State.EMPTY -> mEmptyView
            State.ERROR -> mErrorView
            State.DEFAULT -> mDefaultView
            else -> this
        }
    }

    companion object {
        @JvmStatic
        fun setState(view: SearchDefaultView, state: State?) {
            if (state == null) return
            view.setState(state)
        }

        @JvmStatic
        fun setEmptyMessage(view: SearchDefaultView, emptyMessage: String?) {
            if (emptyMessage == null) return
            view.setEmptyMessage(emptyMessage)
        }

        @JvmStatic
        fun setErrorMessage(view: SearchDefaultView, errorMessage: String?) {
            if (errorMessage == null) return
            view.setErrorMessage(errorMessage)
        }

        @JvmStatic
        fun setEmptyRetryListener(view: SearchDefaultView, function: (() -> Unit)?) {
            view.setEmptyRetryListener(function)
        }

        @JvmStatic
        fun setErrorRetryListener(view: SearchDefaultView, function: (() -> Unit)?) {
            view.setErrorRetryListener(function)
        }

        @JvmStatic
        fun setInnerSearchClickListener(view: SearchDefaultView, function: (() -> Unit)?) {
            if (SearchTypeHelper.isDChat()) {
                view.setInnerSearchVisible(View.VISIBLE)
                view.setInnerSearchViewOnClickListener(function)
            } else {
                view.setInnerSearchVisible(View.GONE)
            }
        }
    }
}
