/*
 * Loads a web page's start URL, reads QR codes from images and prepares sharing for a web screen,
 * sending each result back to the context on the main thread. loadUrl picks a URL (pinging
 * internal hosts first), may exchange it for a single-sign-on URL through fetchAuthUrl, then
 * passes it to the context with default headers. Share details build up in one shared object:
 * updateShareInfo overwrites fields, and shareUrl fills gaps and then asks the server whether
 * sharing is allowed. Each subscription is added to the base view model's disposables.
 */
package com.didi.comlab.horcrux.openability.unite

import android.content.Context
import android.webkit.URLUtil

import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.dim.common.imagepicker.DIMImageLoader
import com.didi.comlab.dim.common.imagepicker.utils.DIMQRCodeUtil
import com.didi.comlab.dim.common.widget.DIMCommonToast
import com.didi.comlab.horcrux.framework.extension.getActivity
import com.didi.comlab.horcrux.framework.extension.getString
import com.didi.comlab.horcrux.framework.extension.showToast
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import com.didi.comlab.horcrux.openability.R
import com.didi.comlab.horcrux.openability.network.AbilityNetworkHelper
import com.didi.comlab.horcrux.openability.network.response.ShareBean
import com.didi.comlab.horcrux.openability.unite.base.AbilityWebDataParams
import com.didi.comlab.horcrux.openability.unite.base.AbilityWebMiscParams
import com.didi.comlab.horcrux.openability.unite.base.AbilityWebUiParams
import com.didi.comlab.horcrux.openability.unite.provider.AbilityWebShareProvider
import com.didi.comlab.horcrux.openability.util.WebPingUtil
import com.didi.comlab.horcrux.openability.util.WebSystemUtil

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

