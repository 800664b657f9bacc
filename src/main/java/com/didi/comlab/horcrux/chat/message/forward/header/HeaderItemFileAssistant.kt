/*
 * A picker header row that selects the file assistant conversation directly. It reports the
 * conversation as a single pick with vchannel id, avatar and name, so PickedResultHandler uses
 * those values without creating a conversation. The conversation is read from the current team's
 * personal Realm, which is closed before onPicked is called. When there is no current team or no
 * such conversation, it reports an empty map, which PickedResultHandler turns into nulls.
 */
package com.didi.comlab.horcrux.chat.message.forward.header

import android.content.Context

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper

class HeaderItemFileAssistant : AbsForwardPickerHeaderItem() {
    companion object {
        const val TYPE = "file_helper"
    }

    override fun getItemType(): String {
        return TYPE
    }

    override fun getItemTitleResId(): Int {
        return R.string.horcrux_chat_file_helper
    }

    override fun onClick(context: Context, onPicked: OnPicked?) {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONTACT_PICKER, StatisticConst.TraceEvent.SELECT_COMPONENT_FILE_ASSISTANT_CLICK)
        // Without a current team no Realm is opened, so nothing needs closing on this path.
        val teamContext = TeamContext.current() ?: run {
            onPicked?.invoke(emptyMap())
            return
        }
        val realm = teamContext.personalRealm()
        val conversation = ConversationHelper.fetchFileAssistant(realm)
        // The Realm is closed on both exits after it is opened.
        if (conversation == null) {
            realm.close()
            onPicked?.invoke(emptyMap())
            return
        }
        // Values are copied into plain strings before close, because Realm objects cannot be read
        // after their Realm is closed. orEmpty makes a missing avatar "", so PickedResultHandler's
        // fallback keys never apply.
        val dataMap = mapOf(
                AbsForwardPickerHeaderItem.KEY_PICK_TYPE to AbsForwardPickerHeaderItem.TYPE_SINGLE,
                AbsForwardPickerHeaderItem.KEY_VCHANNEL_ID to conversation.vchannelId,
                AbsForwardPickerHeaderItem.KEY_AVATAR_URL to conversation.avatarUrl.orEmpty(),
                AbsForwardPickerHeaderItem.KEY_NAME to conversation.name.orEmpty()
        )
        realm.close()
        onPicked?.invoke(dataMap)
    }
}
