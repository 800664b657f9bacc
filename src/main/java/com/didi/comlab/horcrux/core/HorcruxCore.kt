/*
 * Starts the library once per process and runs SSO login and logout. The single instance's init
 * starts components in a fixed order: preferences, logging, the RxJava error handler, Realm, the
 * global API client, Comet and the current TeamContext, which reconnects. login saves the SSO
 * session in the global Realm and then builds a TeamContext on the main thread. logout wipes local
 * data before calling the team's logout API.
 */
package com.didi.comlab.horcrux.core

import android.content.Context

import com.didi.comlab.horcrux.core.data.RealmFactory
import com.didi.comlab.horcrux.core.data.global.model.Session
import com.didi.comlab.horcrux.core.log.DefaultLogger
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.core.network.snitch.SnitchConfig
import com.didi.comlab.horcrux.core.preference.GlobalPreference
import com.didichuxing.ep.im.tracelog.TraceLogManager
import com.ralrevo.Comet

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Consumer

import io.reactivex.exceptions.UndeliverableException

import java.io.IOException
import java.net.SocketException

class HorcruxCore private constructor(context: Context, config: HorcruxConfig) {

    val snitchConfig = config.snitchConfig
    private val debug = config.debug

    companion object {

        private const val CLIENT_ID = "YOUR_CLIENT_ID"
        /**
         * Passed twice to ssoLogin, in both of the device arguments.
         */
        private const val DEVICE_TYPE = "android"

        fun initialize(context: Context, config: HorcruxConfig) {
            // The new config is ignored, and the first instance stays in use.
            instance?.run {
                Herodotus.w("HorcruxCore already been initialized for $snitchConfig, no need initialize for $config")
                return
            }

            instance = HorcruxCore(context, config)
        }

        fun getInstance(): HorcruxCore = instance ?: throw RuntimeException("Must call initialize() before using HorcruxCore.getInstance()")

        @Volatile
        private var instance: HorcruxCore? = null
    }

    init {
        // Preferences, Realm and Comet get the application context, while TeamContext gets the
        // context as passed.
        val applicationContext = context.applicationContext

        // A failure at any step is logged and printed but not rethrown, so the steps after it are
        // skipped while the instance is still stored.
        try {
            // Must come before Herodotus, which reads its starting log level from the preferences.
            GlobalPreference.initialize(applicationContext)
            //Initialize Herodotus (log record) component
            Herodotus.initialize(config.logger ?: DefaultLogger(), debug, GlobalPreference.get().currentLogLevel)
            Herodotus.i("HorcruxCore initializing for $snitchConfig in debug[$debug]")

            initGlobalRxJavaErrorHandler()
            //Initialize Realm database component
            RealmFactory.initialize(applicationContext)

            //Initialize Snitch (API) component
            GlobalApiClient.initialize(snitchConfig, Herodotus.currentLogLevel)

            Comet.initialize(applicationContext, debug)
            //Initialize global instance of TeamContext
            TeamContext.initialize(context, snitchConfig, Herodotus.currentLogLevel)
            // current() may be null, in which case nothing reconnects.
            TeamContext.current()?.connectionManager?.reconnect()
            Herodotus.i("HorcruxCore initialize with ${TeamContext.current()} done!")
        } catch (e: Exception) {
            Herodotus.e("HorcruxCore initialize failed, cause: $e")
            e.printStackTrace()
        }
    }

    private fun initGlobalRxJavaErrorHandler() {
        RxJavaPlugins.setErrorHandler(Consumer { throwable ->
            val e = if (throwable is UndeliverableException) throwable.cause else throwable
            when (e) {
                is IOException, is SocketException ->
                    Herodotus.e(e)
                is InterruptedException ->
                    Herodotus.e(e)
                is NullPointerException, is IllegalArgumentException -> {
                    // Programming errors go to the thread's uncaught-exception handler instead of
                    // being only logged.
                    Thread.currentThread().uncaughtExceptionHandler
                            .uncaughtException(Thread.currentThread(), e)
                }
                is IllegalStateException -> {
                    Thread.currentThread().uncaughtExceptionHandler
                            .uncaughtException(Thread.currentThread(), e)
                }
            }

            // Runs after every branch, so IO and interrupt errors are logged twice. A null cause
            // from an UndeliverableException is skipped.
            if (e != null) {
                Herodotus.e(e)
            }

        })
    }

    /**
     * The response is unwrapped by ResponseToResult. The first doOnNext persists on the thread
     * that emits, and the second builds the TeamContext on the main thread.
     */
    fun login(context: Context, subdomain: String, ticket: String, type: String): Observable<Session> {
        return GlobalApiClient.get().ssoLogin(CLIENT_ID, DEVICE_TYPE,
                DEVICE_TYPE, ticket, type)
                .map(ResponseToResult())
                .doOnNext(Consumer { session ->
                    session.subdomain = subdomain
                    GlobalPreference.get().ssoTicket = ticket
                    GlobalRealm.get().use {
                        // Realm cannot begin a transaction inside an open one, so the copy is done
                        // directly when the caller already holds a transaction.
                        if (it.isInTransaction) {
                            it.copyToRealmOrUpdate(session)
                        } else {
                            it.executeTransaction(SessionCopyTransaction(it, session))
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer { session ->
                    TeamContext.create(context, subdomain, session, snitchConfig,
                            Herodotus.currentLogLevel)
                    TeamContext.current()?.connectionManager?.reconnect()
                    // Adds the new user id, server environment and app name to every trace log.
                    TraceLogManager.addGlobalParams(mapOf("uid" to TeamContext.current()?.selfUid,
                            "env" to HorcruxServerEnv.getInstance().getEnv(),
                            "app" to "rainbow"
                            ))
                })
    }

    /**
     * Local preferences and the global Realm are cleared first. Errors from the server logout are
     * dropped by onErrorComplete, so destroy still runs. The whole chain subscribes on the io
     * scheduler.
     */
    fun logout(): Completable {
        return Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
            GlobalPreference.get().clear()
            GlobalRealm.get().use {
                if (it.isInTransaction) {
                    it.deleteAll()
                } else it.executeTransaction { realm ->
                    realm.deleteAll()
                }
                // This single emission is what triggers the flatMap into the account logout call.
                // Without a current TeamContext, the stream completes empty.
                emitter.onNext(true)
                emitter.onComplete()
            }
        }).flatMap { TeamContext.current()?.accountApi()?.logout() ?: Observable.empty() }.ignoreElements().onErrorComplete()
                .doOnComplete { TeamContext.current()?.destroy() }
                .subscribeOn(Schedulers.io())
    }

}
