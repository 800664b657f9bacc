/*
 * Drives the chat message screen for a single conversation and holds the personal and global Realm
 * instances that it opens through newInstance and closes in close. The init block wires Realm
 * change listeners, event-bus subscriptions and a sync-status listener. It then sets up the
 * toolbar, input area, announcement dialog and watermark. Each of these paths feeds back into the
 * shared DIMMessageRecyclerAdapter, either by reloading data at a message key or by a full
 * notifyDataSetChanged. Activity callbacks (onPause, onResume, onActivityResult,
 * handleBackPressed) route through here, and updateMode switches the toolbar, input area and
 * adapter together between default and multi-select.
 */
package com.didi.comlab.horcrux.chat.message

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.dim.common.imagepicker.DIMMediaViewer
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.dim.common.widget.DIMCommonToast
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityMessageBinding
import com.didi.comlab.horcrux.chat.helper.DraftHelper
import com.didi.comlab.horcrux.chat.manager.DIMConversationManager
import com.didi.comlab.horcrux.chat.message.action.MessageActionPopupWindow
import com.didi.comlab.horcrux.chat.message.action.adapter.MessageActionAdapter
import com.didi.comlab.horcrux.chat.message.action.adapter.MessageConversionActionAdapter
import com.didi.comlab.horcrux.chat.message.action.adapter.MessageReactionAdapter
import com.didi.comlab.horcrux.chat.message.action.adapter.MessageTranslationActionAdapter
import com.didi.comlab.horcrux.chat.message.announcement.AnnouncementView
import com.didi.comlab.horcrux.chat.message.input.audio.DIMVoicePlayManager
import com.didi.comlab.horcrux.chat.message.input.editer.at.AtMemberActivity
import com.didi.comlab.horcrux.chat.message.input.keyboard.KeyboardUtil
import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveActionHelper
import com.didi.comlab.horcrux.chat.message.sender.DIMMessageSender
import com.didi.comlab.horcrux.chat.message.sender.handler.files.HorcruxUploadEvent
import com.didi.comlab.horcrux.chat.message.sender.handler.files.OnUploadProgressListener
import com.didi.comlab.horcrux.chat.message.toolbar.AbsMessageToolbar
import com.didi.comlab.horcrux.chat.message.view.EggsRainView
import com.didi.comlab.horcrux.chat.parser.HorcruxParser
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.CheckFastClickListener
import com.didi.comlab.horcrux.chat.util.FilePicker
import com.didi.comlab.horcrux.chat.util.PhotoPicker
import com.didi.comlab.horcrux.chat.util.setOnFastClickListener
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.chat.view.WatermarkDrawable
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.GlobalRealm
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.connection.DIMConnectionService
import com.didi.comlab.horcrux.core.data.RealmWriteExecutor
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.extension.isEntireMuted
import com.didi.comlab.horcrux.core.data.extension.isMuted
import com.didi.comlab.horcrux.core.data.global.model.AccountPreference
import com.didi.comlab.horcrux.core.data.helper.AccountHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationPreferenceHelper
import com.didi.comlab.horcrux.core.data.helper.MessageRewriteHelper
import com.didi.comlab.horcrux.core.data.json.ChannelAdminModel
import com.didi.comlab.horcrux.core.data.json.ChannelAnnouncementModel
import com.didi.comlab.horcrux.core.data.json.MessageMentionModel
import com.didi.comlab.horcrux.core.data.json.MessageReplyModel
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.MemberFollowId
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.event.Event
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.event.model.HorcruxUnreadEvent
import com.didi.comlab.horcrux.core.event.model.HorcruxUpdateUserInfoEvent
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.core.network.sync.DIMSyncManager
import com.didi.comlab.horcrux.core.network.sync.DIMSyncStatusChangeListener
import com.didi.comlab.horcrux.core.service.DIMConversationService
import com.didi.comlab.horcrux.core.translation.MessageTranslationManager
import com.didi.comlab.horcrux.core.util.GsonSingleton
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmObjectChangeListener
import io.realm.RealmResults
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.lang.ref.SoftReference
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap

/**
 * The constructor is private; newInstance resolves the team context and conversation first and
 * returns null when either is missing. An instance owns gRealm and pRealm from then on and closes
 * both in close.
 */
