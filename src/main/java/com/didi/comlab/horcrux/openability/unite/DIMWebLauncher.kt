/*
 * Opens the in-app web activity for a URL, either directly or after an auth lookup that decides
 * the final URL, page type, share options and watermark. Builder collects the three param objects
 * and an optional intent callback, and Builder.launch creates a launcher whose launch() picks the
 * simple or auth path. Both paths end in openWebPage, which puts the param objects into the intent
 * under the companion keys. The companion holds process-wide providers and registration hooks that
 * the host sets, and init prepares the network and auth helpers used by the auth path.
 */
package com.didi.comlab.horcrux.openability.unite

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.dim.common.widget.DIMCommonProgressDialog
import com.didi.comlab.dim.common.widget.DIMCommonToast
import com.didi.comlab.horcrux.openability.R
import com.didi.comlab.horcrux.openability.bridge.expand.IMExpandBridgeMethodManager
import com.didi.comlab.horcrux.openability.bridge.expand.methods.BaseExpandMethod
import com.didi.comlab.horcrux.openability.bridge.internal.InternalBridgeMethodManager
import com.didi.comlab.horcrux.openability.bridge.internal.methods.BaseInternalJsHandler
import com.didi.comlab.horcrux.openability.network.AbilityDidiWebAuthHelper
import com.didi.comlab.horcrux.openability.network.AbilityNetworkHelper
import com.didi.comlab.horcrux.openability.network.response.WebJumpBean
import com.didi.comlab.horcrux.openability.unite.base.AbilityWebDataParams
import com.didi.comlab.horcrux.openability.unite.base.AbilityWebMiscParams
import com.didi.comlab.horcrux.openability.unite.base.AbilityWebUiParams
import com.didi.comlab.horcrux.openability.unite.provider.AbilityLocationProvider
import com.didi.comlab.horcrux.openability.unite.provider.AbilityNetworkDetectionProvider
import com.didi.comlab.horcrux.openability.unite.provider.AbilityToolbarEndIconActionProvider
import com.didi.comlab.horcrux.openability.unite.provider.AbilityWebMiscProvider
import com.didi.comlab.horcrux.openability.unite.provider.AbilityWebShareProvider
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.io.UnsupportedEncodingException
import java.util.concurrent.TimeUnit

/**
 * Only Builder.launch creates instances, so each launch gets a fresh launcher tied to one context
 * and to the builder that started it.
 */
