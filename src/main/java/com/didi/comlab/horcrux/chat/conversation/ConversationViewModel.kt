/*
 * Drives the conversation list screen: it wires the toolbar menu, the optional pull-down tools
 * header, the connection banner and the conversation RecyclerView. Construction runs init, which
 * sets up the views and registers on EventBus. It then either uses the current TeamContext or logs
 * in with ticket and type and continues once login emits. With a TeamContext,
 * initWhenTeamContextCreated opens the personal Realm, binds the adapter and attaches Realm
 * listeners that redraw the list. The host feeds connection and sync status into the bindable
 * connectText and connectionStatusVisibility, and close() releases everything set up here.
 */
package com.didi.comlab.horcrux.chat.conversation

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.cynolio.droid.b.EventMessage
import com.cynolio.droid.model.Tool
import com.cynolio.droid.utils.AppUtil
import com.cynolio.droid.utils.DensityUtils
import com.cynolio.droid.utils.ScreenUtils
import com.billy.cc.core.component.CC
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.conversation.classic.HorcruxClassicConversationAdapter
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatFragmentConversationBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewConversationBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewConversationToolbarBinding
import com.didi.comlab.horcrux.chat.di.view.DiMessageManageActivity
import com.didi.comlab.horcrux.chat.message.input.audio.GlobalKeyCache
import com.didi.comlab.horcrux.chat.message.input.audio.VoiceDownloader
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.AlertDialogUnit
import com.didi.comlab.horcrux.chat.view.ConnectionStatusView
import com.didi.comlab.horcrux.chat.view.CustomPopupWindow
import com.didi.comlab.horcrux.chat.view.MultiClickListener
import com.didi.comlab.horcrux.base.util.DensityUtil
import com.didi.comlab.horcrux.core.GlobalRealm
import com.didi.comlab.horcrux.core.HorcruxCore
import com.didi.comlab.horcrux.core.HorcruxServerEnv
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.connection.DIMConnectionService
import com.didi.comlab.horcrux.core.data.global.model.AccountPreference
import com.didi.comlab.horcrux.core.data.helper.AccountHelper
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.personal.model.MemberFollowId
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.BaseConnectionManager
import com.didi.comlab.horcrux.core.network.SyncManager
import com.didi.comlab.horcrux.core.network.snitch.ExceptionHandler
import com.didi.comlab.horcrux.core.util.tryIgnore
import com.didi.comlab.voip.voip.VoIPChatHelper
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.realm.Realm
import io.realm.RealmObjectChangeListener
import io.realm.RealmResults
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The constructor is private, so instances come only from newInstance. toolbar, list and
 * statusView are kept as fields, while ticket, type and pullEnabled are read only during init.
 */
