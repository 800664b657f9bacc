/*
 * Hosts the conversation list and installs one of three adapters (classic, efficiency or section)
 * chosen from the current team's account preference and the app config. Attach, setup, preference
 * and mode events all go through sendUpdateModeMessage into a main-looper Handler, whose message
 * runs updateMode. updateMode either refreshes the adapter already bound or builds a new one,
 * adding the sticky section header only for the section adapter. While attached, the view listens
 * on the event bus for login, voice, channel and preference events. It also runs one-time tooltips
 * whose shown flags are stored per user in a PreferenceStore, and detaching closes the adapter and
 * drops any pending update.
 */
package com.didi.comlab.horcrux.chat.conversation.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.conversation.AbsConversationView
import com.didi.comlab.horcrux.chat.conversation.ConversationRecyclerLayoutManager
import com.didi.comlab.horcrux.chat.conversation.IConversationAdapter
import com.didi.comlab.horcrux.chat.conversation.classic.HorcruxClassicConversationAdapter
import com.didi.comlab.horcrux.chat.conversation.efficiency.HorcruxEfficiencyConversationAdapter
import com.didi.comlab.horcrux.chat.conversation.section.HorcruxSectionConversationAdapter
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewConversationBinding
import com.didi.comlab.horcrux.chat.message.input.audio.VoiceDownloader
import com.didi.comlab.horcrux.chat.notification.DIMNotificationManager
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.AlertDialogUnit
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.view.ToolTip
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.connection.DIMConnectionService
import com.didi.comlab.horcrux.core.conversation.adapter.realm.model.ExpandableWrapper
import com.didi.comlab.horcrux.core.conversation.adapter.sticky.OnStickyChangeListener
import com.didi.comlab.horcrux.core.conversation.adapter.sticky.StickyHeadContainer
import com.didi.comlab.horcrux.core.conversation.adapter.sticky.StickyItemDecoration
import com.didi.comlab.horcrux.core.data.global.model.AccountPreference
import com.didi.comlab.horcrux.core.data.helper.AccountHelper
import com.didi.comlab.horcrux.core.event.Event
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.preference.GlobalPreference
import com.didi.comlab.horcrux.core.preference.PreferenceStore
import com.didi.comlab.horcrux.core.util.tryIgnore
import com.didi.comlab.voip.voip.VoIPManager

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import com.didi.comlab.horcrux.core.data.personal.model.Category
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The scroll listener casts context to Activity without a check, so the view expects an Activity
 * context; the tooltip methods instead fall back to an error code when it is not one.
 */
class ConversationView constructor(context: Context, attrs: AttributeSet? = null) : AbsConversationView(context, attrs) {

    private val mLogger = DIMLogger.getLogger(javaClass)
    private val mBinding: HorcruxChatViewConversationBinding
    /**
     * Null until the first updateMode runs. Its concrete class tells updateMode which mode is
     * installed, and so whether the adapter can be refreshed in place.
     */
    private var mAdapter: IConversationAdapter<*>? = null
    /**
     * Used as the prefix of per-user preference keys; while it is null or blank, getBoolean
     * reports every tip as already shown and setBoolean writes nothing.
     */
    private var mUsername: String? = null
    /**
     * Set only through setUserVisibleHint; the layout listener and the pre-draw tip check both do
     * nothing while it is false.
     */
    private var mVisibleToUser: Boolean = false
    private val mPref: PreferenceStore
    /**
     * True from the moment the task tip's view is created until that tip is dismissed;
     * checkShowTip returns at once while it is set.
     */
    private var mShowToolbarTip = false
    private val mScrollChangeListener: RecyclerView.OnScrollListener

    /**
     * Last header visibility posted on the bus, so notifyRecycleViewScroll posts only real
     * changes.
     */
    private var prevHeaderVisible = true
    /**
     * Registered only while the efficiency or section adapter is installed; setClassicAdapter
     * removes it.
     */
    private val mLayoutChangeListener: View.OnLayoutChangeListener

    /**
     * Created once on first use and kept, so later section installs reuse the same decoration and
     * listener.
     */
    private var mStickyItemDecoration: StickyItemDecoration? = null
    /**
     * categoryRedotExpose as seen by the previous updateMode; if the new value differs, a new
     * adapter is built even when the mode has not changed.
     */
    private var mLatestExposeRedot = false

    private var mSectionManageToolTip: ToolTip? = null
    /**
     * Together with mSectionManageToolTip, this keeps repeated idle and layout callbacks from
     * opening a second section tip while one is up.
     */
    private var mSectionManageShowing = false

