/*
 * Builds the robot row in a group's settings list, shown only for conversations that pass
 * isChannel. A robot count of zero gives a plain, non-clickable value with an introduction text.
 * Any other count gives the count with an arrow, and a click logs a trace event and opens the
 * robot list.
 */
package com.didi.comlab.horcrux.chat.settings.item.group

import android.content.Context
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.profile.robot.RobotListActivity
import com.didi.comlab.horcrux.chat.settings.item.AbsSettingsItem
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.json.ChannelAdminModel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

open class ItemGroupRobotInfo : AbsSettingsItem() {

    companion object {
        const val TYPE = "group_robot_info"
    }

    override fun shouldShow(context: Context, conversation: Conversation) = conversation.isChannel()

    override fun onBindData(context: Context, view: DIMSettingsItemView, conversation: Conversation) {
        view.reset().setTitle(R.string.horcrux_chat_robot).setMarginTop(true)
        // Only an explicit zero takes this branch; a null channel makes robotCount null, which is
        // not equal to 0, so it falls to the else branch.
        if (conversation.channel?.robotCount == 0) {
            view.setOption(DIMSettingsItemView.Option.createValue(context.getString(R.string.horcrux_chat_robot_not_add)))
                    .setDescription(context.getString(R.string.horcrux_chat_robot_introduce))
                    .setOnClickListener(null)
        } else {
            // Id and name are read once at bind time and captured by the click lambda, so a later
            // click uses these values; the name falls back to an empty string when parsing yields
            // null.
            val vchannelId = conversation.vchannelId
            val name = ChannelAdminModel.Companion.parse(conversation.channel)?.name ?: ""
            view.setOption(DIMSettingsItemView.Option.createValueArrow(context.getString(R.string.horcrux_chat_robot_num,
                    conversation.channel?.robotCount)))
                    .setOnItemClickListener { _, _ ->
                        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION,
                                StatisticConst.TraceEvent.TRACE_EVENT_GROUP_SETTINGS_CLICK_ROBOT)
                        RobotListActivity.start(context, vchannelId, name)
                    }
        }
    }

    override fun getType(): String = TYPE

    /**
     * The sort key is the same for every conversation, 1.
     */
    override fun getSort(conversation: Conversation) = 1
}
