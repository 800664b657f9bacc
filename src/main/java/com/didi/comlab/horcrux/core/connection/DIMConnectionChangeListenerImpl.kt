/*
 * Turns connection status changes in the "messenger" namespace into nested Trace spans, and starts
 * or destroys channel sync. A connecting event opens an outer ConnectAndSync span with a Connect
 * child. Connected closes Connect and opens an Auth child. Available starts sync, closes Auth, and
 * lets the sync result close the outer span. Disconnected and unavailable destroy sync and close
 * the open spans with an error. The three trace fields are the only shared state, and most
 * handlers check them before touching a span, so an event arriving in an unexpected order leaves
 * the spans as they are.
 */
package com.didi.comlab.horcrux.core.connection

import android.annotation.SuppressLint
import com.didi.comlab.dim.ability.connection.listener.DIMConnectionChangeListener
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.core.network.sync.DIMSyncManager
import com.didichuxing.ep.im.tracelog.trace.Trace
import com.ralrevo.CometStatus

class DIMConnectionChangeListenerImpl : DIMConnectionChangeListener {
    private val mLogger = DIMLogger.getLogger(javaClass)
    private var mAuthTrace: Trace? = null
    private var mConnectTrace: Trace? = null
    private var mConnectAndSyncTrace: Trace? = null

    override fun onConnectionChanged(namespace: String, oldStatus: Int, newStatus: Int) {
        mLogger.i("Connection status Changed: $oldStatus --> $newStatus")
        // Status changes in other namespaces are only logged.
        if (namespace == "messenger") {
            // 2: connecting, 3: connected, 4: disconnected, 200: available, -200: unavailable
            when (newStatus) {
                CometStatus.CONNECTING -> {
                    handleOnConnecting()
                }
                CometStatus.CONNECTED -> {
                    handleOnConnected()
                }
                CometStatus.DISCONNECTED -> {
                    handleOnDisconnected()
                }
                CometStatus.AVAILABLE -> {
                    handleOnAvailable()
                }
                CometStatus.UNAVAILABLE -> {
                    handleOnUnAvailable()
                }
            }
        }
    }

    private fun handleOnConnecting() {
        // A repeated connecting event while either span is open keeps the existing spans instead
        // of starting new ones.
        if (mConnectAndSyncTrace != null || mConnectTrace != null) {
            return
        }
        mConnectAndSyncTrace = Trace.`in`("ConnectAndSync")
        mConnectTrace = Trace.`in`(mConnectAndSyncTrace?.context(), "ConnectAndSync/Connect")
    }

    private fun handleOnConnected() {
        if (mConnectAndSyncTrace == null || mConnectTrace == null) {
            return
        }
        mConnectTrace?.let {
            // The Connect span closes tagged with the server type as p3 and the QUIC flag as 1 or
            // 0 in p4.
            it.out(null, mapOf("p3" to DIMConnectionService.serverType, "p4" to if (DIMConnectionService.quicEnable) 1 else 0))
        }
        mConnectTrace = null
        mConnectAndSyncTrace?.let { mAuthTrace = Trace.`in`(it.context(), "ConnectAndSync/Auth") }
    }


    private fun handleOnDisconnected() {
        // Sync is destroyed on every disconnect, even when no span is open.
        DIMSyncManager.destroy()
        if (mConnectAndSyncTrace == null || mConnectTrace == null) {
            return
        }
        val throwable = Throwable("Socket disconnected!")
        mConnectTrace?.let {
            it.out(throwable)
        }
        mConnectTrace = null
        mConnectAndSyncTrace?.let {
            it.out(throwable)
        }
        mConnectAndSyncTrace = null
    }

    @SuppressLint("CheckResult")
    private fun handleOnAvailable() {
        // Sync starts on every available event and receives whatever outer span is current, which
        // may be null. Success closes that span cleanly, and failure closes it with the error.
        DIMSyncManager.sync(mConnectAndSyncTrace).subscribe({
            mConnectAndSyncTrace?.let {
                it.out()
            }
            mConnectAndSyncTrace = null
        }, { throwable ->
            mConnectAndSyncTrace?.let {
                it.out(throwable)
            }
            mConnectAndSyncTrace = null
        })

        // Auth is closed only in the expected state: outer span open, Connect already closed, and
        // Auth open.
        if (mConnectAndSyncTrace == null || mConnectTrace != null || mAuthTrace == null) {
            return
        }
        mAuthTrace?.let {
            it.out()
        }
        mAuthTrace = null
    }

    private fun handleOnUnAvailable() {
        DIMSyncManager.destroy()
        // Same state check as on available. Otherwise an unavailable event only destroys sync.
        if (mConnectAndSyncTrace == null || mConnectTrace != null || mAuthTrace == null) {
            return
        }
        val throwable = Throwable("Auth failed!")
        mAuthTrace?.let {
            it.out(throwable)
        }
        mAuthTrace = null
        mConnectAndSyncTrace?.let {
            it.out(throwable)
        }
        mConnectAndSyncTrace = null
    }
}
