/*
 * Shows at most one placeholder child, for loading, empty or error, and hides itself otherwise.
 * The child views are inflated lazily and cached, so messages and click listeners set through the
 * setters act on the same instances that setState later attaches; the companion repeats those
 * setters as static calls that take the view first.
 */
package com.didi.comlab.horcrux.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.didi.comlab.horcrux.chat.R

class CommonDefaultView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    private var state: State = State.NONE

    /**
     * Clearing first keeps at most one state view attached; NONE leaves no children and sets GONE.
     */
    fun setState(state: State) {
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

    private val defaultLoadingMessage: String?

    private val defaultEmptyMessage: String?

    private val defaultErrorMessage: String?

    init {
        // Each message comes from the XML attribute when it is set and from a string resource
        // otherwise; the typed array is recycled after the last read.
        val array = context.obtainStyledAttributes(attrs, R.styleable.CommonDefaultView)
        defaultLoadingMessage = if (array.hasValue(R.styleable.CommonDefaultView_default_loading_message))
            array.getString(R.styleable.CommonDefaultView_default_loading_message)
        else context.getString(R.string.horcrux_base_loading)
        defaultEmptyMessage = if (array.hasValue(R.styleable.CommonDefaultView_default_empty_message))
            array.getString(R.styleable.CommonDefaultView_default_empty_message)
        else context.getString(R.string.empty_tip)
        defaultErrorMessage = if (array.hasValue(R.styleable.CommonDefaultView_default_error_message))
            array.getString(R.styleable.CommonDefaultView_default_error_message)
        else context.getString(R.string.network_error_tip_new)
        array.recycle()
    }


    /**
     * Lazy inflation with attachToRoot false defers each layout until needed and leaves attaching
     * to setState; by first use init has run, so the empty and error messages are already set.
     */
    private val mLoadingView: RelativeLayout by lazy {
        mInflater.inflate(R.layout.horcrux_chat_view_default_loading_new, this, false) as RelativeLayout
    }

    private val mEmptyView: RelativeLayout by lazy {
        (mInflater.inflate(R.layout.horcrux_chat_view_default_empty, this, false) as RelativeLayout).apply {
            findViewById<TextView>(R.id.tv_empty_message).text = defaultEmptyMessage
        }
    }

    private val mErrorView: RelativeLayout by lazy {
        (mInflater.inflate(R.layout.horcrux_chat_view_default_error, this, false) as RelativeLayout).apply {
            findViewById<TextView>(R.id.tv_error_message).text = defaultErrorMessage
        }
    }

    /**
     * Reading mEmptyView here inflates it if needed, so a message set before any setState call is
     * kept when the view is later shown.
     */
    fun setEmptyMessage(message: CharSequence) {
        mEmptyView.findViewById<TextView>(R.id.tv_empty_message).text = message
    }

    fun setErrorMessage(message: String) {
        mErrorView.findViewById<TextView>(R.id.tv_error_message).text = message
    }

    /**
     * The whole empty view is the click target, while the error view only reacts on its retry
     * text; a null listener leaves a click handler that does nothing.
     */
    fun setEmptyRetryListener(listener: (() -> Unit)?) {
        mEmptyView.setOnClickListener {
            listener?.invoke()
        }
    }

    fun setErrorRetryListener(listener: (() -> Unit)?) {
        mErrorView.findViewById<TextView>(R.id.tv_error_retry).setOnClickListener {
            listener?.invoke()
        }
    }

    companion object {
        @JvmStatic
        fun setState(view: CommonDefaultView, state: State?) {
            // A null state returns early, leaving the current state unchanged.
            state ?: return
            view.setState(state)
        }

        @JvmStatic
        fun setEmptyMessage(view: CommonDefaultView, message: String?) {
            message ?: return
            view.setEmptyMessage(message)
        }

        @JvmStatic
        fun setErrorMessage(view: CommonDefaultView, message: String?) {
            message ?: return
            view.setErrorMessage(message)
        }

        @JvmStatic
        fun setEmptyRetryListener(view: CommonDefaultView, listener: (() -> Unit)?) {
            view.setEmptyRetryListener(listener)
        }

        @JvmStatic
        fun setErrorRetryListener(view: CommonDefaultView, listener: (() -> Unit)?) {
            view.setErrorRetryListener(listener)
        }
    }


    override fun performClick(): Boolean {
        return super.performClick()
    }

    /**
     * A press calls performClick on ACTION_DOWN; returning false leaves the gesture unconsumed, so
     * the rest of its events are not delivered here.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when(event.action) {
            MotionEvent.ACTION_DOWN -> { performClick() }
        }

        return false
    }

    enum class State(val value:String) {
        NONE("none"), LOADING("loading"), EMPTY("empty"), ERROR("error")
    }
}
