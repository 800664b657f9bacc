/*
 * Adds a create-issue entry. On click it traces the event, checks the session rights and posts a
 * share-link card to the current channel. The link comes from the first active send menu with
 * subtype "answer-quest" in the team's service info, with the current time appended. The card is
 * created through the conversation API, and only failures are reported to the user.
 */
package com.didi.comlab.horcrux.chat.message.input.function.item

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.Toast

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.forward.ShareLinkInfo
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class CreateIssueFunctionItem : AbsFunctionItem() {
    companion object {
        const val TYPE = "create_issue"
    }

    override fun shouldShow(vchannelId: String) = true

    override fun getIconResId(context: Context) = R.drawable.ic_menu_create_issue

    override fun getTitle(context: Context) = context.getString(R.string.horcrux_chat_function_create_issue)

    override fun getFunctionId() = ""

    override fun getFunctionType() = TYPE

    override fun getIconUrl(context: Context) = ""

    override fun getSort() = 0

    override fun onItemClick(activity: Activity, vchannelId: String) {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_TOOLBAR_PLUS_ISSUE)
        createIssueLinkCard(activity, vchannelId)
    }

    /**
     * The Disposable from subscribe is not kept, which is why the CheckResult lint is suppressed.
     */
    @SuppressLint("CheckResult")
    private fun createIssueLinkCard(activity: Activity, vchannelId: String) {
        val teamContext = TeamContext.current() ?: return
        val rights = teamContext.session.rights
        // A null rights list passes this check, because null == false evaluates to false. Only a
        // list that is present but lacks "im_plus_f" shows the no-permission toast. For example,
        // an empty list is blocked while null proceeds.
        if (rights?.contains("im_plus_f") == false) {
            Toast.makeText(activity, R.string.horcrux_chat_to_issue_no_permission, Toast.LENGTH_LONG).show()
            return
        }
        // TeamContext.current() is read again here. Missing service info or missing send menus end
        // the click silently.
        val serviceInfo = TeamContext.current()?.serviceInfo ?: return
        val sendMenus = serviceInfo.sendMenu?.sendMenus
        // Only the first menu that matches both the subtype and the active flag is used. If none
        // matches, or the match has no link, nothing is sent and no message is shown.
        sendMenus?.firstOrNull { it.subtype == "answer-quest" && it.active }
                ?.content?.link
                ?.let {
                    // The current time is appended to the link
                    val volatile = System.currentTimeMillis()
                    // For a link L and a time of 1234, the card URL becomes L1234. The other three
                    // fields are left empty.
                    val shareLinkInfo = ShareLinkInfo("$it$volatile", "", "", "")
                    // The create body targets only this vchannelId. The success value is ignored,
                    // and errors are passed to DIMExceptionHandler on the main thread.
                    teamContext.conversationApi().fetchShareLinkCreate(shareLinkInfo.toShareLinkCreateBody(listOf(vchannelId)))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer { }, Consumer { e ->
                                DIMExceptionHandler.handle(activity, e)
                            })
                }
    }
}
