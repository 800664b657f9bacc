/*
 * Input-panel item that shares a picked contact's card into the current conversation. A click
 * opens the common member picker. Its callback passes the first picked member's nickname and an id
 * string built from the picked list to handlePickResult. That method reads the conversation's
 * avatar and name from the personal realm and shows a forward-confirm dialog. Only on confirm does
 * it call shareUserCard, and any error is passed to DIMExceptionHandler.
 */
package com.didi.comlab.horcrux.chat.message.input.function.item

import android.app.Activity
import android.content.Context
import com.didi.comlab.dim.common.contact.util.ContactUtils
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.forward.ForwardConfirmDialog
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.ShareUserCardRequestBody
import io.reactivex.android.schedulers.AndroidSchedulers

class NameCardFunctionItem : AbsFunctionItem() {

    companion object {
        /**
         * Key matched by the registry's getItemByType and used as the map key when registered.
         */
        const val TYPE = "contact_card"
    }

    override fun getIconResId(context: Context): Int {
        return R.drawable.ic_menu_contact
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.horcrux_chat_function_name_card)
    }

    override fun onItemClick(activity: Activity, vchannelId: String) {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
                StatisticConst.TraceEvent.TRACE_EVENT_MSG_TOOLBAR_PLUS_NAME_CARD)
        // The callback ignores its first and third arguments; the nickname comes from the first
        // member only, while the id string is built from the whole member list.
        HorcruxChatActivityNavigator.startCommonMemberPicker(activity, null, emptyList(), emptyList(), emptyList(),
                false, 0, false, false, true, { _, memberList, _ ->
            handlePickResult(memberList.firstOrNull()?.nickName, vchannelId, activity,
                    ContactUtils.getIdStringFromContactModel(memberList))
        })
    }

    /**
     * Returns without showing anything when nickName is null, which includes an empty pick, when
     * there is no current team context, or when the conversation is not found.
     */
    private fun handlePickResult(nickName: String?, vchannelId: String, activity: Activity,
                                 idString: String) {
        if (nickName == null) return
        // apply makes the TeamContext the receiver, so personalRealm and conversationApi below
        // belong to it.
        TeamContext.current()?.apply {
            val r = personalRealm()
            val conversation = ConversationHelper.fetchByVid(r, vchannelId)
            // The realm is closed on this early return as well as on the normal path.
            if (null == conversation) {
                r.close()
                return
            }
            // Avatar and name are copied into locals before the realm is closed, so the dialog
            // never reads the conversation object afterwards.
            val avatarUrl = conversation.avatarUrl
            val name = conversation.name
            r.close()
            ForwardConfirmDialog.Builder(activity).targetAvatarUrl(avatarUrl).targetName(name)
                    .content(activity.getString(
                            R.string.horcrux_chat_person_card, nickName))
                    .onConfirmed {
                        // Success is ignored; results are observed on the main thread so the error
                        // handler can use the activity for UI.
                        conversationApi().shareUserCard(ShareUserCardRequestBody(null, idString, vchannelId, null))
                                .observeOn(AndroidSchedulers.mainThread()).subscribe({}, {
                                    DIMExceptionHandler.handle(activity, it)
                                })
                    }
                    .build().show()
        }
    }

    override fun getFunctionId(): String {
        return ""
    }

    override fun getFunctionType(): String = TYPE

    override fun getIconUrl(context: Context): String = ""

    override fun getSort(): Int = 0

    override fun shouldShow(vchannelId: String): Boolean = true

}
