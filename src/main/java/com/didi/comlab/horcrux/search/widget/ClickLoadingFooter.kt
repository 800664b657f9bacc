/*
 * Implements a list footer that shows one of four inflated child panels (loading, manual
 * load-more, network error or end) according to a single state held in mState. Every constructor
 * runs init, which inflates the layout and its four view stubs and then enters ManualLoadMore
 * through onReset. The ILoadMoreFooter callbacks and the two listener setters all go through
 * setState, which hides the other panels and fills in hint text. The setters also install a click
 * handler that switches to Loading before notifying the listener. Loading clears that handler
 * again, so one arming yields at most one tap.
 */
package com.didi.comlab.horcrux.search.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.interf.ILoadMoreFooter
import com.didi.comlab.horcrux.search.interf.OnLoadMoreListener
import com.didi.comlab.horcrux.search.interf.OnNetWorkErrorListener

class ClickLoadingFooter : RelativeLayout, ILoadMoreFooter {

    private lateinit var mLoadingView: View
    private lateinit var mTheEndView: View
    private lateinit var mNetworkErrorView: View
    private lateinit var mManualView: View
    private lateinit var mNoNetWorkText: TextView
    private lateinit var mNoMoreText: TextView
    private lateinit var mLoadingText: TextView
    private lateinit var mProgressView: ProgressBar

    /**
     * Starts as Normal, so a first setState(Normal) would return early; init's reset to
     * ManualLoadMore is what first lays out the panels.
     */
    private var mState = ILoadMoreFooter.State.Normal
    /**
     * The loading and network-error hints fall back to string resources in setState when they are
     * null or empty.
     */
    private var loadingHint: String? = null
    private var noMoreHint: String? = null
    private var noNetWorkHint: String? = null

