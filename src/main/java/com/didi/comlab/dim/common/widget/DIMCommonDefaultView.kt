/*
 * Shows one of three child layouts (loading, empty, error) or hides itself, depending on the State
 * passed to setState. The default messages are read from XML attributes in init, with string
 * resources as fallback. The child layouts are inflated lazily, so calling the message or retry
 * setters before any setState already inflates them. The companion functions wrap the instance
 * setters.
 */
package com.didi.comlab.dim.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

class DIMCommonDefaultView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet
) : RelativeLayout(context, attributeSet) {
    /**
     * Static entry points that take the view as first argument; a null state or message returns
     * early and leaves the view unchanged.
     */
    companion object {
        @JvmStatic
        fun setState(view: DIMCommonDefaultView, state: State?) {
            state ?: return
            view.setState(state)
        }

        @JvmStatic
        fun setEmptyMessage(view: DIMCommonDefaultView, message: String?) {
            message ?: return
            view.setEmptyMessage(message)
        }

        @JvmStatic
        fun setErrorMessage(view: DIMCommonDefaultView, message: String?) {
            message ?: return
            view.setErrorMessage(message)
        }

        /**
         * A null listener is passed through, which installs a click handler that does nothing
         * instead of removing it.
         */
        @JvmStatic
        fun setEmptyRetryListener(view: DIMCommonDefaultView, f: (() -> Unit)?) {
            view.setEmptyRetryListener(f)
        }

        @JvmStatic
        fun setErrorRetryListener(view: DIMCommonDefaultView, f: (() -> Unit)?) {
            view.setErrorRetryListener(f)
        }
    }

    enum class State(val value: String) {
        NONE("none"), LOADING("loading"), EMPTY("empty"), ERROR("error")
    }

    private val mInflater = LayoutInflater.from(context)
    /**
     * Inflated with attachToRoot false so that setState decides when it is added; only the first
     * access inflates, and later ones reuse the same instance.
     */
    private val mLoadingView by lazy {
        mInflater.inflate(R.layout.dim_widget_view_default_loading, this, false) as RelativeLayout
    }
    private val mEmptyView by lazy {
        (mInflater.inflate(R.layout.dim_widget_view_default_empty, this, false) as RelativeLayout)
            .apply {
                // Runs once at inflation, so setEmptyMessage overwrites it: calling
                // setEmptyMessage first inflates the layout, sets this default, then replaces it
                // with the given text.
                val tvEmptyMessage = findViewById<TextView>(R.id.tv_empty_message)
                tvEmptyMessage.text = defaultEmptyMessage
            }
    }
    private val mErrorView by lazy {
        (mInflater.inflate(R.layout.dim_widget_view_default_error, this, false) as RelativeLayout)
            .apply {
                val tvErrorMessage = findViewById<TextView>(R.id.tv_error_message)
                tvErrorMessage.text = defaultErrorMessage
            }
    }
    private var state = State.NONE

    private val defaultLoadingMessage: String
    private val defaultEmptyMessage: String
    private val defaultErrorMessage: String

    init {
        // All three reads must happen before the recycle at the end of init.
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.DIMCommonDefaultView)
        defaultLoadingMessage = if (array.hasValue(R.styleable.DIMCommonDefaultView_default_loading_message)) {
            array.getString(R.styleable.DIMCommonDefaultView_default_loading_message)
        } else {
            context.getString(R.string.dim_widget_loading)
        }

        defaultEmptyMessage = if (array.hasValue(R.styleable.DIMCommonDefaultView_default_empty_message)) {
            array.getString(R.styleable.DIMCommonDefaultView_default_empty_message)
        } else {
            context.getString(R.string.dim_widget_empty_tip)
        }

        defaultErrorMessage = if (array.hasValue(R.styleable.DIMCommonDefaultView_default_error_message)) {
            array.getString(R.styleable.DIMCommonDefaultView_default_error_message)
        } else {
            context.getString(R.string.dim_widget_network_abnormal)
        }

        array.recycle()
    }

    fun setState(state: State) {
        // Clears the previous child so that at most one layout is attached; otherwise switching
        // from EMPTY to ERROR would stack both.
        removeAllViews()
        when (state) {
            State.LOADING -> {
                visibility = View.VISIBLE
                addView(mLoadingView)
            }
            State.EMPTY -> {
                visibility = View.VISIBLE
                addView(mEmptyView)
            }
            State.ERROR -> {
                visibility = View.VISIBLE
                addView(mErrorView)
            }
            else -> {
                visibility = View.GONE
            }
        }
        this.state = state
    }

    fun setEmptyMessage(message: CharSequence) {
        val tvEmptyMessage = mEmptyView.findViewById<TextView>(R.id.tv_empty_message)
        tvEmptyMessage.text = message
    }

    fun setErrorMessage(message: String) {
        val tvErrorMessage = mErrorView.findViewById<TextView>(R.id.tv_error_message)
        tvErrorMessage.text = message
    }

    fun setEmptyRetryListener(f: (() -> Unit)?) {
        // The whole empty layout is the click target, while the error case only listens on its
        // retry text.
        mEmptyView.setOnClickListener {
            f?.let { it() }
        }
    }

    fun setErrorRetryListener(f: (() -> Unit)?) {
        val tvRetry = mErrorView.findViewById<TextView>(R.id.tv_error_retry)
        tvRetry.setOnClickListener {
            f?.let { it() }
        }
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            performClick()
        }
        return false
    }
}
