/*
 * Sets up the messaging core once on the main thread, then runs login and logout. The public
 * initialize checks its arguments, stores appId and serverUrl, and starts the sync registry, the
 * RxJava error handler, preferences, networking, Realm, the team context and the connection
 * service in a fixed order. If a team context already exists, it reopens the connection and VoIP.
 * Login exchanges an SSO ticket for a Session, saves it to the global Realm, then builds the team
 * context on the main thread. Logout can clear local data, calls the server, and always destroys
 * the team context at the end.
 */
package com.didi.comlab.horcrux.core

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import android.os.Handler
import android.webkit.URLUtil

import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.dim.ability.logger.adapter.DIMStorageLogAdapter
import com.didi.comlab.horcrux.core.callback.DIMCallback
import com.didi.comlab.horcrux.core.connection.DIMConnectionService
import com.didi.comlab.horcrux.core.data.RealmFactory
import com.didi.comlab.horcrux.core.data.global.model.Session
import com.didi.comlab.horcrux.core.data.helper.MemberFollowIdHelper
import com.didi.comlab.horcrux.core.exception.DIMException
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.DIMGlobalApi
import com.didi.comlab.horcrux.core.network.DIMNetworkService
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.core.network.sync.DIMSyncApiRegistry
import com.didi.comlab.horcrux.core.network.sync.item.AbsSyncApiItem
import com.didi.comlab.horcrux.core.network.sync.item.FetchAllConversations
import com.didi.comlab.horcrux.core.network.sync.item.FetchCategory
import com.didi.comlab.horcrux.core.network.sync.item.FetchCustomSticker
import com.didi.comlab.horcrux.core.network.sync.item.FetchEventLog
import com.didi.comlab.horcrux.core.network.sync.item.FetchLatestConversations
import com.didi.comlab.horcrux.core.network.sync.item.FetchMineDataSync
import com.didi.comlab.horcrux.core.network.sync.item.FetchMineInitSync
import com.didi.comlab.horcrux.core.network.sync.item.FetchServiceInfo
import com.didi.comlab.horcrux.core.network.sync.item.FetchSystemSticker
import com.didi.comlab.horcrux.core.preference.GlobalPreference
import com.didi.comlab.horcrux.core.util.DIMSystemUtil
import com.didi.comlab.horcrux.core.voip.DIMVoIPService
import com.didichuxing.ep.im.tracelog.trace.Trace

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.net.SocketException
import java.util.Locale
import java.util.regex.Pattern

object DIMCore {

    private const val DEVICE_TYPE = "android"
    private const val CLIENT_ID = "YOUR_CLIENT_ID"

    fun setLogLevel(level: Int) {
        DIMLogger.setLogLevel(level = level)
    }

    /**
     * Stays empty until initialize passes validation. isRainbowBusinessType and the login trace
     * URL read this value and serverUrl.
     */
    var appId: String = ""
        private set
    var serverUrl: String = ""
        private set
    /**
     * Created inside initialize after the main-thread check, so it is bound to the main looper.
     * Reading it before initialize throws, because the property is lateinit.
     */
    lateinit var handler: Handler
        private set
    val logger = DIMLogger.getLogger(this.javaClass)

    fun initialize(context: Context, appId: String, serverUrl: String) {
        DIMLogger.addLogAdapter(adapter = DIMStorageLogAdapter(context))
        if (DIMSystemUtil.isMainThread()) {
            if (appId.isEmpty() || serverUrl.isEmpty()) {
                throw DIMException(
                    code = DIMException.FIELD_REQUIRED_IS_NULL,
                    message = "appId or serverUrl is empty"
                )
            } else if (!URLUtil.isNetworkUrl(serverUrl)) {
                throw DIMException(
                    code = DIMException.FIELD_FORMAT_ERROR,
                    message = "$serverUrl is not valid url"
                )
            }
            this.appId = appId
            this.serverUrl = serverUrl
            handler = Handler()
            // Only the application context goes further, so services that keep it do not hold on
            // to an Activity.
            initialize(context = context.applicationContext)
        } else {
            throw DIMException(
                code = DIMException.ILLEGAL_STATE_ERROR,
                message = "Please call DIMCore.initialize() in main thread"
            )
        }
    }

    private fun initialize(context: Context) {
        logger.d("Initialize DIMCore [$appId@$serverUrl] with config: ${DIMCoreConfig}")
        val absolutePath = Environment.getExternalStorageDirectory().absolutePath
        DIMLogger.setStorageDirPath(path = absolutePath)
        // Sync items and the RxJava error handler are registered before any service starts, so
        // streams created during startup already see them.
        registerDefaultImpl()
        initGlobalRxJavaErrorHandler()
        GlobalPreference.initialize(context = context)
        DIMNetworkService.initialize(context = context)
        RealmFactory.initialize(context = context)
        // TeamContext must be initialized before current() is read below. Connection and VoIP
        // start only when a team context already exists.
        TeamContext.initialize(context = context)
        DIMConnectionService.initialize(context = context)
        TeamContext.current()?.let {
            DIMConnectionService.open()
            /**
             * init VoIPService
             */
            DIMVoIPService.initialize(context = context, teamContext = it, from = "init")
        }
        MemberFollowIdHelper.initialize()
    }

    private fun registerDefaultImpl() {
        DIMSyncApiRegistry.register(
            listOf<AbsSyncApiItem>(
                FetchCategory(),
                FetchAllConversations(),
                FetchLatestConversations(),
                FetchServiceInfo(),
                FetchEventLog(),
                FetchMineInitSync(),
                FetchMineDataSync(),
                FetchSystemSticker(),
                FetchCustomSticker()
            )
        )
    }

