/*
 * Backs the file details screen for one chat file. At construction it shows one of three states:
 * an error page with a retry button, a web preview of the document, or a plain page with an open
 * or download button. The companion newInstance reads the file, the preview URL and the error flag
 * from the launching intent, and the init block routes them through initUI. The download button
 * and the more-menu both go through downloadFile, which checks the storage permission and then
 * either opens a local copy or streams a download whose byte counts drive the bound progress
 * fields. Paired web clients record load errors into shared fields and a trace, and
 * handleLoadingFinish closes that trace out.
 */
package com.didi.comlab.horcrux.chat.file.details

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.didi.comlab.dim.ability.connection.DIMConnectivity
import com.didi.comlab.dim.common.webview.DIMWebViewManager
import com.didi.comlab.dim.common.webview.IDIMAgentWebView
import com.didi.comlab.dim.common.webview.progress.DIMDefaultWebProgressBar
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityFileDetailsBinding
import com.didi.comlab.horcrux.chat.message.action.MessageActionOperateHelper
import com.didi.comlab.horcrux.chat.message.bottom.DIMMessageBottomMenuRegistry
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.transport.HorcruxDownloader
import com.didi.comlab.horcrux.chat.util.DIMMessageFileIconHelper
import com.didi.comlab.horcrux.chat.util.FileUtils
import com.didi.comlab.horcrux.chat.util.WebUtil
import com.didi.comlab.horcrux.chat.util.ensurePermission
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.chat.view.CommonBottomSheet
import com.didi.comlab.horcrux.core.DIMCoreConfig
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didichuxing.ep.im.tracelog.trace.Trace
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.ByteArrayInputStream

/**
 * The constructor is private, so instances come only from newInstance, which has already resolved
 * the file and team context from the intent. Bound layout fields notify data binding through their
 * setters.
 */