class DIMWebLauncher private constructor(private val context: Context,
                                         private val builder: Builder) {

    /**
     * Holds both the delayed-dialog timer and the jump lookup, so one clear() cancels both
     * together.
     */
    private val mCompositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    private val mLogger = DIMLogger.getLogger("DIMWebLauncher")

    fun launch() {
        val url = builder.url
        // Only an empty string is rejected; a blank URL such as " " still goes on to open or be
        // looked up.
        if (url.isEmpty()) {
            mLogger.w("can not open empty url!")
            return
        }
        if (builder.urlAuth) {
            mLogger.i("launch url[$url] with auth check!")
            launchAuthUrl(url)
        } else {
            mLogger.i("simple launch url[$url]!")
            simpleLaunch(url)
        }
    }

    /**
     * Writes the URL into the builder's own dataParams object, so the object passed to
     * withDataParams is changed in place.
     */
    private fun simpleLaunch(url: String) {
        val dataParams = builder.dataParams
        dataParams.url = url
        openWebPage(dataParams, builder.uiParams, builder.miscParams)
    }

    private fun launchAuthUrl(url: String) {
        mCompositeDisposable.clear()
        mLogger.i("DIMWebLauncher launch url[$url] from $context")
        val jumpObservable = AbilityDidiWebAuthHelper.fetchJumpInfoByUrl(url)
        // A dialog is built only for an Activity context; with any other context the lookup still
        // runs, just without a dialog.
        var progressDialog = (context as? Activity)?.let {
            DIMCommonProgressDialog.Builder(it)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .setOnDismissListener(DialogInterface.OnDismissListener {
                    // If the user dismisses the dialog by back press or outside touch, clearing
                    // disposes the pending lookup, so no page is opened.
                    mCompositeDisposable.clear()
                })
                .build()
        }
        // Example: a lookup answering in 300 ms makes doFinally clear the composite before the
        // timer fires, so the dialog is never shown; one answering in 2 s shows it at 1 s and
        // dismisses it at 2 s.
        progressDialog?.also {
            // show the progress dialog only if the jump info takes longer than a second
            val dialogObservable = Completable.timer(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose {
                    progressDialog?.dismiss()
                    progressDialog = null
                }
                .subscribe(Action {
                    progressDialog?.show()
                }, Consumer {
                    mLogger.w("can not show progress dialog:${it.message}")
                })
            mCompositeDisposable.add(dialogObservable)
        }
        // On success the page is opened; on error a network-abnormal warning toast is shown and
        // logged. doFinally runs after either outcome and cancels the timer, so a late dialog
        // cannot appear.
        val bridgeJumpDispose = jumpObservable.observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                progressDialog?.dismiss()
                progressDialog = null
                mCompositeDisposable.clear()
            }.subscribe(Consumer {
                handleWebJumpBean(context, it)
                progressDialog?.dismiss()
                progressDialog = null
            }, Consumer {
                val abNormalHint = context.getString(R.string.network_abnormal)
                DIMCommonToast.showIconTextToast(context, abNormalHint, DIMCommonToast.ShowType.WARNING)
                mLogger.w("can not find jump bean:${it.message}")
            })
        mCompositeDisposable.add(bridgeJumpDispose)
    }

    /**
     * Copies the lookup result onto the builder's param objects, overwriting any share or
     * watermark values the caller set, then adjusts the URL by type. A type outside the three
     * known flags still opens the page, with bean.url unchanged.
     */
    @Throws(UnsupportedEncodingException::class)
    private fun handleWebJumpBean(context: Context, bean: WebJumpBean) {
        mLogger.i("handle[${bean.type}] jump bean:$bean")
        val dataParams = builder.dataParams
        val uiParams = builder.uiParams
        val miscParams = builder.miscParams
        dataParams.url = bean.url
        dataParams.isDidiInternalUrl = bean.isInternalWeb()
        dataParams.didiSsoWebAppId = bean.appId.toString()
        uiParams.enableShare = bean.enableShare()
        uiParams.enablePublicShare = bean.enablePublicShare()
        uiParams.onlyPrivateShare = bean.onlyPrivateShare()
        uiParams.showWaterMark = bean.needWaterMark()
        when (bean.type) {
            FLAG_H5_APP -> {
                // H5 apps get their URL rebuilt by the auth helper rather than used as returned.
                dataParams.url = AbilityDidiWebAuthHelper.buildH5Url(bean.url)
                mLogger.i("handle h5 web page:${dataParams.url}")
            }
            FLAG_SUB_SYS -> {
                // Any nonzero value enables the redirect, for example 1 gives true and 0 gives
                // false.
                dataParams.needDidiSsoRedirect = bean.ssoRedirect != 0
                mLogger.i("handle sub system web page:${dataParams.url}")
            }
            FLAG_COMMON_WEB -> {
                mLogger.i("handle common web page:${dataParams.url}")
            }
        }
        openWebPage(dataParams, uiParams, miscParams)
    }

    private fun openWebPage(dataParams: AbilityWebDataParams,
                            uiParams: AbilityWebUiParams,
                            miscParams: AbilityWebMiscParams) {
        val intent = Intent(context, DIMAbilityWebActivity::class.java)
        // clearTopActivity starts a new task and clears the existing one; otherwise a non-Activity
        // context needs NEW_TASK, because Android requires it when starting an activity from
        // outside an Activity. An Activity context with clearTopActivity off adds no flags.
        if (uiParams.clearTopActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        } else if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.putExtra(KEY_WEB_DATA_PARAMS, dataParams)
        intent.putExtra(KEY_WEB_UI_PARAMS, uiParams)
        intent.putExtra(KEY_WEB_MISC_PARAMS, miscParams)
        // Runs after the standard extras are set, so the callback can add extras or replace them
        // before the start.
        builder.extractParamsCallback?.invoke(intent)
        context.startActivity(intent)
    }

    /**
     * Starts with fresh default param objects and auth checking on; the with* methods replace
     * whole objects rather than merging them.
     */
    class Builder {

        internal var uiParams = AbilityWebUiParams()
        internal var dataParams = AbilityWebDataParams()
        internal var miscParams = AbilityWebMiscParams()
        internal var extractParamsCallback: ((intent: Intent) -> Unit)? = null
        internal var urlAuth: Boolean = true
        internal var url: String = ""

        /**
         * define Web ui param
         * @param params, web Ui pattern
         */
        fun withUiParams(params: AbilityWebUiParams): Builder {
            uiParams = params
            return this
        }

        /**
         * define Web data param
         * @param params, web data
         */
        fun withDataParams(params: AbilityWebDataParams): Builder {
            dataParams = params
            return this
        }

        /**
         * define Web other param
         * @param params, web misc params
         */
        fun withMiscParams(params: AbilityWebMiscParams): Builder {
            miscParams = params
            return this
        }

        /**
         * extract custom param
         * @param block, called with the launch intent
         */
        fun withExtractPrams(block: (intent: Intent) -> Unit): Builder {
            extractParamsCallback = block
            return this
        }

        /**
         * open web  page
         * @param context
         * @param url: web page,can not be empty
         * @param urlAuth: whether to do the auth check first
         */
        fun launch(context: Context, url: String, urlAuth: Boolean = true) {
            // Each call builds a new launcher that shares this builder, so param objects changed
            // during one launch carry into the next launch from the same builder.
            this.url = url
            this.urlAuth = urlAuth
            DIMWebLauncher(context, this).launch()
        }
    }

    companion object {

        const val KEY_WEB_DATA_PARAMS = "data_params"
        const val KEY_WEB_UI_PARAMS = "ui_params"
        const val KEY_WEB_MISC_PARAMS = "misc_params"

        /**
         * bean.type is matched by equality in a when, so although the values look like bit flags,
         * a combined value such as 3 matches none of them.
         */
        private const val FLAG_H5_APP = 1
        private const val FLAG_SUB_SYS = 2
        private const val FLAG_COMMON_WEB = 4

        /**
         * Main-thread handler, created on first use and shared across the module.
         */
        internal val uiHandler: Handler by lazy {
            Handler(Looper.getMainLooper())
        }

        /**
         * Each provider has a single global slot that is null until registered; registering again
         * replaces the earlier provider.
         */
        internal var locationProvider: AbilityLocationProvider? = null
        internal var miscProvider: AbilityWebMiscProvider? = null
        internal var networkDetectionProvider: AbilityNetworkDetectionProvider? = null
        internal var shareProvider: AbilityWebShareProvider? = null
        /**
         * Keyed by provider.getType(), with a null key allowed; a second provider with the same
         * type replaces the first.
         */
        internal val toolbarEndIconActionProviders = HashMap<String?, AbilityToolbarEndIconActionProvider>()

        /**
         * init web
         * @param context
         * @param isDebug
         */
        @JvmStatic
        fun init(context: Context, isDebug: Boolean) {
            // Sets the network helper's debug mode before initializing the auth helper that the
            // auth path uses for lookups.
            AbilityNetworkHelper.init(isDebug)
            AbilityDidiWebAuthHelper.init()
        }

        /**
         * register location
         */
        @JvmStatic
        fun registerLocationProvider(provider: AbilityLocationProvider) {
            locationProvider = provider
        }

        /**
         * register miscProvider
         */
        @JvmStatic
        fun registerWebMiscProvider(provider: AbilityWebMiscProvider) {
            miscProvider = provider
        }

        /**
         * register network detection
         * @param provider
         */
        @JvmStatic
        fun registerNetworkDetectionProvider(provider: AbilityNetworkDetectionProvider) {
            networkDetectionProvider = provider
        }

        /**
         * register registerShareProvider
         */
        @JvmStatic
        fun registerShareProvider(provider: AbilityWebShareProvider) {
            shareProvider = provider
        }

        /**
         * register toolbar end icon action provider
         */
        @JvmStatic
        fun registerToolbarEndIconActionProvider(provider: AbilityToolbarEndIconActionProvider) {
            toolbarEndIconActionProviders[provider.getType()] = provider
        }

        /**
         * register expand bridge methods
         */
        @JvmStatic
        fun registerIMExpandMethod(method: BaseExpandMethod) {
            // Expand bridge methods are stored by IMExpandBridgeMethodManager rather than here.
            IMExpandBridgeMethodManager.registerBridge(method)
        }

        @JvmStatic
        fun registerInternalJsHandler(handler: BaseInternalJsHandler<*, *>) {
            // Internal JS handlers are likewise kept by InternalBridgeMethodManager.
            InternalBridgeMethodManager.registerHandler(handler)
        }
    }
}