class ConversationViewModel private constructor(activity: Activity, binding: HorcruxChatFragmentConversationBinding,
        private val toolbar: HorcruxChatViewConversationToolbarBinding, private val list: HorcruxChatViewConversationBinding,
        private val statusView: ConnectionStatusView, ticket: String?, type: String?, pullEnabled: Boolean)
    : HorcruxViewModel<HorcruxChatFragmentConversationBinding>(activity, binding) {

    /**
     * Stays null until TeamContext.current() returns a context, either at construction or after
     * login. updateDND and the CONNECTED branch do nothing useful while it is null.
     */
    var teamContext: TeamContext? = null
    /**
     * Null until initWhenTeamContextCreated runs. Every use goes through ?., so events and status
     * changes that arrive before then leave the list untouched.
     */
    var adapter: HorcruxClassicConversationAdapter? = null

    /**
     * The lambda opens the debug panel; MultiClickListener receives the count 5 along with it.
     */
    val onTitleClick = MultiClickListener(5) {
        HorcruxChatActivityNavigator.startDebugPanelActivity(activity)
    }

    /**
     * The setter writes the value straight to statusView as well as notifying data binding. The
     * initial INVISIBLE does not pass through the setter, so init copies it to the view by hand.
     */
    var connectionStatusVisibility: Int = View.INVISIBLE
        set(value) {
            field = value
            statusView.visibility = value
            notifyPropertyChanged(BR.connectionStatusVisibility)
        }

    /**
     * An empty string means no suffix is shown. onConnectionStatusChanged and onSyncStatusChanged
     * both write this field, so whichever runs last decides the text.
     */
    var connectText: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.connectText)
        }

    private val mGlobalRealm: Realm by lazy { GlobalRealm.get() }
    /**
     * Reading this opens mGlobalRealm on first use. When it is null, no preference listener is
     * attached and close() skips it.
     */
    private val preference: AccountPreference? by lazy { AccountHelper.fetchPreference(mGlobalRealm) }
    private var mPersonalRealm: Realm? = null
    /**
     * Kept as a field so its change listener stays attached for the screen's lifetime and can be
     * removed in close().
     */
    private var followIds: RealmResults<MemberFollowId>? = null //用于聊主所有成员的关注
    /**
     * Set only when a login is started; close() disposes it so a late login result cannot touch a
     * closed screen.
     */
    private var loginDisposable: Disposable? = null

    private val mToolsUtil = ToolsUtil(activity)

    /**
     * In the production environment the title is the plain chat tab string. Otherwise the
     * environment name is appended: if getEnv() returned "dev", the title reads "<chat tab>-dev".
     */
    fun getTitleText(): String {
        val titleText: String
        val serverEnv = HorcruxServerEnv.getInstance()
        if (serverEnv.currentEnvIsPro()) {
            titleText = activity.getString(R.string.horcrux_base_tab_chat)
        } else {
            titleText = activity.getString(R.string.horcrux_base_tab_chat) + "-" + serverEnv.getEnv()
        }
        return titleText
    }

    /**
     * init sets things up in this order: toolbar, banner visibility, pull flags, then the tools
     * header (only when pulling is enabled). The retry button forces a reconnect. Setting
     * itemAnimator to null turns off item animations, so the frequent full refreshes redraw rows
     * without animating. The EventBus registration happens before the team context is resolved.
     */
    init {
        initToolbar()
        statusView.visibility = connectionStatusVisibility
        list.pullDownLayout.setPullLoadEnabled(pullEnabled)
        list.pullDownLayout.setPullRefreshEnabled(pullEnabled)
        if (pullEnabled) {
            initToolUtil()
        }
        statusView.setRetryClickListener(View.OnClickListener {
            DIMConnectionService.forceConnect()
        })
        list.recycler.itemAnimator = null
        EventBus.getDefault().register(this)
        initWithTeamContext(ticket, type)
    }

    private fun initToolbar() {
        toolbar.menuAdd.setOnClickListener {
            // A new popup is built on every tap. Each option dismisses it after doing its work.
            var window = CustomPopupWindow.Builder()
                    .setContext(activity)
                    .setContentView(com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_view_options_pop_window)
                    .setwidth(WindowManager.LayoutParams.WRAP_CONTENT)
                    .setheight(DensityUtil.dip2px(activity, 111f))
                    .setFouse(true)
                    .setOutSideCancel(true).builder()
            window.setOnClickListener(com.didi.comlab.horcrux.chat.R.id.ll_create_groups) {
                StatisticUtil.traceEvent(StatisticConst.TraceEvent.MESSAGE_PLUS_CHAT_CLICK)
                // Posts an EventMessage with code 31 for some other EventBus subscriber to act on.
                EventBus.getDefault().post(EventMessage<Int>(31))
                window.dismiss()
            }

            window.setOnClickListener(R.id.ll_scan) {
                StatisticUtil.traceEvent(StatisticConst.TraceEvent.MESSAGE_PLUS_SCAN_CLICK)
                activity.startActivity(Intent(activity, QrCodeScannerActivity::class.java))
                window.dismiss()
            }

            // Places the popup 150dp in from the right edge and 78dp from the top. For example, a
            // 1080px-wide screen at density 3 gives xOffset = 1080 - 450 = 630.
            val xOffset = ScreenUtils.getWidth(activity) - DensityUtils.dpToPx(activity, 150f)
            val y = DensityUtils.dpToPx(activity, 78f)
            window.showAtLocation(toolbar.menuAdd, Gravity.TOP or Gravity.START, xOffset, y)
            window.setBackgroundAlpha(activity, 0.8f)
        }

        toolbar.menuDi.setOnClickListener {
            val intent = Intent(activity, DiMessageManageActivity::class.java)
            activity.startActivity(intent)
        }

        toolbar.touchView.setOnClickListener {
            list.recycler.smoothScrollToPosition(0)
        }
    }

    /**
     * The header list holds the used tools followed by one trailing entry of type 6 with id
     * "all_type". setNewData replaces the list, so the same allTool instance is appended again
     * after every reload.
     */
    private fun initToolUtil() {
        var toolsAdapter: ToolsAdapter
        val manager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        toolsAdapter = ToolsAdapter(activity)
        //第一次加载数据
        toolsAdapter.setNewData(mToolsUtil.usedTools)
        //加最后一项全部按钮
        val allTool = Tool()
        allTool.type = 6
        allTool.id = "all_type"
        toolsAdapter.add(allTool)
        list.extendHeader.recyclerView.layoutManager = manager
        list.extendHeader.recyclerView.adapter = toolsAdapter
        //第二次刷新数据
        mToolsUtil.registerListener(object : ToolsUtil.ToolNotify {
            // Rebuilds the list whenever ToolsUtil reports a change, then scrolls the header back
            // to its first item.
            override fun toolNotify() {
                toolsAdapter.setNewData(mToolsUtil.usedTools)
                toolsAdapter.add(allTool)
                //更新数据
                toolsAdapter.notifyDataSetChanged()
                //默认在列表滚动到最左端
                manager.scrollToPositionWithOffset(0, 0)
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun initWithTeamContext(ticket: String?, type: String?) {
        teamContext = TeamContext.current()
        if (teamContext == null) {
            if (ticket != null && type != null) {
                val subdomain = HorcruxCore.getInstance().snitchConfig.subdomain
                if (subdomain != null) {
                    loginDisposable = DIM.loginObservable(activity, ticket, type)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // The context is read again after login emits. The callback is
                                // moved to the main thread because binding the adapter touches
                                // views.
                                teamContext = TeamContext.current()
                                initWhenTeamContextCreated(teamContext!!)
                            }, { throwable -> ExceptionHandler.handle(activity, throwable) })
                } else {
                    Herodotus.w("Subdomain is null in HorcruxCore!")
                }
            } else {
                Herodotus.w("TeamContext is null and ticket or type is null!")
            }
        } else {
            initWhenTeamContextCreated(teamContext!!)
        }
    }

    @SuppressLint("CheckResult")
    private fun initWhenTeamContextCreated(context: TeamContext) {
        mPersonalRealm = context.personalRealm()
        val conversationAdapter = HorcruxClassicConversationAdapter(activity, context, null)
        conversationAdapter.bindToRecyclerView(list.recycler)
        adapter = conversationAdapter
        followIds = mPersonalRealm?.where(MemberFollowId::class.java)?.findAll()
        followIds?.addChangeListener { _ ->
            adapter?.notifyDataSetChanged()
        }
        preference?.addChangeListener(RealmObjectChangeListener<AccountPreference> { ap, changeSet ->
            if (changeSet == null || changeSet.isDeleted || !ap.isValid)
                return@RealmObjectChangeListener
            adapter?.notifyDataSetChanged()
        })
        adapter?.notifyDataSetChanged()
        onConnectionStatusChanged(connectionStatus())
    }

    /** The long connection's state as the list shows it: the program's connection is DIMConnectionService. */
    private fun connectionStatus() =
            if (DIMConnectionService.isAvailable()) BaseConnectionManager.Status.CONNECTED else BaseConnectionManager.Status.DISCONNECTED

    /**
     * Nothing happens until teamContext is set. The status comes straight from
     * DIMConnectionService, not from the last value passed to onConnectionStatusChanged.
     */
    fun updateDND(dndEnabled: Boolean) {
        teamContext?.let { connectionStatus() }?.let {
            // The do-not-disturb mark shows only while connected and with DND on; any other
            // status hides it even when DND is enabled.
            toolbar.ivModeFlag.visibility = if (it == BaseConnectionManager.Status.CONNECTED && dndEnabled) View.VISIBLE else View.GONE
        }
    }

    /**
     * Skipped while the Activity is finishing, so no dialog opens over a screen that is going
     * away. Names longer than 20 characters are cut to 20 plus "...". For example, a 25-character
     * name becomes 23 characters.
     */
    fun showChannelDeleteDialog(channelName: String) {
        if (!activity.isFinishing) {
            val titleFormat = activity.resources.getString(R.string.horcrux_chat_channel_delete_format)
            var name = channelName
            name = if (name.length > 20) name.substring(0, 20) + "..." else name
            val s = String.format(titleFormat, name)
            AlertDialogUnit.showAlertDialog(activity, null, null, s, activity.getString(R.string.horcrux_chat_ok), null, null, null,
                    false)
        }
    }

    /**
     * Uses the same 20-character truncation. The dialog cannot be cancelled, and its OK button
     * only closes it.
     */
    fun showRemovedFromChannelDialog(channelName: String) {
        if (!activity.isFinishing) {
            val titleFormat = activity.resources.getString(R.string.horcrux_chat_channel_member_remove_format)
            val builder = AlertDialog.Builder(activity)
            var name = channelName
            name = if (name.length > 20) name.substring(0, 20) + "..." else name
            val s = String.format(titleFormat, name)
            builder.setMessage(s)
                    .setPositiveButton(R.string.horcrux_chat_ok) { _, _ -> }
                    .setCancelable(false).create().show()
        }
    }

    /**
     * Downloads the voice file only when the message already exists in the personal Realm. Before
     * that Realm is opened, nothing happens. Download errors are swallowed by the empty error
     * handler.
     */
    fun handleReceivedVoiceMessage(messageKey: String) {
        mPersonalRealm?.let { realm ->
            MessageHelper.fetchByKey(realm, messageKey)?.let {
                VoiceDownloader.fetchMessageVoiceFile(AppUtil.getApplication(), messageKey)
                        .subscribe({}, {})
            }
        }
    }

    /**
     * Sent asynchronously through CC to "ComponentMain" with notification type 3, on every
     * onResume.
     */
    private fun sendClearNotificationEventByCC() {
        CC.obtainBuilder("ComponentMain").setActionName("action_cmpt_main_notification").addParam("param_notification_type", 3).build().callAsync()
    }

    /**
     * CONNECTING shows a connecting suffix and hides the banner. DISCONNECTED and NO_CONNECTION
     * show the banner and clear GlobalKeyCache. CONNECTED hides the banner but leaves connectText
     * as it was. Any other status only hides the banner.
     */
    fun onConnectionStatusChanged(status: BaseConnectionManager.Status) {
        when (status) {
            BaseConnectionManager.Status.CONNECTING -> {
                connectText = "(" + activity.getString(R.string.horcrux_chat_connecting) + ")"
                connectionStatusVisibility = View.GONE
            }
            BaseConnectionManager.Status.DISCONNECTED, BaseConnectionManager.Status.NO_CONNECTION -> {
                connectText = "(" + activity.getString(R.string.horcrux_chat_disconnect) + ")"
                connectionStatusVisibility = View.VISIBLE
                GlobalKeyCache.removeAll()
            }
            BaseConnectionManager.Status.CONNECTED -> {
                connectionStatusVisibility = View.GONE
                // A missing access token or selfUid returns early. This skips only the phone-state
                // receiver registration, because the banner is already hidden.
                val accessToken = teamContext?.session?.oauth?.accessToken
                if (accessToken == null) {
                    Herodotus.d("can't get accessToken")
                    return
                }
                val selfUid = teamContext?.selfUid

                if (selfUid == null) {
                    Herodotus.d("selfUid must not be null!")
                    return
                }
                // VoIP itself is set up at sign-in (DIMCore starts DIMVoIPService).
                // Any exception from the permission check or the receiver registration is
                // swallowed so that it cannot interrupt handling of the connected state.
                tryIgnore {
                    // Works only with an AppCompatActivity, which RxPermissions is built from
                    // here. It never asks for the permission; the receiver is registered only when
                    // READ_PHONE_STATE is already granted.
                    val compatActivity = activity as? AppCompatActivity
                    if (compatActivity != null) {
                        RxPermissions(compatActivity).let {
                            if (it.isGranted(Manifest.permission.READ_PHONE_STATE)) {
                                VoIPChatHelper.registerPhoneStateReceiver(compatActivity.applicationContext)
                            }
                        }
                    }
                }

            }
            else -> {
                connectionStatusVisibility = View.GONE
            }
        }
    }

    fun onSyncStatusChanged(status: SyncManager.Status) {
        // Only INITING sets a suffix. Every other sync status clears connectText, including any
        // connecting or disconnected text set earlier.
        connectText = if (status == SyncManager.Status.INITING) {
            "(" + activity.getString(R.string.horcrux_chat_initing) + ")"
        } else {
            ""
        }
    }

    fun onResume() {
        sendClearNotificationEventByCC()
    }

    fun onStop() {
        // Collapses the pull-down header so the screen comes back closed.
        list.pullDownLayout.collapse()
    }

    /**
     * Delivered on the main thread because of the EventBus registration in init. Null events and
     * codes other than 48 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    //滑动到下一条未读
    fun onEvent(event: EventMessage<Int>?) {
        event ?: return
        if (event.code == 48) {
            adapter?.scrollToNextUnreadItemIfCould()
        }
    }

    /**
     * Listeners are removed before the Realms they belong to are closed, and the adapter is closed
     * before the personal Realm. mGlobalRealm is lazy, so closing it here opens it first if it was
     * never used.
     */
    override fun close() {
        super.close()
        EventBus.getDefault().unregister(this)
        loginDisposable?.dispose()
        preference?.removeAllChangeListeners()
        followIds?.removeAllChangeListeners()
        adapter?.close()
        mPersonalRealm?.close()
        mGlobalRealm.close()
        mToolsUtil.unregisterListener()
    }

    companion object {

        /**
         * The only way to build the view model. It passes every argument straight to the private
         * constructor, whose init starts setup at once.
         */
        fun newInstance(activity: Activity, binding: HorcruxChatFragmentConversationBinding, toolbar: HorcruxChatViewConversationToolbarBinding,
                        list: HorcruxChatViewConversationBinding, statusView: ConnectionStatusView, ticket: String?, type: String?, pullEnabled: Boolean)
                = ConversationViewModel(activity, binding, toolbar, list, statusView, ticket, type, pullEnabled)
    }

}
