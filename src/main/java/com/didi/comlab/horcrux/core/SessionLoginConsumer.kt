/*
 * For each Session it receives, creates a TeamContext for the given subdomain using the core's
 * SnitchConfig and current log level. It then tags trace logs with that context's user id, the
 * server environment and the app name.
 */
package com.didi.comlab.horcrux.core

import android.content.Context

import com.didi.comlab.horcrux.core.data.global.model.Session
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didichuxing.ep.im.tracelog.TraceManager

import io.reactivex.functions.Consumer

internal class SessionLoginConsumer(private val core: HorcruxCore,
                                    private val context: Context,
                                    private val subdomain: String) : Consumer<Session> {
    override fun accept(session: Session) {
        TeamContext.create(context, subdomain, session, core.snitchConfig,
                Herodotus.currentLogLevel)
        TraceManager.addGlobalParams(mapOf("uid" to TeamContext.current()?.selfUid,
                "env" to HorcruxServerEnv.getInstance().getEnv(),
                "app" to "rainbow"
                ))
    }

}
