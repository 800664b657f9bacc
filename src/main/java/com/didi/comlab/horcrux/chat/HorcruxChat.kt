package com.didi.comlab.horcrux.chat

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

import com.billy.cc.core.component.CC
import com.didi.comlab.horcrux.base.HorcruxBase
import com.didi.comlab.horcrux.chat.di.view.DiMessageDetailActivity
import com.didi.comlab.horcrux.chat.di.view.DiMessageGlobalDialogManager
import com.didi.comlab.horcrux.chat.message.input.audio.CacheRecycleManager
import com.didi.comlab.horcrux.chat.message.input.audio.DIMVoicePlayManager
import com.didi.comlab.horcrux.chat.message.input.audio.VoiceFileRecycleStrategy
import com.didi.comlab.horcrux.chat.swarm.Activator
import com.didi.comlab.horcrux.chat.swarm.FrameworkListenerImpl
import com.didi.comlab.horcrux.core.HorcruxConfig
import com.didi.comlab.horcrux.core.HorcruxCore
import com.didi.comlab.horcrux.core.HorcruxServerEnv
import com.didi.comlab.horcrux.core.data.global.model.Session
import com.didi.comlab.horcrux.core.network.snitch.ExceptionHandler
import com.didi.comlab.horcrux.core.network.snitch.SnitchConfig
import com.didi.comlab.voip.HorcruxVoIP
import com.didichuxing.apollo.sdk.a_2
import com.didichuxing.omega.sdk.init.OmegaSDK
import com.didichuxing.swarm.launcher.g

import io.reactivex.Observable

object HorcruxChat {

    /**
     * The environment must be set before initSwarm and before the snitch config reads protocol,
     * host and SSL for that environment.
     */
    fun initialize(context: Context, isPro: Boolean, language: String, debug: Boolean) {
        HorcruxServerEnv.initialize(context)
        val env = if (isPro) "Pro" else "Qas"
        HorcruxServerEnv.instance.env = env

        initSwarm(context)

        // When the "rainbow_long_connection" switch is on, halo is enabled and SSL is forced on
        // whatever the environment's default.
        val haloConfig = a_2.a("rainbow_long_connection")
        initializeWithConfig(context, HorcruxConfig.Builder()
                .snitchConfig(SnitchConfig.Builder()
                        .protocol(HorcruxServerEnv.instance.getProtocol(env))
                        .subdomain(HorcruxServerEnv.instance.getSubdomain(env))
                        .host(HorcruxServerEnv.instance.getHost(env))
                        .ssl(if (haloConfig.b()) true else HorcruxServerEnv.instance.getSsl(env))
                        .acceptLanguage(language)
                        .halo(haloConfig.b())
                        .build())
                .debug(debug)
                .build())
    }

    /**
     * Skips swarm setup, so callers of this overload supply the whole config themselves.
     */
    fun initialize(context: Context, config: HorcruxConfig, isQas: Boolean) {
        HorcruxServerEnv.initialize(context)
        HorcruxServerEnv.instance.env = if (isQas) "Qas" else "Pro"
        initializeWithConfig(context, config)

    }

    private fun initializeWithConfig(context: Context, config: HorcruxConfig) {
        // Both CC switches follow the config's debug flag.
        CC.enableVerboseLog(config.debug)
        CC.enableDebug(config.debug)

        HorcruxBase.initialize(context, R.raw.emojis, config)

        // The VoIP id follows the environment chosen by the caller before this runs.
        val apiId = if (HorcruxServerEnv.instance.currentEnvIsPro()) "rainbow_pro" else "rainbow_qas"
        HorcruxVoIP.initialize(context, false, apiId)

        DIMVoicePlayManager.initialize(context.applicationContext as android.app.Application)

        // The strategy is added before the recycle task starts so the first pass already includes
        // voice files.
        CacheRecycleManager.addRecycleStrategy(VoiceFileRecycleStrategy(context))
        CacheRecycleManager.startRecycleTask()

        MessageNotificationHandler.register(context)

        DiMessageGlobalDialogManager.init(listOf(DiMessageDetailActivity::class.java))
    }

    private fun initSwarm(context: Context) {
        // Throws a cast exception unless the context passed is the Application itself.
        val app: Application = context as Application
        a_2.b(app)
        g.a().a(app, Activator(), Activator.ASSET_BUNDLES, FrameworkListenerImpl())
        OmegaSDK.init(context)
    }

    fun login(context: Context, subdomain: String, ticket: String, type: String): Observable<Session> {
        // Notification registration runs again after a successful login.
        return HorcruxCore.instance.login(context, subdomain, ticket, type).b { MessageNotificationHandler.register(context) }
    }

    @SuppressLint("CheckResult")
    fun logout(context: Context) {
        // Notifications are unregistered only once logout succeeds; errors go to ExceptionHandler.
        HorcruxCore.instance.logout().a(io.reactivex.a.b.a_2.a()).a({ MessageNotificationHandler.unregister() }, { e -> ExceptionHandler.handle(e) })
    }
}