    /**
     * Only an explicit false from the provider blocks the section tip; a null provider does not
     * block it.
     */
    private var mShowSectionManageProvider: (() -> Boolean)? = null

    /**
     * Holds the most recent channel dialog only, so a dismiss event closes the last dialog shown
     * and not earlier ones.
     */
    private var mEventDialog: AlertDialog? = null

    /**
     * For the rainbow business type the section tip stays blocked until showEfficiencyTip sets
     * this.
     */
    private var mShowEfficiencyTip = false

    /**
     * Non-null while a pre-draw tip check is registered, so checkShowTip never adds a second
     * listener.
     */
    private var mTipPreDrawListener: ViewTreeObserver.OnPreDrawListener? = null

    init {
        // The layout is inflated and attached to this view, and the recycler gets its layout
        // manager before any adapter is bound.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.horcrux_chat_view_conversation, this, true)
        mBinding.recycler.layoutManager = ConversationRecyclerLayoutManager(context)
        // The store is built on the application context, so it does not hold a reference to the
        // activity.
        mPref = PreferenceStore(context.applicationContext, "cross_session")

        mScrollChangeListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once the hosting activity is finishing, an idle scroll neither shows a tip
                    // nor records a trace event.
                    if ((context as Activity).isFinishing) {
                        return
                    }
                    // The section tip depends on the last visible row, so each time a non-classic
                    // list settles, the tip is tried again.
                    if (mAdapter is HorcruxEfficiencyConversationAdapter || mAdapter is HorcruxSectionConversationAdapter) {
                        showSectionManagerTip()
                    }
                    if (mAdapter is HorcruxEfficiencyConversationAdapter || mAdapter is HorcruxSectionConversationAdapter) {
                        StatisticUtil.traceEvent(StatisticConst.TraceEvent.FOLDERSVIEW_PAGESCROLL_SCR)
                    } else {
                        StatisticUtil.traceEvent(StatisticConst.TraceEvent.DEFAULTVIEW_PAGESCROLL_SCR)
                    }
                }
            }

            // Runs for every scroll step; notifyRecycleViewScroll itself filters out steps where
            // the header visibility has not changed.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                notifyRecycleViewScroll()
            }
        }

        // Layout changes such as rows being added or resized retry the section tip, but only while
        // the list is idle and the page is visible.
        mLayoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (mBinding.recycler.scrollState == RecyclerView.SCROLL_STATE_IDLE && mVisibleToUser) {
                showSectionManagerTip()
            }
        }
    }

    override fun setShowSectionManageTipProvider(provider: () -> Boolean) {
        mShowSectionManageProvider = provider
    }

    private fun showSectionManagerTip() {
        // The section tip must clear four guards in order: provider veto, a tip already up, the
        // rainbow-type wait, then the bottom-of-list checks below.
        if (mShowSectionManageProvider?.invoke() == false) {
            return
        }
        if (mSectionManageToolTip != null && mSectionManageShowing) {
            return
        }
        if (DIMCore.isRainbowBusinessType() && !mShowEfficiencyTip) {
            return
        }
        // find tip Anchor
        val lastPosition = (mBinding.recycler.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        val adapter = mBinding.recycler.adapter
        // The tip shows only once the list cannot scroll further down, has more than two items, is
        // not classic, and the global flag still allows it. For example, a list of two items
        // always takes this branch, and the toolbar tip is considered instead.
        if (mBinding.recycler.canScrollVertically(1)
                || adapter is HorcruxClassicConversationAdapter
                || !GlobalPreference.get().showSectionTip
                || adapter != null && adapter.itemCount <= 2) {
            // The section tip only shows at the bottom of a non-classic list with enough items
            checkShowTip()
            return
        }
        // Set before the anchor lookup. If no anchor is found, the flag stays true while
        // mSectionManageToolTip stays null, so the guard above still lets a later call try again.
        mSectionManageShowing = true
        val vh = mBinding.recycler.findViewHolderForAdapterPosition(lastPosition)
        // Only a last visible row that contains the section manager text can anchor the tip; any
        // other row gives null, and nothing is shown.
        val tipAnchor = vh?.itemView?.findViewById<TextView>(R.id.tv_section_manager)
        var success = false
        if (tipAnchor != null) {
            // A dimmed, non-clickable copy of the section button is inflated without attaching it
            // to the recycler, then handed to show as the tip's content.
            val tipView = LayoutInflater.from(context).inflate(R.layout.horcrux_chat_item_conversation_section_button, mBinding.recycler, false)
            tipView.alpha = 0.6f
            tipView.isClickable = false
            val tooltip = ToolTip()
                    .setType(ToolTip.TYPE_CUSTOM)
                    .setLayout(R.layout.horcrux_chat_view_section_conversation_tip)
                    .setCancelable(false)
                    .setCreateListener(object : ToolTip.OnCreateListener {
                        override fun onViewCreated(tooltip: ToolTip, view: View) {
                            // The real button in the row is hidden while the tooltip is up; the
                            // dismiss listener makes it visible again.
                            setSectionManageButtonVisible(false)
                        }
                    })
                    .setDismissListener {
                        // Dismissing clears the global showSectionTip flag, so the guard above
                        // blocks this tip for good, and then gives the toolbar tip its chance.
                        GlobalPreference.get().showSectionTip = false
                        mSectionManageShowing = false
                        mSectionManageToolTip = null

                        setSectionManageButtonVisible(true)
                        checkShowTip()
                    }
            // The first attempt uses the tooltip's default placement; if that fails, it retries
            // with the popup above the anchor. The tooltip is kept even if both attempts fail.
            success = tooltip.show(tipAnchor, 0.5f, tipView)
            if (!success) {
                tooltip.setPopupAbove(true)
                success = tooltip.show(tipAnchor, 0.5f, tipView)
            }
            mSectionManageToolTip = tooltip
            mLogger.i("show group popup: success=$success")
        }
    }

    private fun setSectionManageButtonVisible(visible: Boolean) {
        // Acts only on the row at the current last visible position and uses INVISIBLE rather than
        // GONE, so the row keeps its layout space.
        val lastPosition = (mBinding.recycler.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        val vh = mBinding.recycler.findViewHolderForAdapterPosition(lastPosition)
        if (vh != null) {
            vh.itemView.findViewById<TextView>(R.id.tv_section_manager)?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onAttachedToWindow() {
        mLogger.d("onAttachedToWindow")
        super.onAttachedToWindow()
        // The bus subscription lasts only while attached; onDetachedFromWindow unregisters it.
        HorcruxEventBus.register(this)
        mUsername = TeamContext.current()?.self?.name
        // Forces a new adapter on every attach, because close() on detach has already shut the
        // previous one.
        sendUpdateModeMessage(true)
    }

    override fun onDetachedFromWindow() {
        mLogger.d("onDetachedFromWindow")
        super.onDetachedFromWindow()
        HorcruxEventBus.unregister(this)
        close()
    }

    override fun setUserVisibleHint(userVisibleHint: Boolean) {
        mVisibleToUser = userVisibleHint
    }

    fun setPullDownEnabled(enabled: Boolean) {
        mBinding.pullDownLayout.setPullRefreshEnabled(enabled)
    }

    /**
     * Only lifts the rainbow-type block; the tip itself appears on the next idle scroll or layout
     * change.
     */
    fun showEfficiencyTip() {
        mShowEfficiencyTip = true
    }

    fun showTodoTips() {
        checkShowTip()
    }


    /**
     * Delivered on the main thread. Payloads that do not match the expected type become null
     * through the safe casts, and event types not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<*>) {
        when (event.type) {
            "LOGIN_REQUIRED" -> handleLoginRequired()
            "VOICE_MESSAGE_RECEIVED" -> handleReceivedVoiceMessageEvent(event.data as? Map<String, Any>)
            "DELETE_CHANNEL" -> handleShowChannelDeleteEvent(event.data as? Map<String, Any>)
            "DISMISS_DELETE_CHANNEL_DIALOG" -> handleDismissDeleteChannelDialog()
            "REMOVE_FROM_CHANNEL" -> handleShowRemovedFromChannelEvent(event.data as? Map<String, Any>)
            "ACCOUNT_PREFERENCE_CHANGED" -> handleUpdateAccountPreference(event.data as? AccountPreference)
            "EVENT_KEY_CONVERSATION_MODE" -> handleConversationModeChange(event.data as String)
        }
    }

    /**
     * Built with no explicit looper, so it uses the looper of the thread that creates the view;
     * the message's obj carries the force flag for updateMode.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            mLogger.d("handleMessage, teamContext: ${TeamContext.current()}")
            TeamContext.current()?.let { it ->
                updateMode(it, msg.obj as Boolean)
            }
        }
    }

    /**
     * Clears any queued update first, so a burst of attach, setup and preference events collapses
     * into a single updateMode call. A queued forced update stays forced when a later request
     * without force replaces it.
     */
    private fun sendUpdateModeMessage(forceUpdate: Boolean) {
        val force = forceUpdate || mHandler.hasMessages(MESSAGE_CODE, true)
        mHandler.removeMessages(MESSAGE_CODE)
        // Worked case: attach posts force=true; if setup runs before that message is handled, it
        // sees the queued true, reposts with true, and updateMode runs once, forced.
        val msg = Message.obtain(mHandler, MESSAGE_CODE, force)
        mHandler.sendMessage(msg)
    }

    override fun setup(teamContext: TeamContext) {
        // Usernames are refreshed here as well as on attach, because the tip preference keys
        // depend on them.
        mUsername = teamContext.self.name
        sendUpdateModeMessage(false)
    }

    private fun checkShowTip() {
        if (mShowToolbarTip) {
            return
        }
        // True only for the rainbow business type while the current user has not yet seen the task
        // tip; a blank username reads as seen, so this is false then.
        val isShowingTask = DIMCore.isRainbowBusinessType() && !getBoolean(KEY_TIP_TASK_SHOW)
        // The pre-draw listener stays registered, and is checked on every frame, until checkTip
        // reports success; only then is it removed and the field cleared.
        if ((mUsername.isNullOrBlank() || isShowingTask) && mTipPreDrawListener == null) {
            mLogger.i("onAttached: username=$mUsername")
            viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    if (mVisibleToUser) {
                        if (checkTip()) {
                            viewTreeObserver.removeOnPreDrawListener(this)
                            mTipPreDrawListener = null
                        }
                    }
                    // Always lets the frame draw; the listener is only used as a per-frame hook.
                    return true
                }
            }.also { mTipPreDrawListener = it })
        }
    }

    private fun getBoolean(key: String): Boolean {
        // Example: with mUsername "u1" and KEY_TIP_TASK_SHOW, the key read is
        // "u1.key_tip_task_show". With no username the result is true, which suppresses the tip.
        val value = when (mUsername.isNullOrBlank()) {
            true -> {
                mLogger.i("Empty prefs for $key")
                true
            }

            else -> mPref.getBoolean("$mUsername.$key", false)
        }
        return value
    }

    private fun setBoolean(key: String) {
        if (!mUsername.isNullOrBlank()) {
            // Writes only true, and nothing in this view writes false, so a tip marked shown stays
            // shown for that user.
            mPref.putBoolean("$mUsername.$key", true)
        }
    }

    private fun checkTip(): Boolean {
        // A true result ends the pre-draw polling. With the new center disabled, or messageToTask
        // disabled, there is nothing to show, so it returns true; with no current team it returns
        // false and tries again on the next frame.
        return when (DIM.getConfig().misc.enableNewCenter) {
            true -> {
                when (val teamContext = TeamContext.current()) {
                    null -> false
                    else -> {
                        if (DIM.getConfig().misc.messageToTaskEnable) {
                            // showTaskTip returns OK when the tip was already seen or was just
                            // shown. Any other code, including the non-Activity case, keeps the
                            // listener polling.
                            showTaskTip(teamContext) == VALUE_TIP_ERROR_OK
                        } else {
                            true
                        }
                    }
                }
            }

            else -> {
                true
            }
        }
    }

    private fun updateMode(teamContext: TeamContext, forceUpdate: Boolean) {
        // Without an account preference nothing changes. The current adapter is kept and only
        // refreshed when its class matches the mode, no force is requested, and the red-dot
        // setting is unchanged.
        teamContext.accountPreference?.let { ap ->
            // The member's choice counts only while the config offers the mode.
            val efficiencyMode = "efficiency" == ap.mobileVchannelCategoryMode
                    && DIM.getConfig().conversation.categoryMode.contains("efficiency")
            val categoryExtendOnNewTab = ap.categoryExtendOnNewTab
            val exposeRedot = ap.categoryRedotExpose
            mLogger.d("updateMode: efficiencyMode -> $efficiencyMode, categoryExtendOnNewTab -> $categoryExtendOnNewTab, adapter -> $mAdapter")
            mLogger.d("updateMode: exposeRedot -> $exposeRedot, mLatestExposeRedot -> $mLatestExposeRedot")
            when {
                // Efficiency mode that opens categories on a new tab gets the efficiency adapter
                // and no sticky header.
                efficiencyMode && categoryExtendOnNewTab -> {
                    removeStickyItemDecoration()
                    if (mAdapter is HorcruxEfficiencyConversationAdapter && !forceUpdate && exposeRedot == mLatestExposeRedot) {
                        mAdapter?.notifyDataSetChanged()
                    } else {
                        setEfficiencyAdapter(teamContext)
                    }
                }
                // Efficiency mode without a new tab gets the section adapter with the sticky
                // header decoration.
                efficiencyMode && !categoryExtendOnNewTab -> {
                    addStickyItemDecoration()
                    if (mAdapter is HorcruxSectionConversationAdapter && !forceUpdate && exposeRedot == mLatestExposeRedot) {
                        mAdapter?.notifyDataSetChanged()
                    } else {
                        setSectionAdapter(teamContext)
                    }
                }
                else -> {
                    // Any other combination, including an efficiency preference that the config
                    // does not offer, falls back to the classic adapter; only this branch also
                    // tries the toolbar tip.
                    removeStickyItemDecoration()
                    if (mAdapter is HorcruxClassicConversationAdapter && !forceUpdate && exposeRedot == mLatestExposeRedot) {
                        mAdapter?.notifyDataSetChanged()
                    } else {
                        setClassicAdapter(teamContext)
                    }
                    checkShowTip()
                }
            }
            // Saved after every branch, so the next call compares against the value this call
            // used.
            mLatestExposeRedot = exposeRedot
        }
    }

    private fun addStickyItemDecoration() {
        if (mStickyItemDecoration == null) {
            mStickyItemDecoration = StickyItemDecoration(mBinding.stickHeaderContainer, 0)
            mStickyItemDecoration?.setOnStickyChangeListener(object : OnStickyChangeListener {
                override fun onScrollable(currentPosition: Int) {
                    // Shows the header container scrolled to the current section and requests a
                    // new layout, so it is measured again.
                    mBinding.stickHeaderContainer.scrollChild(currentPosition)
                    mBinding.stickHeaderContainer.visibility = View.VISIBLE
                    mBinding.stickHeaderContainer.requestLayout()
                }

                override fun onInVisible() {
                    // Resets the container and hides it while no section header should stick.
                    mBinding.stickHeaderContainer.reset()
                    mBinding.stickHeaderContainer.visibility = View.INVISIBLE
                }
            })
        }
        mBinding.recycler.let {
            // The decoration is removed before it is added again, so repeated calls leave a single
            // instance on the recycler.
            if (it.itemDecorationCount > 0) {
                it.removeItemDecoration(mStickyItemDecoration!!)
            }
            it.addItemDecoration(mStickyItemDecoration!!)
        }
        // The header starts hidden and appears only when the decoration reports a scrollable
        // section.
        mBinding.stickHeaderContainer.visibility = View.INVISIBLE
    }

    private fun removeStickyItemDecoration() {
        // The decoration instance is kept, so a later switch back to section mode can add it
        // again.
        mStickyItemDecoration?.let {
            mBinding.recycler.removeItemDecoration(it)
        }
        mBinding.stickHeaderContainer.visibility = View.INVISIBLE
    }

    private fun setClassicAdapter(teamContext: TeamContext) {
        addOnScrollChangeListener()
        // The classic list never shows the section tip, so layout changes no longer retry it.
        mBinding.recycler.removeOnLayoutChangeListener(mLayoutChangeListener)
        val adapter = HorcruxClassicConversationAdapter(context, teamContext, null)
        mAdapter = adapter
        adapter.bindToRecyclerView(mBinding.recycler)
    }

    private fun setEfficiencyAdapter(teamContext: TeamContext) {
        addOnScrollChangeListener()
        mBinding.recycler.addOnLayoutChangeListener(mLayoutChangeListener)
        val adapter = HorcruxEfficiencyConversationAdapter(context, teamContext, true)
        mAdapter = adapter
        adapter.bindToRecyclerView(mBinding.recycler)
    }

    private fun setSectionAdapter(teamContext: TeamContext) {
        val adapter = HorcruxSectionConversationAdapter(context, teamContext)
        mAdapter = adapter
        addOnScrollChangeListener()
        mBinding.recycler.addOnLayoutChangeListener(mLayoutChangeListener)
        mBinding.stickHeaderContainer.setDataCallback(object : StickyHeadContainer.DataCallback {
            override fun onDataChange(position: Int) {
                // Adapter positions include header rows, so headerCount is subtracted to index
                // flatItemList. For example, with headerCount 1, position 3 maps to index 2.
                val index = position - adapter.headerCount
                // Header positions give a negative index and stale positions run past the list;
                // both are skipped.
                if (index in 0 until adapter.flatItemList.size) {
                    val emo = adapter.flatItemList[index] as ExpandableWrapper<Category, Conversation>?
                    if (emo != null) {
                        mBinding.viewSticky.update(emo)
                    }
                }
            }
        })
        mBinding.stickHeaderContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val position = mBinding.stickHeaderContainer.lastStickyHeaderPositionCache
                // A negative cached position means no header has stuck yet; otherwise a tap
                // scrolls to that section and expands it.
                if (position >= 0 && position - adapter.headerCount < adapter.flatItemList.size) {
                    adapter.smoothScrollToSectionAndExpand(position)
                }
            }
        })
        // The sticky decoration is in place before the adapter is bound.
        addStickyItemDecoration()
        adapter.bindToRecyclerView(mBinding.recycler)
    }

    override fun scrollToNextUnreadItem() {
        val adapter = mAdapter
        if (adapter != null) {
            // Delegates to the adapter; before the first updateMode there is none, so only a
            // warning is logged.
            adapter.scrollToNextUnreadItemIfCould()
        } else {
            Herodotus.w("Cannot add Scroll to next unread item, Adapter is null!")
        }
    }

    override fun scrollToPosition(position: Int) {
        // Smooth scroll uses the recycler's own position, header rows included.
        mBinding.recycler.smoothScrollToPosition(position)
    }

    /**
     * Runs on every resume: it asks the connection service to connect and clears all posted
     * notifications.
     */
    override fun onResume() {
        //重连
        DIMConnectionService.tryConnect(true)
        //清理通知
        DIMNotificationManager.clearAllNotifications(context)
    }

    private fun handleConversationModeChange(s: String) {
        val teamContext = TeamContext.current()
        when (teamContext) {
            null -> {
                return
            }
            else -> {
                when (teamContext.accountPreference) {
                    null -> {
                        return
                    }
                    else -> {
                        // A value equal to the stored mode needs no work. Otherwise an unforced
                        // update runs, and updateMode reads the mode again from the account
                        // preference rather than from s.
                        if (teamContext.accountPreference!!.mobileVchannelCategoryMode == s) {
                            return
                        }
                        sendUpdateModeMessage(false)
                    }
                }
            }
        }
    }

    private fun handleUpdateAccountPreference(preference: AccountPreference?) {
        when (preference) {
            null -> {
                Herodotus.w("Cannot handle update AccountPreference, it is null!")
            }
            else -> {
                // The event payload itself is not used; updateMode reads the current team's
                // preference.
                sendUpdateModeMessage(false)
            }
        }
    }

    private fun handleLoginRequired() {
        // Errors from the VoIP logout are swallowed, so the connection close below still runs.
        tryIgnore {
            VoIPManager.logout(context.applicationContext)
        }
        // The close runs on an IO thread; the subscription keeps no handle and sets no error
        // callback.
        Completable.create {
            DIMConnectionService.close()
        }.subscribeOn(Schedulers.io()).subscribe()
    }

    private fun handleShowChannelDeleteEvent(data: Map<String, Any>?) {
        when (data) {
            null -> Herodotus.w("${this.javaClass.simpleName} handle show channel delete but no data")
            else -> {
                // A missing or non-string channel name shows nothing and logs nothing.
                when (val name = data["channelName"] as? String) {
                    null -> {
                    }
                    else -> {
                        // The channel name is cut to at most 20 characters plus an ellipsis before
                        // being formatted into the message.
                        val content = context.getString(R.string.horcrux_chat_channel_delete_format, getStringLimited(name))
                        // Replaces any earlier dialog reference without dismissing that dialog.
                        mEventDialog = AlertDialogUnit.createMessageDialog(context, content, false)
                        mEventDialog?.show()
                    }
                }
            }
        }
    }


    private fun handleShowRemovedFromChannelEvent(data: Map<String, Any>?) {
        when (data) {
            null -> Herodotus.w("${this.javaClass.simpleName} handle show removed from channel but no data")
            else -> {
                when (val name = data["channelName"] as? String) {
                    null -> {
                    }
                    else -> {
                        val content = context.getString(R.string.horcrux_chat_channel_member_remove_format, getStringLimited(name))
                        mEventDialog = AlertDialogUnit.createMessageDialog(context, content, false)
                        mEventDialog?.show()
                    }
                }
            }
        }
    }

    private fun getStringLimited(source: String, limit: Int = 20): String {
        // Example: a 25-character name becomes its first 20 characters followed by "..." (23 in
        // total); a name of 20 characters or fewer is returned unchanged.
        return if (source.length > limit) "${source.substring(0, limit)}..." else source
    }

    private fun handleDismissDeleteChannelDialog() {
        mEventDialog?.dismiss()
    }

    /**
     * The subscription returned by the voice fetch is discarded on purpose, so the lint check for
     * an unused result is suppressed.
     */
    @SuppressLint("CheckResult")
    private fun handleReceivedVoiceMessageEvent(data: Map<String, Any>?) {
        when (data) {
            null -> Herodotus.w("${this.javaClass.simpleName} handle received voice message but data is null")
            else -> {
                when (val messageId = data["messageId"] as? String) {
                    null -> {
                        Herodotus.w("No messageId in data:$data")
                    }

                    else -> {
                        // Prefetches the voice file for the message; success needs no action, and
                        // failures go to the shared exception handler.
                        VoiceDownloader.fetchMessageVoiceFile(context.applicationContext, messageId).subscribe({
                            // Do Nothing
                        }, {
                            DIMExceptionHandler.handle(it)
                        })
                    }
                }
            }
        }
    }

    /**
     * Returns VALUE_TIP_ERROR_OK when no tip is needed or the tip was shown, PRECEDENT when
     * context is not an Activity, and RANGE when the tooltip could not be placed. Once the status
     * center tip has been seen, it chains to the task tip unless that is disabled or already seen.
     */
    private fun showStatusCenterTip(teamContext: TeamContext): Int = when (val activity = context as? Activity) {
        null -> {
            Herodotus.w("Cannot show StatusCenterTip, this Context is not Activity")
            VALUE_TIP_ERROR_PRECEDENT
        }
        else -> {
            if (getBoolean(KEY_TIP_STATUS_CENTER_SHOW)) {
                when {
                    !DIM.getConfig().misc.messageToTaskEnable -> VALUE_TIP_ERROR_OK
                    getBoolean(KEY_TIP_TASK_SHOW) -> VALUE_TIP_ERROR_OK
                    else -> showTaskTip(teamContext)
                }
            } else {
                val targetView =
                        activity.findViewById<View>(R.id.fl_toolbar_container).findViewById<View>(R.id.menu_di)
                val anchorView = ImageView(context)

                // The highlighted icon is used only when the new center is enabled outside the
                // rainbow business type.
                if (DIM.getConfig().misc.enableNewCenter && !DIMCore.isRainbowBusinessType()) {
                    anchorView.setImageResource(R.drawable.horcrux_chat_ic_highlighted_plane)
                } else {
                    anchorView.setImageResource(R.drawable.ic_tip_feiji)
                }
                val anchorRect = ToolTip.screenPosition(targetView).apply {
                    // A negative inset enlarges the rect by 10dp on every side. On a screen where
                    // 10dp is 30px, a 48px-wide target becomes 108px wide.
                    val padding = -DensityUtil.dip2px(context, 10f)
                    this.inset(padding, padding)
                }

                val shown = ToolTip()
                        .setType(ToolTip.TYPE_CUSTOM)
                        .setLayout(R.layout.horcrux_chat_view_section_conversation_tip)
                        .setCancelable(false)
                        .setCreateListener(object : ToolTip.OnCreateListener {
                            override fun onViewCreated(toolTip: ToolTip, view: View) {
                                // Reuses the section tip layout, setting its title and summary and
                                // hiding the content block.
                                view.findViewById<TextView>(R.id.tv_tip_title)?.let {
                                    it.setText(R.string.new_activity_hub)
                                    it.visibility = View.VISIBLE
                                }
                                view.findViewById<TextView>(R.id.tv_tip_summary).let {
                                    it.setText(R.string.status_center_tip_content)
                                    it.visibility = View.VISIBLE
                                }
                                view.findViewById<ConstraintLayout>(R.id.cl_tip_content).let {
                                    it.visibility = View.GONE
                                }
                            }
                        }).setDismissListener {
                            // Dismissal updates the account tip flag, marks the tip seen locally,
                            // and then, if enabled, goes straight on to the task tip.
                            AccountHelper.updateTipFlag(teamContext, 6)
                            setBoolean(KEY_TIP_STATUS_CENTER_SHOW)
                            if (DIM.getConfig().misc.messageToTaskEnable) {
                                showTaskTip(teamContext)
                            }
                        }.showAt(targetView, anchorView, anchorRect)
                if (shown) VALUE_TIP_ERROR_OK else VALUE_TIP_ERROR_RANGE
            }
        }
    }

    /**
     * Uses the same return codes as showStatusCenterTip, but anchors on the to-do entry in the
     * toolbar; if the tip has already been seen, it returns OK without showing anything.
     */
    private fun showTaskTip(teamContext: TeamContext): Int = when (val activity = context as? Activity) {
        null -> {
            Herodotus.w("Cannot show TaskTip, this Context is not Activity")
            VALUE_TIP_ERROR_PRECEDENT
        }
        else -> {
            if (getBoolean(KEY_TIP_TASK_SHOW)) {
                VALUE_TIP_ERROR_OK
            } else {
                val targetView =
                        activity.findViewById<View>(R.id.fl_toolbar_container).findViewById<View>(R.id.todo_task)
                val anchorView = ImageView(context)
                anchorView.setImageResource(R.drawable.horcrux_chat_icon_todo_blue)
                val anchorRect = ToolTip.screenPosition(targetView).apply {
                    val padding = -DensityUtil.dip2px(context, 10f)
                    this.inset(padding, padding)
                }

                val shown = ToolTip()
                        .setType(ToolTip.TYPE_CUSTOM)
                        .setLayout(R.layout.horcrux_chat_view_section_conversation_tip)
                        .setCancelable(false)
                        .setCreateListener(object : ToolTip.OnCreateListener {
                            override fun onViewCreated(toolTip: ToolTip, view: View) {
                                view.findViewById<TextView>(R.id.tv_tip_title)?.let {
                                    it.setText(R.string.task_activity_hub)
                                    it.visibility = View.VISIBLE
                                }
                                view.findViewById<TextView>(R.id.tv_tip_summary).let {
                                    it.setText(R.string.task_tip_content)
                                    it.visibility = View.VISIBLE
                                }
                                view.findViewById<ConstraintLayout>(R.id.cl_tip_content).let {
                                    it.visibility = View.GONE
                                }
                                // Set once the tip's view exists, so checkShowTip does not start
                                // another poll while this tip is on screen.
                                mShowToolbarTip = true
                            }
                        }).setDismissListener {
                            // Dismissal records the flag on the account, marks the tip seen for
                            // this user, and lets checkShowTip run again.
                            AccountHelper.updateTipFlag(teamContext, 7)
                            setBoolean(KEY_TIP_TASK_SHOW)
                            mShowToolbarTip = false
                        }.showAt(targetView, anchorView, anchorRect)
                if (shown) VALUE_TIP_ERROR_OK else VALUE_TIP_ERROR_RANGE
            }
        }
    }

    private fun close() {
        // Shuts down the adapter, resets the section tip state so a later attach can show it
        // again, and drops any queued mode update so none runs after detach.
        mAdapter?.close()
        mSectionManageShowing = false
        mSectionManageToolTip = null
        mHandler.removeMessages(MESSAGE_CODE)
    }

    private fun addOnScrollChangeListener() {
        // Removed first so that repeated adapter installs leave one scroll listener.
        mBinding.recycler.removeOnScrollListener(mScrollChangeListener)
        mBinding.recycler.addOnScrollListener(mScrollChangeListener)
        // Whenever an adapter is installed, the header is announced as visible, and
        // prevHeaderVisible is reset to true to match.
        HorcruxEventBus.post("CONVERSATION_HEADER_VISIBILITY_CHANGE", View.VISIBLE)
        prevHeaderVisible = true
    }

    private fun notifyRecycleViewScroll() {
        // For the rainbow business type no header visibility change is ever posted from scrolling.
        if (DIMCore.isRainbowBusinessType()) {
            return
        }
        // With no adapter, the header counts as hidden. For example, if the header scrolls out of
        // view, GONE is posted once, and VISIBLE is posted once when it comes back.
        val show = mAdapter?.isHeaderVisible() ?: false
        if (show == prevHeaderVisible) {
            return
        }
        val visibility = if (show) View.VISIBLE else View.GONE
        HorcruxEventBus.post("CONVERSATION_HEADER_VISIBILITY_CHANGE", visibility)
        prevHeaderVisible = show
    }


    companion object {
        /**
         * Each key is prefixed with the username and a dot before it is stored in mPref.
         */
        private const val KEY_TIP_STATUS_CENTER_SHOW = "key_tip_status_center_show"
        private const val KEY_TIP_COLLAPSE_SHOW = "key_tip_collapse_show"
        private const val KEY_TIP_SWIPE_SHOW = "key_tip_swipe_show"
        private const val KEY_TIP_TASK_SHOW = "key_tip_task_show"

        /**
         * Of these codes, the tip methods here return only OK, PRECEDENT and RANGE, and checkTip
         * compares against OK alone.
         */
        private const val VALUE_TIP_ERROR_OK = 0
        private const val VALUE_TIP_ERROR_VIEW = 1
        private const val VALUE_TIP_ERROR_TYPE = 2
        private const val VALUE_TIP_ERROR_SHOWN = 3
        private const val VALUE_TIP_ERROR_PRECEDENT = 4
        private const val VALUE_TIP_ERROR_RANGE = 5

        /**
         * The message "what" shared by sendUpdateModeMessage, its hasMessages check and close().
         */
        private var MESSAGE_CODE = 0x11
        private const val MESSAGE_DELAY = 500L
    }

}
