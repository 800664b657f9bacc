/*
 * Runs the team's messenger connection over a Halo client, handing incoming payloads to a
 * CometEventDistributor and turning the client's raw state codes into connection Status values.
 * Each status change then drives sync and caching. A CONNECTING status opens a trace log, which
 * the following CONNECTED status passes to doInitOrSync. Losing the connection stops sync, calls
 * createCacheList on the distributor and records a message timestamp in preferences. Outgoing
 * messages are packed by MessagePacker before they are sent.
 */
package com.didi.comlab.horcrux.core.network.halo

import android.content.Context
import com.cynolio.droid.b.EventMessage
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.connection.DIMConnectionService
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.BaseConnectionManager
import com.didi.comlab.horcrux.core.network.comet.CometEventDistributor
import com.didi.comlab.horcrux.core.network.comet.MessagePacker
import com.didichuxing.ep.im.tracelog.TraceLog
import com.didichuxing.ep.im.tracelog.TraceLogTcpEvent
import com.ralrevo.Comet
import com.ralrevo.ICometCallback
import com.ralrevo.halo.HaloMessengerClient
import org.greenrobot.eventbus.EventBus

class HaloConnectionManager(private val teamContext: TeamContext, appContext: Context) : BaseConnectionManager() {

    /**
     * The key supplier is a lambda, so the session's current tcp key is read whenever the client
     * asks for it, not once at construction.
     */
    private val mClient = HaloMessengerClient(Comet.get().haloClientProxy, { teamContext.session.tcp?.key ?: "" })

    private val mCometEventDistributor = CometEventDistributor(teamContext, appContext)


    private var mTraceLog: TraceLog? = null

    // Maps the client's raw state codes onto the connection status
    private val mCometStateChangeListener = { old: Int, new: Int ->
        if (old != new) {
            // Codes 3 and 5 both count as connected, and 4 counts as disconnected. Any other code,
            // or a repeat of the same code, leaves the status unchanged.
            when (new) {
                3, 5 -> {
                    setStatus(Status.CONNECTED)
                }
                4 -> {
                    setStatus(Status.DISCONNECTED)
                }
            }
        }
    }


    init {
        // Registered once, at construction. Every payload on the "messenger" channel goes to the
        // distributor, and every state change goes to the listener above.
        mClient.register("messenger", "", object : ICometCallback<HashMap<String, Any?>> {
            override fun onReceived(meta: Map<String, String>, data: HashMap<String, Any?>) {
                mCometEventDistributor.distribute(data)
            }

            override fun onStateChanged(old: Int, new: Int) {
                mCometStateChangeListener.invoke(old, new)
            }
        })
    }

    override fun isAvailable(): Boolean = mClient.isAvailable()

    /**
     * Connects to the session's tcp address unless already connected; the Halo client reports the
     * result through onStateChanged.
     */
    override fun reconnect() {
        // Splits the url into host and port; for example, "host:8080" gives connectIfNeed("host",
        // 8080, ...). Nothing happens when there is no url. A url without a port, or with a
        // non-numeric port, throws.
        teamContext.session.tcp?.url?.split(":")?.let { mClient.connectIfNeed(it[0], it[1].toInt(), DIMConnectionService.tlsEnabled) }
    }

    override fun send(message: Message, function: ((Throwable?, HashMap<String, Any>?) -> Unit)?, event: TraceLogTcpEvent?) {
        // Sends with empty meta. The casts only reconcile the nullable map value types between
        // this API and the client's.
        @Suppress("UNCHECKED_CAST")
        mClient.send(HashMap(), MessagePacker.packMessage(message) as HashMap<String, Any?>, function as ((Throwable?, HashMap<String, Any?>?) -> Unit)?)
    }


    override fun onStatusChanged(old: Status, status: Status) {
        Herodotus.i("HaloConnectionManager status changed: $old -> $status")
        // Repeated statuses are ignored, so listeners and sync are not triggered twice for the
        // same status.
        if (old == status) {
            return
        }
        HorcruxEventBus.post("CONNECTIVITY_CHANGE", mapOf("status" to status))

        when (status) {
            Status.CONNECTED -> {
                // Passes the trace log created by the most recent CONNECTING status, or null if
                // none has been seen.
                teamContext.syncManager.doInitOrSync(mTraceLog)
            }
            Status.CONNECTING -> {
                mTraceLog = TraceLog("sync").postInEvent()
            }
            Status.DISCONNECTED, Status.NO_CONNECTION -> {
                teamContext.syncManager.destroy()
                // This is the same call that releaseCachedEvent makes.
                mCometEventDistributor.createCacheList()
                updateLastOfflineMessageTs()
            }
            Status.AUTH_FAILED -> {
                // Posted on the default EventBus, not on HorcruxEventBus.
                EventBus.getDefault().post(EventMessage<Any?>(53, null))
            }
            else -> {
            }
        }
    }

    override fun destroy() {
        mClient.destroy()
    }

    override fun releaseCachedEvent() {
        mCometEventDistributor.createCacheList()
    }

    /**
     * Stores the creation time of the message that fetchLatestForAll returns, or 0 when it returns
     * null. The realm is closed by use when the block ends, even if the block throws.
     */
    private fun updateLastOfflineMessageTs() {

        teamContext.personalRealm().use { realm ->
            val msg = MessageHelper.fetchLatestForAll(realm)
            val ts = msg?.createdTs ?: 0L
            Herodotus.d("ConnectionManager update latest offline message ts: $ts for ${msg?.key}")
            teamContext.preference.lastOfflineMessageTs = ts
        }
    }
}
