/*
 * Follows comet status changes to start and stop sync and to time a "ConnectAndSync" trace with
 * Connect and Auth child traces. The expected order is CONNECTING, CONNECTED, AVAILABLE.
 * CONNECTING opens the root and Connect traces, CONNECTED closes Connect and opens Auth, and
 * AVAILABLE closes Auth and starts DIMSyncManager.sync, whose result closes the root. DISCONNECTED
 * and UNAVAILABLE destroy sync and end the open traces with an error. Which of the three trace
 * fields are null tells each handler which stage is current.
 */
package com.didi.comlab.horcrux.core.connection

import android.annotation.SuppressLint
import com.didi.comlab.dim.ability.connection.DIMConnectionChangedListener
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.core.network.sync.DIMSyncManager
import com.didichuxing.ep.im.tracelog.trace.Trace
import com.ralrevo.CometStatus
import com.ralrevo.Comet
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class DIMConnectionStateChangedListener : DIMConnectionChangedListener {

    private val mLogger: DIMLogger = DIMLogger.getLogger(javaClass)

    private var mConnectAndSyncTrace: Trace? = null

    private var mConnectTrace: Trace? = null

    private var mAuthTrace: Trace? = null

    override fun onConnectionChanged(oldStatus: Int, newStatus: Int) {
        mLogger.i("Connection status Changed: $oldStatus --> $newStatus")
        when (newStatus) {
            CometStatus.AVAILABLE -> handleOnAvailable()
            CometStatus.UNAVAILABLE -> handleOnUnAvailable()
            CometStatus.CONNECTING -> handleOnConnecting()
            CometStatus.CONNECTED -> handleOnConnected()
            CometStatus.DISCONNECTED -> handleOnDisconnected()
        }
    }

    private fun handleOnConnecting() {
        // Traces are opened only when none are in flight, so a repeated CONNECTING does not reset
        // the timing.
        if (mConnectAndSyncTrace == null && mConnectTrace == null) {
            mConnectAndSyncTrace = Trace.`in`("ConnectAndSync")
            mConnectTrace = Trace.`in`(mConnectAndSyncTrace?.context(), "ConnectAndSync/Connect")
        }
    }

    private fun handleOnConnected() {
        // This is skipped if CONNECTED arrives without a prior CONNECTING, so no Auth trace is
        // opened then.
        if (mConnectAndSyncTrace != null && mConnectTrace != null) {
            mConnectTrace?.out()
            mConnectTrace = null
            mAuthTrace = mConnectAndSyncTrace?.run { Trace.`in`(context(), "ConnectAndSync/Auth") }
        }
    }

    private fun handleOnDisconnected() {
        DIMSyncManager.destroy()
        // Traces are closed with an error only during the Connect stage. Once CONNECTED has
        // cleared mConnectTrace, this branch does nothing.
        if (mConnectAndSyncTrace != null && mConnectTrace != null) {
            with(Throwable("Socket disconnected!")) {
                mConnectTrace?.out(this)
                mConnectTrace = null
                mConnectAndSyncTrace?.out(this)
                mConnectAndSyncTrace = null
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun handleOnAvailable() {

        // immediately reconnect halo.client if available regardless of what state halo is
        Comet.get().haloClientProxy.connectImmediately()

        // Sync is started on every AVAILABLE, even when the root trace is null. Either completion
        // or error closes the root trace.
        DIMSyncManager.sync(mConnectAndSyncTrace).subscribe(Action {
            mConnectAndSyncTrace?.out()
            mConnectAndSyncTrace = null
        }, Consumer {
            mConnectAndSyncTrace?.out(it)
            mConnectAndSyncTrace = null
        })
        // A null Connect trace with an open root means the Auth stage is running, so reaching
        // AVAILABLE ends it.
        if (mConnectAndSyncTrace != null && mConnectTrace == null) {
            mAuthTrace?.run {
                out()
                mAuthTrace = null
            }
        }
    }

    private fun handleOnUnAvailable() {
        DIMSyncManager.destroy()
        // An auth failure is reported only when all three stages have been passed in order up to
        // Auth.
        if (mConnectAndSyncTrace != null && mConnectTrace == null && mAuthTrace != null) {
            with(Throwable("Auth failed!")) {
                mAuthTrace?.out(this)
                mAuthTrace = null
                mConnectAndSyncTrace?.out(this)
                mConnectAndSyncTrace = null
            }
        }
    }
}
