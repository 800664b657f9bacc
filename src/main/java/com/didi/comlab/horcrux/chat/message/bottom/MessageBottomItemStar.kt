/*
 * Implements the star action of the multi-select bottom menu. On click it looks up the
 * conversation's type and display name and asks which of the selected messages may be starred. It
 * then stars them, either directly or after a confirmation dialog. Its icon comes from a drawable
 * resource, so the menu never loads its empty icon URL.
 */
package com.didi.comlab.horcrux.chat.message.bottom

import android.app.Activity
import android.content.Context
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.action.MessageActionOperateHelper
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.displayName
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.MessageHelper

class MessageBottomItemStar : AbsMessageBottomMenuItem() {

    companion object {
        const val TYPE = "star"
    }

    override fun getItemType(): String
         = "star"

    override fun getIconResId(context: Context): Int = R.drawable.horcrux_chat_ic_multiple_star

    override fun getIconUrl(context: Context): String = ""

    override fun getTitle(context: Context): String = context.getString(R.string.horcrux_chat_message_menu_item_star)

    override fun getMenuId(): String = ""

    override fun getSort(): Int = 0

    override fun shouldShow(): Boolean = true

    override fun onItemClick(activity: Activity, vchannelId: String, selectedMessageKeys: List<String>) {
        // Without a current team the click does nothing, not even the statistics event.
        val team = TeamContext.current() ?: return
        var enableStarMessageKeys = emptyList<String>()
        var type: String? = null
        var conversationName: String? = null

        // The realm is closed by use once the lookups finish, so only plain values leave the
        // block.
        team.personalRealm().use {
            val conversation = ConversationHelper.fetchByVid(it, vchannelId)
            type = conversation?.type
            val channel = ConversationHelper.fetchByVid(it, vchannelId)
            conversationName = channel?.let { it.displayName }
            // Keeps only the subset of selected keys that may be starred, and the count comparison
            // below depends on it.
            enableStarMessageKeys = MessageHelper.queryEnableStarFowardMessages(it, selectedMessageKeys.toTypedArray())
        }
        // Example: with 3 selected and 2 starrable, the dialog shows the unsupported text and
        // confirming stars the 2. With 1 selected and none starrable, it shows the
        // cannot-be-collected text.
        if (selectedMessageKeys.size != enableStarMessageKeys.size) {
            val tip = if (selectedMessageKeys.size == 1) {
                R.string.horcrux_chat_cannot_be_collected
            } else {
                R.string.horcrux_chat_star_unsupported
            }
            DIMCommonAlertDialog.Builder(activity)
                    .title(tip)
                    .rightButtonText(R.string.horcrux_chat_confirm)
                    .leftButtonText(R.string.horcrux_chat_cancel)
                    .rightButtonClickCallback {
                        // If nothing is starrable, confirming only shows a toast and returns, so
                        // consumedCurrentItem is skipped.
                        if (enableStarMessageKeys.isNotEmpty())
                            MessageActionOperateHelper.starMessage(activity, vchannelId, type,
                                    conversationName, enableStarMessageKeys.toTypedArray())
                        else {
                            activity.toast(R.string.horcrux_chat_cannot_be_collected)
                            return@rightButtonClickCallback
                        }
                        consumedCurrentItem()
                    }
                    .build()
                    .show()
        } else {
            MessageActionOperateHelper.starMessage(activity, vchannelId, type,
                    conversationName, enableStarMessageKeys.toTypedArray())
            consumedCurrentItem()
        }
        // Traced once for every click that reaches here, even while the dialog is still waiting or
        // after it is cancelled.
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
                StatisticConst.TraceEvent.TRACE_EVENT_MSG_MULT_SELECT_STAR)
    }

}
