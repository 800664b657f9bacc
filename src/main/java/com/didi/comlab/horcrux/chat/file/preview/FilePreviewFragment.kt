/*
 * Shows a chat file's online preview in a web view that is added at runtime below the toolbar,
 * with an error panel for a missing URL or a failed load. newInstance stores the file model, the
 * preview URL and an error flag as arguments. initViewModel reads the file to build the view
 * model, and initViews then builds the web view, sets up retry and loads the URL with the team
 * auth header. A private WebViewClient records load errors and closes a timing trace when a page
 * finishes. It also extends CSS responses with a bundled stylesheet and sends link navigation to
 * another web view screen. The toolbar's end button opens a more-actions dialog, whose download
 * and favorite-removal actions go through the view model.
 */
package com.didi.comlab.horcrux.chat.file.preview

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.comlab.dim.ability.connection.DIMConnectivity
import com.didi.comlab.dim.common.webview.DIMWebViewManager
import com.didi.comlab.dim.common.webview.progress.DIMProgressWebView
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.dim.common.widget.DIMCommonToast
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatFragmentFilePreviewBinding
import com.didi.comlab.horcrux.chat.file.FileDetailHelper
import com.didi.comlab.horcrux.chat.file.FileDetailsHostActivity
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.WebUtil
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.framework.extension.showToast
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseFragment
import com.didichuxing.ep.im.tracelog.trace.Trace
import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * collectionId and isCombined arrive through the constructor rather than the arguments bundle. A
 * non-empty collectionId marks the favorites entrance in the more-actions dialog, and isCombined
 * hides its remove option.
 */
