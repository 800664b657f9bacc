/*
 * A view model for a screen that picks receivers and sends one request through
 * diMessageApi.createDiMessage, using a send type of APP, SMS or CALL. newInstance reads a message
 * key and preselected member names from the intent and loads the message and its conversation from
 * the personal Realm. The instance owns that Realm until onDestroy. The shared receiverList is
 * filled from several places, and each of them replaces its contents: the init member lookup,
 * message mentions in onCreate, the p2p peer in the receiver getter, picker results and the
 * contact lookup. onCreate must run before a send, because only getDiLimitNum makes mLimitCount
 * positive. The right-button listener validates the input and then sends, optionally after
 * DiMessageEditLauncher's check callback filters the receivers.
 */
package com.didi.comlab.horcrux.chat.di.viewmodel

import com.didi.comlab.horcrux.framework.extension.activityNullable
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.channel.ChooseMemberOptions
import com.didi.comlab.horcrux.chat.channel.viewbean.ChooseMemberViewBean
import com.didi.comlab.horcrux.chat.di.manager.DiMessageEditLauncher
import com.didi.comlab.horcrux.chat.di.view.IDiMessageEditContext
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.extension.isP2p
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.helper.UserHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.DiMessageApiRequestBody
import com.didi.comlab.horcrux.core.network.model.response.DiQueryMember
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.framework.extension.getActivity
import com.didi.comlab.horcrux.chat.util.getActivityNullable
import com.didi.comlab.horcrux.framework.extension.getColor
import com.didi.comlab.horcrux.framework.extension.getIntent
import com.didi.comlab.horcrux.framework.extension.getString
import com.didi.comlab.horcrux.framework.extension.showErrorToast
import com.didi.comlab.horcrux.framework.extension.showToast
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.realm.Realm

/**
 * The constructor is private, so instances come from newInstance, which passes in an open Realm
 * that this class closes in onDestroy.
 */
