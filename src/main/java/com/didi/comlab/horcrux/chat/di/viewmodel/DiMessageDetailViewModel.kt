/*
 * Drives the screen that shows one DI message together with who has and has not confirmed it. On
 * create, `fetchData` either confirms the message first, which then chains a detail fetch, or goes
 * straight to the detail fetch when the intent says it is already confirmed. A successful response
 * on the main thread becomes a new `viewBean` plus the replied and unreplied member lists, and
 * both lists are pushed to the screen context. A failure maps to an EMPTY, ERROR or NONE state.
 * The personal Realm obtained in `newInstance` lives as long as this view model and is closed in
 * `onDestroy`.
 */
package com.didi.comlab.horcrux.chat.di.viewmodel

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.didi.comlab.dim.ability.connection.DIMConnectivity
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.di.view.IDiMessageDetailContext
import com.didi.comlab.horcrux.chat.di.viewbean.DiMessageDetailViewBean
import com.didi.comlab.horcrux.chat.di.viewbean.DiMessageMemberViewBean
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.parser.HorcruxTextParserHelper
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.chat.view.CommonDefaultView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.DiMessageApiRequestBody
import com.didi.comlab.horcrux.core.network.model.response.DiMessageDetailResponse
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.framework.extension.getActivity
import com.didi.comlab.horcrux.framework.extension.getIntent
import com.didi.comlab.horcrux.framework.extension.getString
import com.didi.comlab.horcrux.framework.extension.showToast
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.realm.Realm

class DiMessageDetailViewModel(context: IDiMessageDetailContext, val teamContext: TeamContext, val realm: Realm, val messageKey: String, val isFromMessageList: Boolean) : DIMBaseViewModel<IDiMessageDetailContext>(context) {

    companion object {
        /**
         * Returns null when there is no current `TeamContext`; the local named `realm` holds the
         * view model, not a Realm, and the message key comes from the intent extra "message_key".
         */
        fun newInstance(context: IDiMessageDetailContext, isFromMessageList: Boolean): DiMessageDetailViewModel? {
            var realm: DiMessageDetailViewModel? = null
            TeamContext.current()?.let { teamContext ->
                realm = DiMessageDetailViewModel(context, teamContext, teamContext.personalRealm(), context.getIntent().getStringExtra("message_key"), isFromMessageList)
            }
            return realm
        }
    }

    /**
     * Null until the first successful detail fetch, then set from the response on every success;
     * `retryDiListener` sends it with the receipt request.
     */
    var originMessageKey: String? = null

    /**
     * Has no notifying setter, so the success and error paths reset it and then call
     * `notifyChange` to update the binding.
     */
    var refreshing = false

    var state = CommonDefaultView.State.LOADING
        set(value) {
            field = value
            notifyPropertyChanged(BR.state)
        }