class FilePreviewFragment(
        val collectionId: String? = null,
        val isCombined: Boolean = false
) : DIMBaseFragment<HorcruxChatFragmentFilePreviewBinding>() {

    /**
     * Both mViewModel and mFileModel stay null when the arguments carry no "file" parcel, so every
     * later use checks them for null first.
     */
    private var mViewModel: FilePreviewViewModel? = null
    private var mProgressWebView: DIMProgressWebView? = null
    private var mFileModel: MessageFileModel? = null

    companion object {
        fun newInstance(
                previewUrl: String? = null,
                file: MessageFileModel,
                isPreviewError: Boolean,
                collectionId: String? = null,
                isCombined: Boolean = false
        ) = FilePreviewFragment(collectionId, isCombined).apply {
            // The keys "error", "file" and "url" must match the keys read back in initViewModel
            // and initViews.
            arguments = Bundle()
                    .also { args ->
                        args.putBoolean("error", isPreviewError)
                        args.putParcelable("file", file)
                        args.putString("url", previewUrl)
                    }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.horcrux_chat_fragment_file_preview
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        arguments?.apply {
            val model: MessageFileModel? = getParcelable("file")
            if (model != null) {
                mFileModel = model
                mViewModel = FilePreviewViewModel(this@FilePreviewFragment, model, collectionId)
                addViewModel(mViewModel!!, BR.vm, savedInstanceState)
            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val isError = arguments?.getBoolean("error") ?: false
        val previewUrl = arguments?.getString("url")
        initWebView()
        initErrorView()
        // The panel shows when the error flag is set or the URL is null or empty. For example,
        // with isError false and url "", the panel shows and loadWebUrl returns at once without
        // loading.
        showErrorInfo(isError || previewUrl.isNullOrEmpty())
        if (!isError) loadWebUrl(previewUrl)
        binding.commonToolbar.setOnEndClickListener {
            if (mFileModel == null)
                return@setOnEndClickListener
            val activity = this.activity
            if (activity != null) {
                FileDetailHelper.showMoreActionDialog(activity, mFileModel!!, false, starEntrance = !TextUtils.isEmpty(collectionId),
                        hideRemove = isCombined, onDownload = { task -> mViewModel?.submitDownloadTask(activity, task) },
                        onRemoveStar = { showAlertDialog() })
            }

        }
    }

    private fun showAlertDialog() {
        val mContext = this.activity
        if (mContext != null) {
            DIMCommonAlertDialog.Builder(mContext)
                    .cancelable(true)
                    .title(resources.getString(R.string.horcrux_chat_whether_remove_favorite))
                    .leftButtonText(resources.getString(R.string.cancel))
                    .rightButtonText(resources.getString(R.string.confirm))
                    .rightButtonClickCallback {
                        // Connectivity is checked when the button is tapped, and removal is only
                        // requested while connected; otherwise only a toast appears.
                        val connected = DIMConnectivity.isConnected(mContext)
                        if (!connected) {
                            DIMCommonToast.showTextToast(mContext, R.string.horcrux_chat_preview_file_network_error);
                        } else {
                            StatisticUtil.traceEvent("收藏夹", "ep_favorites_detailsremove_ck")
                            mViewModel?.removeCollection()
                        }
                    }
                    .build()
                    .show()
        }
    }

    private fun initErrorView() {
        binding.btnErrorHint.setOnClickListener {
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.ELSE_FILE_RELOAD_CK)
            // Retry first reloads the URL the web view already holds. Only when that URL is empty
            // does it ask the view model for a fresh preview URL.
            mProgressWebView?.getWebView()?.apply {
                val url = this.url
                if (!url.isNullOrEmpty()) {
                    loadWebUrl(url)
                    return@setOnClickListener
                }
            }
            mViewModel?.fetchPreviewFileUrl { isSuccess, url ->
                val act = this.activity
                // The host switches to the preview page on success and to the download page on
                // failure. Under any other host activity, the result is dropped.
                if (act is FileDetailsHostActivity) {
                    if (isSuccess) {
                        act.showPreviewPage(url ?: "", mFileModel, previewError = false)
                    } else {
                        act.showDownloadPage(mFileModel)
                    }
                }
            }
        }
    }

    private fun loadWebUrl(url: String?) {
        // Nothing loads when the URL is empty, there is no current team context, or the auth
        // header is null. In each of these cases the error panel keeps its current state.
        if (url.isNullOrEmpty())
            return
        TeamContext.current()?.let {
            val header = it.getAuthHeader()
            if (header != null) {
                // The panel is hidden before every authorised load, so a retry that reaches this
                // line clears an earlier error.
                showErrorInfo(false)
                mProgressWebView?.getWebView()?.loadUrl(url, header)
            }
        }
    }

    private fun showErrorInfo(show: Boolean) {
        binding.llErrorContainer.show(show)
    }

    private fun initWebView() {
        context?.let {
            mProgressWebView = DIMWebViewManager.createProgressWebView(it)
            // Zero width and height under these constraints make the web view span the full width,
            // from the toolbar's bottom to the parent's bottom.
            mProgressWebView?.layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
                topToBottom = R.id.common_toolbar
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
            // Index 1 places the web view after the root's first child, so it draws above that
            // child and beneath any later children.
            binding.rootView.addView(mProgressWebView, 1)
            // The client keeps the fragment's context for its connectivity checks, asset reads and
            // navigation.
            mProgressWebView?.setWebViewClient(PreviewFileWebViewClient(it))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mProgressWebView?.getWebView()?.releaseResources()
    }

    private inner class PreviewFileWebViewClient(private val context: Context) : WebViewClient() {

        private var mLoadingTrace: Trace? = null
        /**
         * Both the start value 0 and null, set after each finished page, mean no error was
         * recorded.
         */
        private var mErrorCode: Int? = 0
        private var mErrorMessage: String? = null

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            handleLoadingStart()
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // Losing the network shows the error panel and a toast on every API level. The code
            // and description are read only on M and above, where WebResourceError provides them.
            if (!DIMConnectivity.isConnected(context)) {
                handleWebReceivedError()
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                handleLoadingError(error?.errorCode, error?.description?.toString())
            }
        }

        @Suppress("DEPRECATION")
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            // This overload also records errors below M. On newer levels, the default
            // implementation of the other overload forwards main-frame errors here, so the values
            // can be written twice, and the M-and-above call writes last.
            super.onReceivedError(view, errorCode, description, failingUrl)
            handleLoadingError(errorCode, description)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            handleLoadingFinish()
        }

        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            // This overload runs off the main thread, which allows the blocking fetches inside
            // handleInjectCss. A null result lets the web view load the resource itself.
            val injectCssContent = handleInjectCss(url)
            if (injectCssContent != null) {
                val inputStream: InputStream = ByteArrayInputStream(injectCssContent.toByteArray())
                return WebResourceResponse("text/css", "utf-8", inputStream)
            }
            return super.shouldInterceptRequest(view, url)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // An empty URL returns false so the web view handles it.
            if (url.isNullOrEmpty()) {
                return false
            }
            // Every other navigation opens in a separate screen, and returning true stops this web
            // view from following the link.
            HorcruxChatActivityNavigator.startOrangeWebView(context, url)
            return true
        }

        // Appends the bundled preview stylesheet to the fetched content of a CSS request.
        private fun handleInjectCss(url: String?): String? {
            if (url.isNullOrEmpty()) {
                return null
            }
            // The check uses the whole string, so "a.css?v=1" is not treated as CSS and loads
            // normally.
            if (!url.endsWith(".css")) {
                return null
            }
            val cssContent = WebUtil.fetchUrlContent(url)
            // A result is produced only when both the remote stylesheet and the asset are read.
            // The bundled rules come after the page's own rules, on a new line.
            if (cssContent != null) {
                val injectContent = WebUtil.fetchAssetsCssContent(context, "cooper_file_preview.css")
                if (injectContent != null) {
                    return "${cssContent}\n${injectContent}"
                }
            }
            return null
        }

        private fun handleWebReceivedError() {
            // This can run on a subresource error too, not only on the main page.
            showErrorInfo(true)
            this@FilePreviewFragment.showToast(R.string.horcrux_chat_preview_file_network_error)
        }

        private fun handleLoadingStart() {
            // Each page start opens a new trace, replacing any trace that was never closed.
            this.mLoadingTrace = Trace.`in`("PreviewOnline")
        }

        private fun handleLoadingError(errorCode: Int?, msg: String?) {
            this.mErrorCode = errorCode
            this.mErrorMessage = msg
        }

        private fun handleLoadingFinish() {
            this@FilePreviewFragment.mProgressWebView?.getWebView()?.apply {
                val url = this.url
                // When the web view has no URL, the trace stays open and the recorded error is not
                // cleared.
                if (url != null) {
                    // "p1" carries the loaded URL. On failure, "p2" adds the error code, and the
                    // recorded description, or "Unknown Error", becomes the throwable's message.
                    val traceMap = hashMapOf<String, Any>("p1" to url)
                    val errorCode = this@PreviewFileWebViewClient.mErrorCode
                    // A non-zero code counts as a failure, including the negative ERROR_* codes
                    // passed by WebViewClient; the start value 0 and a cleared null close the
                    // trace as a success.
                    if (errorCode != null && errorCode != 0) {
                        traceMap["p2"] = errorCode
                        this@PreviewFileWebViewClient.mLoadingTrace?.out(Throwable(this@PreviewFileWebViewClient.mErrorMessage ?: "Unknown Error"), traceMap)
                    } else {
                        this@PreviewFileWebViewClient.mLoadingTrace?.out(null, traceMap)
                    }
                    // Clearing after every finish keeps one page's error from marking the next
                    // page's trace as failed.
                    this@PreviewFileWebViewClient.mErrorCode = null
                    this@PreviewFileWebViewClient.mErrorMessage = null
                }
            }
        }
    }
}
