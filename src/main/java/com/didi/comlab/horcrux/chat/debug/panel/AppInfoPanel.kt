/*
 * Shows a live readout of client and connection state on the debug screen: user agent, server URL,
 * TCP server type, connection state, the HTTP2 halo and QUIC flags, and the time of the last
 * event. The view fills every field once when it is built. While it is attached to a window it
 * listens for connection-state and sync-status changes, and it refreshes only the connection line
 * or the last-event line in response. Listeners are added in onAttachedToWindow and removed in
 * onDetachedFromWindow, so each attach is paired with a detach that undoes it.
 */
package com.didi.comlab.horcrux.chat.debug.panel

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.didi.comlab.dim.ability.connection.listener.DIMConnectionChangeListener
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.connection.DIMConnectionService
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.network.sync.DIMSyncManager
import com.didi.comlab.horcrux.core.network.sync.DIMSyncStatusChangeListener
import com.didi.comlab.horcrux.core.network.trans.Http2HaloManager
import com.didi.comlab.horcrux.core.util.NetworkUtil

class AppInfoPanel : AbsDebugPanel() {

    override fun getItemView(context: Context): View {
        return AppInfoPanelView(context)
    }

    class AppInfoPanelView(context: Context, attrs: AttributeSet? = null): LinearLayout(context, attrs) {

        private val root = LayoutInflater.from(context).inflate(R.layout.panel_debug_app_info, this, true)
        private val mTvUserAgent = root.findViewById<TextView>(R.id.tv_user_agent)
        private val mTvServerUrl = root.findViewById<TextView>(R.id.tv_server_url)
        private val mTvTcpServer = root.findViewById<TextView>(R.id.tv_tcp_server)
        private val mTvConnectionStatus = root.findViewById<TextView>(R.id.tv_connection_status)
        private val mTvHttp2HaloStatus = root.findViewById<TextView>(R.id.tv_http_to_halo_status)
        private val mTvQuicStatus = root.findViewById<TextView>(R.id.tv_quic_status)
        private val mTvLastEventTime = root.findViewById<TextView>(R.id.tv_last_event_time)

        /**
         * Only the new state is used; the previous state is ignored.
         */
        private val mStateChangedListener = object : DIMConnectionChangeListener {
            override fun onConnectionChanged(namespace: String, old: Int, state: Int) {
                updateConnectionStatus(state)
            }
        }

        /**
         * A sync status change of any kind re-reads the stored last-event timestamp rather than
         * using the statuses passed in.
         */
        private val mSyncStatusChangedListener = object : DIMSyncStatusChangeListener {
            override fun onChanged(old: DIMSyncManager.Status, status: DIMSyncManager.Status) {
                updateLastEventTime()
            }
        }

        /**
         * Fills every field at construction, so values show even before any change event arrives.
         */
        init {
            updateUI()
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            HorcruxEventBus.register(this)
            DIMConnectionService.registerConnectionChangeListener(mStateChangedListener)
            DIMSyncManager.registerStatusChangedListener(mSyncStatusChangedListener)
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            HorcruxEventBus.unregister(this)
            DIMConnectionService.unregisterConnectionChangeListener(mStateChangedListener)
            DIMSyncManager.unregisterStatusChangedListener(mSyncStatusChangedListener)
        }

        private fun updateUI() {
            mTvUserAgent.text = NetworkUtil.getUserAgent(context)
            mTvServerUrl.text = context.getString(R.string.server_url_format, DIMCore.serverUrl)
            mTvTcpServer.text = context.getString(R.string.tcp_server_format, DIMConnectionService.serverType)
            // Seeds the connection line from the service's current state; later updates come from
            // mStateChangedListener.
            updateConnectionStatus(DIMConnectionService.getState())
            updateHttp2HaloStatus()
            updateQuicStatus()
            updateLastEventTime()
        }

        private fun updateLastEventTime() {
            // The plain let runs even when the chain yields null, because there is no team
            // context, no preference or no timestamp, and maps that case to 0L before formatting.
            TeamContext.current()?.preference?.lastEventTs.let {
                DateUtil.parseDefaultTime(it ?: 0L)
            }.let {
                mTvLastEventTime.text = context.getString(R.string.last_event_time_format, it)
            }
        }

        private fun updateConnectionStatus(state: Int?) {
            // Label and dot are both derived from the same state, and the dot is set as the end
            // drawable.
            mTvConnectionStatus.text = context.getString(R.string.connection_status, getConnectionStatusFormat(state))
            mTvConnectionStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                getStatusDot(state), null)
        }

        // State codes as reported by DIMConnectionService
        private fun getConnectionStatusFormat(state: Int?) = when (state) {
            // Label and dot are chosen separately: state 100 reads Connected with a red dot, state
            // 200 reads Available with a green dot, and null or any unlisted code reads
            // Disconnected.
            3, 100 -> "Connected"
            2 -> "Connecting"
            200 -> "Available"
            else -> "Disconnected"
        }

        private fun updateHttp2HaloStatus() {
            // The flag is shown as the literal text true or false.
            mTvHttp2HaloStatus.text = context.getString(R.string.http_to_halo_status, Http2HaloManager.open.toString())
        }

        private fun updateQuicStatus() {
            mTvQuicStatus.text = context.getString(R.string.quic_status, DIMConnectionService.quicEnable.toString())
        }

        /**
         * Maps state to a drawable resource, then loads it; null and unlisted codes get the red
         * dot.
         */
        private fun getStatusDot(state: Int?): Drawable? = when (state) {
            3, 200 -> R.drawable.horcrux_chat_dot_green
            2 -> R.drawable.horcrux_chat_dot_orange
            else -> R.drawable.horcrux_chat_dot_red
        }.let { ContextCompat.getDrawable(context, it) }
    }
}
