package com.didichuxing.rainbow.dim.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.didi.comlab.dim.ability.connection.DIMConnectivity
import com.didi.comlab.dim.ability.connection.listener.DIMConnectionChangeListener
import com.didi.comlab.dim.ability.connection.listener.DIMConnectionEventListener
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.dim.common.widget.DIMCommonToast
import com.didi.comlab.dim.common.widget.dropdown.DIMCommonDropDownPopupWindow
import com.didi.comlab.dim.common.widget.dropdown.DropDownMenuItem
import com.didi.comlab.dim.component.task.api.DIMTodo
import com.didi.comlab.dim.component.task.ui.TodoTaskListActivity
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.conversation.view.LifecycleView
import com.didi.comlab.horcrux.chat.di.view.DiMessageManageActivity
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.status.StatusCenterManager
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.chat.util.setOnFastClickListener
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.chat.view.MultiClickListener
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.connection.DIMConnectionService
import com.didi.comlab.horcrux.core.data.global.model.AccountPreference
import com.didi.comlab.horcrux.core.event.Event
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.model.request.AccountPreferenceRequestBody
import com.didi.comlab.horcrux.core.network.sync.DIMSyncManager
import com.didi.comlab.horcrux.core.network.sync.DIMSyncStatusChangeListener
import com.didichuxing.ep.im.tracelog.trace.Trace
import com.didichuxing.rainbow.dim.adapter.binding.ProfileMenuBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RainbowConversationToolbarView2(
  context: Context, attrs: AttributeSet? = null
) : LifecycleView(context, attrs) {

  companion object {
    private const val MSG_WRAP_CALL = 0x01
  }

  private val logger = DIMLogger.getLogger(javaClass)
  private val binding =
    DataBindingUtil.inflate<ProfileMenuBinding>(
      LayoutInflater.from(context),
      R.layout.view_rainbow_conversation_toolbar2,
      this,
      true
    )

  private var launchTrace: Trace? = null
  private var connectTrace: Trace? = null

  private var modeSelectMenu: DIMCommonDropDownPopupWindow? = null

  private val redDotChangeListener: (Int) -> Unit = { count ->
    binding.statusCenterRedDot.show(count > 0)
  }

  private val handler: Handler = object : Handler(Looper.getMainLooper()) {

    @SuppressLint("SetTextI18n")
    override fun handleMessage(msg: Message) {
      // The mode is read again from the current account preference when the message is delivered.
      // With no team or preference the text is left as it is.
      TeamContext.current()?.accountPreference?.mobileVchannelCategoryMode?.let { mode ->
        updateModeText(mode)
      }
    }
  }

  private val connectionChangeListener: DIMConnectionChangeListener =
    object : DIMConnectionChangeListener {
      override fun onConnectionChanged(namespace: String, code: Int, status: Int) {
        // While the initial sync runs, connection changes do not touch the text; the sync listener
        // drives it instead.
        if (DIMSyncManager.syncStatus != DIMSyncManager.Status.INIT_SYNCING) {
          handleConnectionStatus(status)
        }
        // Statuses 4 and -200 end the launch trace as a failure; the same values show the
        // disconnect text in updateModeText.
        if (status in listOf(4, -200)) {
          finishLaunchTrace(false)
        }
      }
    }

  private val syncStatusListener: DIMSyncStatusChangeListener = object : DIMSyncStatusChangeListener {
    override fun onChanged(old: DIMSyncManager.Status, status: DIMSyncManager.Status) {
      handleSyncStatus(status)
      when (status) {
        DIMSyncManager.Status.SYNC_DONE -> finishLaunchTrace(true)
        DIMSyncManager.Status.SYNC_ERROR -> finishLaunchTrace(false)
        else -> {
          // Not Implemented
        }
      }
    }
  }

  /**********************************************************
   * 接收 todo 更新的连接事件
   */
  class TodoEventListener : DIMConnectionEventListener{

    private val type = "TODO_UPDATE"

    override fun onReceive(namespace: String, data: Map<String, Any?>) {
      // The type is upper-cased, so its case does not matter. A "ts" value that is not a Long is
      // passed on as null.
      val tp = (data["type"] as? String)?.toUpperCase(Locale.getDefault())
      if (type == tp) {
        val v = data["ts"] as? Long
        val tId = (data["content"] as? Map<*,*>)?.get("resource_id") as? String
        // Events without a String resource_id are dropped.
        tId?.let {
          DIMTodo.recvConnectionEvent(type, tId, v)
        }

      }
    }
  }
  private val todoListener = TodoEventListener()

  init {
    if (DIMCore.isRainbowBusinessType()) {
      binding.avatarView.visibility = View.GONE
    } else {
      binding.menuDiView.setImageResource(com.didi.comlab.horcrux.chat.R.drawable.horcrux_chat_ic_conversation_di)
    }

    // MultiClickListener(5) opens the debug panel.
    binding.debugText.setOnClickListener(MultiClickListener(5) {
      HorcruxChatActivityNavigator.startDebugPanelActivity(context)
    })

    binding.rootLayout.setOnClickListener {
      showModeSelectMenu()
    }

    binding.menuDiView.setOnFastClickListener {
      StatisticUtil.traceEvent(StatisticConst.TraceEvent.REQUEST_RECEIPT_RECEIVED_LIST_CLICK)
      if (DIM.getConfig().misc.enableNewCenter) {
        // This cast requires the view's context to be an AppCompatActivity.
        StatusCenterManager.show(context as AppCompatActivity)
      } else {
        context.startActivity(Intent(context, DiMessageManageActivity::class.java))
      }
    }

    binding.menuSearchView.setOnFastClickListener {
      DIM.getUIEventHandler()?.handle(10023, hashMapOf("key" to ""), context = context)
    }

    /********************************************************
     * todo task 进入列表
     */
    binding.todoTaskView.visibility = if (DIM.getConfig().misc.messageToTaskEnable) View.VISIBLE else View.GONE
    binding.todoTaskView.setOnClickListener {
      // Unregistering first keeps repeated clicks from adding the same listener twice. The
      // listener is removed again on detach.
      DIMConnectionService.unregisterConnectionEventListener(todoListener)
      DIMConnectionService.registerConnectionEventListener(todoListener)
      TeamContext.current()?.selfUid?.let { uId ->
        TodoTaskListActivity.start(context, uId.toLong())
        StatisticUtil.traceEvent("pub_frame_todo_ck")
      }
    }

    // These listeners replace the one set on menuDi above, and setOnMenuItemDiViewClickListener
    // replaces them in turn. The last one set wins.
    if (DIM.getConfig().misc.enableNewCenter) {
      binding.menuDiView.setOnFastClickListener {
        StatisticUtil.traceEvent(StatisticConst.TraceEvent.REQUEST_RECEIPT_RECEIVED_LIST_CLICK)
        StatusCenterManager.show(context as AppCompatActivity)
      }
      // This listener is removed in onDestroy, not on detach.
      StatusCenterManager.addRodDotChangeListener(redDotChangeListener)
      StatusCenterManager.refreshRedDot()
    } else {
      binding.menuDiView.setOnFastClickListener {
        StatisticUtil.traceEvent(StatisticConst.TraceEvent.REQUEST_RECEIPT_RECEIVED_LIST_CLICK)
        context.startActivity(Intent(context, DiMessageManageActivity::class.java))
      }
    }

    // With no team or preference the toolbar starts in "classic" mode.
    val mode = TeamContext.current()?.accountPreference?.mobileVchannelCategoryMode ?: "classic"
    updateModeText(mode)
  }

  private fun updateModeText(mode: String?) {
    val syncStatus = DIMSyncManager.syncStatus
    val connStatus = DIMConnectionService.getState()
    // The branches run in priority order: sync state first, then connection state, and only then
    // the chosen mode.
    binding.modeTextView.text = when {
      syncStatus == DIMSyncManager.Status.INIT_SYNCING -> context.getString(R.string.horcrux_chat_initing)
      syncStatus == DIMSyncManager.Status.DATA_SYNCING -> context.getString(R.string.horcrux_chat_loading)
      connStatus in listOf(2, 100) -> context.getString(R.string.horcrux_chat_loading)
      connStatus in listOf(4, -200, 5) -> context.getString(R.string.horcrux_chat_disconnect)
      else -> {
        // Any mode other than "efficiency", including null, shows the default label; as in the
        // conversation list, the member's choice counts only while the config offers the mode.
        if (mode == "efficiency" && DIM.getConfig().conversation.categoryMode.contains("efficiency")) {
          context.getString(R.string.horcrux_chat_conversation_mode_section_simple)
        } else {
          context.getString(R.string.horcrux_chat_conversation_mode_default_simple)
        }
      }
    }
  }

  fun setOnWholeClickListener(listener: () -> Unit) {
    binding.touchView.setOnFastClickListener {
      listener.invoke()
    }
  }

  fun setOnMenuItemDiViewClickListener(listener: () -> Unit) {
    binding.menuDiView.setOnFastClickListener {
      listener.invoke()
    }
  }

  fun setOnMenuItemAddViewClickListener(listener: (View) -> Unit) {
    binding.menuAddView.setOnFastClickListener {
      // The callback receives this whole toolbar view, not the add button.
      listener.invoke(this)
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    HorcruxEventBus.register(this)
    DIMConnectionService.registerConnectionChangeListener(connectionChangeListener)
    DIMSyncManager.registerStatusChangedListener(syncStatusListener)
    startLaunchTrace()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    HorcruxEventBus.unregister(this)
    DIMConnectionService.unregisterConnectionChangeListener(connectionChangeListener)
    DIMSyncManager.unregisterStatusChangedListener(syncStatusListener)

    DIMConnectionService.unregisterConnectionEventListener(todoListener)

    // Dropping the pending refresh stops the text from updating after the view has left the
    // window.
    handler.removeMessages(MSG_WRAP_CALL)

    // This also clears the launch time, so a later attach starts no trace unless the launch time
    // is set again.
    resetLaunchTrace()
  }

  override fun onDestroy() {
    super.onDestroy()
    StatusCenterManager.removeRedDotChangeListener(redDotChangeListener)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: Event<Map<String, Any?>?>) {
    when (event.type) {
      "DND_CHANGE" -> handleDndChanged(event.data)
      "DI_MESSAGE_COUNT_UPDATE" -> handleDiMessageCountChanged(event.data)
      "ACCOUNT_PREFERENCE_CHANGED" -> updateModeFromPreference(event.data as? AccountPreference)
      "CONVERSATION_HEADER_VISIBILITY_CHANGE" -> updateSearchButtonVisibility(event.data as? Int)
    }
  }

  private fun handleConnectionStatus(status: Int) {
    logger.d("On connection status changed: status: $status")
    // When the device itself is offline the disconnect text is set directly and no refresh is
    // queued.
    if (!DIMConnectivity.isConnected(context)) {
      binding.modeTextView.text = context.getString(R.string.horcrux_chat_disconnect)
      return
    }
    // Only one refresh message is kept pending, so a burst of connection or sync changes collapses
    // into the latest one.
    handler.removeMessages(MSG_WRAP_CALL)
    handler.obtainMessage(MSG_WRAP_CALL).apply {
      // Status 200 refreshes the text at once; any other status waits 2000 ms, and a change
      // arriving inside that window replaces the pending refresh.
      if (status == 200) {
        handler.sendMessage(this)
      } else {
        handler.sendMessageDelayed(this, 2000)
      }
    }
  }

  private fun handleSyncStatus(status: DIMSyncManager.Status) {
    logger.d("On sync status changed: status: $status")
    handler.removeMessages(MSG_WRAP_CALL)
    handler.sendEmptyMessage(MSG_WRAP_CALL)
  }

  private fun handleDndChanged(data: Map<String, Any?>?) {
    if (data == null) {
      Herodotus.w("${this::class.java.simpleName} handle Dnd changed but no data")
      return
    }
  }

  private fun handleDiMessageCountChanged(data: Map<String, Any?>?) {
    if (data == null) {
      Herodotus.w("${this::class.java.simpleName} handle di message count changed but no data")
      return
    }
    (data["count"] as? Int)?.let {
      // With the new status center on, count events are ignored here; the red dot is driven by
      // StatusCenterManager instead.
      if (!DIM.getConfig().misc.enableNewCenter) {
        binding.diUnreadCountView.visibility =
          if (it > 0) {
            View.VISIBLE
          } else {
            View.GONE
          }
        // A count of 100 or more shows "99+", so 99 shows "99" and 150 shows "99+".
        binding.diUnreadCountView.text = if (it < 100) {
          it.toString()
        } else {
          "99+"
        }
      }
    } ?: Herodotus.w("${this::class.java.simpleName} handle di message count changed but no value")
  }

  private fun startLaunchTrace() {
    val startConnectAndSyncTime = DIM.getDataEventHandler()?.launchTimeMillis ?: 0L
    // A launch time of zero means there is nothing to measure, so no trace is started and
    // finishLaunchTrace does nothing.
    if (startConnectAndSyncTime == 0L) {
      return
    }
    val attributes = hashMapOf<String, Any?>("logTime" to startConnectAndSyncTime)
    launchTrace = Trace.`in`("Launch", null, attributes)
    // The initial span is closed straight away, with proc_time measured from the launch time to
    // now.
    Trace.`in`(launchTrace?.context(), "Launch/Initial", null, attributes).out(
      null, hashMapOf("proc_time" to DateUtil.getProcessTime(startConnectAndSyncTime, System.currentTimeMillis()))
    )
    connectTrace = Trace.`in`(launchTrace?.context(), "Launch/ConnectAndSync")
  }

  private fun finishLaunchTrace(success: Boolean) {
    // The trace is finished only once. resetLaunchTrace clears both spans, so later status events
    // return here.
    if (launchTrace == null || connectTrace == null) {
      return
    }
    val launchTimeMillis = DIM.getDataEventHandler()?.launchTimeMillis ?: 0L
    if (launchTimeMillis == 0L) {
      return
    }
    val processTime = DateUtil.getProcessTime(launchTimeMillis, System.currentTimeMillis())
    if (success) {
      connectTrace?.out()
      launchTrace?.out(null, hashMapOf("proc_time" to processTime))
    } else {
      val error = Throwable("An error occurred while connecting or synchronizing")
      connectTrace?.out(error)
      launchTrace?.out(error, hashMapOf("proc_time" to processTime))
    }
    resetLaunchTrace()
  }

  private fun resetLaunchTrace() {
    launchTrace = null
    connectTrace = null
    DIM.getDataEventHandler()?.resetLaunchTimeMillis()
  }

  private fun showModeSelectMenu() {
    TeamContext.current()?.let { teamContext ->
      StatisticUtil.traceEvent(StatisticConst.TraceEvent.CHATLIST_VIEWSWITCHER_CK)
      binding.modeFlagView.setImageResource(R.drawable.horcrux_chat_ic_conversation_mode_arrow_up_white)
      // The menu is built on every open, so its selected index always comes from the current
      // preference.
      run {
        val preference = teamContext.accountPreference ?: return
        // Any mode other than "classic" selects the second item.
        val selected = if (preference.mobileVchannelCategoryMode == "classic") 0 else 1
        modeSelectMenu = DIMCommonDropDownPopupWindow.Builder()
          .from(context, this)
          .menuItem(
            DropDownMenuItem(
              context.getString(R.string.horcrux_chat_conversation_mode_default),
              R.drawable.horcrux_chat_ic_conversation_mode_default,
              R.drawable.horcrux_chat_ic_conversation_mode_default_selected
            )
          )
          .menuItem(
            DropDownMenuItem(
              context.getString(R.string.horcrux_chat_conversation_mode_section),
              R.drawable.horcrux_chat_ic_conversation_mode_section,
              R.drawable.horcrux_chat_ic_conversation_mode_section_selected
            )
          )
          .selectIndex(selected)
          .animationTime(200)
          .listener(object : DIMCommonDropDownPopupWindow.DropDownListener {
            override fun onDismiss() {
              binding.modeFlagView.setImageResource(R.drawable.horcrux_chat_ic_conversation_mode_arrow_down_white)
            }

            override fun onSelect(index: Int) {
              val mode = if (index == 0) {
                StatisticUtil.traceEvent(StatisticConst.TraceEvent.CHATLIST_DEFAULTVIEW_CK)
                "classic"
              } else {
                StatisticUtil.traceEvent(StatisticConst.TraceEvent.CHATLIST_FOLDERVIEW_CK)
                "efficiency"
              }
              // The 200 ms delay matches the menu's animationTime(200).
              saveCategoryMode(mode) { success ->
                if (success) {
                  this@RainbowConversationToolbarView2.postDelayed({
                    updateModeText(mode)
                    if (mode == "classic") {
                      DIMCommonToast.showTextToast(context, context.getString(R.string.horcrux_chat_conversation_default_switch_success))
                    } else {
                      DIMCommonToast.showTextToast(context, context.getString(R.string.horcrux_chat_conversation_section_switch_success))
                    }
                    HorcruxEventBus.post("EVENT_KEY_CONVERSATION_MODE", mode)
                  }, 200)
                } else {
                  DIMCommonToast.showIconTextToast(context, R.string.network_error, DIMCommonToast.ShowType.WRONG)
                }
              }
            }
          })
          .build()
      }
      modeSelectMenu?.show()
    }
  }

  @SuppressLint("CheckResult")
  private fun saveCategoryMode(mode: String, onResult: (Boolean) -> Unit) {
    TeamContext.current()?.let { teamContext ->
      val preference = teamContext.accountPreference ?: return
      teamContext.accountApi().updatePreference(
        AccountPreferenceRequestBody(null, null, null, null, null, mode, null, null)
      ).observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          // The local preference changes only after the server accepts the update, and this runs
          // on the main thread.
          preference.mobileVchannelCategoryMode = mode
          onResult.invoke(true)
        }, {
          DIMExceptionHandler.handle(context, it)
          onResult.invoke(false)
        })
    }
  }

  private fun updateModeFromPreference(preference: AccountPreference?) {
    if (preference == null) {
      return
    }
    updateModeText(preference.mobileVchannelCategoryMode)
  }

  private val fadeInAnimation = AlphaAnimation(0.0f, 1.0f).apply { duration = 400 }
  private val fadeOutAnimation = AlphaAnimation(1.0f, 0.0f).apply { duration = 400 }

  private fun updateSearchButtonVisibility(visibility: Int?) {
    // Only requests that match the search button's current visibility are acted on, and the
    // button's visibility is then flipped.
    if (visibility == null || visibility != binding.menuSearchView.visibility) {
      return
    }
    // Both fade animations are shared instances, so any fade still running is cancelled and
    // rewound before the next one starts on the same button.
    fadeOutAnimation.cancel()
    fadeOutAnimation.reset()
    fadeInAnimation.cancel()
    fadeInAnimation.reset()
    if (visibility == View.VISIBLE) {
      binding.menuSearchView.startAnimation(fadeOutAnimation)
      binding.menuSearchView.visibility = View.GONE
    } else {
      binding.menuSearchView.startAnimation(fadeInAnimation)
      binding.menuSearchView.visibility = View.VISIBLE
    }
  }
}
