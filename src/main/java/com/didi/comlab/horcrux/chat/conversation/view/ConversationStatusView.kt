/*
 * Shows or hides a connection warning banner in response to network and connection-state
 * callbacks. Both callbacks end in statusVisibility, whose setter changes the view's visibility
 * and opens or closes a trace for the warning. Connection-state changes pass through a main-looper
 * Handler, so some codes take effect only if they persist. Listeners are added on attach and
 * removed on detach, which also drops pending checks.
 */
package com.didi.comlab.horcrux.chat.conversation.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil

import com.didi.comlab.dim.ability.connection.DIMConnectivity
import com.didi.comlab.dim.ability.connection.listener.DIMConnectionChangeListener
import com.didi.comlab.dim.ability.connection.listener.DIMNetworkChangeListener
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewConnectionStatusBinding
import com.didi.comlab.horcrux.chat.message.input.audio.GlobalKeyCache
import com.didi.comlab.horcrux.core.connection.DIMConnectionService
import com.didi.comlab.horcrux.core.util.NetworkUtil
import com.didichuxing.ep.im.tracelog.trace.Trace

class ConversationStatusView(
    context: Context,
    set: AttributeSet? = null
) : LifecycleView(context, set) {

    /**
     * This trace is opened when the banner becomes visible, then closed and cleared when the
     * banner hides.
     */
    private var mNetworkStatusTrace: Trace? = null
    private val mBinding: HorcruxChatViewConnectionStatusBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.horcrux_chat_view_connection_status,
        this,
        true
    )

    /**
     * Holds the banner state. The setter does no work when the view already has this visibility,
     * so a trace opens or closes only on a real change.
     */
    private var statusVisibility: Int = View.GONE
        set(value) {
            field = value
            if (visibility == field) return
            visibility = field
            val networkTypeName = NetworkUtil.getNetworkTypeName(context)
            val trace = if (visibility == View.VISIBLE) {
                Trace.`in`("NetworkStatusWarning", params = hashMapOf(Pair("p1", networkTypeName)))
            } else {
                mNetworkStatusTrace?.out(params = hashMapOf(Pair("p1", networkTypeName)))
                null
            }
            mNetworkStatusTrace = trace
        }

    // Re-checks the current connection state once the message is delivered
    private var mHandler = object : Handler(Looper.getMainLooper()) {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            val state = DIMConnectionService.getState()
            // Reads the state again when the message is delivered rather than using its payload,
            // so a delayed check reflects the state after the wait. Codes -200, 4 and 5 show the
            // banner, and every other code hides it.
            statusVisibility = if (state == -200 || state == 4 || state == 5) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private val mStateChangeListener = object : DIMConnectionChangeListener {
        override fun onConnectionChanged(namespace: String, status: Int, state: Int) {
            handleConnectivityChangeEvent(state)
        }
    }

    private val mNetworkChangeListener = object : DIMNetworkChangeListener {
        override fun onNetworkChanged(available: Boolean) {
            // With no connectivity the banner shows at once; otherwise visibility follows the
            // connection state, which may be deferred.
            if (DIMConnectivity.isConnected(context)) {
                updateStatusVisibility(DIMConnectionService.getState())
            } else {
                statusVisibility = View.VISIBLE
            }
        }
    }

    init {
        mBinding.tvRefresh.setOnClickListener {
            DIMConnectionService.forceConnect()
        }

        // Sets the first banner state from current connectivity, before any listener is
        // registered.
        statusVisibility = if (DIMConnectivity.isConnected(context)) View.GONE else View.VISIBLE
    }

    override fun onResume() {
        // Every resume hides the banner until a later callback evaluates it again.
        statusVisibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        DIMConnectionService.registerNetworkChangeListener(mNetworkChangeListener)
        DIMConnectionService.registerConnectionChangeListener(mStateChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DIMConnectionService.unregisterNetworkChangeListener(mNetworkChangeListener)
        DIMConnectionService.unregisterConnectionChangeListener(mStateChangeListener)
        mHandler.removeMessages(MESSAGE_CODE)
    }

    private fun handleConnectivityChangeEvent(state: Int) {
        updateStatusVisibility(state)
        // States 4 and -200 also clear GlobalKeyCache after the visibility check is scheduled.
        if (state == 4 || state == -200) {
            GlobalKeyCache.removeAll()
        }
    }

    private fun updateStatusVisibility(status: Int) {
        // For -200 and 4, any pending check is replaced by one that runs two seconds later, so a
        // change that recovers within that time shows no banner. Code 200 cancels that check and
        // runs one at once. Any other code builds a message that is never sent and changes
        // nothing.
        val message = mHandler.obtainMessage(MESSAGE_CODE, status)
        when (status) {
            -200, 4 -> {
                mHandler.removeMessages(MESSAGE_CODE)
                mHandler.sendMessageDelayed(message, DELAY_TIME_MILLIS)
            }
            200 -> {
                mHandler.removeMessages(MESSAGE_CODE)
                mHandler.sendMessage(message)
            }
        }
    }

    fun setStatusText(text: CharSequence) {
        mBinding.tvStatus.text = text
    }

    /**
     * Replaces the default refresh action set in init, which forces a reconnect.
     */
    fun setOnRefreshClickListener(listener: View.OnClickListener) {
        mBinding.tvRefresh.setOnClickListener(listener)
    }

    companion object {
        private const val MESSAGE_CODE = 2
        private const val DELAY_TIME_MILLIS = 2000L
    }
}