class DIMAbilityWebViewModel(
    context: IDIMAbilityWebContext,
    private val originalUrl: String,
    private val dataParams: AbilityWebDataParams,
    private val uiParams: AbilityWebUiParams,
    private val miscParams: AbilityWebMiscParams
) : DIMBaseViewModel<IDIMAbilityWebContext>(context) {

    /**
     * Values for loadUrl's from argument; only FROM_ERROR and FROM_VPN set needClearHistoryFlag to
     * true.
     */
    companion object {
        const val FROM_INIT = "init"
        const val FROM_VPN = "vpn"
        const val FROM_ERROR = "error"
    }

    /**
     * Written after every successful loadUrl: true when that load came from FROM_ERROR or
     * FROM_VPN, false otherwise. The setter logs the old and new value.
     */
    @Volatile
    var needClearHistoryFlag = false
        set(value) {
            mLogger.i("update clear history flag:$field -> $value")
            field = value
        }

    private val mLogger = DIMLogger.getLogger("DIMAbilityWebViewModel")

    /**
     * Built on first access, which is the log line in loadUrl. extractHeaders are added after
     * Accept-Language, so an extracted Accept-Language entry replaces the computed one.
     */
    private val mDefaultHeaders: Map<String, String> by lazy {
        mutableMapOf<String, String>().apply {
            put("Accept-Language", WebSystemUtil.getLanguageType(context.getActivity() as Context))
            miscParams.extractHeaders?.run { putAll(this) }
        }
    }

    /**
     * A single instance, changed in place by updateShareInfo and shareUrl, so its values carry
     * over between calls.
     */
    private var mCurrentAbilityShareInfo = AbilityWebShareProvider.AbilityShareInfo()

    fun loadUrl(from: String) {
        mLogger.i("load url from:$from,url:$originalUrl,headers:$mDefaultHeaders")
        // Produces a (url, needs SSO exchange) pair. For internal URLs the pair comes from the
        // ping result; otherwise the original URL is used as is.
        val observable = if (dataParams.isDidiInternalUrl) {
            WebPingUtil.pingHost().flatMap {
                mLogger.i("ping url[$originalUrl] with code:$it")
                // Example: ping code 0 with a non-empty originalUrl gives (originalUrl,
                // needDidiSsoRedirect). Any other code, or an empty URL, gives the fixed fallback
                // page with no SSO exchange.
                var availablePingUrl = it == 0 && originalUrl.isNotEmpty()
                Observable.just((if (availablePingUrl) originalUrl else "http://helper.example/static/internalapp/page/vpnnew.html") to
                    (if (availablePingUrl) dataParams.needDidiSsoRedirect else false))
            }
        } else {
            Observable.just(originalUrl to dataParams.needDidiSsoRedirect)
        }
        val appId = dataParams.didiSsoWebAppId
        // The exchange and the 500 ms sleep run on the io scheduler. Only the final URL is
        // delivered on the main thread.
        val disposable = observable.subscribeOn(Schedulers.io()).flatMap {
            fetchAuthUrl(it.first, it.second, appId)
        }.doOnNext { Thread.sleep(500) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { context.showLoadingProgressBar(true) }
            .doFinally { context.showLoadingProgressBar(false) }
            .subscribe({
                needClearHistoryFlag = (from == FROM_ERROR || from == FROM_VPN)
                context.loadUrl(it, mDefaultHeaders)
            }, {
                // Failures are only logged. doFinally still hides the progress bar.
                mLogger.w("can not load url:$originalUrl,headers:${mDefaultHeaders.toString()}")
            })
        disposable.addToDisposables()
    }

    /**
     * 根据是否需要免登陆获取相应的地址
     */
    private fun fetchAuthUrl(url: String, needAuth: Boolean, appId: String = ""): Observable<String> {
        // appId is used only when an exchange is needed.
        return if (!needAuth) {
            mLogger.i("url[$url] no need to auth!")
            Observable.just(url)
        } else {
            AbilityNetworkHelper.exchangeSsoUrl(url, appId)
        }
    }

    /**
     * 获取网络地址二维码
     */
    fun parseQRCodeFromNetworkUrl(url: String) {

        // If the context returns null, nothing is started.
        context.getContext()?.run {
            val disposable = Single.create<String> {
                // A non-network value is passed straight on as a local path for the QR parser.
                if (!URLUtil.isNetworkUrl(url)) {
                    it.onSuccess(url)
                    return@create
                }
                DIMImageLoader.downloadImageFile(url, this, object : DIMImageLoader.OnDownloadImageListener {
                    override fun onSuccess(file: File) {
                        it.onSuccess(file.absolutePath)
                    }

                    override fun onFailed(e: Throwable?) {
                        // A null error is replaced so the Single still fails, instead of never
                        // finishing.
                        it.onError(e ?: Throwable("unknow error"))
                    }

                    override fun onProgress(progress: Int) {
                    }
                })
            }.map {
                // Runs on the io scheduler, after the download or the local path.
                DIMQRCodeUtil.parseQRCode(it)
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { context.showLoading() }
                .doFinally { context.dismissLoading() }
                .subscribe({
                    mLogger.i("parse qr code [$it] from url:$url in webview")
                    // Only a non-empty result is handed to handleScheme. If miscProvider is null,
                    // nothing happens.
                    if (!it.isNullOrEmpty()) {
                        DIMWebLauncher.miscProvider?.handleScheme(this, it)
                    }
                }, { e ->
                    mLogger.w("can not parse qr code from url:$url , error -> ${e.message}")
                })
            disposable.addToDisposables()
        }
    }

    /**
     * 分享当前H5界面
     */
    fun shareUrl(url: String?){
        // Empty input stops the method before any network call, with a failure toast.
        if (url.isNullOrEmpty()){
            mLogger.w("share url is null or empty!")
            context.showToast(R.string.ability_shear_failed)
            return
        }

        // URL and title are filled only when empty, so values already set by updateShareInfo take
        // precedence.
        if (mCurrentAbilityShareInfo.url.isNullOrEmpty()){
            mLogger.w("current share url is null and add url:$url")
            mCurrentAbilityShareInfo.url = url
        }
        if (mCurrentAbilityShareInfo.title.isNullOrEmpty()){
            mLogger.w("current share title is null and add title:${context.getCurrentWebTitle()}")
            mCurrentAbilityShareInfo.title = context.getCurrentWebTitle()
        }
        val disposable = AbilityNetworkHelper.fetchWebJumpBeanFromServer(url).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { context.showLoading(context.getString(R.string.ability_loading_message), false) }
            .doFinally { context.dismissLoading() }
            .subscribe({
                // When the server disables sharing, a warning toast is shown and the picker is
                // skipped.
                if (!it.enableShare()){
                    context.showDIMToast(context.getString(R.string.ability_disable_share), DIMCommonToast.ShowType.WRONG)
                    mLogger.w("can not share current url:$url")
                    return@subscribe
                }
                // Only the external-share permission comes from the server response. The other
                // fields keep their accumulated values.
                mCurrentAbilityShareInfo.allowShareToExternal = it.enablePublicShare()
                context.showSharePicker(mCurrentAbilityShareInfo)
            }, {
                // Errors are only logged. No toast is shown, and doFinally dismisses the loading
                // dialog.
                mLogger.w("can not find share url:$url")
            })
        disposable.addToDisposables()
    }

    /**
     * Each field is overwritten only by a non-empty value. Empty fields in shareBean leave the
     * previous value in place.
     */
    fun updateShareInfo(shareBean: ShareBean){
        if (shareBean.title.isNotEmpty()) {
            mCurrentAbilityShareInfo.title = shareBean.title
        }

        if (shareBean.description.isNotEmpty()) {
            mCurrentAbilityShareInfo.desciption = shareBean.description
        }

        if (shareBean.wechatIcon.isNotEmpty()) {
            mCurrentAbilityShareInfo.icon = shareBean.wechatIcon
        }

        if (shareBean.url.isNotEmpty()) {
            mCurrentAbilityShareInfo.url = shareBean.url
        }
    }
}
