/*
 * Binds one chat message row. Per adapter position it fills the author, selection, reaction,
 * receipt, flag and must-reply fields that the row layout reads through data binding, and it holds
 * the click handlers the row's views use. setupData runs the update steps in a fixed order, then
 * stores the realm, the MessageViewModel and the message. Handlers read these back later through
 * the guarded message getter and mMessageViewModel. Several handlers and steps open their own
 * personal realm from TeamContext.current(), or start network calls whose results are handled on
 * the main thread. Two inner listeners handle a long press on the bubble and a row tap in
 * multi-select mode; they share the adapter's selected-key set and the checked property.
 */
package com.didi.comlab.horcrux.chat.message.vm

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.message.DIMMessageActivityLauncher
import com.didi.comlab.horcrux.chat.message.DIMMessageRecyclerAdapter
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.custom.isCustomMessageSupportRead
import com.didi.comlab.horcrux.chat.message.input.audio.GlobalKeyCache
import com.didi.comlab.horcrux.chat.message.reaction.ReactionItemAdapter
import com.didi.comlab.horcrux.chat.message.sender.DIMMessageSender
import com.didi.comlab.horcrux.chat.message.sender.handler.files.OnUploadProgressListener
import com.didi.comlab.horcrux.chat.message.type.CustomMessageItemRegister
import com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView
import com.didi.comlab.horcrux.chat.message.view.MessageItemView
import com.didi.comlab.horcrux.chat.parser.HorcruxTextParserHelper
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.util.UserIdentityManager
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.chat.view.MessageContainerView
import com.didi.comlab.horcrux.chat.view.RadiusBackgroundSpan
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.*
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.MemberFollowIdHelper
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.json.ChannelAdminModel
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageMentionModel
import com.didi.comlab.horcrux.core.data.json.MessageMustReplyModel
import com.didi.comlab.horcrux.core.data.json.MessageReactionModel
import com.didi.comlab.horcrux.core.data.json.UserModel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.data.personal.model.User
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.model.request.ReactionRequestBody
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.core.util.GsonSingleton
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.realm.Realm

/**
 * The activity loads drawables, converts dp values, shows toasts and dialogs, and is the context
 * for every navigation call made from the handlers below.
 */
