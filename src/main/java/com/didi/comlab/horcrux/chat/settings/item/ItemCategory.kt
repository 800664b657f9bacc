/*
 * Provides the settings row that shows which category folder a conversation belongs to and opens
 * the category manager when tapped. The row is shown only for direct, channel and file-assistant
 * conversations. It also requires the app config's category modes to include "efficiency" and the
 * current team's account preference to select that mode. The displayed value is resolved from the
 * conversation's category field each time the row is bound.
 */
package com.didi.comlab.horcrux.chat.settings.item

import android.content.Context

import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.conversation.efficiency.category.CategoryManagerActivity
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.extension.isFileAssistInfo
import com.didi.comlab.horcrux.core.data.extension.isP2p
import com.didi.comlab.horcrux.core.data.helper.CategoryHelper
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

open class ItemCategory : AbsSettingsItem() {
    companion object {
        const val TYPE = "category"
    }

    /**
     * Here the file-assistant check comes before the channel check, so a conversation that matches
     * both gets 4.
     */
    override fun getSort(conversation: Conversation) = when {
        conversation.isP2p() -> 5
        conversation.isFileAssistInfo() -> 4
        conversation.isChannel() -> 6
        else -> 1
    }

    override fun shouldShow(context: Context, conversation: Conversation): Boolean {
        val isCategoryEnable =
            DIM.getConfig().conversation.categoryMode.contains("efficiency")
        return (conversation.isP2p() || conversation.isChannel() || conversation.isFileAssistInfo())
                && isCategoryEnable
                && TeamContext.current()?.accountPreference?.mobileVchannelCategoryMode == "efficiency"
    }

    override fun onBindData(context: Context, view: DIMSettingsItemView, conversation: Conversation) {
        val vchannelId = conversation.vchannelId

        view.reset()
            .setTitle(R.string.group_category)
            .setOption(DIMSettingsItemView.Option.createValueArrow(getCategory(context, conversation)))
            .setOnItemClickListener { _, _ ->
                StatisticUtil.traceEvent(StatisticConst.TraceEvent.GROUPSETTING_CURRENTFOLDER_CK)

                // The id was read once at bind time, so the listener never reads the conversation
                // object again.
                CategoryManagerActivity.start(context, vchannelId)
            }
    }

    /**
     * Maps the stored category to a label. Null, blank or "empty" give the ungrouped text, and
     * "pin" gives the pin label. Any other value is looked up by id in the conversation's realm,
     * and the ungrouped text is used when no category is found or its name is null.
     */
    private fun getCategory(context: Context, conversation: Conversation): String {
        val category = conversation.category
        return when {
            category.isNullOrBlank() || category == "empty" -> context.getString(R.string.ungrouped)
            category == "pin" -> context.getString(R.string.horcrux_chat_pin)
            else -> {
                CategoryHelper.fetchById(conversation.realm, category)?.name
                    ?: context.getString(R.string.ungrouped)
            }
        }
    }

    override fun getType(): String = TYPE
}
