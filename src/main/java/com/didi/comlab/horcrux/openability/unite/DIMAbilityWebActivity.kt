/*
 * Hosts one configurable web page in a DIMAbilityWebView and adapts its toolbar, error view and
 * progress bar to what the page and its launch parameters ask for. Setup reads three required
 * parcelable parameter bundles from the intent, builds the web view and toolbar, then creates the
 * view model, which triggers the first load. Page events flow back through WebActionCallbackImpl,
 * while WebEventHandler receives web events from WebEventCenter only between onResume and onPause.
 * Optional providers held by DIMWebLauncher take over sharing, schemes, URL overrides, activity
 * results, network detection and location.
 */
package com.didi.comlab.horcrux.openability.unite

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.dim.common.imagepicker.DIMImageLoader
import com.didi.comlab.dim.common.webview.progress.DIMDefaultWebProgressBar
import com.didi.comlab.dim.common.widget.DIMCommonBottomSheet
import com.didi.comlab.dim.common.widget.DIMCommonToast
import com.didi.comlab.horcrux.openability.BR
import com.didi.comlab.horcrux.openability.R
import com.didi.comlab.horcrux.openability.databinding.DimAbilityActivityWebBinding
import com.didi.comlab.horcrux.openability.unite.base.AbilityWebDataParams
import com.didi.comlab.horcrux.openability.unite.base.AbilityWebMiscParams
import com.didi.comlab.horcrux.openability.unite.base.AbilityWebUiParams
import com.didi.comlab.horcrux.openability.unite.base.DIMBaseAbilityWebActivity
import com.didi.comlab.horcrux.openability.unite.event.WebEventCenter
import com.didi.comlab.horcrux.openability.unite.provider.AbilityWebShareProvider
import com.didi.comlab.horcrux.openability.unite.web.DIMAbilityWebView
import com.didi.comlab.horcrux.openability.util.WebFileHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DIMAbilityWebActivity : DIMBaseAbilityWebActivity<DimAbilityActivityWebBinding>(),
        IDIMAbilityWebContext {

    companion object {

        /**
         * Request code that onActivityResult matches to reload the page after a successful VPN
         * connection.
         */
        const val CODE_VPN_CONNECT = 34

    }

    private var mViewModel: DIMAbilityWebViewModel? = null
    /**
     * Set only through showNetworkError; read by onBackPressed and onNetworkStateChange to decide
     * between web history and leaving, and whether to reload.
     */
    private var isNetworkErrorState = false
    /**
     * Starts from the data params URL but may be replaced by the intent data's url query
     * parameter; the view model and the toolbar URL flags both use it.
     */
    private var mOriginalUrl = ""

    private lateinit var mUiParams: AbilityWebUiParams
    private lateinit var mDataParams: AbilityWebDataParams
    private lateinit var mMiscParams: AbilityWebMiscParams

    override fun getLayoutId(): Int = R.layout.dim_ability_activity_web

    override fun initViewModel(bundle: Bundle?) {
        // initWebParams finishes the activity before assigning a missing lateinit param, so
        // building the view model then would throw on the unset property.
        if (isFinishing) return
        mViewModel = DIMAbilityWebViewModel(this, mOriginalUrl, mDataParams, mUiParams, mMiscParams)
        addViewModel(mViewModel!!, BR.vm, bundle)
        // The view model starts the first load here, tagged "init".
        mViewModel?.loadUrl("init")
    }

    override fun initViews(bundle: Bundle?) {
        // Must run before the rest, since the web view, toolbar and view model all read the
        // lateinit params it sets.
        initWebParams()
        if (isFinishing) return
        initWebView()
        initToolbar()
    }

    private fun initWebParams() {
        // Each of the three extras is required: if one is missing, the activity logs, finishes and
        // returns, leaving that one and any later params uninitialized.
        intent.getParcelableExtra<AbilityWebDataParams>("data_params")?.let {
            mDataParams = it
        } ?: run {
            mLogger.w("can not get data params from intent:$intent")
            finish()
            return
        }
        intent.getParcelableExtra<AbilityWebMiscParams>("misc_params")?.let {
            mMiscParams = it
        } ?: run {
            mLogger.w("can not get misc params from intent:$intent")
            finish()
            return
        }
        intent.getParcelableExtra<AbilityWebUiParams>("ui_params")?.let {
            mUiParams = it
        } ?: run {
            mLogger.w("can not get ui params from intent:$intent")
            finish()
            return
        }
        mOriginalUrl = mDataParams.url
        intent.data?.let {
            it.getQueryParameter("url")?.let { url ->
                mLogger.i("config url from intent data:${intent.data}")
                mOriginalUrl = url
            }
        }
    }

    private fun initWebView() {
        binding.webContainer.removeAllViews()
        // First access to the lazy mWebView creates it here, filling the container.
        binding.webContainer.addView(mWebView, 0, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        mProgressBar.setColor(intArrayOf(
                Color.parseColor("#00FFFFFF"),
                Color.parseColor("#FF7D41"),
                Color.parseColor("#FF7D41")
        ))

        DIMImageLoader.loadImage(DIMImageLoader.resourceIdToUri(this,
                R.drawable.ability_web_loading), binding.loadingProgressBar)
        // Routes page lifecycle, errors, titles and file or location requests back into this
        // activity.
        mWebView.webActionCallback = WebActionCallbackImpl()
        // 点击重新加载
        binding.btnRetry.setOnClickListener {
            // Clears the error flag before reloading, so back navigation and network-recovery
            // checks see a normal state again.
            showNetworkError(false)
            mViewModel?.loadUrl("error")
        }
    }

    private fun initToolbar() {
        val actionProviders = DIMWebLauncher.toolbarEndIconActionProviders
        // May be null when no provider is registered for the configured type; the end icon then
        // falls back to sharing.
        val endIconProvider = actionProviders[mUiParams.toolbarEndIconType]
        // 返回、关闭点击
        binding.toolbar.onBackClickListener = View.OnClickListener {
            onBackPressed()
        }
        binding.toolbar.onCloseClickListener = View.OnClickListener {
            // Calls the base implementation directly, so close always leaves the page instead of
            // stepping back through web history.
            super.onBackPressed()
        }
        // 右上角icon
        binding.toolbar.onEndButtonClickListener = View.OnClickListener {
            // Uses the web view's current URL, not mOriginalUrl; an empty or null URL only logs a
            // warning.
            mWebView.url.takeUnless { it.isNullOrEmpty() }?.let { url ->
                endIconProvider?.onClickEndIcon(this, url) ?: run {
                    // 默认不传，体验分享
                    mViewModel?.shareUrl(url)
                }
            } ?: run {
                mLogger.w("get null url when click end icon in webView and data params:[$mDataParams]")
            }
        }
        // 优先给定的默认标题
        if (mUiParams.defaultTitle.isNotEmpty()) {
            showToolbar(true)
            updateTitle(mUiParams.defaultTitle)
        }
        // 根据数据给出的参数优先显示
        showToolbar(mUiParams.showToolbar)
        showCloseIcon(mUiParams.showCloseButton)
        showEndIcon(mUiParams.enableShare || endIconProvider != null)
        if (mUiParams.enableShare) {
            binding.toolbar.updateEndIconRes(R.drawable.icon_share)
        }
        endIconProvider?.let {
            it.getIconResId()?.let { resId ->
                binding.toolbar.updateEndIconRes(resId)
            }
            it.getIconUrl()?.let { url ->
                binding.toolbar.updateEndIconByUrl(url)
            }
        }
        // 从菜单配置中获取标题及标题栏显示
        mMiscParams.abilityMenuConfig?.let {
            val title = it.name?.getName(this)
            if (!title.isNullOrEmpty()) {
                updateTitle(title)
            }
            // Only an explicit showTitleBar value in the menu navigation overrides the toolbar
            // visibility set from UI params.
            if (it.menuNavi?.showTitleBar != null) {
                showToolbar(it.menuNavi!!.showTitleBar)
            }
        }
        // 最后从URL中获取
        try {
            val uri = Uri.parse(mOriginalUrl)
            // Each flag applies only when present in the URL; Uri.getBooleanQueryParameter reads
            // "false" or "0" as false and any other value as true, so "?showRight=0" hides the end
            // icon.
            if (uri.getQueryParameter("showLeft") != null) {
                showBackIcon(uri.getBooleanQueryParameter("showLeft", true))
            }
            if (uri.getQueryParameter("showRight") != null) {
                showEndIcon(uri.getBooleanQueryParameter("showRight", false))
            }
            if (uri.getQueryParameter("showTitleBar") != null) {
                showToolbar(uri.getBooleanQueryParameter("showTitleBar", true))
            }
        } catch (ignore: Throwable) {
            mLogger.w("can not update toolbar from url:$mOriginalUrl")
        }
        // 显示水印
        if (mUiParams.showWaterMark) {
            showWaterMark()
        }
    }

    override fun onResume() {
        super.onResume()
        // Web events reach this activity only while it is in the foreground; onPause unregisters
        // the same handler instance.
        WebEventCenter.register(mEventHandler)
    }

    override fun onPause() {
        super.onPause()
        WebEventCenter.unregister(mEventHandler)
    }

    override fun onDestroy() {
        // The web view is destroyed before the providers release and before the base teardown.
        mWebView.destroy()
        releaseProviderResources()
        DIMCommonToast.cancel()
        super.onDestroy()
    }

    private fun releaseProviderResources() {
        // Providers are shared through DIMWebLauncher, so they receive this activity to release
        // what they hold for it.
        DIMWebLauncher.networkDetectionProvider?.onDestroy(this)
        DIMWebLauncher.locationProvider?.onDestroyLocation()
    }

    override fun onBackPressed() {
        // While the error view is shown, back leaves the activity instead of moving through the
        // web view's history.
        if (mWebView.canGoBack() && !isNetworkErrorState) {
            mWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Back is consumed on both down and up so base handling never runs, and acting only on
        // ACTION_UP makes one press produce one onBackPressed.
        if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) {
                onBackPressed()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * VPN连接成功后重新加载页面，其余结果交给miscProvider处理
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Checked first, so a cancelled or dataless result is only logged, even for the VPN
            // request code, and never forwarded to the misc provider.
            data == null || resultCode != Activity.RESULT_OK -> {
                mLogger.w("can not handle null data or illegal code:$resultCode")
            }
            // Example: requestCode 34 with RESULT_OK and non-null data reloads the page through
            // the view model with the tag "vpn".
            requestCode == CODE_VPN_CONNECT -> {
                mLogger.i("connect vpn success to reload page:${mDataParams.url}")
                mViewModel?.loadUrl("vpn")
            }
            else -> {
                mLogger.i("dispatch activity result to provider:" +
                        "requestCode[$requestCode]," +
                        "resultCode:[$resultCode]," +
                        "data:[$data]")
                DIMWebLauncher.miscProvider?.handleActivityResult(this,
                        requestCode, resultCode, data, mWebView)
            }
        }
    }

    /* 与业务逻辑相关实现 */

    override fun showToolbar(visible: Boolean) {
        binding.toolbar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun updateTitle(title: String) {
        binding.toolbar.title = title
    }

    override fun showCloseIcon(visible: Boolean) {
        binding.toolbar.setCloseButtonVisible(visible)
    }

    override fun showBackIcon(visible: Boolean) {
        binding.toolbar.setBackButtonVisible(visible)
    }

    override fun showEndIcon(visible: Boolean) {
        binding.toolbar.setEndIconVisible(visible)
    }

    override fun showNetworkError(isNetworkErrorState: Boolean) {
        // The flag and the error container visibility change together.
        this.isNetworkErrorState = isNetworkErrorState
        binding.errorContainer.visibility = if (isNetworkErrorState) View.VISIBLE else View.GONE
    }

    override fun loadUrl(url: String, headers: Map<String, String>) {
        mLogger.i("load url[$url] with headers[$headers]")
        mWebView.loadUrl(url, headers)
    }

    override fun loadUrl(url: String) {
        mLogger.i("load url[$url] ")
        mWebView.loadUrl(url)
    }

    override fun showLoadingProgressBar(visible: Boolean) {
        binding.loadingProgressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showSharePicker(abilityShareInfo: AbilityWebShareProvider.AbilityShareInfo) {
        DIMWebLauncher.shareProvider?.showSharePicker(this, abilityShareInfo)
    }

    override fun getCurrentWebTitle(): String = mWebView.title

    override fun showDIMToast(text: String, type: DIMCommonToast.ShowType) {
        // The last argument is true only for text longer than eight characters, e.g. "Saved" (5)
        // passes false.
        DIMCommonToast.showIconTextToast(this, text, type, text.length > 8)
    }

    private fun showLongClickNetworkImageDialog(url: String) {
        // The sheet has one item, so only index 0 (recognize a QR code from the image URL) is
        // handled.
        DIMCommonBottomSheet.StringBuilder(this)
                .cancelable(true)
                .item(getString(R.string.ability_recognize_qr_code)).listener { index, _ ->
                    when (index) {
                        // 识别图片二维码
                        0 -> mViewModel?.parseQRCodeFromNetworkUrl(url)
                    }
                }
                .build()
                .show()
    }

    /* 控制加载、状态相应逻辑 */

    private val mWebView: DIMAbilityWebView by lazy {
        DIMAbilityWebView(this)
    }

    private val mProgressBar: DIMDefaultWebProgressBar by lazy {
        binding.webProgressBar
    }

    private val mLogger: DIMLogger by lazy {
        DIMLogger.getLogger("DIMAbilityWebActivity")
    }

    /**
     * A single instance, so that the register and unregister calls in onResume and onPause refer
     * to the same subscriber.
     */
    private val mEventHandler = WebEventHandler()

    private inner class WebActionCallbackImpl : DIMAbilityWebView.WebActionCallback {

        // Last progress value handed to the bar; updateProgress uses it to skip the first update
        // after a page reached 100.
        private var mProgress = 0

        override fun onPageStarted(url: String) {
            mProgressBar.showProgressBar()
        }

        override fun onPageFinished(url: String) {
            mProgressBar.hideProgressBar()
            // An empty URL or the fixed VPN page marks the history for clearing, so back cannot
            // return to the page that failed.
            if (url.isEmpty() || "http://assistant.example/static/internalapp/page/vpnnew.html" == url) {
                mViewModel?.needClearHistoryFlag = true
            }
            mViewModel?.run {
                // The flag, also set by onReceivedError, is consumed once: history is cleared on
                // the next finished page and the flag is reset.
                if (needClearHistoryFlag) {
                    mLogger.i("web clear history:$url")
                    needClearHistoryFlag = false
                    mWebView.clearHistory()
                }
            }
            // 数据注入
            mMiscParams.abilityInitInfo?.let {
                mWebView.initIMExpandJsBridge(it)
            }
        }

        override fun onReceivedError(errorCode: Int, description: String, isVpnError: Boolean) {
            mLogger.w("webView received error code:$errorCode,description:$description,isVpnError:$isVpnError")
            mProgressBar.hideProgressBar()
            // Marks the history so the next finished page (the VPN page or the blank page) clears
            // it.
            mViewModel?.needClearHistoryFlag = true
            if (isVpnError) {
                // A VPN failure sends the user to the VPN page rather than the error view, so the
                // error flag is cleared.
                mWebView.loadUrl("http://assistant.example/static/internalapp/page/vpnnew.html")
                showNetworkError(false)
                DIMCommonToast.showTextToast(this@DIMAbilityWebActivity,
                        R.string.ability_network_tip)
            } else {
                // 加载空白页并显示错误页
                mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                showNetworkError(true)
            }
        }

        override fun setTitle(title: String) {
            // 已有默认标题时不更新
            if (mUiParams.defaultTitle.isNotEmpty()) {
                return
            }
            mLogger.i("update web title from url reloading:$title")
            updateTitle(title)
        }

        override fun handleSchemeData(context: Context, scheme: String) {
            DIMWebLauncher.miscProvider?.handleScheme(context, scheme)
        }

        override fun onLongClickImage(context: Context, imageUrl: String) {
            showLongClickNetworkImageDialog(imageUrl)
        }

        override fun onNetworkStateChange(connected: Boolean) {
            // Reloads only when recovering from the error state with a URL in the web view; other
            // connectivity changes are ignored.
            if (connected && mWebView.url?.isNotEmpty() == true && isNetworkErrorState) {
                showNetworkError(false)
                mWebView.reload()
            }
        }

        override fun shouldOverrideUrl(context: Context, webView: WebView, url: String): Boolean {
            // Returns false when no misc provider is set, leaving the URL to the web view.
            return DIMWebLauncher.miscProvider?.handleOverrideUrl(context, url,
                    mWebView) ?: false
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean {
            // Returning false when any argument is null tells the web view this chooser request
            // was not taken.
            if (webView == null || filePathCallback == null || fileChooserParams == null) {
                return false
            }
            requestPermission(arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            )) { granted ->
                if (granted) {
                    WebFileHelper.chooseFile(this@DIMAbilityWebActivity,
                            fileChooserParams, filePathCallback)
                } else {
                    // Having returned true, the callback must still be answered; denial passes
                    // null so the page's file request completes.
                    filePathCallback.onReceiveValue(null)
                    DIMCommonToast.showTextToast(this@DIMAbilityWebActivity, R.string.ability_grant_failed)
                }
            }
            // Claims the request right away; the result arrives later through the permission
            // callback.
            return true
        }

        override fun onProgressChange(progress: Int) {
            updateProgress(progress)
        }

        override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback?
        ) {
            requestLocationPermission { granted ->
                callback?.invoke(origin, granted, false)
            }
        }

        private fun updateProgress(progress: Int) {
            // After a page reached 100, the next update is dropped and the counter reset; e.g. 30,
            // 100, 10, 20 shows 30, shows 100 and hides, ignores 10, then shows 20.
            if (mProgress == 100) {
                mProgress = 0
                return
            }
            mProgressBar.updateProgress(progress)
            mProgress = progress
            if (mProgress == 100) {
                mProgressBar.hideProgressBar()
            }
        }

    }

    private inner class WebEventHandler {

        /**
         * Subscribers run on the main thread because they change views or start UI.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun handleRefreshLocationEvent(event: WebEventCenter.RefreshLocationEvent) {
            forceRequestLocationPermission()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun handleShareEvent(event: WebEventCenter.ShareInfoEvent) {
            showEndIcon(true)
            // Any share event reveals the end icon, even if the toolbar config hid it.
            mViewModel?.updateShareInfo(event.data)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun handleNetworkDetectionEvent(event: WebEventCenter.DetectNetworkEvent) {
            DIMWebLauncher.networkDetectionProvider?.handleNetworkDetection(
                    this@DIMAbilityWebActivity, event.data ?: "", mWebView)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun handleDetectQRCodeEvent(event: WebEventCenter.DetectQRCodeEvent) {
            showLongClickNetworkImageDialog(event.url)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun handleShowToolbarEvent(event: WebEventCenter.UpdateToolbarVisibleEvent) {
            showToolbar(event.shown)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun handleToolbarStartIconVisibleEvent(event: WebEventCenter.UpdateToolbarStartIconVisibleEvent) {
            showBackIcon(event.shown)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun handleToolbarShareIconVisibleEvent(event: WebEventCenter.UpdateToolbarShareIconVisibleEvent) {
            showEndIcon(event.shown)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun handleToolbarTitleEvent(event: WebEventCenter.UpdateToolbarTitleEvent) {
            updateTitle(event.title)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun handleClosePage(event: WebEventCenter.ClosePageEvent) {
            finish()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun handleShowToastEvent(event: WebEventCenter.ShowToastEvent) {
            // Maps the event's type string to a toast icon: "info" to RIGHT, "error" to WRONG,
            // "loading" to LOADING, "warning" to WARNING, and any other value, including an
            // unknown one, to NONE.
            val type = when (event.type) {
                "info" -> { DIMCommonToast.ShowType.RIGHT }
                "error" -> { DIMCommonToast.ShowType.WRONG }
                "loading" -> { DIMCommonToast.ShowType.LOADING }
                "warning" -> { DIMCommonToast.ShowType.WARNING }
                else -> { DIMCommonToast.ShowType.NONE }
            }
            showDIMToast(event.text, type)
        }

    }

}
