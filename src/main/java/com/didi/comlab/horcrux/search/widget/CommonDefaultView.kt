/*
 * Shows one of three lazily inflated child layouts (loading spinner, empty message, error
 * message), or hides itself, according to the state passed to setState. The message defaults are
 * read from XML attributes in init, with string resources as fallbacks, and each child layout
 * picks up its default when first inflated. Message and retry setters reach into those same child
 * instances, so calling them before any setState inflates the layout early. The companion's static
 * setters forward to the instance methods, returning early on a null state or message but passing
 * null listeners through.
 */
package com.didi.comlab.horcrux.search.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.didi.comlab.horcrux.search.R

class CommonDefaultView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    enum class State(val value: String) {
        NONE("none"),
        LOADING("loading"),
        EMPTY("empty"),
        ERROR("error")
    }

    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * The cast requires iv_loading's background to be an AnimationDrawable. The animation starts
     * once, at inflation, and keeps running whenever this same instance is re-added for a later
     * LOADING state.
     */
    private val mLoadingView: RelativeLayout by lazy {
        (mInflater.inflate(R.layout.view_default_loading_search, this, false) as RelativeLayout).apply {
            val iv: ImageView = findViewById(R.id.iv_loading)
            (iv.background as AnimationDrawable).start()
        }
    }

    /**
     * defaultEmptyMessage is declared below, but this lazy body only runs on first access, after
     * init has assigned it.
     */
    private val mEmptyView: RelativeLayout by lazy {
        (mInflater.inflate(R.layout.view_search_default_empty, this, false) as RelativeLayout).apply {
            val tv = findViewById<TextView>(R.id.tv_empty_message)
            tv.text = defaultEmptyMessage
        }
    }

    private val mErrorView: RelativeLayout by lazy {
        (mInflater.inflate(R.layout.view_search_default_error, this, false) as RelativeLayout).apply {
            val tv = findViewById<TextView>(R.id.tv_error_message)
            tv.text = defaultErrorMessage
        }
    }

    private val defaultLoadingMessage: String?
    private val defaultEmptyMessage: String?
    private val defaultErrorMessage: String?

    private var state = State.NONE

    init {
        // The TypedArray must be read fully before the recycle call at the end of init.
        val array = context.obtainStyledAttributes(attrs, R.styleable.CommonDefaultView)
        defaultLoadingMessage = if (array.hasValue(R.styleable.CommonDefaultView_default_loading_message)) {
            array.getString(R.styleable.CommonDefaultView_default_loading_message)
        } else {
            context.getString(R.string.horcrux_base_loading)
        }

        defaultEmptyMessage = if (array.hasValue(R.styleable.CommonDefaultView_default_empty_message)) {
            array.getString(R.styleable.CommonDefaultView_default_empty_message)
        } else {
            context.getString(R.string.empty_tip)
        }

        defaultErrorMessage = if (array.hasValue(R.styleable.CommonDefaultView_default_error_message)) {
            array.getString(R.styleable.CommonDefaultView_default_error_message)
        } else {
            context.getString(R.string.network_error_tip_new)
        }

        array.recycle()
    }

    companion object {
        @JvmStatic
        fun setState(view: CommonDefaultView, state: CommonDefaultView.State?) {
            // A null state leaves the current display untouched rather than mapping to NONE.
            state?: return
            view.setState(state)
        }

        @JvmStatic
        fun setEmptyMessage(view: CommonDefaultView, message: String?) {
            message?: return
            view.setEmptyMessage(message)
        }

        @JvmStatic
        fun setErrorMessage(view: CommonDefaultView, message: String?) {
            message?: return
            view.setErrorMessage(message)
        }

        /**
         * A null action still installs a click listener that does nothing when tapped.
         */
        @JvmStatic
        fun setEmptyRetryListener(view: CommonDefaultView, action: (() -> Unit)?) {
            view.setEmptyRetryListener(action)
        }

        @JvmStatic
        fun setErrorRetryListener(view: CommonDefaultView, action: (() -> Unit)?) {
            view.setErrorRetryListener(action)
        }
    }

    fun setState(state: State) {
        // Clearing first keeps at most one child attached and avoids the IllegalStateException
        // that addView throws when a child already has this view as its parent.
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
            State.NONE -> {
                // GONE also releases the layout space, unlike INVISIBLE.
                visibility = View.GONE
            }
        }
        this.state = state
    }

    /**
     * The text persists across state changes because the same lazily created view is reused each
     * time.
     */
    fun setEmptyMessage(message: String) {
        mEmptyView.findViewById<TextView>(R.id.tv_empty_message).apply {
            text = message
        }
    }

    fun setErrorMessage(message: String) {
        mErrorView.findViewById<TextView>(R.id.tv_error_message).apply {
            text = message
        }
    }

    /**
     * The whole empty layout is the tap target, whereas error retry listens only on
     * tv_error_retry.
     */
    fun setEmptyRetryListener(action: (() -> Unit)?) {
        mEmptyView.setOnClickListener {
            action?.invoke()
        }
    }

    fun setErrorRetryListener(action: (() -> Unit)?) {
        mErrorView.findViewById<TextView>(R.id.tv_error_retry).apply {
            setOnClickListener {
                action?.invoke()
            }
        }
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    /**
     * Returning false after ACTION_DOWN means the rest of the gesture is not delivered here. Each
     * press fires this view's click listener once and is not consumed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                performClick()
            }
        }
        return false
    }
}