    private fun initGlobalRxJavaErrorHandler() {
        // RxJava wraps errors it cannot deliver in UndeliverableException, so the cause is
        // unwrapped first. NullPointerException, IllegalArgumentException and
        // IllegalStateException go on to the current thread's uncaught-exception handler. Every
        // non-null throwable also reaches the log at the end.
        RxJavaPlugins.setErrorHandler(Consumer { tw ->
            val ex = if (tw is UndeliverableException) {
                tw.cause
            } else {
                tw
            }
            if (ex is IOException || ex is SocketException) {
                Herodotus.e(ex)
            } else if (ex is InterruptedException) {
                Herodotus.e(ex)
            } else if (ex is NullPointerException || ex is IllegalArgumentException) {
                Thread.currentThread().uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), ex)
            } else if (ex is IllegalStateException) {
                Thread.currentThread().uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), ex)
            }
            ex?.let { Herodotus.e(it) }
        })
    }

    /**
     * 登录拿到Session，同时会在本地存一份session的信息
     * 1. 开启链接服务[DIMConnectionService].open()
     */
    @SuppressLint("CheckResult")
    fun login(context: Context, ticket: String, type: String, callback: DIMCallback<Session>) {
        // The callback gets either the Session or the error wrapped by DIMException.wrapper. The
        // returned subscription is not kept.
        loginObservable(context, ticket, type).subscribe(Consumer {
            callback(it)
        }, Consumer {
            callback(DIMException.wrapper(it))
        })
    }

    fun loginObservable(context: Context, ticket: String, type: String): Observable<Session> {
        val domain = getServerDomain()
        // If serverUrl has no domain that getServerDomain can parse, login fails with
        // FIELD_REQUIRED_IS_NULL before any network call.
        if (domain.isEmpty()) {
            return Observable.error(DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "domain is null!"))
        }
        // This trace span's ids go into the request as rid and spanId. The span is closed with
        // success in the first doOnNext or with failure in doOnError.
        val child = Trace.`in`().deriveHTTP("$serverUrl/api/sso/exchange")
        return DIMGlobalApi.get()
            .ssoLogin(
                clientId = DIMCore.CLIENT_ID,
                deviceType = DEVICE_TYPE,
                platform = DEVICE_TYPE,
                ticket = ticket,
                type = type,
                rid = child.traceId(),
                spanId = child.cspanId()
            )
            .map(ResponseToResult<Session>())
            .doOnNext(Consumer { session ->
                child.success(session).out()
                // The subdomain is set before the write, so the stored Session includes it.
                session.subdomain = domain
                // 持久化sso凭证
                GlobalPreference.get().ssoTicket = ticket
                // copyToRealmOrUpdate needs a write transaction. If one is already open, it is
                // reused, because Realm does not allow nested transactions.
                RealmFactory.getGlobalRealmInstance().use { realm ->
                    if (realm.isInTransaction) {
                        realm.copyToRealmOrUpdate(session)
                    } else {
                        realm.executeTransaction {
                            realm.copyToRealmOrUpdate(session)
                        }
                    }
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(Consumer {
                // create must run first, because the VoIP setup below unwraps
                // TeamContext.current() with !!.
                TeamContext.create(context = context, session = it)
                DIMConnectionService.open()
                /**
                 * init VoIPService
                 */
                DIMVoIPService.initialize(
                    context = context,
                    teamContext = TeamContext.current()!!,
                    from = "login"
                )
                MemberFollowIdHelper.initialize()
            })
            .doOnError(Consumer {
                child.failure(it).out()
            })
    }

    // 注销
    @SuppressLint("CheckResult")
    fun logout(clear: Boolean, callback: DIMCallback<Boolean>) {
        logoutObservable(clear).subscribe(Action {
            callback(true)
        }, Consumer {
            callback(DIMException.wrapper(it))
        })
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun logoutObservable(clear: Boolean): Completable {
        // With no current team this emits FIELD_REQUIRED_IS_NULL. When clear is true, all global
        // Realm data and the follow-id state are removed before the server call.
        return Observable.create(ObservableOnSubscribe<Boolean> {
            if (TeamContext.current() == null) {
                it.onError(DIMException(DIMException.FIELD_REQUIRED_IS_NULL))
                return@ObservableOnSubscribe
            }
            if (clear) {
                GlobalRealm.get().use {
                    if (it.isInTransaction) {
                        it.deleteAll()
                    } else {
                        it.executeTransaction { _realm ->
                            _realm.deleteAll()
                        }
                    }
                }
                MemberFollowIdHelper.clear()
            }
            // Traffic parameters are cleared whether or not clear is set.
            DIMConnectionService.clearTrafficParameters()
            it.onNext(true)
            it.onComplete()
        }).flatMap(Function {
            // The server logout result is discarded by ignoreElements. onErrorComplete turns any
            // error into completion, including the missing-team error, so logout's callback is
            // only reached with true.
            TeamContext.current()?.accountApi()?.logout()
        }).ignoreElements().onErrorComplete()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(Action {
                // doFinally runs after completion on the main thread, so the team context is
                // destroyed last. isLogout is true only when local data was also cleared.
                TeamContext.current()?.destroy(isLogout = clear)
            })
    }

    fun getServerDomain(): String {
        if (serverUrl.isEmpty()) {
            return ""
        }
        val pattern = Pattern.compile("(https?://)(.*)\\.(.*\\.com)")
        val matcher = pattern.matcher(serverUrl)
        return if (matcher.find()) {
            matcher.group(2)
        } else {
            ""
        }
    }


    fun isRainbowBusinessType(): Boolean {
        // Upper-casing with Locale.ROOT makes the comparison ignore case, whatever the device
        // locale is.
        val appId = appId.toUpperCase(Locale.ROOT)
        return appId == "RAINBOW"
    }

}
