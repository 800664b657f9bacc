package com.didichuxing.rainbow.dim.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.didi.comlab.dim.ability.connection.listener.DIMConnectionChangeListener
import com.didi.comlab.dim.ability.connection.listener.DIMConnectionEventListener
import com.didi.comlab.dim.component.task.api.DIMTodo
import com.didi.comlab.dim.component.task.ui.TodoTaskListActivity
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.status.StatusCenterManager
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.view.MultiClickListener
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.connection.DIMConnectionService
import com.didi.comlab.horcrux.core.event.Event
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.sync.DIMSyncManager
import com.didi.comlab.horcrux.core.network.sync.DIMSyncStatusChangeListener
import com.didichuxing.rainbow.dim.adapter.binding.ConnectStatusBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference
import java.util.Locale

class RainbowConversationToolbarView @JvmOverloads constructor(context: Context, attrs: AttributeSet?):
    ConstraintLayout(context, attrs) {
    private val binding: ConnectStatusBinding
    private val title: String
    private val connectionListener: DIMConnectionChangeListener
    private val syncStatusListener: DIMSyncStatusChangeListener
    /**
     * A single instance is kept per toolbar so that the same object is passed to both register and
     * unregister.
     */
    private val todoListener = TodoUpdateListener();

    init {
        // Passing this layout with attachToParent true makes the inflated views direct children of
        // the toolbar itself.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_rainbow_conversation_toolbar, this, true)
        // Only an exact match on the domain "im-rainbow" gives the plain tab title; any other
        // value appends a suffix to it.
        title = if (DIMCore.getServerDomain() == "im-rainbow") {
            context.getString(R.string.horcrux_base_tab_chat)
        } else {
            context.getString(R.string.horcrux_base_tab_chat) + "-test-v2"
        }

        connectionListener = object: DIMConnectionChangeListener {
            override fun onConnectionChanged(namespace: String, connectionType: Int, state: Int) {
                // Goes through getConnectionText, so, for example, state 4 shows the disconnected
                // label in parentheses and an unlisted state clears the text.
                binding.connectView.text = getConnectionText(state)
            }
        }

        syncStatusListener = object: DIMSyncStatusChangeListener {
            override fun onChanged(old: DIMSyncManager.Status, status: DIMSyncManager.Status) {
                binding.connectView.text = getSyncStatusText(status)
            }
        }

        // The debug panel is reached only through MultiClickListener, configured with a count of
        // 5, rather than through a plain click.
        binding.titleView.setOnClickListener(MultiClickListener(5, {
            HorcruxChatActivityNavigator.startDebugPanelActivity(context)
        }))
        binding.titleView.text = title
        binding.menuDiView.setOnClickListener {
            StatisticUtil.traceEvent(StatisticConst.TraceEvent.REQUEST_RECEIPT_RECEIVED_LIST_CLICK)
            val team = TeamContext.current()
            if (team != null) {
                // The cast requires the view to be inflated with an AppCompatActivity context, or
                // a click throws ClassCastException. Nothing is shown when there is no current
                // team.
                StatusCenterManager.show(context as AppCompatActivity)
            }
        }

        binding.todoTaskView.visibility = if(DIM.getConfig().misc.messageToTaskEnable) View.VISIBLE else View.GONE
        binding.todoTaskView.setOnClickListener {
            // Falls back to a fixed id when there is no current team or no selfUid. toLong
            // requires selfUid to be a decimal number string, or it throws NumberFormatException.
            val userId = TeamContext.current()?.selfUid?.toLong() ?: 12300L
            TodoTaskListActivity.start(context, userId)
            StatisticUtil.traceEvent("pub_frame_todo_ck")
        }

        // The manager's callback holds only a weak reference, so it does not keep these views
        // reachable. Once the binding is collected, the callback does nothing.
        val bindingRef = WeakReference(binding)
        StatusCenterManager.addRodDotChangeListener {
            bindingRef.get()?.statusCenterRedDot?.visibility = if(it>0) View.VISIBLE else View.GONE
        }
        // Forces an immediate recompute so the dot reflects the current count right after
        // construction rather than waiting for the next change.
        StatusCenterManager.refreshRedDot()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Enables delivery to onEvent, which the unregister call in onDetachedFromWindow stops
        // again.
        HorcruxEventBus.register(this)
        DIMConnectionService.registerConnectionChangeListener(connectionListener)
        DIMConnectionService.registerConnectionEventListener(todoListener)
        DIMSyncManager.registerStatusChangedListener(syncStatusListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        HorcruxEventBus.unregister(this)
        DIMConnectionService.unregisterConnectionChangeListener(connectionListener)
        DIMConnectionService.unregisterConnectionEventListener(todoListener)
        DIMSyncManager.unregisterStatusChangedListener(syncStatusListener)
    }

    fun setOnWholeClickListener(listener: () -> Unit) {
        binding.touchView.setOnClickListener {
            listener()
        }
    }

    fun setOnMenuViewCLickListener(listener: (view: View) -> Unit) {
        binding.menuView.setOnClickListener {
            listener(binding.menuView)
        }
    }

    /**
     * Delivered on the main thread so the handlers can change view visibility directly. Event
     * types other than the two listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<out Map<String, Any?>>) {
        when(event.type) {
            "DND_CHANGE" -> {
                handleDndChanged(event.data)
            }
            "DI_MESSAGE_COUNT_UPDATE" -> {
                handleDiMessageCountChanged(event.data)
            }
        }
    }

    // 2 is shown as initializing, -200 and 4 as disconnected, anything else shows nothing
    private fun getConnectionText(state: Int): String {
        return when (state) {
            2 -> "(${context.getString(com.didi.comlab.horcrux.chat.R.string.horcrux_chat_initing)})"
            -200, 4 -> "(${context.getString(com.didi.comlab.horcrux.chat.R.string.horcrux_chat_disconnect)})"
            else -> ""
        }
    }

    /**
     * Only INIT_SYNCING produces text. Every other status clears the shared label, which also
     * removes any connection text shown before it.
     */
    private fun getSyncStatusText(status: DIMSyncManager.Status): String {
        return if (status == DIMSyncManager.Status.INIT_SYNCING) {
            "(${context.getString(com.didi.comlab.horcrux.chat.R.string.horcrux_chat_initing)})"
        } else ""
    }

    /**
     * Missing data or a missing or non-Boolean isInDnd logs a warning and leaves the indicator's
     * visibility as it was.
     */
    private fun handleDndChanged(map: Map<String, Any?>?) {
        if (map == null) {
            Herodotus.w("${javaClass.simpleName} handle Dnd changed but no data")
            return
        }
        val isInDnd = map["isInDnd"] as? Boolean
        if (isInDnd == null) {
            Herodotus.w("${javaClass.simpleName} handle Dnd changed but no value")
            return
        }
        binding.dndView.visibility = if (isInDnd) VISIBLE else GONE
    }

    private fun handleDiMessageCountChanged(map: Map<String, Any?>?) {
        if (map == null) {
            Herodotus.w("${javaClass.simpleName} handle di message count changed but no data")
            return
        }
        val count = map["count"] as? Int
        if (count == null) {
            Herodotus.w("${javaClass.simpleName} handle di message count changed but no value")
            return
        }
    }


    /**
     * A nested class rather than an inner one, so it holds no reference to the toolbar that
     * registers it.
     */
    class TodoUpdateListener : DIMConnectionEventListener {
        private val EVENT_TYPE_TODO_UPDATE = "TODO_UPDATE"

        override fun onReceive(namespace: String, data: Map<String, Any?>) {
            if (EVENT_TYPE_TODO_UPDATE != (data["type"] as? String)?.toUpperCase(Locale.getDefault())) {
                return
            }
            // Stays null when ts is absent or is not a Long, and is passed through to DIMTodo as
            // null.
            val ts = data["ts"] as? Long
            val contentMap = data["content"] as? Map<String, Any?>
            // Events whose content lacks a string resource_id are dropped without notifying
            // DIMTodo.
            val sourceID = contentMap?.get("resource_id") as? String ?: return
            DIMTodo.recvConnectionEvent(EVENT_TYPE_TODO_UPDATE, sourceID, ts)
        }
    }
}
