/*
 * Hosts a web view that fills the layout, with a swappable progress bar laid over it that follows
 * page loading. Setup runs from init: it clears the children, adds the web view, adds a default
 * bar and installs plain clients. Each client setter wraps the caller's client so that page start
 * shows the bar, progress updates move it, and reaching 100 or page finish hides it. The shared
 * mProgress field carries the last reported value between progress callbacks.
 */
package com.didi.comlab.dim.common.webview.progress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.comlab.dim.common.webview.DIMBaseWebView
import com.didi.comlab.dim.common.webview.DIMWebViewManager
import com.didi.comlab.dim.common.webview.setting.DIMWebChromeClient
import com.didi.comlab.dim.common.webview.setting.DIMWebViewClient

open class DIMProgressWebView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : ConstraintLayout(context, attr, -1) {
    /**
     * [webView]
     */
    private val mWebView: DIMBaseWebView by lazy { DIMWebViewManager.createWebView(context) }
    /**
     * 进度条
     */
    private var mProgressBar: IWebProgressBar? = null
    /**
     * 进度
     */
    private var mProgress = 0


    init {
        initViews()
    }

    /**
     * 初始化
     */
    private fun initViews() {
        removeAllViews()//删除所有view
        //添加webView
        val params = LayoutParams(0, 0)
        params.startToStart = LayoutParams.PARENT_ID
        params.endToEnd = LayoutParams.PARENT_ID
        params.topToTop = LayoutParams.PARENT_ID
        params.bottomToBottom = LayoutParams.PARENT_ID
        // The web view is added before the bar, so the bar draws on top of it.
        this.addView(mWebView, params)
        //添加进度条
        val bar = DIMDefaultWebProgressBar(context, null)
        bar.setColor(intArrayOf(
                Color.parseColor("#00FFFFFF"),
                Color.parseColor("#FF7D41"),
                Color.parseColor("#FF7D41")
        ))
        this.setCustomProgressBar(bar)
        // Plain clients are installed so the progress hooks work before any caller sets its own
        // client.
        setWebChromeClient(WebChromeClient())
        setWebViewClient(WebViewClient())
    }

    /**
     * 设置进度条
     *
     * @param progressBar [IWebProgressBar]
     */
    fun setCustomProgressBar(progressBar: IWebProgressBar) {
        // A bar that is not a View cannot be added, so it is ignored and the current bar stays.
        if (progressBar !is View) {
            return
        }
        try {
            mProgressBar?.let {
                this.removeView(it as View?)
            }
        } catch (ignored: Throwable) {
        }
        this.mProgressBar = progressBar
        //添加进度条
        val params = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        params.startToStart = LayoutParams.PARENT_ID
        params.endToEnd = LayoutParams.PARENT_ID
        this.addView(progressBar, params)
    }

    fun getWebView(): DIMBaseWebView {
        return mWebView
    }

    /**
     * 显示进度条
     */
    fun showProgressBar() {
        mProgressBar?.showProgressBar()
    }

    /**
     * 隐藏进度条
     */
    fun hideProgressBar() {
        mProgressBar?.hideProgressBar()
    }

    /**
     * 设置ChromeClient
     *
     * @param webChromeClient [WebChromeClient]
     */
    fun setWebChromeClient(webChromeClient: WebChromeClient) {
        mWebView.webChromeClient = object : DIMWebChromeClient(webChromeClient) {
            override fun onProgressChanged(view: WebView?, progress: Int) {
                super.onProgressChanged(view, progress)
                // After a load reaches 100, the next report only resets the state and is skipped.
                // For example, 100 followed by 10 sets mProgress to 0 without updating the bar.
                if (mProgress == 100) {
                    mProgress = 0
                    return
                }
                mProgressBar?.updateProgress(progress)
                mProgress = progress
                if (mProgress == 100) {
                    mProgressBar?.hideProgressBar()
                }
            }
        }
    }

    /**
     * 设置[WebViewClient]
     *
     * @param webViewClient [WebViewClient]
     */
    fun setWebViewClient(webViewClient: WebViewClient) {
        // Calling this again replaces the wrapper, and the show and hide hooks are kept.
        mWebView.webViewClient = object : DIMWebViewClient(webViewClient) {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                mProgressBar?.showProgressBar()
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                mProgressBar?.hideProgressBar()
                super.onPageFinished(view, url)
            }
        }
    }
}