abstract class BaseMessageViewModel(
        val activity: Activity,
        binding: ViewDataBinding) : AbstractViewModel(binding) {


    var authorDisplayName: String? = null

    var authorFlagText: CharSequence? = null

    var authorStatusText: CharSequence? = null

    /**
     * Set only in the robot branch of updateAuthor; the other branches leave whatever value the
     * previous bind stored.
     */
    var authorFlagIcon = -1

    var createdTime: String? = null

    /**
     * Starts at 0, which equals View.VISIBLE. updateAuthor sets it to GONE when the author is
     * hidden and to VISIBLE otherwise.
     */
    var avatarVisibility = 0

    var checkboxVisibility = View.GONE

    var authorDisplayNameVisibility = View.GONE

    var authorUserFlagVisibility = View.GONE

    var authorRobotFlagVisibility = View.GONE

    var authorUserStatusVisibility = View.GONE

    var followVisibility = View.GONE

    var flagVisibility = View.GONE

    var avatarUrl: String? = null

    /**
     * The setter notifies BR.checked so the bound checkbox redraws at once. updateMode writes it
     * on every bind, and the multi-select listener writes it on each tap.
     */
    open var checked = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.checked)
        }


    /**
     * The getter returns null when the stored Realm object is unmanaged or no longer valid, for
     * example after the row is deleted. A null field is returned as is. Handlers that read message
     * therefore see null instead of touching a dead object.
     */
    var message: Message? = null
    get() = if (field?.isManaged == false || field?.isValid == false) null else field

    var receiptState: String? = null

    var diDetailVisibility: Int = View.GONE

    /**
     * Copied from the must-reply model by updateP2pOppositeRead; it stays at its last value for
     * rows without that model.
     */
    var unconfirmedCount: Int = 0

    /**
     * -1 means no flag icon; updateExtendFlag picks the must-reply or pin icon.
     */
    var flagResId: Int = -1

    /**
     * The realm given to setupData; this class only reads it and opens no realm into this field.
     */
    var mRealm: Realm? = null

    var mMessageViewModel: MessageViewModel? = null

    var onContainerLongClickListener: MessageContainerView.LongClickListener? = null

    /**
     * Starts as the outgoing bubble. updateExtendFlag replaces it on each bind, and a registered
     * custom message type can supply its own drawable.
     */
    var outGoingNormalMessageBg: Drawable? = activity.getDrawable(R.drawable.horcrux_chat_bg_item_message_outgoing_container)

    var repostClickable: Boolean = false

    var repostTitle: CharSequence? = null

    var repostTitleVisibility: Int = View.GONE

    var receiptStateVisibility: Int = View.GONE

    var reactionAdapter: ReactionItemAdapter? = null

    /**
     * Taken from the adapter in setupData; the multi-select listener calls it with the whole
     * selected-key set after each add or remove.
     */
    var selectedListener: ((MutableSet<String>) -> Unit)? = null

    /**
     * show long click item pop
     */
    var showLongClickPop = true

    val onAuthorAvatarClickListener = View.OnClickListener {
        // Avatar taps do nothing in mode 2, the mode in which updateMode shows checkboxes.
        if (mMessageViewModel?.currentMode == 2) return@OnClickListener
        message?.apply {
            if (this.disableClickAvatar()) return@OnClickListener
            TeamContext.current()?.let { teamContext ->
                this@BaseMessageViewModel.message?.let { message ->
                    val author = message.fetchAuthor()
                    StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
                            StatisticConst.TraceEvent.TRACE_EVENT_MSG_CLICK_USER_AVATAR)
                    // When the author is not in the local store or has an empty name, the profile
                    // is opened by the name that the server returns for message.uid, once the
                    // fetch succeeds on the main thread.
                    if (author == null || author.name.isEmpty()) {
                        val uid = message.uid
                        if (uid.isNullOrEmpty()) {
                            Herodotus.w("Cannot goto user detail page, message.uid is null or empty!")
                        } else {
                            teamContext.conversationApi().fetchUserInfo(uid)
                                    .map(ResponseToResult())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(Consumer<User> {
                                        DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_CLICK_USER_PROFILE, mapOf("name" to it.name), context = activity)
                                    }, Consumer {
                                        DIMExceptionHandler.handle(it)
                                    })
                        }
                    } else {
                        // Bot users open nothing. Other robots open a robot card, and everyone
                        // else opens the profile through the UI event handler.
                        if (author.isBotUser()) return@OnClickListener
                        if (author.isRobot()) {
                            // use closes this realm after the card activity is started, and also
                            // when the listener returns early.
                            teamContext.personalRealm().use { realm ->
                                val conversation = ConversationHelper.fetchByVid(realm, message.vchannelId)
                                var superOneToOneRobot = false
                                conversation?.let {
                                    if (it.isChannel()) {
                                        val admin = ChannelAdminModel.parse(it.channel)
                                        // superOneToOneRobot is true only when the conversation is
                                        // a channel whose parsed admin id equals the current
                                        // user's uid. It stays false when parsing yields null or
                                        // the conversation is not a channel.
                                        superOneToOneRobot = (admin?.id == teamContext.selfUid)
                                    }
                                }
                                HorcruxChatActivityNavigator.startRobotCardActivity(activity, author.id, superOneToOneRobot)
                            }
                        } else {
                            DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_CLICK_USER_PROFILE, mapOf("name" to author.name), context = activity)
                        }
                    }

                }
            }
        }
    }

    /**
     * A long press on the avatar posts a one-element JSON list of MessageMentionModel on the
     * "AT_BY_AVATAR" event, so another component can insert the mention.
     */
    val onAuthorAvatarLongClickListener = View.OnLongClickListener {
        if (mMessageViewModel?.currentMode == 2) return@OnLongClickListener true
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
                StatisticConst.TraceEvent.TRACE_EVENT_MSG_LONG_CLICK_NAME)
        TeamContext.current()?.also { teamContext ->
            this@BaseMessageViewModel.message?.also { message ->
                val author = message.fetchAuthor()
                // The author's own messages and robots are skipped. With a null author both checks
                // pass unless selfUid is also null, and the posted model then has null id and
                // names.
                if (author?.id != teamContext.selfUid && author?.isRobot() != true) {
                    val model = MessageMentionModel(false, author?.id, author?.name,
                            author?.nickname, author?.fullname)
                    val models = listOf(model)
                    HorcruxEventBus.post("AT_BY_AVATAR", GsonSingleton.get().toJson(models))
                }
            }
        }

        // Returning true consumes the long press, including in mode 2, so no click fires after it.
        true
    }

    val onCancelClickListener = View.OnClickListener {
        message?.also { message ->
            if (!message.isFileMessage() || !message.isSending()) return@OnClickListener
            TeamContext.current()?.also {
                if (it.selfUid == null) return@OnClickListener
                // The upload progress listener is detached before the send is cancelled, so the
                // row stops receiving progress. A null resourceKey is passed as an empty key.
                mMessageViewModel?.removeUploadListener(message.resourceKey ?: "")
                DIMMessageSender.cancelMessage(activity, message.vchannelId, message.key)
            }
        }

    }

    val onResendClickListener = View.OnClickListener {
        TeamContext.current()?.also { teamContext ->
            message?.also { message ->
                teamContext.personalRealm().use {
                    val conversation = ConversationHelper.fetchByVid(it, message.vchannelId)
                            ?: return@OnClickListener
                    // Resending is blocked in muted or entirely muted conversations. The send call
                    // runs only after the realm has been closed.
                    if (conversation.isMuted() || conversation.isEntireMuted()) return@OnClickListener
                }
                DIMMessageSender.resendMessage(activity, message.vchannelId, message.key)
            }
        }
    }

    val onWarningClickListener = View.OnClickListener {
        val context = it.context
        // The dialog has a single OK button and closes on a touch outside it or on back.
        val dimCommonAlertDialog = DIMCommonAlertDialog.Builder(context)
                .cancelableOnTouchOutSize(true)
                .content(R.string.horcrux_chat_warning_content)
                .rightButtonText(R.string.horcrux_chat_ok)
                .cancelable(true)
                .build()

        dimCommonAlertDialog.show()

    }

    val onRepostClickListener = View.OnClickListener {
        val messageContent = MessageContentModel.parse(message)

        val repost = messageContent?.repost
        repost?.let { re ->
            val vchannelId = re.vchannelId
            // Opens the reposted message's conversation and scrolls to its key. A null vchannelId
            // is passed as an empty string.
            DIMMessageActivityLauncher.launchAndJumpTo(activity, vchannelId ?: "", re.messageKey)
        }
    }

    val onUnconfirmedClickListener = View.OnClickListener {
        StatisticUtil.traceEvent(StatisticConst.TraceEvent.READ_RECEIPT_MSG_XCONFIRMED_CLICK)
        val diMessageState = MessageMustReplyModel.parse(message)
        // Without a parsed must-reply id the tap does nothing, and the statistic has already been
        // sent.
        val id = diMessageState?.id ?: return@OnClickListener
        val confirm = diMessageState.confirm
        // True when the message author is the current user. The detail screen gets this together
        // with the confirm value.
        val hasSendByMeButUnconfirm = message?.uid == TeamContext.current()?.selfUid

        HorcruxChatActivityNavigator.startDiMessageDetailActivity(activity, id, confirm, hasSendByMeButUnconfirm, true)

    }

    /**
     * Opens the same detail screen as the unconfirmed badge, but does nothing when the model or
     * its id is missing.
     */
    val onDiDetailClickListener = View.OnClickListener {
        StatisticUtil.traceEvent(StatisticConst.TraceEvent.READ_RECEIPT_MSG_DETAIL_CLICK)
        val diMessageState = MessageMustReplyModel.parse(message)
        val hasSendByMeButUnconfirm = message?.uid == TeamContext.current()?.selfUid
        diMessageState?.let { diMessageState ->
            diMessageState.id?.let { id ->
                HorcruxChatActivityNavigator.startDiMessageDetailActivity(activity, id, diMessageState.confirm, hasSendByMeButUnconfirm, true)
            }
        }
    }

    override fun setupData(teamContext: TeamContext, realm: Realm?, adapter: DIMMessageRecyclerAdapter, position: Int, messageViewModel: MessageViewModel?) {
        // A null adapter item skips everything, including super.setupData.
        adapter.getItem(position)?.apply {
            // Each update step gets the item explicitly, because the message field still holds the
            // previously bound row until the item is assigned further down.
            updateAuthor(teamContext, realm, this, messageViewModel)
            // The mode and selected keys come from the adapter, so every row shares one selection
            // set.
            updateMode(realm, this, messageViewModel,
                    adapter.mode, adapter.selectedMessageKeys)
            updateReactions(teamContext, this)
            // This step needs a non-null realm.
            updateP2pOppositeRead(realm, this)
            updateExtendFlag(this)
            updateDownloadListener(this, messageViewModel)
            updateDiState(this, teamContext, realm)

            mRealm = realm
            mMessageViewModel = messageViewModel
            selectedListener = adapter.selectedChangedListener
            message = this
            // The formatted time is stored and also handed to the top decoration view, which
            // receives the adapter and position along with it.
            createdTime = DateUtil.prettyDatetime(activity, this.createdTs, true)
            binding.root.findViewById<MessageItemTopDecorationView>(R.id.item_top_decoration)
                    ?.update(adapter, position, createdTime)
            // The parent binding runs last, after every field on this object has been set.
            super.setupData(teamContext, realm, adapter, position, messageViewModel)
        }
    }

    /**
     * Pixel sizes are computed once, at construction, from the activity's density.
     */
    private val dp16 = DensityUtil.dip2px(activity, 16f)

    private val dp6 = DensityUtil.dip2px(activity, 6f)

    private fun updateAuthor(teamContext: TeamContext, realm: Realm?, message: Message, messageViewModel: MessageViewModel?) {
        // A hidden author or avatar switches the row to a compact layout and returns before any
        // author data is filled.
        if (messageViewModel?.authorHidden == true || message.hideAvatar()) {
            authorDisplayNameVisibility = View.GONE
            authorRobotFlagVisibility = View.GONE
            authorUserFlagVisibility = View.GONE
            authorUserStatusVisibility = View.GONE
            followVisibility = View.GONE
            avatarVisibility = View.GONE

            val root = binding.root.findViewById<MessageItemView>(R.id.item_root)
            root.findViewById<ImageView?>(R.id.item_avatar)?.visibility = avatarVisibility
            // The start padding is half of 16 dp, and the remaining sides use 16 dp and 6 dp.
            root.setPadding(dp16 / 2, dp6, dp16, dp6)

            root.findViewById<CheckBox>(R.id.item_checkbox)?.let { item ->
                val layoutParams = item.layoutParams as ConstraintLayout.LayoutParams
                // The checkbox moves to the top of the container and the start of the root.
                // Setting bottomToBottom to -1 (ConstraintLayout's unset value) frees its bottom
                // edge.
                layoutParams.topToTop = R.id.item_container
                layoutParams.startToStart = R.id.item_root
                layoutParams.bottomToBottom = -1
            }

            val itemContainer = root.findViewById<MessageContainerView>(R.id.item_container)
            val layoutParams = (itemContainer.layoutParams as ConstraintLayout.LayoutParams)

            // A width of 0 means match-constraint, so the container stretches from the checkbox's
            // end to the root's end. Assigning layoutParams again makes the change take effect.
            layoutParams.width = 0
            layoutParams.startToEnd = R.id.item_checkbox
            layoutParams.endToEnd = R.id.item_root
            layoutParams.marginEnd = 0
            layoutParams.marginStart = dp16 / 2
            itemContainer.layoutParams = layoutParams

            return
        }
        avatarVisibility = View.VISIBLE

        // With no author the avatar URL and name are cleared but the name view stays visible. The
        // flag and status fields keep their previous values.
        val author = message.fetchAuthor() ?: run {
            avatarUrl = null
            authorDisplayName = null
            authorDisplayNameVisibility = View.VISIBLE
            return
        }

        var user: UserModel? = null
        // Outgoing messages use the current user's avatar. Without a realm the author's stored URL
        // is used; otherwise the latest UserModel wins, with the author's URL as fallback.
        avatarUrl = when {
            message.outgoing() -> teamContext.self.avatarUrl
            realm == null -> author.avatarUrl
            else -> {
                user = UserModel.fetchLatestUserModel(realm, author)
                user?.avatarUrl ?: author.avatarUrl
            }
        }

        // The status comes from whichever record is newer. For example, with user.lastModified 200
        // and author.lastModified 100 the UserModel's status is used. A tie, or no UserModel
        // (which counts as 0), keeps the author's status.
        val workStatus = if ((user?.lastModified ?: 0L) > author.lastModified) user?.workStatus else author.workStatus
        val isChannelMsg = messageViewModel?.isChannel() == true
        // The status line shows only in channel conversations, only when a work status exists, and
        // only outside the rainbow business type.
        authorUserStatusVisibility = if (!DIMCore.isRainbowBusinessType() && workStatus != null && isChannelMsg) View.VISIBLE else View.GONE
        val workStatusText = workStatus?.let {
            it.emoji + " " + it.text
        }
        // A blank status leaves the text null; otherwise it is parsed into styled text.
        authorStatusText = if (workStatusText.isNullOrBlank()) null else HorcruxTextParserHelper.parseText(activity, workStatusText, true)
        // This is only a first value: the non-robot channel branch below sets it to GONE when no
        // identity matches the user flag.
        authorUserFlagVisibility = if (!message.outgoing() && !author.isRobot()) View.VISIBLE else View.GONE

        // The followed badge shows for messages from a followed uid, except messages with subtype
        // "info".
        followVisibility = if (message.subtype != "info" && MemberFollowIdHelper.hasFollowed(message.uid)) View.VISIBLE else View.GONE

        // Only a known non-channel view model hides the name. A null view model falls through to
        // the channel branch and shows the name.
        if (messageViewModel?.isChannel() == false) {
            authorDisplayNameVisibility = View.GONE
            authorDisplayName = null
        } else {
            authorDisplayNameVisibility = View.VISIBLE
            authorDisplayName = author.displayName()
            if (!author.isRobot()) {
                val userIdentity = UserIdentityManager.getUserIdentity(author.userFlag)
                if (userIdentity == null) {
                    authorFlagText = null
                    authorUserFlagVisibility = View.GONE
                } else {
                    val flagText = SpannableStringBuilder(userIdentity.title)
                    // Color.parseColor throws IllegalArgumentException on a color string it cannot
                    // parse, so both identity colors must be in a form such as #RRGGBB.
                    val backgroundSpan = RadiusBackgroundSpan(activity, Color.parseColor(userIdentity.bgColor), Color.parseColor(userIdentity.textColor))
                    // The rounded background span covers the whole title, from index 0 to its
                    // length.
                    flagText.setSpan(backgroundSpan, 0, userIdentity.title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    authorFlagText = flagText
                }
            } else {
                // Bot users get the app icon and other robots the robot icon; the flag text is the
                // robot tag.
                authorFlagIcon = if (author.isBotUser()) R.drawable.ic_app else R.drawable.ic_robot
                authorFlagText = author.robotTag
            }
        }

        // The robot flag shows only for robots with a non-blank tag. Non-robot rows always end up
        // GONE here.
        authorRobotFlagVisibility = if (author.isRobot() && !authorFlagText.isNullOrBlank()) {
            View.VISIBLE
        } else {
            View.GONE
        }

    }

    private fun updateMode(realm: Realm?, message: Message, messageViewModel: MessageViewModel?, mode: Int, selectedMessageKeys: MutableSet<String>) {
        val key = message.key
        // Checkboxes appear only in mode 2 and only for messages that couldInMultiSelectModel
        // accepts. Other messages in mode 2 take the normal branch and show no checkbox.
        if (mode == 2 && couldInMultiSelectModel(message = message)) {
            checkboxVisibility = View.VISIBLE
            checked = selectedMessageKeys.contains(key)
            // In selection mode the bubble long press is removed, and a tap anywhere on the row
            // toggles this key.
            onContainerLongClickListener = null
            binding.root.findViewById<MessageItemView>(R.id.item_root)?.apply {
                setWholeClickListener(OnMultiModeItemClickListener(selectedMessageKeys, key))
            }
        } else {
            checkboxVisibility = View.GONE
            checked = false
            // Without a view model the long-press listener becomes null.
            onContainerLongClickListener = messageViewModel?.let {
                OnItemLongClickListener(messageViewModel, key) { m: Message, view: View ->
                    val container = binding.root.findViewById<View>(R.id.item_container)
                    // The popup reports its vertical placement and an incoming flag, and these
                    // redraw the bubble background through updateBackground with the realm
                    // captured at bind time.
                    messageViewModel.actionPopupWindow.show(m, view) { vertical, isInComing ->
                        container?.also {
                            updateBackground(it, realm, key, vertical, isInComing)
                        }
                    }

                    StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION,
                            StatisticConst.TraceEvent.TRACE_EVENT_CLICK_MSG_MENU)
                    if (m.isVoiceMessage()) {
                        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_VOICE,
                                StatisticConst.TraceEvent.TRACE_EVENT_VOICE_LONG_CLICK_MSG_BUBBLE)
                    }
                    if (m.isAnnouncementMessage()) {
                        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CHANNEL_ANNOUNCEMENT,
                                StatisticConst.TraceEvent.TRACE_EVENT_CHANNEL_ANNOUNCEMENT_LONG_PRESS)
                    }
                }
            }
            // Outside selection mode the row-wide click is cleared, so taps reach the child views
            // again.
            binding.root.findViewById<MessageItemView?>(R.id.item_root)?.setWholeClickListener(null)
        }

    }

    /**
     * Chooses the bubble drawable in two stages. The subtype first gives a resource or null, and
     * null falls through to the direction rules. A missing message gives the incoming container.
     * Normal and voice always fall through. For example, a normal message without must-reply, with
     * isInComcing true and between false, ends at outgoing_selected_container.
     */
    protected fun updateBackground(container: View, realm: Realm?, messageKey: String, between: Boolean, isInComcing: Boolean) {
        val message = MessageHelper.fetchByKey(realm, messageKey)
        val bgResId = when {
            message == null -> R.drawable.horcrux_chat_bg_item_message_incoming_container
            else -> when (message.subtype) {
                "normal", "voice" -> {
                    null
                }
                "sticker" -> {
                    val messageContent = MessageContentModel.parse(message)
                    val reply = messageContent?.reply
                    if (reply != null) {
                        when {
                            isInComcing -> {
                                // A sticker with a reply in the incoming case falls through when
                                // between is true, and otherwise uses the outgoing selected
                                // bubble.
                                if (between) null else R.drawable.horcrux_chat_bg_item_message_outgoing_selected_container
                            }
                            else -> {
                                if (between) R.drawable.horcrux_chat_bg_item_message_incoming_container else R.drawable.horcrux_chat_bg_item_message_outgoing_container
                            }

                        }

                    } else {
                        // A sticker without a reply gets 0, and setBackgroundResource(0) removes
                        // the background altogether.
                        0
                    }
                }
                "announcement" -> {
                    if (isInComcing) {
                        R.drawable.horcrux_chat_bg_item_message_announcement_selected_container
                    } else {
                        R.drawable.horcrux_chat_bg_item_message_announcement_container
                    }
                }
                else -> {
                    if (isInComcing) R.drawable.horcrux_chat_bg_item_message_incoming_selected_container else R.drawable.horcrux_chat_bg_item_message_incoming_container
                }
            }
        } ?: when {
            // Must-reply messages keep the incoming bubble shapes whatever between is.
            message?.mustReply != null -> if (isInComcing) R.drawable.horcrux_chat_bg_item_message_incoming_selected_container else R.drawable.horcrux_chat_bg_item_message_incoming_container
            !isInComcing -> if (between) {
                R.drawable.horcrux_chat_bg_item_message_incoming_container
            } else {
                R.drawable.horcrux_chat_bg_item_message_outgoing_container
            }
            else -> if (between) {
                R.drawable.horcrux_chat_bg_item_message_incoming_selected_container
            } else {
                R.drawable.horcrux_chat_bg_item_message_outgoing_selected_container
            }
        }

        // The background is replaced on the container view directly, not through a bound field.
        container.setBackgroundResource(bgResId)

    }

    open fun updateReactions(teamContext: TeamContext, message: Message) {
        val messageReactionModels = MessageReactionModel.parse(message)
        // No parsed reactions leaves the adapter null and skips the layout manager setup.
        if (messageReactionModels.isEmpty()) {
            reactionAdapter = null
            return
        }
        // For the current user's own messages the horizontal list is reversed, so reaction chips
        // start from the end. The adapter receives the same flag.
        val direction = message.uid == teamContext.selfUid
        binding.root.findViewById<RecyclerView>(R.id.rv_reaction)?.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, direction)

        // A new adapter is built on every bind, and the taps it reports are routed back to
        // onReactionClick and onReactionLongClick.
        reactionAdapter = ReactionItemAdapter(activity, teamContext, messageReactionModels, direction,
                { this.onReactionClick(it) },
                { this.onReactionLongClick(it) })
    }

    private fun updateDownloadListener(message: Message, messageViewModel: MessageViewModel?) {
        // Only local messages whose view model implements OnUploadProgressListener register for
        // progress, keyed by resourceKey; a null key skips registration. Any other message removes
        // the listener registered under its own resourceKey.
        if (message.isLocal && this is OnUploadProgressListener) {
            messageViewModel?.addUploadListener(message.resourceKey
                    ?: return, this)
        } else {
            message.resourceKey?.let { messageViewModel?.removeUploadListener(it) }
        }
    }


    private fun updateDiState(message: Message, teamContext: TeamContext, realm: Realm?) {
        val diMessageState = MessageMustReplyModel.parse(message)
        // Nothing happens without a parsed must-reply model or a realm. Nothing happens either
        // once the key is in the "di" cache, so each message is checked at most once while the
        // cache holds it.
        if (diMessageState == null || realm == null || GlobalKeyCache.contains("di", message.key)) {
            return
        }
        // Only type 1 models that still have unconfirmed readers are refreshed from the server.
        if (diMessageState.type == 1 && diMessageState.unconfirmedCount > 0) {
            // The key is cached before the request starts, so a failed request is not retried on a
            // later bind.
            GlobalKeyCache.add("di", message.key)
            diMessageState.id?.let {
                teamContext.diMessageApi.getDiMessageState(it)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            val latestState = it.result
                            // The realm is written only when the server count differs from the
                            // local one.
                            if (diMessageState.unconfirmedCount != latestState.unconfirmedCount) {
                                realm.executeTransaction {
                                    diMessageState.unconfirmedCount = latestState.unconfirmedCount
                                    // The updated model is written back as JSON only if the
                                    // message is still valid when the result arrives.
                                    if (message.isValid) {
                                        message.mustReply = GsonSingleton.get().toJson(diMessageState)
                                    }
                                }
                            }
                        }, Consumer { DIMExceptionHandler.handle(activity, it) })
            }
        }
    }

    /**
     * True when any reacting user's id equals the current uid. A null model or a null user list
     * gives false.
     */
    fun hasSelfReaction(messageReactionModel: MessageReactionModel?): Boolean {
        return messageReactionModel?.users?.any { user ->
            user.id == TeamContext.current()?.selfUid
        } ?: false
    }

    fun onReactionLongClick(messageReactionModel: MessageReactionModel): Boolean {
        // A long press on a reaction opens a floating view for that reaction and consumes the
        // event.
        MessageItemReactionFloatManager(activity, messageReactionModel).show()
        return true
    }

    @SuppressLint("CheckResult")
    fun onReactionClick(messageReactionModel: MessageReactionModel?) {
        val teamContext = TeamContext.current() ?: return
        val message = this.message ?: return
        if (messageReactionModel == null) return
        // Only the three known reactions are traced; any other reaction is still sent below.
        when (messageReactionModel.reaction) {
            REACTION_OK -> {
                StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
                        StatisticConst.TraceEvent.TRACE_EVENT_MSG_CLICK_OK)
            }
            REACTION_DOWN -> {
                StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
                        StatisticConst.TraceEvent.TRACE_EVENT_MSG_CLICK_GIVE_DISLIKE)
            }
            REACTION_UP -> {
                StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
                        StatisticConst.TraceEvent.TRACE_EVENT_MSG_CLICK_GIVE_LIKE)
            }
        }
        val reactionRequestBody = ReactionRequestBody(message.vchannelId, message.key, messageReactionModel.reaction)

        // A tap toggles the reaction: the current user's existing reaction is deleted, otherwise
        // one is created. Success results are ignored, and errors go to the exception handler.
        if (hasSelfReaction(messageReactionModel)) {
            teamContext.conversationApi().deleteReaction(reactionRequestBody).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    Consumer {
                    }, Consumer {
                DIMExceptionHandler.handle(activity, it)
            })

        } else {
            teamContext.conversationApi().createReaction(reactionRequestBody).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    Consumer {

                    }, Consumer {
                DIMExceptionHandler.handle(activity, it)
            })
        }

    }

    /**
     * Reaction codes compared in onReactionClick; they only pick which statistic event is sent.
     */
    companion object {
        private const val REACTION_UP = "+1"

        private const val REACTION_DOWN = "-1"

        private const val REACTION_OK = "ok"
    }

    /**
     * A subtype with no custom registration counts as supporting multi-select. Info, voip, voip
     * conference, red envelope, illegal and custom messages are excluded, as are states 1 and 2.
     */
    private fun couldInMultiSelectModel(message: Message): Boolean {
        val customMessage = CustomMessageItemRegister.getCustomMessage(message.subtype)
        val supportMultiSelect = customMessage?.getSupportMultiSelect() ?: true
        return !message.isInfoMessage() && !message.isVoipMessage() && !message.isVoipConferenceMessage() && supportMultiSelect &&
                !message.isRedEnvelopeMessage() && !message.isIllegalMeesage() &&
                message.state != 2 && message.state != 1 && !message.isCustomMessage()
    }

    private fun updateP2pOppositeRead(realm: Realm?, message: Message) {
        // The realm must be non-null, because !! throws NullPointerException on null. Without a
        // matching conversation every receipt field keeps its previous value.
        val conversation = ConversationHelper.fetchByVid(realm!!, message.vchannelId) ?: return
        val diReadState = MessageMustReplyModel.parse(message)
        if (diReadState != null) {
            receiptStateVisibility = View.VISIBLE
            // Must-reply messages always show their receipt state, which comes from getDiMsgState.
            receiptState = getDiMsgState(conversation, diReadState)
            unconfirmedCount = diReadState.unconfirmedCount
        } else {
            receiptStateVisibility = if (shouldShowReceiptState(conversation, message)) View.VISIBLE else View.GONE
            // Other messages compare times: with createdTs 1000 and oppositeReadTs 1500 the state
            // is "read", and a createdTs of 2000 gives "sent". Equal values count as read. Voice
            // messages depend only on ownerConfirm, and local messages get a single space.
            receiptState = if (message.isVoiceMessage()) {
                // voice messages count as read once the owner has confirmed them
                if (message.ownerConfirm != 1) {
                    "sent"
                } else {
                    "read"
                }
            } else if (message.isLocal) {
                " "
            } else if (message.createdTs > conversation.oppositeReadTs) {
                "sent"
            } else {
                "read"
            }
        }
    }

    /**
     * The checks run in order and the first match decides. Robot conversations, a vchannel id
     * equal to the current uid, incoming messages, channels, voip messages and custom messages
     * without read support are all hidden. Registered items can still opt out through
     * getShowReadState.
     */
    private fun shouldShowReceiptState(conversation: Conversation, message: Message) = when {
        conversation.isRobot() -> false
        conversation.vchannel?.id == TeamContext.current()?.selfUid -> false
        message.incoming() -> false
        conversation.isChannel() -> false
        message.isVoipMessage() -> false
        message.isCustomMessage() && !message.isCustomMessageSupportRead() -> false
        else -> {
            val customMessageItem = CustomMessageItemRegister.getCustomMessage(message.subtype)
            customMessageItem == null || customMessageItem.getShowReadState()
        }
    }

    private fun getDiMsgState(conversation: Conversation, diReadState: MessageMustReplyModel): String {

        // For example, a channel with 0 unconfirmed gives "confirmedChannel", and a one-to-one
        // conversation with 3 unconfirmed gives "unconfirmedP2P". Any nonzero count, negative
        // included, counts as unconfirmed.
        if (diReadState.unconfirmedCount == 0) {
            return if (conversation.isChannel()) "confirmedChannel" else "confirmedP2P"

        } else {
            return if (conversation.isChannel()) "unconfirmedChannel" else "unconfirmedP2P"
        }

    }

    private fun updateExtendFlag(message: Message) {
        when {
            // Must-reply takes precedence over a pin. Only must-reply shows the detail entry and
            // switches the outgoing bubble to the incoming shape.
            message.mustReply != null -> {
                flagResId = R.drawable.ic_chat_conversation_di
                flagVisibility = View.VISIBLE
                diDetailVisibility = View.VISIBLE
                outGoingNormalMessageBg = activity.getDrawable(R.drawable.horcrux_chat_bg_item_message_incoming_container)
            }
            message.pinId != null -> {
                flagResId = R.drawable.horcrux_chat_ic_message_mark
                flagVisibility = View.VISIBLE
                diDetailVisibility = View.GONE
                outGoingNormalMessageBg = activity.getDrawable(R.drawable.horcrux_chat_bg_item_message_outgoing_container)
            }
            else -> {
                flagResId = -1
                flagVisibility = View.GONE
                diDetailVisibility = View.GONE
                outGoingNormalMessageBg = activity.getDrawable(R.drawable.horcrux_chat_bg_item_message_outgoing_container)
            }
        }

        val customMessageItem = CustomMessageItemRegister.getCustomMessage(message.subtype)
        // A registered custom type replaces the bubble chosen above, whatever the flag.
        customMessageItem?.let {
            outGoingNormalMessageBg = customMessageItem.createOutGoingMessageBg(activity)
        }

    }

    /**
     * Looks the message up again by key in a fresh realm at press time, so the checks see its
     * current state instead of the bound snapshot.
     */
    inner class OnItemLongClickListener(private val messageViewModel: MessageViewModel, private val messageKey: String, private val callback: (message: Message, view: View) -> Unit) : MessageContainerView.LongClickListener {
        override fun onLongClick(x: Int, y: Int, view: View) {
            if (messageViewModel.currentMode == 2) return
            TeamContext.current()?.apply {
                personalRealm().use {
                    val message = (MessageHelper.fetchByKey(it, messageKey) ?: return)
                    if (message.isSending() || message.isUnsupportedMessageType()) {
                        return
                    }
                    if (!showLongClickPop) return
                    val conversation = ConversationHelper.fetchByVid(it, message.vchannelId) ?: return
                    // The menu is also refused when the message or its conversation is missing, or
                    // the conversation is muted or blacklisted. The callback runs inside use,
                    // before the realm is closed.
                    if (conversation.isMuted() || conversation.isInBlack()) return
                    callback(message, view)
                }

            }
        }
    }

    inner class OnMultiModeItemClickListener(private val selectedData: MutableSet<String>, private val messageKey: String) : View.OnClickListener {

        /**
         * The limit is read once, when the listener is created in updateMode.
         */
        private val maxSelectCount = DIM.getConfig().message.maxChooseCount
        override fun onClick(v: View?) {
            // The property is read before anything changes; an unchecked row is added only while
            // the set holds fewer keys than the limit.
            val checked = checked
            var newChecked = false
            if (checked) {
                selectedData.remove(messageKey)
                selectedListener?.invoke(selectedData)
            } else if (selectedData.size < maxSelectCount) {
                selectedData.add(messageKey)
                selectedListener?.invoke(selectedData)
                newChecked = true
            } else {
                // At the limit the key is not added and the row stays unchecked. For example, with
                // a limit of 100 and 100 keys selected, the toast shows 100.
                activity.toast(activity.getString(R.string.horcrux_chat_message_select_max_limit, maxSelectCount))
            }
            // Writing through the outer property fires the binding notification, so the checkbox
            // follows the set.
            this@BaseMessageViewModel.checked = newChecked
        }
    }


}