class FileDetailsViewModel private constructor(
        activity: Activity,
        binding: HorcruxChatActivityFileDetailsBinding,
        private val teamContext: TeamContext,
        private val file: MessageFileModel,
        private val isPreviewError: Boolean,
        private val previewUrl: String?) : HorcruxViewModel<HorcruxChatActivityFileDetailsBinding>(activity, binding) {

    /**
     * Created together with the web agent on the first successful web preview, so it stays null
     * while only the plain or error page has been shown.
     */
    private var mWebProgressBar: DIMDefaultWebProgressBar? = null

    /**
     * Created lazily by showWebPreviewPage. Its current URL also decides isDocumentFilePreviewMode
     * and what the retry button reloads.
     */
    private var mWebViewAgent: IDIMAgentWebView? = null
    /**
     * Filled by handleLoadingError during a page load and cleared by handleLoadingFinish.
     */
    private var mErrorMessage: String? = null
    /**
     * Zero or null means no error for the current load. Any other value makes handleLoadingFinish
     * report the trace as failed.
     */
    private var mErrorCode: Int? = 0
    /**
     * Replaced on every download attempt that reaches task creation. onClickCancel cancels
     * whichever task is stored last.
     */
    private var currentDownloadTask: DownloadTask? = null

    /**
     * Started in handleLoadingStart on every page start and ended in handleLoadingFinish. A newer
     * start overwrites an unfinished trace.
     */
    private var mLoadingTrace: Trace? = null

    val iconResId: Int = DIMMessageFileIconHelper.getFileIcon(file.name, file.category)

    val fileTitle: String = file.name

    val fileSize: Long = file.size

    /**
     * Kotlin runs initializers in declaration order, so initUI runs before handleText and the
     * fields below it are set. Page setup must not read them.
     */
    init {
        initUI()
    }

    /**
     * Computed once at construction from whether a local copy exists. After a download it is
     * recomputed in doOnComplete, and the setter pushes the new label to the layout.
     */
    var handleText: String = if (HorcruxDownloader.isDownloaded(activity, file)) activity.getString(R.string.horcrux_chat_open_by_other_app) else activity.getString(R.string.horcrux_chat_open)
        set(value) {
            field = value
            notifyPropertyChanged(BR.handleText)
        }

    /**
     * Percentage from 0 to 100, derived from the accumulated byte count in downloadFile.
     */
    var downloadProgress = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.downloadProgress)
        }

    /**
     * Shown while a download stream is subscribed and hidden again on completion, always the
     * opposite of handleBtnVisibility.
     */
    var downloadProgressBarVisibility = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.downloadProgressBarVisibility)
        }

    var handleBtnVisibility = View.VISIBLE
        set(value) {
            field = value
            notifyPropertyChanged(BR.handleBtnVisibility)
        }

    val onClickBack = View.OnClickListener {
        activity.finish()
    }

    /**
     * Builds the menu each time it is clicked, so the star and open/download entries reflect the
     * current starId and download state.
     */
    val onClickMore = View.OnClickListener {
        val send = activity.getString(R.string.horcrux_chat_send)
        val addStar = activity.getString(R.string.horcrux_base_file_star)
        val removeStar = activity.getString(R.string.horcrux_chat_action_cancel_star)
        val openWithOtherApp = activity.getString(R.string.horcrux_chat_open_by_other_app)
        val download = activity.getString(R.string.horcrux_chat_download)
        val menuItems = mutableListOf(send)
        // The star entries appear only when a bottom-menu item of type "star" is registered.
        val isSupportFileStar = DIMMessageBottomMenuRegistry.getRegistered().firstOrNull {
            it.getItemType() == "star"
        } != null
        if (isSupportFileStar) {
            if (file.starId == null) {
                menuItems.add(addStar)
            } else {
                menuItems.add(removeStar)
            }
        }
        if (HorcruxDownloader.isDownloaded(activity, file)) {
            menuItems.add(openWithOtherApp)
        } else {
            menuItems.add(download)
        }
        val eventName = if (isDocumentFilePreviewMode()) StatisticConst.TraceEvent.PREVIEWING_FILE_MORE_CK
        else StatisticConst.TraceEvent.ELSE_FILE_MORE_CK
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, eventName)
        // The listener matches the chosen item by its label text, so if two labels resolved to the
        // same string, the first matching branch would win.
        CommonBottomSheet.StringBuilder(activity)
                .items(menuItems)
                .cancelView()
                .listener { _, item ->
                    when (item.data) {
                        send -> {
                            val forwardEventName = if (isDocumentFilePreviewMode()) StatisticConst.TraceEvent.PREVIEWING_FILE_FORWARD_CK
                            else StatisticConst.TraceEvent.ELSE_FILE_FORWARD_CK
                            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, forwardEventName)
                            ForwardPicker.forwardFiles(activity, listOf(file.id to file.name))
                        }
                        addStar -> {
                            val addStarEventName = if (isDocumentFilePreviewMode()) StatisticConst.TraceEvent.PREVIEWING_FILE_ADD_TO_FAVORITES_CK
                            else StatisticConst.TraceEvent.ELSE_FILE_ADD_TO_FAVORITES_CK
                            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, addStarEventName)
                            MessageActionOperateHelper.starFile(activity, file.id)
                        }
                        removeStar -> {
                            MessageActionOperateHelper.cancelStar(activity, file.starId)
                        }
                        download -> {
                            downloadFile()
                        }
                        // Falls back to a toast when no installed app can open the local copy.
                        openWithOtherApp -> {
                            val downloadedFile = HorcruxDownloader.getDownloadedFile(activity, file)
                            if (!FileUtils.openFileByDefaultApp(activity, downloadedFile, fileTitle)) {
                                activity.toast(R.string.horcrux_chat_no_app_to_open_it)
                            }
                        }
                    }
                }.build().show()
    }

    /**
     * Same path as the download menu entry. downloadFile opens the file instead when it is already
     * on disk.
     */
    val onClickHandle = View.OnClickListener {
        downloadFile()
    }

    /**
     * Deletes the local copy before cancelling, so a partly written file does not later count as
     * downloaded.
     */
    val onClickCancel = View.OnClickListener {
        HorcruxDownloader.deleteDownloaded(activity, file)
        currentDownloadTask?.cancel()
    }

    /**
     * The error flag takes priority over a preview URL. A blank or missing URL falls through to
     * the plain page.
     */
    private fun initUI() {
        if (this.isPreviewError) {
            showErrorPage(true)
        } else {
            if (!previewUrl.isNullOrBlank()) {
                showWebPreviewPage(true, previewUrl)
            } else {
                showNormalPage()
            }
        }
    }

    /**
     * Everything runs inside the permission success callback. If the permission is denied, no
     * event is traced beyond the first click event and nothing is opened or downloaded.
     */
    private fun downloadFile() {

        StatisticUtil.traceEvent(StatisticConst.TraceEvent.CHAT_DOWNLOAD_FILES_CLICK)

        // A file already on disk is opened directly. Otherwise a new task is created, and it is
        // started only if the same task is not already pending or running.
        activity.ensurePermission(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                success = {
                    if (HorcruxDownloader.isDownloaded(activity, file)) {

                        val eventName = if (isDocumentFilePreviewMode()) StatisticConst.TraceEvent.PREVIEWING_FILE_OPEN_IN_APP_CK
                        else StatisticConst.TraceEvent.ELSE_FILE_OPEN_IN_APP_CK
                        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, eventName)

                        val downloadedFile = HorcruxDownloader.getDownloadedFile(activity, file)
                        if (!FileUtils.openFileByDefaultApp(activity, downloadedFile, fileTitle)) {
                            activity.toast(R.string.horcrux_chat_no_app_to_open_it)
                        }
                    } else {

                        val eventName = if (isDocumentFilePreviewMode()) StatisticConst.TraceEvent.PREVIEWING_FILE_DOWNLOAD_CK
                        else StatisticConst.TraceEvent.ELSE_FILE_DOWNLOAD_CK
                        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, eventName)

                        // Running total of bytes received for this attempt. It is captured by the
                        // onNext lambda and starts again at zero on each call.
                        var acc = 0L
                        currentDownloadTask = HorcruxDownloader.createDownloadTask(activity, teamContext.getDownloadHeaderMap(), file)
                        currentDownloadTask?.let { downloadTask ->
                            if (StatusUtil.isSameTaskPendingOrRunning(downloadTask)) {
                                activity.toast(R.string.horcrux_chat_is_downloading)
                            } else {
                                // The observable gets the application context, while the UI
                                // callbacks below still use the activity.
                                val activityContext = activity.applicationContext
                                HorcruxDownloader.createDownloadObservable(activityContext, downloadTask)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnSubscribe {
                                            downloadProgressBarVisibility = View.VISIBLE
                                            handleBtnVisibility = View.GONE
                                        }
                                        .doOnComplete {
                                            downloadProgressBarVisibility = View.GONE
                                            handleBtnVisibility = View.VISIBLE
                                            handleText = if (HorcruxDownloader.isDownloaded(activity, file)) activity.getString(R.string.horcrux_chat_open_by_other_app) else activity.getString(R.string.horcrux_chat_open)

                                            // The file is opened only if progress reached exactly
                                            // 100. For example, a 2000-byte file that ends with
                                            // acc of 1999 gives 99, so the screen is restored but
                                            // nothing opens.
                                            if (downloadProgress != 100) {
                                                return@doOnComplete
                                            }
                                            currentDownloadTask?.file?.let { file ->
                                                if (!FileUtils.openFileByDefaultApp(activity, file, fileTitle)) {
                                                    activity.toast(R.string.horcrux_chat_no_app_to_open_it)
                                                }
                                            }
                                        }
                                        .subscribe(
                                                {
                                                    // Each emission is added to acc, so the stream is
                                                    // treated as emitting byte increments rather than
                                                    // totals. With fileSize 2000, emissions of 500 and
                                                    // then 700 give acc 1200 and a progress of 60.
                                                    acc += it
                                                    downloadProgress = (acc.toFloat() / fileSize * 100).toInt()
                                                },
                                                {
                                                    // Errors go to the shared handler. The doOnComplete
                                                    // block does not run on this path.
                                                    DIMExceptionHandler.handle(activity, it)
                                                }
                                        )
                                        .apply { this.addToDisposables() }
                            }
                        } ?: Herodotus.w("cannot create download task")
                    }
                }
        )
    }

    companion object {
        /**
         * Returns null when the "file" extra is missing or is not a MessageFileModel, or when
         * there is no current team context. The caller must handle that. A missing "previewError"
         * extra counts as false.
         */
        fun newInstance(activity: Activity, binding: HorcruxChatActivityFileDetailsBinding): FileDetailsViewModel? {
            val file = activity.intent.getParcelableExtra<Parcelable>("file") as? MessageFileModel ?: return null
            val context = TeamContext.current() ?: return null
            val previewUrl = activity.intent.getStringExtra("previewUrl")
            val isError = activity.intent.getBooleanExtra("previewError", false)
            return FileDetailsViewModel(activity, binding, context, file, isError, previewUrl)
        }
    }

    /**
     * 显示网页预览Web或重试
     */
    private fun showWebPreviewPage(show: Boolean, previewUrl: String? = null) {
        // The error page is always hidden first, even when show is false, so the error and web
        // containers never both stay visible through this path.
        showErrorPage(false)
        binding.root.findViewById<LinearLayout>(R.id.ll_web_container).show(show)
        if (!show) {
            return
        }
        // A null URL leaves the container visible without loading anything. This happens when
        // retry returns a null URL with support equal to 1.
        previewUrl?.let {
            if (previewUrl.isEmpty()) {
                return
            }
            // The agent and progress bar are built once. Later calls, such as retries, skip
            // straight to loading the new URL into the same agent.
            if (mWebViewAgent == null) {
                mWebProgressBar = binding.root.findViewById<DIMDefaultWebProgressBar>(R.id.progress_bar_webview).apply {
                    setColor(intArrayOf(Color.parseColor("#00FFFFFF"), Color.parseColor("#FF7D41"), Color.parseColor("#FF7D41")))
                }
                mWebViewAgent = DIMWebViewManager.createDefaultWebViewAgent(activity, DIMCoreConfig.x5WebViewEnabled)
                mWebViewAgent?.getAgentWebView()?.let { view ->
                    val webParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                    webParams.weight = 1.0F
                    webParams.height = 0
                    view.layoutParams = webParams
                    binding.root.findViewById<LinearLayout>(R.id.ll_web_container).addView(view)
                } ?: return
                initWebViewParams()
            }
            // The team auth header is sent with the preview request.
            mWebViewAgent?.loadAgentUrl(previewUrl, teamContext.getAuthHeader())
        }
    }

    /**
     * 显示普通打开文件页面
     */
    private fun showNormalPage() {
        // Hiding both containers leaves only the layout's default open/download content.
        showErrorPage(false)
        showWebPreviewPage(false)
    }

    /**
     * 显示出错页面
     */
    private fun showErrorPage(show: Boolean) {
        binding.root.findViewById<View>(R.id.ll_error_container).show(show)
        binding.root.findViewById<View>(R.id.btn_error_hint).setOnClickListener {
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.ELSE_FILE_RELOAD_CK)

            // Retry first reloads the URL the agent already holds. Only when there is none does it
            // ask the server for a fresh preview URL using the file key.
            mWebViewAgent?.getAgentUrl()?.let {
                if (it.isNotEmpty()) {
                    mWebViewAgent?.loadAgentUrl(it, teamContext.getAuthHeader())
                    return@setOnClickListener
                }
            }

            // With no file key, the retry tap does nothing beyond the trace event.
            file.key?.let { key ->
                teamContext.filesApi().fetchPreviewFileUrl(key)
                        .map(ResponseToResult())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    // Falls back to the plain page only when the URL is empty and
                                    // support is not 1. Any other result goes to the web preview,
                                    // even a null URL.
                                    if (it.url.isNullOrEmpty() && it.support != 1) {
                                        showNormalPage()
                                    } else {
                                        showWebPreviewPage(true, it.url)
                                    }
                                },
                                {
                                    DIMExceptionHandler.handle(activity, it)
                                }
                        )
                        .apply { this.addToDisposables() }
            }
        }
    }

    /**
     * True once a preview URL has been loaded into the agent. It selects the PREVIEWING_ or ELSE_
     * variant of each trace event.
     */
    private fun isDocumentFilePreviewMode(): Boolean {
        return !mWebViewAgent?.getAgentUrl().isNullOrEmpty()
    }

    /**
     * Attaches two sets of callbacks, one using the platform WebView types and one using the
     * alternative SDK types used when x5WebViewEnabled is on. Both routes call the same handle
     * methods, so the trace, progress and CSS logic is shared.
     */
    private fun initWebViewParams() {
        mWebViewAgent?.setAgentWebViewClient(object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // A new page start hides any earlier error page, so a successful retry clears it.
                showErrorPage(false)

                mWebProgressBar?.showProgressBar()
                handleLoadingStart()
            }

            // 用于监听网页请求错误
            @Suppress("DEPRECATION")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                handleLoadingError(errorCode, description)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // With no network connection, any reported error switches to the error page and
                // shows a toast.
                if (!DIMConnectivity.isConnected(activity)) {
                    handleWebReceivedError()
                }
                // The WebResourceError getters exist only from API 23, so on older versions this
                // path records nothing and the deprecated callback above covers it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    handleLoadingError(error?.errorCode, error?.description?.toString())
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                handleLoadingFinish()
            }

            // Only requests for URLs ending in .css get a replaced response. Everything else loads
            // normally.
            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                val css = handleInjectCss(url)
                if (css != null) {
                    val expectedType = "text/css"
                    val inputStream = ByteArrayInputStream(css.toByteArray())
                    return WebResourceResponse(expectedType, "utf-8", inputStream)
                }
                return super.shouldInterceptRequest(view, url)
            }

            // Every non-empty link navigation leaves this screen, so the preview page itself never
            // navigates away.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return handleOverrideUrlLoading(url)
            }
        })

        mWebViewAgent?.setAgentWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                updateProgressBar(newProgress)
            }
        })

        // Mirrors the platform client above with the alternative SDK's types. This version records
        // errors without an API-level check.
        mWebViewAgent?.setAgentWebViewClient(object : com.tencent.smtt.sdk.WebViewClient() {

            override fun onPageStarted(view: com.tencent.smtt.sdk.WebView?, url: String?, favicon: android.graphics.Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showErrorPage(false)

                mWebProgressBar?.showProgressBar()
                handleLoadingStart()
            }

            override fun onReceivedError(view: com.tencent.smtt.sdk.WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                handleLoadingError(errorCode, description)
            }

            override fun onReceivedError(view: com.tencent.smtt.sdk.WebView?, request: com.tencent.smtt.export.external.interfaces.WebResourceRequest?, error: com.tencent.smtt.export.external.interfaces.WebResourceError?) {
                super.onReceivedError(view, request, error)
                if (!DIMConnectivity.isConnected(activity)) {
                    handleWebReceivedError()
                }
                handleLoadingError(error?.errorCode, error?.description?.toString())
            }

            override fun onPageFinished(view: com.tencent.smtt.sdk.WebView?, url: String?) {
                super.onPageFinished(view, url)
                handleLoadingFinish()
            }

            override fun shouldInterceptRequest(view: com.tencent.smtt.sdk.WebView?, url: String?): com.tencent.smtt.export.external.interfaces.WebResourceResponse? {
                val css = handleInjectCss(url)
                if (css != null) {
                    val expectedType = "text/css"
                    val inputStream = ByteArrayInputStream(css.toByteArray())
                    return com.tencent.smtt.export.external.interfaces.WebResourceResponse(expectedType, "utf-8", inputStream)
                }
                return super.shouldInterceptRequest(view, url)
            }

            override fun shouldOverrideUrlLoading(view: com.tencent.smtt.sdk.WebView?, url: String?): Boolean {
                return handleOverrideUrlLoading(url)
            }
        })

        mWebViewAgent?.setAgentWebChromeClient(object : com.tencent.smtt.sdk.WebChromeClient() {
            override fun onProgressChanged(view: com.tencent.smtt.sdk.WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                updateProgressBar(newProgress)
            }
        })
    }

    /**
     * The bar hides itself once progress reaches 100, regardless of whether the page loaded with
     * errors.
     */
    private fun updateProgressBar(newProgress: Int) {
        mWebProgressBar?.updateProgress(newProgress)
        if (newProgress == 100) {
            mWebProgressBar?.hideProgressBar()
        }
    }

    /**
     * Returning true stops the WebView from loading the URL because the navigator opens it in a
     * separate web screen. A null or empty URL returns false and is left to the WebView.
     */
    private fun handleOverrideUrlLoading(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }

        HorcruxChatActivityNavigator.startOrangeWebView(activity, url)
        return true
    }

    /**
     * Runs inside shouldInterceptRequest, which the WebView calls off the main thread, so the
     * blocking fetches here do not stall the UI. A URL such as a.css?v=2 does not end with .css
     * and is loaded unchanged.
     */
    private fun handleInjectCss(url: String?): String? {
        //修正style的样式
        if (url.isNullOrEmpty()) {
            return null
        }
        if (!url.endsWith(".css")) {
            return null
        }
        val webCss = WebUtil.fetchUrlContent(url) ?: return null
        val assetsCss = WebUtil.fetchAssetsCssContent(activity, "cooper_file_preview.css") ?: return null
        // The asset stylesheet comes after the page's own CSS, so its rules win over equally
        // specific page rules. If either fetch fails, the original request proceeds.
        return webCss + "\n" + assetsCss
    }

    /**
     * Called only when the connection check fails. It hides the progress bar itself because a
     * failed load may never reach 100.
     */
    private fun handleWebReceivedError() {
        showErrorPage(true)
        mWebProgressBar?.hideProgressBar()
        activity.toast(R.string.horcrux_chat_preview_file_network_error)
    }

    private fun handleLoadingStart() {
        mLoadingTrace = Trace.`in`("PreviewOnline")
    }

    /**
     * Only stores the values. They are reported once the page finishes, and a later error in the
     * same load overwrites an earlier one.
     */
    private fun handleLoadingError(errorCode: Int?, errorMsg: String?) {
        mErrorCode = errorCode
        mErrorMessage = errorMsg
    }

    private fun handleLoadingFinish() {
        // The current agent URL is sent as p1 on both the success and failure paths.
        val p1 = mWebViewAgent?.getAgentUrl()
        val params = hashMapOf<String, Any?>("p1" to p1)
        // A non-zero error code recorded since the last page start makes this load count as failed
        // in the trace. Both error fields are cleared on either path, so an error does not leak
        // into the next page load.
        if (mErrorCode != null && mErrorCode != 0) {
            params["p2"] = mErrorCode
            mLoadingTrace?.out(Throwable(mErrorMessage
                    ?: "Unknown Error"), params)
            mErrorCode = null
            mErrorMessage = null
            return
        }
        // A null throwable marks the load as successful in the trace.
        mLoadingTrace?.out(null, params)
        mErrorCode = null
        mErrorMessage = null
    }

    /**
     * The base class is closed first, and then the web agent is destroyed. This runs whether or
     * not a preview was ever shown, because the agent call is null-safe.
     */
    override fun close() {
        super.close()
        mWebViewAgent?.agentDestroy()
    }
}
