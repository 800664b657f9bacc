/*
 * Backs a member's profile screen. It exposes the member's name, avatar, job, department and
 * status icon for data binding, and wires the setting rows to navigation and to mute, pin and
 * auto-translation requests. newInstance opens the personal Realm and looks up the conversation,
 * and the view model then owns that Realm until close. A Realm change listener on the conversation
 * rebinds the view or finishes the activity. When no member is stored locally, init fetches the
 * vchannel info from the server, stores it, and calls notifyChange so the computed getters read it
 * again.
 */
package com.didi.comlab.horcrux.chat.profile.member

import android.app.Activity
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import com.cynolio.droid.e.Analytics
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.conversation.ConversationActionHelper
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityMemberProfileBinding
import com.didi.comlab.horcrux.chat.message.MessageActivityParamsBuilder
import com.didi.comlab.horcrux.chat.profile.channel.ChannelMsgSearchActivity
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.ConversationApi
import com.didi.comlab.horcrux.core.data.extension.departmentInfoStr
import com.didi.comlab.horcrux.core.data.extension.displayName
import com.didi.comlab.horcrux.core.data.extension.isP2p
import com.didi.comlab.horcrux.core.data.extension.NotificationType
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.UserHelper
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.helper.ConversationPreferenceHelper
import com.didi.comlab.horcrux.core.service.DIMConversationService
import com.didi.comlab.horcrux.chat.pin.PinMessageListActivity
import com.didi.comlab.horcrux.core.network.snitch.ExceptionHandler
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm
import io.realm.RealmObjectChangeListener

/**
 * Takes ownership of realm and conversation, which must belong to that realm; both are released in
 * close.
 */