class DiMessageEditViewModel private constructor(
        context: IDiMessageEditContext,
        val teamContext: TeamContext,
        val realm: Realm,
        val conversation: Conversation?,
        val message: Message?,
        selectedMembers: ArrayList<String>?
) : DIMBaseViewModel<IDiMessageEditContext>(context) {

    companion object {
        /**
         * This request code is used to open the channel member chooser and is matched again in
         * onActivityResult.
         */
        const val CODE_CHOOSE_MEMBER = 1
        /**
         * The receiver text lists up to this many names, then switches to a format that also shows
         * the total count.
         */
        const val MAX_SHOW_PEOPLE_NUM = 3

        const val CONFIRM_OK = 0
        const val CONFIRM_CANCEL = 1
        const val CONFIRM_ERROR = 2

        /**
         * Returns null when there is no current team, when the message key matches no message, or
         * when the message's vchannelId matches no conversation. In the last two cases the Realm
         * is closed before returning, because no view model will own it.
         */
        fun newInstance(context: IDiMessageEditContext): DiMessageEditViewModel? {
            val teamContext = TeamContext.current() ?: return null
            val personalRealm = teamContext.personalRealm()
            val messageKey = context.getIntent().getStringExtra("key_message_key")
            val selectedMembers = context.getIntent().getStringArrayListExtra("key_selected_members")
            val message = MessageHelper.fetchByKey(personalRealm, messageKey) ?: run { personalRealm.close(); return null }
            val conversation = ConversationHelper.fetchByVid(personalRealm, message.vchannelId) ?: run { personalRealm.close(); return null }
            return DiMessageEditViewModel(context, teamContext, personalRealm, conversation, message, selectedMembers)
        }
    }

    /**
     * This holds the remaining count reported by getTodayNum. It stays 0 until that request
     * succeeds, so the right button refuses to send before then.
     */
    private var mLimitCount = 0

    private val receiverList: MutableList<ChooseMemberViewBean> = arrayListOf()
    /**
     * The callback is read once from the launcher's static field when the view model is built.
     */
    private var sendCheckCallback: DiMessageEditLauncher.SendCheckCallback? = DiMessageEditLauncher.sendCheckCallback

    init {
        // Preselected names are joined with commas, for example ["a","b"] becomes "a,b", and are
        // looked up as ldaps with no departments and no loading indicator. The empty check keeps
        // reduce from throwing on an empty list.
        selectedMembers?.takeIf {
            it.isNotEmpty()
        }?.let {
            getFullContactInfoByName(it.reduce { acc, s ->
                acc + "," + s
            }, "", false)
        }
    }

    /**
     * This is true only when no message is attached. It drives the input-limit visibility and the
     * edit colour.
     */
    val editable = message == null

    val inputLimitVisibility = if (editable) {
        View.VISIBLE
    } else {
        View.GONE
    }

    var editColor = if (message == null) {
        context.getColor(R.color.horcrux_chat_grey1)
    } else {
        context.getColor(R.color.horcrux_chat_grey2)
    }

    /**
     * The getter ignores the backing field. The arrow shows only for channel conversations, and
     * INVISIBLE keeps its layout space otherwise.
     */
    var arrowBtnVisibility = View.VISIBLE
        get() = if (conversation != null && conversation.isChannel()) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

    /**
     * This list is filled in onCreate from the "key_send_type" intent strings. Entries for which
     * SendType.get returns null are skipped.
     */
    var enableSendType: ArrayList<DiMessageEditLauncher.SendType> = arrayListOf()

    var selectedSendType: DiMessageEditLauncher.SendType = DiMessageEditLauncher.SendType.APP
        set(value) {
            field = value
            notifyPropertyChanged(BR.selectedSendType)
        }

    /**
     * For a p2p conversation with no receivers yet and an attached message, the getter adds the
     * peer user to receiverList. Because the list is then non-empty, later reads do not add the
     * peer again.
     */
    val receiver: String
        get() {
            if (conversation != null && conversation.isP2p() && this.receiverList.isEmpty()) {
                if (message == null) {
                    return ""
                }
                val user = conversation.user
                user?.let { item ->
                    val bean = ChooseMemberViewBean(item.name, item.avatarUrl, item.fullname, item.nickname, false, true, item.id)
                    receiverList.add(bean)
                }
            }
            // With 5 receivers, the first 3 names are joined and passed to the multiple-receiver
            // format together with the count 5.
            return if (receiverList.size <= MAX_SHOW_PEOPLE_NUM) {
                context.textViewEllipsize(getPeopleName(receiverList))
            } else {
                val formatStr = context.getString(R.string.horcrux_chat_di_edit_receiver_multiple)
                val details = String.format(formatStr, getPeopleName(receiverList.subList(0, MAX_SHOW_PEOPLE_NUM)), receiverList.size)
                context.textViewEllipsize(details)
            }
        }

    val onBackClickListener = View.OnClickListener {
        context.showGiveUpEditDialog()
    }

    /**
     * Checks run in this order. First, receivers must be present when there is no conversation or
     * when it is a channel; a p2p conversation passes this check even with an empty list. Next,
     * content must not be blank when there is no conversation. Then the remaining count must be
     * positive. Only after these does a send start.
     */
    val onRightClickListener = View.OnClickListener {
        when {
            conversation == null && receiverList.isEmpty() || conversation != null && conversation.isChannel() && receiverList.isEmpty() -> {
                context.showErrorToast(R.string.horcrux_chat_di_edit_receiver_empty)
            }
            conversation == null && (context.getEditTextContent().isNullOrBlank()) -> {
                context.showErrorToast(R.string.horcrux_chat_di_content_not_empty)
            }
            mLimitCount <= 0 -> {
                context.showErrorToast(R.string.horcrux_chat_di_send_num)
            }
            else -> {
                // Without a check callback, every receiver is sent. With one, the receivers'
                // non-null uids are passed along, and a send happens only if the callback returns
                // a non-empty uid list, which createDiMessage then uses as a filter.
                if (sendCheckCallback == null) {
                    createDiMessage()
                } else {
                    val receiverUid = arrayListOf<String>()
                    receiverList.forEach {
                        it.uid?.let { uid -> receiverUid.add(uid) }
                    }
                    sendCheckCallback?.onSendCheck(context, receiverUid, selectedSendType, object : DiMessageEditLauncher.SendCheckResultCallback {
                        override fun onSendCheckResult(result: List<String>) {
                            if (!result.isNullOrEmpty()) {
                                createDiMessage(result)
                            }
                        }

                    })
                }
            }
        }
    }

    /**
     * Only channel conversations react. With an empty vchannel id and no receivers, the contact
     * picker opens. Otherwise the current receivers are marked checked and the channel member
     * chooser opens with them preselected, and its result comes back through onActivityResult.
     */
    val onReceiverClickListener = View.OnClickListener {
        if (conversation != null && conversation.isChannel()) {
            val vid = message?.vchannelId ?: ""
            if (TextUtils.isEmpty(vid) && receiverList.isEmpty()) {
                startChooseContact()
            } else {
                receiverList.forEach {
                    it.setIsChecked(true)
                }
                val chooseMemberOptions = ChooseMemberOptions(
                        vchannelId = message?.vchannelId ?: "",
                        title = context.getString(R.string.horcrux_chat_di_edit_choose_member),
                        includeViewBeans = receiverList
                )
                HorcruxChatActivityNavigator.startChannelChooseMemberActivity(context.getActivity(), chooseMemberOptions, CODE_CHOOSE_MEMBER)
            }
        }
    }

    var textLimit: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.textLimit)
        }

    /**
     * Display names are joined with commas and no trailing comma, so A and B give "A,B".
     */
    private fun getPeopleName(list: List<ChooseMemberViewBean>): String {
        val stringBuilder = StringBuilder()
        for (i in list.indices) {
            stringBuilder.append(list[i].displayName)
            if (i != (list.size - 1)) {
                stringBuilder.append(",")
            }
        }
        return stringBuilder.toString()
    }

    /**
     * The remaining-count request starts first. Receivers are then rebuilt from the message's
     * mentions, and the allowed send types are read from the intent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getDiLimitNum()
        getPeopleFromMention(message)
        val list: ArrayList<String>? = context.getIntent()
                .getStringArrayListExtra("key_send_type")
        list?.forEach {
            DiMessageEditLauncher.SendType.get(it)?.let {
                enableSendType.add(it)
            }
        }
    }

    val onAppClickListener = View.OnClickListener {
        selectedSendType = DiMessageEditLauncher.SendType.APP
    }

    val onSmsClickListener = View.OnClickListener {
        selectedSendType = DiMessageEditLauncher.SendType.SMS
    }

    val onCallClickListener = View.OnClickListener {
        selectedSendType = DiMessageEditLauncher.SendType.CALL
    }

    /**
     * The receiver list is cleared and refilled from the message's mentions. Mentions of everyone,
     * mentions whose type is not "User", and the current user are skipped. A null content model
     * leaves the list empty.
     */
    private fun getPeopleFromMention(message: Message?) {
        receiverList.clear()
        val selfUid = TeamContext.current()?.selfUid
        val contentModel = MessageContentModel.parse(message)
        contentModel?.mentions?.let {
            for (mention in it) {
                if (!mention.all && "User" == mention.userType && selfUid != mention.uid) {
                    val chooseMemberViewBean = ChooseMemberViewBean(
                            mention.name ?: "",
                            "",
                            mention.fullname,
                            mention.nickname,
                            false,
                            true,
                            mention.uid)
                    receiverList.add(chooseMemberViewBean)
                }
            }
        }
    }

    /**
     * A result of 0 or less shows an error and finishes the activity. Otherwise the count is
     * stored and formatted into textLimit. A failure is handed to DIMExceptionHandler and also
     * finishes the activity.
     */
    private fun getDiLimitNum() {
        val disposable = teamContext.diMessageApi.getTodayNum()
                .doOnSubscribe { context.showLoading() }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { context.dismissLoading() }
                .subscribe({
                    if (it.result.toInt() <= 0) {
                        context.showErrorToast(R.string.horcrux_chat_di_send_num)
                        context.getActivity().finish()
                    } else {
                        mLimitCount = it.result.toInt()
                        textLimit = String.format(context.getString(R.string.horcrux_chat_di_msg_limit), it.result)
                    }
                }, {
                    DIMExceptionHandler.handle(context.getContext(), it)
                    context.getActivity().finish()
                })
        disposable.addToDisposables()

    }

    /**
     * Nothing happens when no activity is available. The picker starts with the current receivers
     * preselected and excludes users in BLOCK or MUTUAL_BLOCK state. The dept and ldap strings it
     * returns are resolved over the network with a loading indicator.
     */
    private fun startChooseContact() {
        val activity = context.activityNullable
        if (activity != null) {
            val list = transIdepMember(receiverList)
            val blockList = UserHelper.fetchBlockUserIds(realm, arrayOf("BLOCK", "MUTUAL_BLOCK"))
            HorcruxChatActivityNavigator.startCommonMemberPicker(activity, null, emptyList(), blockList, list, true) { depts, ldaps, _ ->
                getFullContactInfoByName(ldaps, depts, true)
            }
        }
    }

    private fun transIdepMember(list: List<ChooseMemberViewBean>): List<com.didi.comlab.dim.common.contact.data.model.Member> {
        return list.map {
            it.transToContactMember()
        }
    }

    /**
     * Results for other request codes, and results that are not RESULT_OK, are ignored. When both
     * the member and department strings are empty, the parcelable "key_result" list replaces the
     * receivers directly. Otherwise those strings are resolved through getFullContactInfoByName.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            CODE_CHOOSE_MEMBER -> {
                if (Activity.RESULT_OK == resultCode) {
                    val members = data?.getStringExtra("key_contact_members")
                    val depts = data?.getStringExtra("key_contact_departments")
                    if (members.isNullOrEmpty() && depts.isNullOrEmpty()) {
                        data?.getParcelableArrayListExtra<ChooseMemberViewBean>("key_result")?.let {
                            receiverList.clear()
                            receiverList.addAll(it)
                            notifyPropertyChanged(BR.receiver)
                        }
                    } else {
                        getFullContactInfoByName(members ?: "", depts ?: "", true)
                    }
                }
            }
        }
    }

    /**
     * This closes the Realm that newInstance opened and passed in.
     */
    override fun onDestroy() {
        super.onDestroy()
        realm.close()
    }

    /**
     * ldaps and depts are comma-joined strings. ResponseToResult turns the response into the
     * member list before the result is switched to the main thread, where the receivers are
     * replaced and the binding is notified. isShowLoading controls only the loading indicator;
     * errors reach DIMExceptionHandler either way.
     */
    private fun getFullContactInfoByName(ldaps: String, depts: String, isShowLoading: Boolean) {
        val disposable = teamContext.contactApi()
                .fetchMembers(ldaps, depts)
                .doOnSubscribe {
                    if (isShowLoading) {
                        context.showLoading()
                    }
                }
                .map(ResponseToResult<List<DiQueryMember>>())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    if (isShowLoading) {
                        context.dismissLoading()
                    }
                }
                .subscribe({
                    translateUserMember(it)
                    notifyPropertyChanged(BR.receiver)
                    if (isShowLoading) {
                        context.dismissLoading()
                    }
                }, {
                    if (isShowLoading) {
                        context.dismissLoading()
                    }
                    DIMExceptionHandler.handle(context.getContext(), it)
                })
        disposable.addToDisposables()
    }

    /**
     * The whole receiver list is replaced, so each completed lookup overwrites earlier receivers
     * instead of adding to them.
     */
    private fun translateUserMember(list: List<DiQueryMember>): List<ChooseMemberViewBean> {
        receiverList.clear()
        list.forEach {
            val bean = ChooseMemberViewBean(it.name, it.avatarUrl, it.fullname, it.nickname, false, uid = it.id)
            receiverList.add(bean)
        }
        return receiverList
    }

    /**
     * With a null list, all receiver names are sent. Otherwise only receivers whose uid is in the
     * list are sent: receivers u1, u2 and u3 with a list of [u3] send only u3's name. Edit-text
     * content is sent only when there is no message key. Both success and failure finish the
     * activity.
     */
    private fun createDiMessage(list: List<String>? = null) {
        val names: List<String>
        if(list != null) {
             names = receiverList.filter { list.contains(it.uid) }.map {
                it.name
            }
        }else{
            names = receiverList.map { it.name }
        }
        val messageKey = message?.key?: ""
        val content = if(messageKey.isEmpty()) {
            context.getEditTextContent()
        }else{
            ""
        }
        val vid = message?.vchannelId ?: ""
        val body = DiMessageApiRequestBody.createDiMessageBody(vid, messageKey, selectedSendType.type, names, content)
        val disposable = teamContext.diMessageApi.createDiMessage(body)
                .doOnSubscribe { context.showLoading() }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { context.dismissLoading() }
                .subscribe({
                    context.showToast(R.string.horcrux_chat_di_edit_submit_succeed)
                    context.getActivity().finish()
                }, {
                    DIMExceptionHandler.handle(context.getContext(), it)
                    context.getActivity().finish()
                })
        disposable.addToDisposables()

    }
}