    /**
     * Holds a resolved color value, while hintColor below holds a color resource id that setState
     * resolves with ContextCompat.getColor.
     */
    private var indicatorColor: Int = 0
    private var hintColor = R.color.colorAccent
    private var style: Int = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }


    fun getState() = mState

    fun setState(status: ILoadMoreFooter.State) = setState(status, true)

    fun init() {
        // Inflates into this layout, so the stubs looked up below are its descendants.
        inflate(context, R.layout.view_manual_recycler_footer, this)
        setOnClickListener(null)

        indicatorColor = ContextCompat.getColor(context, R.color.colorAccent)
        // ViewStub.inflate replaces the stub with its layout and returns the inflated view, and a
        // stub can be inflated only once, so init must run only once per instance.
        mLoadingView = (findViewById<View>(R.id.loading_viewstub) as ViewStub).inflate()
        mManualView = (findViewById<View>(R.id.manual_load_viewstub) as ViewStub).inflate()
        mNetworkErrorView = (findViewById<View>(R.id.network_error_viewstub) as ViewStub).inflate()
        mTheEndView = (findViewById<View>(R.id.end_viewstub) as ViewStub).inflate()
        // Must come after all four panels exist, because the state branches touch them.
        onReset()
    }

    fun setLoadingHint(hint: String) {
        loadingHint = hint
    }

    fun setNoMoreHint(hint: String) {
        noMoreHint = hint
    }

    fun setNoNetWorkHint(hint: String) {
        noNetWorkHint = hint
    }

    fun setIndicatorColor(indicatorColor: Int) {
        this.indicatorColor = indicatorColor
    }

    /**
     * Expects a color resource id, not a color value, because it is passed to
     * ContextCompat.getColor when the error state is shown.
     */
    fun setHintTextColor(hintColor: Int) {
        this.hintColor = hintColor
    }

    /**
     * Also takes a color resource id, which is resolved before it is applied.
     */
    fun setViewBackgroundColor(color: Int) {
        setBackgroundColor(ContextCompat.getColor(context, color))
    }

    fun setProgressStyle(style: Int) {
        this.style = style
    }

    private fun initIndicatorView(): View {
        return ProgressBar(context, null, android.R.attr.progressBarStyle)
    }

    override fun onReset() {
        onComplete()
    }

    override fun onLoading() {
        setState(ILoadMoreFooter.State.Loading)
    }

    override fun onComplete() {
        setState(ILoadMoreFooter.State.ManualLoadMore)
    }

    /**
     * Hides every panel and the footer itself; only setOnClickLoadMoreListener makes the footer
     * visible again.
     */
    override fun onNoMore() {
        setState(ILoadMoreFooter.State.Normal)
        visibility = View.GONE
    }

    override fun getFootView(): View {
        return this
    }

    /**
     * The footer shows the error panel, and a tap moves to Loading, which drops this handler,
     * before calling reload.
     */
    override fun setNetworkErrorViewClickListener(listener: OnNetWorkErrorListener?) {
        setState(ILoadMoreFooter.State.NetWorkError)
        setOnClickListener {
            setState(ILoadMoreFooter.State.Loading)
            listener?.reload()
        }
    }

    override fun setOnClickLoadMoreListener(listener: OnLoadMoreListener?) {
        visibility = View.VISIBLE
        setState(ILoadMoreFooter.State.ManualLoadMore)
        setOnClickListener {
            setState(ILoadMoreFooter.State.Loading)
            listener?.onLoadMore()
        }
    }

    /**
     * Returns without changes when the state is unchanged, so a second call with the same state
     * but a different visible flag has no effect. The flag is read only by the Loading, NoMore and
     * NetWorkError branches.
     */
    fun setState(status: ILoadMoreFooter.State, visible: Boolean) {

        if (mState == status) return

        mState = status

        when (status) {
            ILoadMoreFooter.State.Normal -> {
                // Hides all panels and disarms clicks, but leaves the footer's own visibility as
                // it is.
                setOnClickListener(null)
                mLoadingView.visibility = View.GONE
                mTheEndView.visibility = View.GONE
                mNetworkErrorView.visibility = View.GONE
                mManualView.visibility = View.GONE
            }
            ILoadMoreFooter.State.Loading -> {
                setOnClickListener(null)
                mTheEndView.visibility = View.GONE
                mNetworkErrorView.visibility = View.GONE
                mManualView.visibility = View.GONE

                // These child views are looked up each time Loading is entered, not once in init.
                mProgressView = mLoadingView.findViewById<View>(R.id.loading_progressbar) as ProgressBar
                mLoadingText = mLoadingView.findViewById<View>(R.id.loading_text) as TextView
                mLoadingView.visibility = if (visible) View.VISIBLE else View.GONE
                mProgressView.visibility = View.VISIBLE
                // For example, if loadingHint was never set, the list_footer_loading resource text
                // is shown.
                mLoadingText.text = if (TextUtils.isEmpty(loadingHint)) resources.getString(R.string.list_footer_loading) else loadingHint
            }

            // The end view is shown here unless visible is false.
            ILoadMoreFooter.State.NoMore -> {
                setOnClickListener(null)
                mLoadingView.visibility = View.GONE
                mNetworkErrorView.visibility = View.GONE
                mManualView.visibility = View.GONE
                mTheEndView.visibility = if (visible) View.VISIBLE else View.GONE
            }
            // Unlike the other branches, this one does not clear the click listener, so a handler
            // set while in this state remains active.
            ILoadMoreFooter.State.NetWorkError -> {
                mLoadingView.visibility = View.GONE
                mTheEndView.visibility = View.GONE
                mManualView.visibility = View.GONE

                mNoNetWorkText = mNetworkErrorView.findViewById<View>(R.id.network_error_text) as TextView
                mNetworkErrorView.visibility = View.VISIBLE
                mNetworkErrorView.visibility = if (visible) View.VISIBLE else View.GONE
                mNoNetWorkText.text = if (TextUtils.isEmpty(noNetWorkHint)) resources.getString(R.string.list_footer_network_error) else noNetWorkHint
                mNoNetWorkText.setTextColor(ContextCompat.getColor(context, hintColor))
            }
            // The initialization checks let this branch run before any panel exists. The manual
            // panel is shown whatever the visible flag says.
            ILoadMoreFooter.State.ManualLoadMore -> {
                if (this::mLoadingView.isInitialized) {
                    mLoadingView.visibility = View.GONE
                }
                if (this::mTheEndView.isInitialized) {
                    mTheEndView.visibility = View.GONE
                }
                if (this::mNetworkErrorView.isInitialized) {
                    mNetworkErrorView.visibility = View.GONE
                }
                if (this::mManualView.isInitialized) {
                    mManualView.visibility = View.VISIBLE
                }
            }
        }
    }
}