class MemberProfileViewModel(
        activity: Activity,
        binding: HorcruxChatActivityMemberProfileBinding,
        private val teamContext: TeamContext,
        private val realm: Realm,
        private val vchannelId: String,
        private val conversation: Conversation) : HorcruxViewModel<HorcruxChatActivityMemberProfileBinding>(activity, binding) {

    val onBackClick = View.OnClickListener { activity.finish() }

    /**
     * Does nothing while no member is available; otherwise passes the member's name to the detail
     * screen.
     */
    val onClickMemberDetail = View.OnClickListener v@{
        member?.apply {
            HorcruxChatActivityNavigator.startMemberDetailActivityByCC(name)
        }
    }

    /**
     * Looked up on each read, so a member stored later by fetchMemberInfoIfNeed shows after
     * notifyChange; falls back to looking the user up by the vchannel id when the conversation
     * carries no user, and may still be null until fetchMemberInfoIfNeed completes.
     */
    private val member get() = conversation.user ?: UserHelper.fetchById(realm, conversation.vchannel?.id)

    /**
     * Computed once at construction, unlike the getter-based properties below, so it does not
     * change after notifyChange.
     */
    val addMemberBtnVisibility = if (conversation.isP2p()) View.VISIBLE else View.GONE

    val memberJob get() = member?.job

    /**
     * Recomputed on each read, so a member fetched later by fetchMemberInfoIfNeed shows its job
     * after notifyChange.
     */
    val memberJobVisibility get() = if (TextUtils.isEmpty(memberJob)) View.GONE else View.VISIBLE

    val memberDepartmentInfo get() = member?.departmentInfoStr()

    /**
     * Same as memberJobVisibility: recomputed after the member loads.
     */
    val memberDepartmentInfoVisibility get() = if (TextUtils.isEmpty(memberDepartmentInfo)) View.GONE else View.VISIBLE

    /**
     * A deleted or invalidated conversation closes the screen. Any other change rebinds every
     * property and pushes the auto-translation state to its switch through updateSwitch.
     */
    private val conversationChangeListener = RealmObjectChangeListener<Conversation> { c, changeSet ->
        changeSet?.apply {
            if (isDeleted || !c.isValid) {
                activity.finish()
            } else {
                notifyChange()

                binding.itemAutoTranslation.updateSwitch(mAutoTranslation)

            }
        }
    }

    /**
     * Prefers the member's avatar and falls back to the conversation's, so an image can show
     * before the member loads.
     */
    val avatarUrl get() = member?.avatarUrl ?: conversation.avatarUrl

    /**
     * Read from the conversation rather than the member, so the name is available even while
     * member is null.
     */
    val memberName get() = conversation.displayName

    /**
     * Shows the official-account icon only when the member's empStatus equals 4; any other value,
     * or no member, yields null.
     */
    val memberStatusIcon: Drawable? get() {
        return if (member?.empStatus == 4) {
            activity.getDrawable(R.drawable.horcrux_chat_ic_official_account)
        } else {
            null
        }
    }

    /**
     * Is false for an invalid conversation or one without a preference. Otherwise it is true
     * whenever the stored notification type is anything other than notify-all.
     */
    private val mNotifyNever: Boolean
        get() = when {
            !conversation.isValid || conversation.preference == null -> false
            else -> !NotificationType.isNotifyAll(ConversationPreferenceHelper.getNotification(conversation))
        }

    private val mAutoTranslation: Boolean
        get() = ConversationPreferenceHelper.getAutoTranslation(conversation)


    init {
        // Registered before the rows are set up and removed in close before the Realm is closed.
        conversation.addChangeListener(conversationChangeListener)

        with(binding.itemAddMembers) {
            setData(R.string.horcrux_chat_add_members) {
                member?.apply {
                    // The picker excludes the current member, and ldaps arrives as a
                    // comma-separated string.
                    HorcruxChatActivityNavigator.startCommonMemberPicker(activity, excludedIds = listOf(name)) { depts, ldaps, _ ->
                        ldaps?.apply {
                            // Exactly one picked ldap, together with a member id equal to the own
                            // uid, opens a chat by that ldap. Otherwise the member's name is
                            // appended, for example "a,b" becomes "a,b,<name>", and a channel is
                            // started with the picked departments.
                            if (split(",").size == 1 && id == teamContext.selfUid) {//自己与自己的聊天
                                MessageActivityParamsBuilder().startByLdap(activity, this)
                            } else {
                                val builder = StringBuilder(this)
                                builder.append("," + name)
                                MessageActivityParamsBuilder().startByChannel(activity, builder.toString(), depts)
                            }
                        }
                    }
                } ?: activity.toast("未找到该用户")
            }
        }

        with(binding.itemAddRobots) {
            setData(R.string.horcrux_chat_add_robots) {

            }
        }

        with(binding.itemPinMessages) {
            setData(R.string.horcrux_chat_channel_mark) {
                // Uses the member's vchannel id when it has one; see resolveChannelId.
                val vchannelId = resolveChannelId()
                PinMessageListActivity.start(activity, vchannelId)
            }
        }

        with(binding.itemSearchChatHistory) {
            setData(R.string.horcrux_chat_search_chat_history) {
                val vchannelId = resolveChannelId()
                ChannelMsgSearchActivity.start(activity, vchannelId)
            }
        }

        with(binding.itemNotifyNever) {
            setData(R.string.horcrux_chat_notify_never, true, mNotifyNever) {
                Analytics.getInstance().track("消息", "查看消息提醒设置")
                // The row is disabled when the request is subscribed and re-enabled on success or
                // error. Errors go to ExceptionHandler.
                ConversationActionHelper.onActionMuteOrNot(vchannelId)
                        .doOnSubscribe { enable(false) }
                        .doFinally { enable(true) }
                        .subscribe({}, { ExceptionHandler.handle(it) })
            }
        }

        with(binding.itemStickChat) {
            // The pinned state is read once, when the row is set up.
            setData(R.string.horcrux_chat_stick_chat, true, conversation.pinned) {
                Analytics.getInstance().track("消息","群设置-勾选会话置顶")
                ConversationActionHelper.onActionPinOrNot(vchannelId)
                        .doOnSubscribe { enable(false) }
                        .doFinally { enable(true) }
                        .subscribe({}, { ExceptionHandler.handle(it) })
            }
        }

        with(binding.itemAutoTranslation) {
            setData(R.string.horcrux_chat_channel_auto_translation, true, mAutoTranslation) {
                // Requests the opposite of the currently stored value. It switches to the main
                // thread before the enable calls run.
                DIMConversationService.updateAutoTranslationObservable(conversation.vchannelId, !mAutoTranslation)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { enable(false) }
                        .doFinally { enable(true) }
                        .subscribe({}, { ExceptionHandler.handle(it) })
            }
        }

        // Runs last, after the listener and rows are in place, so its notifyChange updates a fully
        // wired view.
        fetchMemberInfoIfNeed(conversation.vchannelId)

    }


    /**
     * Falls back to the conversation's vchannel id when the member's is null or empty. The !!
     * asserts that the chosen id is non-null.
     */
    private fun resolveChannelId(): String {
        return if (member?.vchannelId.isNullOrEmpty()) {
            conversation.vchannelId
        } else {
            member?.vchannelId
        }!!
    }


    /**
     * Skipped when a member is already stored. The response is unwrapped by ResponseToResult and
     * written through a separately opened personal Realm that use closes after the write.
     * notifyChange then runs on the main thread.
     */
    private fun fetchMemberInfoIfNeed(vchannelId: String) {
        if (member == null) {
            val disposable = teamContext.getSnitchApi(ConversationApi::class.java)
                    .fetchVChannelInfo(vchannelId)
                    .map(ResponseToResult())
                    .doOnNext { teamContext.personalRealm().use { realm ->
                        ConversationHelper.createOrUpdateFromVChannel(realm, it)
                            }
                    }

                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ notifyChange() }, { ExceptionHandler.handle(activity, it) })

            // Tied to the view model's disposables, so an in-flight request is disposed together
            // with the view model.
            disposable.addToDisposables()
        }
    }

    /**
     * The listener is removed before realm.close, because it is attached to an object of that
     * Realm.
     */
    override fun close() {
        super.close()
        conversation.removeChangeListener(conversationChangeListener)
        realm.close()
    }

    companion object {
        fun newInstance(activity: Activity, binding: HorcruxChatActivityMemberProfileBinding): MemberProfileViewModel? {
            // Returns null when the extra is missing, when there is no current team, or when no
            // conversation matches the id.
            val vchannelId = activity.intent.getStringExtra("vchannel_id") ?: return null
            val teamContext = TeamContext.current() ?: return null
            val realm = teamContext.personalRealm()
            val conv = ConversationHelper.fetchByVid(realm, vchannelId) ?: run {
                // Closed here because no view model will take ownership of the Realm when the
                // lookup fails.
                realm.close()
                return null
            }

            // From here on the view model owns realm and closes it in close.
            return MemberProfileViewModel(activity, binding, teamContext, realm, vchannelId, conv)
        }
    }
}