class MessageViewModel private constructor(
        activity: MessageActivity,
        binding: HorcruxChatActivityMessageBinding,
        internal val teamContext: TeamContext,
        val vchannelId: String,
        private val gRealm: Realm,
        private val pRealm: Realm,
        val conversation: Conversation,
        messageKey: String?
) : HorcruxViewModel<HorcruxChatActivityMessageBinding>(activity, binding), MessageActionPopupWindow.StateListener
{
    val mLogger = DIMLogger.getLogger("MessageViewModel")
    // Receives every popup show/hide forwarded from onPopChange, before this class runs its own
    // deferred refresh.
    var mPopListener: MessageActionPopupWindow.StateListener? = null
    // Set in onPause and cleared in onResume; while true, a finished sync does not reload the
    // list.
    var inBackground: Boolean = false
    // A positive value defers a full list refresh until the action popup closes; onPopChange
    // performs it and resets the counter to 0.
    var mPostNotify = 0
    // Created on first access. Only this popup registers the view model as its pop listener, so
    // only its show/hide reaches onPopChange.
    val actionPopupWindow: MessageActionPopupWindow by lazy {
        MessageActionPopupWindow(activity, this, MessageActionAdapter(activity, teamContext, pRealm, this)
                , MessageReactionAdapter(activity, teamContext, pRealm, this)).apply {
            setPopListener(this@MessageViewModel)
        }
    }
    // Lazily created like the others, but with no pop listener, so closing it never flushes
    // mPostNotify.
    val translationActionPopupWindow: MessageActionPopupWindow by lazy {
        MessageActionPopupWindow(activity, this, MessageTranslationActionAdapter(activity, teamContext, pRealm, this))
    }

    val conversionActionPopupWindow: MessageActionPopupWindow by lazy {
        MessageActionPopupWindow(activity, this, MessageConversionActionAdapter(activity, teamContext, pRealm, this))
    }
    // Upload listeners keyed by resource key are held through SoftReference, so a collected
    // listener silently stops receiving progress; the concurrent map tolerates registration from
    // other threads.
    private val mUploadFileListenerMap: ConcurrentHashMap<String, SoftReference<OnUploadProgressListener>> = ConcurrentHashMap()
    // Keeps the last progress seen for each resource key, whether or not a listener was alive, so
    // views bound later can start from it through getLatestSendingProgress.
    private val mLatestUploadProgressMap: ConcurrentHashMap<String, Int> = ConcurrentHashMap()

    // Starts at -1 so the first parsed announcement always differs and is shown once; later calls
    // show it again only when its updateTs changes.
    private var lastAnnouncementUpdateTs: Long = -1
    val authorHidden = ConversationPreferenceHelper.getAuthorHidden(conversation)

    // -1 until onLiftChange first reports the latest-side lift; the tvScrollLatest click reads it
    // to choose between the new-messages and back-to-latest trace events.
    var latestUnreadCount: Int = -1
    var currentMode = MODE_DEFAULT

    // Built during property initialisation, before init runs, so every listener created in init
    // can refer to it.
    val messageRecyclerAdapter: DIMMessageRecyclerAdapter = DIMMessageRecyclerAdapter(activity, binding.messageRecycler, pRealm, vchannelId, this, messageKey)
    private val conversationChangeListener: RealmObjectChangeListener<Conversation>
    private val accountPreference: AccountPreference? = AccountHelper.fetchPreference(gRealm)
    private val followIds: RealmResults<MemberFollowId>
    private val accountPreferenceChangeListener: RealmObjectChangeListener<AccountPreference>
    private val mSyncStatusChangedListener: DIMSyncStatusChangeListener
    private var mChannel: Channel?
    internal val mMessageToolBar: AbsMessageToolbar

    private val mChannelChangeListener : RealmObjectChangeListener<Channel>


    // Replaces any listener already stored for the same key.
    fun addUploadListener(key: String, listener: OnUploadProgressListener) {
        this.mUploadFileListenerMap[key] = SoftReference(listener)
    }

    fun removeUploadListener(key: String) {
        this.mUploadFileListenerMap.remove(key)
    }


    // Runs only when the conversation has a channel; both requests are added to the view model's
    // disposables.
    private fun updateChannelInfoFromServer() {
        if (mChannel == null) {
            return
        }
        updateChannelAdminsIfNeed()
        updateChannelApplicationCount()
    }

    // Hits the network only when the locally stored admin list parses to empty; a non-empty list
    // means no request.
    private fun updateChannelAdminsIfNeed() {
        if (ChannelAdminModel.parseAdminList(mChannel).isNotEmpty()) {
            return
        }
        val channelId = mChannel?.id ?: return
        teamContext.channelApi().fetchChannelAdminsMembers(channelId).map(ResponseToResult())
                .subscribe(UpdateChannelAdminsConsumer<Any>(this, channelId), UpdateChannelAdminsErrorHandler).addToDisposables()
    }

    // Fetches the apps attached to the channel's vchannel id; the consumer gets the view model and
    // that id.
    private fun updateChannelApplicationCount() {
        val channelVid = mChannel?.vchannelId ?: return
        teamContext.channelApi().fetchAppsByVChannelId(channelVid).map(ResponseToResult())
                .subscribe(UpdateChannelApplicationCountConsumer<Any>(this, channelVid), UpdateChannelApplicationCountErrorHandler).addToDisposables()
    }

    // Builds the toolbar, wires back and cancel, then asks it to refresh from the server. The
    // callback receives a private channel id, which may be null, once that refresh reports back.
    // Cancel only leaves multi-select mode and records a trace event.
    private fun initToolbarWrapper(callback: (privateChannelId: String?) -> Unit) {
        mMessageToolBar.createView(activity, vchannelId, binding.toolbar)
        mMessageToolBar.setBackClickListener(binding.toolbar, CheckFastClickListener {
            handleBackPressed()
        })
        mMessageToolBar.setCancelClickListener(binding.toolbar, CheckFastClickListener {
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_MULT_SELECT_CANCEL)
            updateMode(MODE_DEFAULT)
        })
        mMessageToolBar.updateFromServer(binding.toolbar, vchannelId, callback)
    }

    // The order here matters. The listeners are assigned before addChangeListener registers them,
    // mMessageToolBar and mChannel are set before the toolbar and channel code use them, and the
    // event bus and sync registrations are undone in close.
    init {
        followIds = this.pRealm.where(MemberFollowId::class.java).findAll()
        Herodotus.w("pRealm status ${this.pRealm.isInTransaction}")
        // The follow-id listener is attached only when the personal Realm is not inside a
        // transaction at construction time; otherwise follow changes do not trigger a refresh.
        if (!this.pRealm.isInTransaction){
            followIds.addChangeListener { _: RealmResults<MemberFollowId> ->
                run {
                    mLogger.d("notifyDataSetChanged by MemberFollowId Change")
                    messageRecyclerAdapter.notifyDataSetChanged()
                }
            }
        }

        conversationChangeListener = ConversationChangeListener<Conversation>(this, activity, binding)
        mChannelChangeListener = ChannelChangeListener<Channel>(this, activity, binding)

        // Ignores a null change set, a deleted object or an invalid preference, and refreshes the
        // whole list only when translationLanguage is among the changed fields.
        accountPreferenceChangeListener = RealmObjectChangeListener{ preferences, changeSet ->
            changeSet ?: return@RealmObjectChangeListener
            if (changeSet.isDeleted || !preferences.isValid) {
                return@RealmObjectChangeListener
            }
            val changedFields = changeSet.changedFields
            if (changedFields.contains("translationLanguage")) {
                mLogger.d("notifyDataSetChanged by translationLanguage")
                messageRecyclerAdapter.notifyDataSetChanged()
            }
        }

        // Reloads the list from the latest messages when a sync completes, but only while the
        // screen is in the foreground.
        mSyncStatusChangedListener = object : DIMSyncStatusChangeListener {
            override fun onChanged(old: DIMSyncManager.Status, new: DIMSyncManager.Status) {
                if (new == DIMSyncManager.Status.SYNC_DONE && !inBackground) {
                    messageRecyclerAdapter.loadData(null)
                }
            }
        }

        mMessageToolBar = AbsMessageToolbar.get()
        mChannel = conversation.channel
        addChangeListener(conversation)
        // If the conversation was deleted while the toolbar refreshed, the activity finishes
        // instead of building the list. Otherwise the list jumps to the latest messages only when
        // no target messageKey was passed, leaving the adapter to position on that key.
        initToolbarWrapper { privateChannelId ->
            if (!conversation.isValid && !activity.isFinishing) {
                activity.finish()
                return@initToolbarWrapper
            }
            initMessageRecyclerView()
            messageRecyclerAdapter.updateItemDecoration(privateChannelId)
            if (messageKey.isNullOrEmpty()) {
                messageRecyclerAdapter.scrollToLatest()
            }
        }
        initInputWrapper(conversation)
        initAnnouncementDialog(conversation)
        initWatermark()
        HorcruxEventBus.register(this)
        restoreDraft(conversation)
        appendDefaultMentions()
        updateChannelInfoFromServer()
        checkIfNeedShowEgg(conversation)
        InteractiveActionHelper.clearCache()
        DIMSyncManager.registerStatusChangedListener(mSyncStatusChangedListener)
    }

    // A change to user info can affect any visible row, so the whole list is rebound.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HorcruxUpdateUserInfoEvent) {
        mLogger.d("notifyDataSetChanged by HorcruxUpdateUserInfoEvent")
        messageRecyclerAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<out Map<String, Any>>) {
        when(event.type) {
            "EVENT_PASTE_TEXT_TO_INPUT" -> {
                val text = event.data?.get("text") as? String
                if (text != null) {
                    binding.inputWrapper.appendPasteText(text, true)
                    messageRecyclerAdapter.scrollToLatest()
                }
            }

            "DELETE_P2P" -> {
                val vid = event.data?.get("vchannelId") as? String
                // The dialog is shown only if the activity is still alive. It cannot be dismissed
                // by back or outside touch, and confirming deletes the conversation together with
                // its channel and messages.
                if (vid != null && !activity.isFinishing && !activity.isDestroyed) {
                    val dialog = DIMCommonAlertDialog.Builder(activity)
                            .content(R.string.delete_p2p_prompt)
                            .cancelable(false)
                            .cancelableOnTouchOutSize(false)
                            .rightButtonText(R.string.horcrux_chat_sure)
                            .rightButtonClickCallback {
                                ConversationHelper.deleteWithChannelAndMessageByVid(pRealm, vid)
                            }.build()
                    dialog.show()
                }
            }

            "FILE_MESSAGE_RECALL" -> {
                val id = event.data?.get("id") as? String
                if (id != null) {
                    DIMMediaViewer.removePreviewItem(id)
                }
            }

            "AT_BY_AVATAR" -> {
                // Mentioning from an avatar is allowed only in channels that are neither muted for
                // the user nor entirely muted; the payload is used only when it is itself a
                // String.
                if (isChannel() && !conversation.isMuted() && !conversation.isEntireMuted()) {
                    (event.data as? String)?.let { appendMentions(it, false) }
                }else{
                    Herodotus.w("Cannot mention by avatar in Muted mode")
                }
            }

            "EVENT_UPDATE_USER_BAN_STATUS" -> {
                mMessageToolBar.refresh(binding.toolbar, vchannelId)
                binding.inputWrapper.update(conversation)
            }
            "VOICE_MODE_CHANGE" -> {
                // The same refresh as for unread events, but with the extra argument 1 instead of
                // 0.
                mMessageToolBar.refresh(binding.toolbar, vchannelId, 1)
            }
            "EVENT_UPDATE_TEXT_SIZE_STYLE" -> {
                notifyChange()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnreadEvent(event: HorcruxUnreadEvent) {
        mMessageToolBar.refresh(binding.toolbar, vchannelId, 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadEvent(event: HorcruxUploadEvent) {
        val md5 = event.resourceKey
        val progress = event.progress
        this.mUploadFileListenerMap[md5]?.get()?.run {
            this.onProgress(md5, progress)
        }
        this.mLatestUploadProgressMap[md5] = progress
    }


    // Called only from the toolbar callback, after the conversation is confirmed valid. The
    // scroll-latest button reloads data with a null key, the same path used to jump to the newest
    // messages.
    private fun initMessageRecyclerView() {
        binding.tvScrollOldest.setOnFastClickListener {
            StatisticUtil.traceEvent(StatisticConst.TraceEvent.EP_CHAT_XUNREADMESSAGES_CK)
            messageRecyclerAdapter.scrollToOldestUnread()
        }
        binding.tvScrollLatest.setOnFastClickListener {
            StatisticUtil.traceEvent(if (latestUnreadCount > 0) StatisticConst.TraceEvent.EP_CHAT_XNEWMESSAGES_CK
            else StatisticConst.TraceEvent.EP_CHAT_BACKTOTHELATEST_CK)
            messageRecyclerAdapter.loadData(null)
        }
        messageRecyclerAdapter.setSelectedChangedListener {
            // The multi-select bottom menu is enabled only while at least one message is selected.
            binding.inputWrapper.setBottomMenuEnable(it.isNotEmpty())
        }
    }

    // The bottom-menu callback is wired before the interactable check, so it exists even when the
    // input is hidden. It supplies the vchannel id and a snapshot copy of the selected keys, and
    // returns the screen to default mode when done.
    private fun initInputWrapper(conversation: Conversation) {
        binding.inputWrapper.let {
            it.setBottomMenuItemClickCallback({
                Pair(conversation.vchannelId, messageRecyclerAdapter.selectedMessageKeys.toList())
            }) {
                updateMode(MODE_DEFAULT)
            }
            // Non-interactable conversations hide the input and skip keyboard, reply and touch
            // wiring entirely.
            if (!ConversationPreferenceHelper.getInteractable(conversation)) {
                it.hideInputWrapper()
                return
            }
            it.initData(activity, teamContext, pRealm, conversation, binding.content)
            it.setOnKeyboardChangeListener { isSoftInputShown ->
                if (isSoftInputShown) {
                    messageRecyclerAdapter.loadData(null)
                }
            }
            it.onInputLineCountChangeListener = {
                messageRecyclerAdapter.scrollToLatest()
            }
            it.onClickReplyListener = {
                scrollToTargetMessage(it)
            }
            // A touch on the list resets the scroll lifts and collapses any open input panel
            // through the wrapper's back handling.
            binding.messageRecycler.onTouched = {
                messageRecyclerAdapter.resetLift()
                it.onBackPressed()
            }
        }
    }

    // Applies only when the vchannel is a Channel that has an announcement, and only when that
    // announcement parses.
    fun initAnnouncementDialog(conversation: Conversation) {
        val channel = if (conversation.vchannel is Channel) {
            conversation.vchannel as Channel
        } else {
            return
        }
        channel.announcement ?: return
        ChannelAnnouncementModel.parse(channel)?.let { announcementModel ->
            if (lastAnnouncementUpdateTs != announcementModel.updateTs) {
                lastAnnouncementUpdateTs = announcementModel.updateTs
                AnnouncementView(activity, channel).showIfNeed()
            }
        }
    }

    private fun initWatermark() {
        // The watermark text is the current user's name, drawn behind the message list.
        binding.messageRecycler.background = WatermarkDrawable(activity, listOf(teamContext.self.name))
    }

    // Saves the draft before the keyboard is closed and voice playback is released, so text typed
    // just before pausing is kept.
    fun onPause() {
        inBackground = true
        saveDraft(vchannelId)
        if (KeyboardUtil.isKeyboardShowing(activity)) {
            KeyboardUtil.closeKeyboard(activity, binding.toolbar.windowToken)
        }
        DIMVoicePlayManager.release()
    }

    // Also forces any multi-select state back to default and marks the conversation as current and
    // read.
    fun onResume() {
        inBackground = false
        DIMConnectionService.tryConnect(true)
        updateMode(MODE_DEFAULT)
        DIMVoicePlayManager.resume(true)
        updateConversation()

    }

    fun isChannel(): Boolean {
        return conversation.isChannel()
    }

    // Fire-and-forget: the subscription has no handlers and is only tracked in the disposables.
    private fun updateReadTs(vchannelId: String) {
        DIMConversationService.updateReadTsObservable(vchannelId, false)
                .subscribe().addToDisposables()
    }

    // Clears the read-later flag only if the conversation is still valid and was flagged, logging
    // a trace event first.
    private fun updateReadLater(conversation: Conversation) {
        if (conversation.isValid && conversation.readLater) {
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, StatisticConst.TraceEvent.TRACE_EVENT_MSG_LIST_MENU_MSG_OPEN_READ_LATER)
            DIMConversationService.updateReadLaterObservable(vchannelId, false)
                    .subscribe(ReadLaterAction, ReadLaterErrorHandler).addToDisposables()
        }
    }

    // Nothing is restored when draftText is null, including mentions and reply. An empty stored
    // reply, or one that fails to parse, is passed on as null.
    private fun restoreDraft(conversation: Conversation) {
        conversation.draftText?.let { draftText ->
            binding.inputWrapper.setTextInEdit(HorcruxParser.parseEmoji(activity, draftText))
            val mentionList = MessageMentionModel.parse(conversation.draftMentions)
            if (mentionList.isNotEmpty()) {
                binding.inputWrapper.currentMentionList.addAll(mentionList)
            }
            conversation.draftReply?.let { draftReply ->
                val replyModel = if (draftReply.isEmpty()) null else try {
                    GsonSingleton.get().fromJson(draftReply, MessageReplyModel::class.java)
                } catch (e: Exception) {
                    DIMCore.logger.e("Gson fromJson error:$e, with input: $draftReply")
                    null
                }
                binding.inputWrapper.showDraftReply(replyModel)
            }
        }
    }

    private fun appendDefaultMentions() {
        activity.intent.getStringExtra("mention")?.let {
            if (it.isNotEmpty()) {
                appendMentions(it, false)
            }
        }
    }

    // The input state is read on the calling thread. The write then runs on RealmWriteExecutor
    // with its own personal Realm, closed by use, because Realm instances are confined to the
    // thread that opened them.
    private fun saveDraft(vchannelId: String) {
        val draftText = binding.inputWrapper.inputEditTextContent
        val reply = binding.inputWrapper.currentReply
        val mentions = binding.inputWrapper.currentMentionList.let { GsonSingleton.toJson(it) }
        RealmWriteExecutor.execute {
            teamContext.personalRealm().use { realm ->
                DraftHelper.setDraft(realm, vchannelId, draftText, mentions, reply)
            }
        }
    }

    // Registers on the conversation, the account preference and the channel captured in init; the
    // latter two are skipped when null. removeChangeListener must see the same objects.
    private fun addChangeListener(conversation: Conversation) {
        conversation.addChangeListener(conversationChangeListener)
        accountPreference?.addChangeListener(accountPreferenceChangeListener)
        mChannel?.addChangeListener(mChannelChangeListener)
    }

    private fun removeChangeListener(conversation: Conversation) {
        conversation.removeChangeListener(conversationChangeListener)
        accountPreference?.removeChangeListener(accountPreferenceChangeListener)
        mChannel?.removeChangeListener(mChannelChangeListener)
    }

    /**
     * @param mode enum {MODE_DEFAULT, MODE_MULTI_SELECT}
     */
    fun updateMode(mode: Int, forwardLogId: String? = null) {
        // A request for the current mode is a no-op, so repeated calls from onResume or
        // showReplyLayout cost nothing.
        if (mode == currentMode) {
            return
        }
        // Any mode other than MODE_MULTI_SELECT counts as default. The input is shown first and
        // then hidden again for non-interactable conversations.
        if (mode != MODE_MULTI_SELECT) {
            mMessageToolBar.showMultiMode(binding.toolbar, false)
            binding.inputWrapper.showInputWrapper()
            if (!ConversationPreferenceHelper.getInteractable(conversation)) {
                binding.inputWrapper.hideInputWrapper()
            }
        } else {
            mMessageToolBar.showMultiMode(binding.toolbar, true)
            binding.inputWrapper.showBottomMenu()
            // close the current conversion item when multi select mode
            MessageTranslationManager.removeAllConversionDisposable()
            // Voice playback is stopped with its callback so that playing rows reset before
            // selection starts.
            if (DIMVoicePlayManager.isPlaying()) {
                DIMVoicePlayManager.stopAndCallback()
            }
        }
        // currentMode is assigned last, after the input wrapper and adapter have switched, so the
        // early return above compares against the mode actually applied.
        binding.inputWrapper.onBackPressed()
        messageRecyclerAdapter.updateMode(mode, forwardLogId)
        currentMode = mode
    }

    // Back first leaves multi-select mode; only a second back in default mode finishes the
    // activity.
    fun handleBackPressed() {
        if (currentMode != MODE_DEFAULT) {
            updateMode(MODE_DEFAULT)
            return
        }
        activity.finish()
    }



    // scrollType 1 drives the jump-to-latest lift and 0 the oldest-unread lift; other values are
    // ignored. Counts above 99 show as 99+, so 150 gives "99+" and 5 gives "5". For type 1 a count
    // of 0 switches to the back-to-latest text.
    fun onLiftChange(scrollType: Int, visible: Boolean, unreadCount: Int) {
        val unreadCountString = if (unreadCount > 99) "99+" else unreadCount.toString()
        when (scrollType) {
            1 -> {
                latestUnreadCount = unreadCount
                val text = if (unreadCount > 0) {
                    activity.getString(R.string.horcrux_chat_new_message_format, unreadCountString)
                } else {
                    activity.getString(R.string.horcrux_chat_message_to_last)
                }
                notifyLift(binding.tvScrollLatest, visible, text)
            }
            0 -> {
                val text = activity.getString(R.string.horcrux_chat_unread_message_format, unreadCountString)
                notifyLift(binding.tvScrollOldest, visible, text)
            }
        }
    }

    fun notifyLift(lift: TextView, show: Boolean, newText: String) {
        val visibility = if (show) View.VISIBLE else View.GONE
        // The view is touched only when its visibility or trimmed text actually changes, so
        // repeated identical reports post nothing.
        if (lift.visibility != visibility || lift.text.trim().toString() != newText) {
            lift.visibility = visibility
            lift.text = newText
            lift.post(NotifyLiftRunnable(lift))
        }
    }


    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored for every request code.
        if (Activity.RESULT_OK != resultCode) {
            return
        }
        when (requestCode) {
            PhotoPicker.REQUEST_TAKE_PHOTO_FROM_GALLERY -> {
                data?.let { sendPhotoFromGalleryOrCamera(it) }
            }
            PhotoPicker.REQUEST_TAKE_PHOTO_FROM_CAMERA -> {
                val capturePath: String? = PhotoPicker.getCapturedPhoto()
                if (capturePath != null) {
                    // The captured file is announced to the media scanner, then opened in the
                    // preview screen with the same one-item list as both arguments. Sending
                    // happens only when that preview returns.
                    activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(capturePath))))
                    val pathList = arrayListOf(capturePath)
                    HorcruxChatActivityNavigator.startPreviewToSendActivity(
                            activity,
                            pathList,
                            pathList,
                            PhotoPicker.REQUEST_PREVIEW_PHOTO,
                            0,
                            true)
                } else {
                    activity.toast(R.string.horcrux_base_cannot_load_picture)
                }
            }
            PhotoPicker.REQUEST_PREVIEW_PHOTO -> {
                data ?: return
                // A preview result sends photos only when it carries finish=true; other returns do
                // nothing.
                if (!data.getBooleanExtra("finish", false)) {
                    return
                }
                sendPhotoFromGalleryOrCamera(data)
            }
            AtMemberActivity.AT_REQUEST_CODE -> {
                data?.getStringExtra("key_at_result")?.let {
                    appendMentions(it, false)
                }
            }
            // This request code is routed to handlePickFile.
            10010 -> {
                handlePickFile(data)
            }
        }
    }


    private fun handlePickFile(data: Intent?) {
        data ?: return
        // The picked file is processed on the IO scheduler and delivered on the main thread. A
        // failure shows a toast and is passed to the exception handler.
        FilePicker.handlePickFileIntent(activity, data).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PickFileConsumer<Any>(this), Consumer {
                    DIMCommonToast.showTextToast(activity, R.string.horcrux_chat_unable_to_share_file)
                    DIMExceptionHandler.handle(it)
                }).addToDisposables()
    }

    private fun sendPhotoFromGalleryOrCamera(data: Intent) {
        // The compressed flag defaults to true when the extra is absent; no photos list means
        // nothing is sent.
        val compressed = data.getBooleanExtra("compressed", true)
        data.getStringArrayListExtra("photos")?.let {
            DIMMessageSender.sendFiles(activity, vchannelId, compressed, it)
        }
    }

    private fun appendMentions(mentionsJson: String, hasPre: Boolean, showKeyBoard: Boolean = true) {
        // Insertion is delayed by 200 ms on the root view, which lets callers such as
        // onActivityResult and showReplyLayout return before the input is changed.
        binding.root.postDelayed({
            binding.inputWrapper.appendMentions(mentionsJson, hasPre, showKeyBoard)
        }, 200)
    }

    // Does nothing in a muted conversation. In an entirely muted one the reply is shown but the
    // keyboard and the mention's keyboard stay closed. In channels the replied message's author is
    // mentioned, and the screen returns to default mode.
    fun showReplyLayout(message: Message) {
        if (conversation.isMuted()) {
            return
        }
        binding.inputWrapper.showReply(message)
        binding.inputWrapper.showKeyboard(!conversation.isEntireMuted())
        if (isChannel()) {
            appendMentions(GsonSingleton.toJson(arrayListOf(MessageMentionModel.createMention(message))), false, !conversation.isEntireMuted())
        }
        updateMode(MODE_DEFAULT)
    }

    fun scrollToTargetMessage(messageKey: String) {
        messageRecyclerAdapter.loadData(messageKey)
    }

    // The trace event is logged even when rewriteKey is null. The stored rewrite is copied out of
    // Realm before its reply, mentions and text are read into the input.
    fun handleRewrite(rewriteKey: String?) {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_CLICK_REWRITE)
        if (rewriteKey == null) {
            return
        }
        MessageRewriteHelper.fetchRewriteByKey(pRealm, rewriteKey)?.let { pRealm.copyFromRealm(it) }?.let { rewrite ->
            rewrite.reply?.let { reply ->
                val replyModel = if (reply.isEmpty()) null else try {
                    GsonSingleton.get().fromJson(reply, MessageReplyModel::class.java)
                } catch (e: Exception) {
                    DIMCore.logger.e("Gson fromJson error:$e, with input: $reply")
                    null
                }
                binding.inputWrapper.currentReply = replyModel
            }
            rewrite.mentions?.let {
                binding.inputWrapper.currentMentionList.addAll(MessageMentionModel.parse(it))
            }
            binding.inputWrapper.appendPasteText(rewrite.preText, false)
            messageRecyclerAdapter.scrollToLatest()
        }
    }

    // Returns 0 for keys with no recorded progress.
    fun getLatestSendingProgress(key: String): Int {
        return this.mLatestUploadProgressMap[key] ?: 0
    }

    // Marks this vchannel as current on the team context, which close resets to null. The
    // operation timestamp is updated 200 ms later through the root view.
    private fun updateConversation() {
        teamContext.currentVchannelId = vchannelId
        updateReadLater(conversation)
        updateReadTs(vchannelId)
        binding.root.postDelayed({
            DIMConversationManager.updateOperationTs(vchannelId)
        }, 200)
    }


    // Only for the conversation whose unique name matches the string shown, and only on the single
    // calendar day compared below. Calendar.MONTH is zero-based, hence the +1.
    private fun checkIfNeedShowEgg(conversation: Conversation) {
        if (ConversationPreferenceHelper.getUniqName(conversation) == "dchat_assistant") {
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            if (year == 2020 && month == 6 && day == 1) {
                val eggsRainView = EggsRainView(activity)
                binding.clContainer.addView(eggsRainView)
            } else {
                DIMCore.logger.w("Not show eggs at day $day/$month/$year")
            }
        }
    }

    // Conversion state is reset while the adapter's Realm results are still valid. Listeners, bus
    // and sync subscriptions are removed before both Realms close, and the upload maps are emptied
    // last, so no callback keeps using a closed Realm.
    override fun close() {
        super.close()
        messageRecyclerAdapter.close()
        if (conversation.isValid) {
            ConversationHelper.updateExistInCategoryStatus(pRealm, vchannelId, true)
        }
        MessageTranslationManager.removeAllConversionDisposable()
        if(messageRecyclerAdapter.getItems() is RealmResults<*>){
            // The cast is checked by the preceding is-test, and the reset runs only while the
            // results are still valid.
            val obj = messageRecyclerAdapter.getItems() as RealmResults<Message>
            if(obj.isValid){
                MessageTranslationManager.resetMessageConversionState(teamContext, obj)
            }
        }
        removeChangeListener(conversation)
        HorcruxEventBus.unregister(this)
        DIMSyncManager.unregisterStatusChangedListener(mSyncStatusChangedListener)
        followIds.removeAllChangeListeners()
        pRealm.close()
        gRealm.close()
        teamContext.currentVchannelId = null
        mUploadFileListenerMap.clear()
        mLatestUploadProgressMap.clear()
        mMessageToolBar.close(binding.toolbar)
        InteractiveActionHelper.clearCache()
    }

    companion object {
        private const val TYPE_BLOCK_STATUS = "blockStatus"
        private const val TYPE_OPPOSITE_READ_TS = "oppositeReadTs"
        private const val TYPE_ANNOUNCEMENT = "announcement"

        /**
         * MODE_DEFAULT is also the initial value of currentMode.
         */
        const val MODE_DEFAULT = 1
        const val MODE_MULTI_SELECT = 2

        /**
         * Returns null without opening Realms when there is no current team context or selfId is
         * null or empty. When no conversation matches selfId, both Realms just opened are closed
         * before returning null. Auto-refresh keeps the personal Realm's results live on this
         * thread.
         */
        fun newInstance(activity: MessageActivity, binding: HorcruxChatActivityMessageBinding, selfId: String?, messageKey: String?): MessageViewModel? {
            val teamContext = TeamContext.current() ?: return null
            if (selfId.isNullOrEmpty()) {
                return null
            }
            val globalRealm = GlobalRealm.get()
            val personalRealm = teamContext.personalRealm()
            personalRealm.isAutoRefresh = true
            val conversation = ConversationHelper.fetchByVid(personalRealm, selfId)
            return when(conversation) {
                null -> {
                    personalRealm.close()
                    globalRealm.close()
                    null
                }
                else -> {
                    MessageViewModel(activity, binding, teamContext, selfId, globalRealm, personalRealm, conversation, messageKey)
                }
            }
        }
    }

    // The external listener is notified on every change. The deferred refresh runs only on hide
    // and only when mPostNotify was raised, which avoids rebinding rows while the popup is
    // anchored to them.
    override fun onPopChange(isShowing: Boolean) {
        mPopListener?.onPopChange(isShowing)
        if(!isShowing && mPostNotify > 0){
            mPostNotify = 0
            mLogger.d("notifyDataSetChanged by onPopChange $isShowing")
            messageRecyclerAdapter.notifyDataSetChanged()
        }
    }

}