    var diResendvisible: Int = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.diResendvisible)
        }

    /**
     * Replaced as a whole on each successful fetch rather than mutated, so listeners read
     * whichever bean is current at click time.
     */
    var viewBean = DiMessageDetailViewBean()

    val emptyMsg: String = context.getString(R.string.horcrux_chat_no_find_msg)

    /**
     * Returning true consumes the long press, so no ordinary click follows it; the popup gets the
     * message and parsed content of the current bean.
     */
    val copyClickListener: View.OnLongClickListener = View.OnLongClickListener { view ->
        view.isSelected = true
        context.showCopypopwindow(view, viewBean.message, StatisticConst.TraceCat.TRACE_CAT_DI_DETAIL, viewBean.content)
        return@OnLongClickListener true
    }

    private var replyViewBeanList = mutableListOf<DiMessageMemberViewBean>()

    private var unReplyViewBeanList = mutableListOf<DiMessageMemberViewBean>()

    /**
     * Unconfirmed comes first, then confirmed, each formatted with its list size from the latest
     * fetch; for example, 3 unreplied and 5 replied give titles built with 3 and 5. Before any
     * fetch, both counts are 0.
     */
    fun getTitles(): Array<String> {
        val unConfirmed = String.format(context.getString(R.string.horcrux_chat_di_detail_unconfirmed), unReplyViewBeanList.size)
        val confirmed = String.format(context.getString(R.string.horcrux_chat_di_detail_confirmed), replyViewBeanList.size)
        return arrayOf(unConfirmed, confirmed)
    }

    /**
     * An empty source shows the group-dissolved toast. Otherwise the receipt request is raised
     * with the names of the unreplied members and the screen finishes; if everyone has replied,
     * the click does nothing.
     */
    val retryDiListener: View.OnClickListener = View.OnClickListener {
        if (viewBean.source.isNullOrEmpty()) {
            context.showToast(R.string.horcrux_chat_group_dissolution)
        } else {
            if (unReplyViewBeanList.isNotEmpty()) {
                val list = unReplyViewBeanList.map { it.name }
                DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_CLICK_START_REQUEST_RECEIPT, mapOf(Pair("messageKey", originMessageKey), Pair("selectedMembers", list)), null, context.getActivity())
                context.getActivity().finish()
            }
        }
    }


    /**
     * Sets RESULT_OK before finishing so the caller receives a result for this screen.
     */
    val onBackClickListener: View.OnClickListener = View.OnClickListener {
        context.getActivity().setResult(Activity.RESULT_OK)
        context.getActivity().finish()
    }
    /**
     * When the screen was opened from the message list, finishing it returns there; otherwise the
     * conversation is opened at this message. Nothing happens when no context is available.
     */
    val onFromClickListener: View.OnClickListener = View.OnClickListener {
        context.getContext()?.let { context ->
            if (isFromMessageList) {
                this.context.getActivity().finish()
            } else {
                HorcruxChatActivityNavigator.startMessageActivity(context, viewBean.vchannelId, viewBean.messageKey)
            }
        }
    }
    /**
     * Goes back to LOADING and reruns the full `fetchData`, including the confirm step when the
     * intent flag is absent.
     */
    val retryListener: () -> Unit = {
        state = CommonDefaultView.State.LOADING
        fetchData()
    }
    /**
     * Refetches only the detail with isFirstLoad false, so a failed pull-to-refresh leaves the
     * state NONE and keeps the current content visible.
     */
    val refreshListener: () -> Unit = {
        refreshing = true
        fetchDiMessageDetail(false)
    }

    // Hidden when the originating conversation or message key is missing
    public var clFromVisible: Int = View.GONE
        get() {
            // Computed from the current `viewBean` on each read; for example, a non-empty source
            // with an empty message key still gives GONE.
            return if (viewBean.source.isNullOrEmpty() || viewBean.messageKey.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        fetchData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The bean's message is a `copyFromRealm` copy when it came from Realm, so it stays
        // readable after this close.
        realm.close()
    }

    private fun fetchData() {
        // When true, the message is treated as already confirmed and the reply call is skipped.
        if (context.getIntent().getBooleanExtra("key_di_message_confirm", false)) {
            fetchDiMessageDetail(true)
        } else {
            markDiMessageReply()
        }
    }

    /**
     * Sends a reply with empty text. Because the detail fetch sits in `doFinally`, it runs after
     * both success and failure, so the screen loads either way.
     */
    private fun markDiMessageReply() {
        teamContext.diMessageApi
            .replyDiMessage(DiMessageApiRequestBody.replyDiMessageBody(messageKey, ""))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(Action {
                fetchDiMessageDetail(true)
            })
            .subscribe(Consumer {
                // On success, tells other screens through the event bus that this user has
                // confirmed this message.
                var map = HashMap<String, String?>()
                map.put("must_reply_message_id", messageKey)
                map.put("confirm_uid", teamContext.selfUid)
                HorcruxEventBus.post("DI_MESSAGE_STATE_UPDATE_CONFIRM", map)
            }, Consumer {
                DIMExceptionHandler.handle(it)
            }).addToDisposables()
    }

    private fun fetchDiMessageDetail(isFirstLoad: Boolean) {
        // `ResponseToResult` runs after `observeOn`, so both the mapping and any error it raises
        // reach the consumers on the main thread.
        teamContext.diMessageApi.getDiMessageDetail(messageKey)
            .observeOn(AndroidSchedulers.mainThread())
            .map(ResponseToResult())
            .subscribe(Consumer {
                // Stored before the translations so a retry click right after loading already has
                // the key; each translation does nothing when no context is available.
                originMessageKey = it.messageKey
                translateDiMessageDetail(it)
                translateReplyMemberList(it)
                translateUnReplyMemberList(it)
            }, Consumer { e ->
                context.getActivity().let {
                    DIMExceptionHandler.handle(it, e)
                    // On a first load, a failure while connected shows EMPTY (message not found),
                    // while being offline shows ERROR; a refresh failure gives NONE and keeps the
                    // existing content.
                    state = if (isFirstLoad) {
                        if (DIMConnectivity.isConnected(it)) {
                            CommonDefaultView.State.EMPTY
                        } else {
                            CommonDefaultView.State.ERROR
                        }
                    } else {
                        CommonDefaultView.State.NONE
                    }
                }
                refreshing = false
                // Refreshes every binding, since `refreshing` and the cleared loading state are
                // not individually notified here.
                notifyChange()
            }).addToDisposables()
    }

    private fun translateDiMessageDetail(diMessageDetailResponse: DiMessageDetailResponse) {
        context.getContext()?.let { context ->
            val message = MessageHelper.fetchByKey(realm, diMessageDetailResponse.messageKey ?: "")
            val chatMessage = diMessageDetailResponse.message
            // Content source by preference: the locally stored message, then the message in the
            // response, then the response's plain text.
            val content: CharSequence = if (message != null) {
                HorcruxTextParserHelper.parseMessage(context, message, true)
            } else if (chatMessage != null) {
                HorcruxTextParserHelper.parseMessage(context, chatMessage, true)
            } else {
                HorcruxTextParserHelper.parseText(context, diMessageDetailResponse.text, true)
            }
            viewBean = DiMessageDetailViewBean(content, diMessageDetailResponse.author, DateUtil.prettyDatetime(context, diMessageDetailResponse.createTs, true), diMessageDetailResponse.vchannelId, diMessageDetailResponse.source, diMessageDetailResponse.messageKey
                    ?: "", message?.let {
                // The Realm object is detached before it is stored, so the bean does not depend on
                // the Realm staying open; otherwise the response's message is used, which may be
                // null.
                realm.copyFromRealm(it)
            } ?: chatMessage)
            refreshing = false
            state = CommonDefaultView.State.NONE
            notifyChange()
        }
    }

    private fun translateReplyMemberList(diMessageDetailResponse: DiMessageDetailResponse) {
        context.getContext()?.let { context ->
            replyViewBeanList.clear()
            // The list is cleared and refilled rather than replaced, so the same instance passed
            // to the context stays current across fetches.
            replyViewBeanList.addAll(diMessageDetailResponse.replyList.map {
                DiMessageMemberViewBean(it.user.id, it.user.avatarUrl
                    ?: "", it.user.name, it.user.displayName
                    ?: "", isReplied = true, repliedTime = DateUtil.prettyDatetime(context, it.ts, true))
            })
            this.context.updateReplyMemberList(replyViewBeanList)
        }
    }

    private fun translateUnReplyMemberList(diMessageDetailResponse: DiMessageDetailResponse) {
        context.getContext()?.let { context ->
            unReplyViewBeanList.clear()
            // Same mapping as the replied list, but with isReplied false; the entry timestamp is
            // still formatted into repliedTime.
            unReplyViewBeanList.addAll(diMessageDetailResponse.unReplyList.map {
                DiMessageMemberViewBean(it.user.id, it.user.avatarUrl
                    ?: "", it.user.name, it.user.displayName
                    ?: "", isReplied = false, repliedTime = DateUtil.prettyDatetime(context, it.ts, true))
            })
            this.context.updateUnReplyMemberList(unReplyViewBeanList)
        }
    }
}
