/*
 * Hosts a conversation screen: it reads a ticket, a type and a pull-down flag from its arguments,
 * fills the layout's three containers with a toolbar, a list and a connection status view, and
 * hands all of them to a ConversationViewModel. It registers with the default EventBus in onCreate
 * and unregisters in onDestroy. In between, it routes each event by its type string on the main
 * thread, either to the view model or, for the unread count, straight to the toolbar. A Timer
 * started in onCreate posts the do-not-disturb flag every five seconds until onDestroy cancels it.
 */
package com.didi.comlab.horcrux.chat.conversation

import androidx.databinding.DataBindingUtil
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.appcompat.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatFragmentConversationBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewConversationBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewConversationToolbarBinding
import com.didi.comlab.horcrux.chat.view.ConnectionStatusView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.event.Event
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.network.BaseConnectionManager
import com.didi.comlab.horcrux.core.network.SyncManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Timer
import java.util.TimerTask

open class ConversationFragment : Fragment() {

    /**
     * Both bindings are assigned only in onCreateView; reading them earlier, for instance from an
     * event handled before the view exists, throws because they are lateinit.
     */
    protected lateinit var binding: HorcruxChatFragmentConversationBinding
    protected lateinit var toolbarBinding: HorcruxChatViewConversationToolbarBinding
    /**
     * Stays null until onCreateView, so events and lifecycle calls that come before then are
     * dropped by the safe calls.
     */
    private var mViewModel: ConversationViewModel? = null

    /**
     * There is one Timer per fragment: it is started in onCreate and cancelled in onDestroy, and a
     * cancelled java.util.Timer cannot be scheduled again.
     */
    private val dndTimer: Timer = Timer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy; registering the same instance twice would make
        // EventBus throw.
        EventBus.getDefault().register(this)
        initDNDTimer()
    }

    // Broadcasts the current do-not-disturb state every five seconds
    private fun initDNDTimer() {
        // The task runs on the Timer's own background thread, first at once (delay 0) and then
        // every 5000 ms. It reads TeamContext.current() fresh each time and posts false when there
        // is no current team.
        dndTimer.schedule(object : TimerTask() {
            override fun run() {
                val teamContext = TeamContext.current()
                // The key isInDND matches what the DND_CHANGE branch of onEvent casts to Boolean.
                HorcruxEventBus.post("DND_CHANGE", mapOf("isInDND" to (teamContext?.isInDnd() ?: false)))
            }
        }, 0, 5000)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val ticket = arguments?.getString("ticket")
        val ticketType = arguments?.getString("type")
        // Bundle.getBoolean returns false for a missing key, so the true fallback applies only
        // when the fragment has no arguments at all; a Bundle without pull_down yields false.
        val pullDown = arguments?.getBoolean("pull_down") ?: true
        binding = DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_fragment_conversation, container, false)
        // The title bar, the list and the connection status fill the layout's three containers.
        toolbarBinding = HorcruxChatViewConversationToolbarBinding.inflate(inflater, binding.flToolbarContainer, true)
        val listBinding = HorcruxChatViewConversationBinding.inflate(inflater, binding.flConversationContainer, true)
        val statusView = ConnectionStatusView(inflater.context).also { binding.flStatusContainer.addView(it) }
        // The cast requires the host activity to be an AppCompatActivity; any other host throws
        // ClassCastException.
        mViewModel = ConversationViewModel.newInstance(activity as AppCompatActivity, binding, toolbarBinding, listBinding, statusView,
                ticket, ticketType, pullDown)
        return binding.root
    }

    /**
     * The session header of the list follows the desktop-online and mute events itself. Unknown
     * event types are ignored; handlers using "as" will throw if the expected key is
     * missing or of another type, while those using "as?" silently skip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<out Map<String, Any>>) {
        // Types are matched as exact strings, and every branch except the unread count goes
        // through mViewModel.
        when (event.type) {
            "VOICE_MESSAGE_RECEIVED" -> handleReceivedVoiceMessage(event)
            "SYNC_STATUS_CHANGE" -> handleSyncStatusChangeEvent(event)
            "DELETE_CHANNEL" -> handleShowChannelDeleteEvent(event)
            "DND_CHANGE" -> mViewModel?.updateDND(event.data["isInDND"] as Boolean)
            "DI_MESSAGE_COUNT_UPDATE" -> handleUpdateDiMessageCount(event)
            "REMOVE_FROM_CHANNEL" -> handleShowRemovedFromChannelEvent(event)
            "CONNECTIVITY_CHANGE" -> handleConnectivityChangeEvent(event)
        }
    }

    private fun handleConnectivityChangeEvent(event: Event<out Map<String, Any>>) {
        (event.data["status"] as? BaseConnectionManager.Status)?.let { status ->
            mViewModel?.onConnectionStatusChanged(status)
        }
    }

    private fun handleSyncStatusChangeEvent(event: Event<out Map<String, Any>>) {
        (event.data["status"] as? SyncManager.Status)?.let { status ->
            mViewModel?.onSyncStatusChanged(status)
        }
    }

    private fun handleShowChannelDeleteEvent(event: Event<out Map<String, Any>>) {
        val channelName = event.data["channelName"] as String
        mViewModel?.showChannelDeleteDialog(channelName)
    }

    private fun handleShowRemovedFromChannelEvent(event: Event<out Map<String, Any>>) {
        val channelName = event.data["channelName"] as String
        mViewModel?.showRemovedFromChannelDialog(channelName)
    }

    private fun handleReceivedVoiceMessage(event: Event<out Map<String, Any>>) {
        (event.data["messageId"] as String).let { messageId ->
            mViewModel?.handleReceivedVoiceMessage(messageId)
        }
    }

    private fun handleUpdateDiMessageCount(event: Event<out Map<String, Any>>) {
        (event.data["count"] as Int).let { count ->
            toolbarBinding.diUnreadCount.visibility = if (count > 0) View.VISIBLE else View.GONE
            // Counts below 100 are shown as written and anything from 100 up as 99+, so 5 gives
            // "5" and 250 gives "99+"; a count of zero or less still gets text, but the badge is
            // hidden.
            toolbarBinding.diUnreadCount.text = if (count < 100) "" + count else "99+"
        }
    }

    override fun onResume() {
        super.onResume()
        mViewModel?.onResume()
    }

    /**
     * Becoming invisible stops the view model as onStop does, while becoming visible again does
     * nothing here, so the restart comes from the next onResume.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            mViewModel?.onStop()
        }
    }

    override fun onStop() {
        super.onStop()
        mViewModel?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling first stops further DND posts before the view model is closed and the
        // fragment leaves the bus.
        dndTimer.cancel()
        mViewModel?.close()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Stores the three arguments under the same keys that onCreateView reads back.
         */
        fun create(ticket: String, type: String, pullDown: Boolean): ConversationFragment {
            val fragment = ConversationFragment()
            val bundle = Bundle()
            bundle.putString("ticket", ticket)
            bundle.putString("type", type)
            bundle.putBoolean("pull_down", pullDown)
            fragment.arguments = bundle
            return fragment
        }
    }


}
