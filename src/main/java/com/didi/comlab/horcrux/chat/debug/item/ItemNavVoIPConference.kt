/*
 * Debug panel entry in the IM category that opens the conference preview screen through the chat
 * navigator. Its status reads Enabled or Disabled depending on whether a team context exists.
 */
package com.didi.comlab.horcrux.chat.debug.item

import android.content.Context

import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.debug.panel.DebugItemPanel
import com.didi.comlab.horcrux.core.TeamContext

class ItemNavVoIPConference : AbsDebugItem() {
    override fun getCategory(): DebugItemPanel.Category =
            DebugItemPanel.Category.IM

    override fun getItemTitle(context: Context): String =
            context.getString(R.string.horcrux_chat_function_conference_video_call)

    override fun getItemValue(context: Context): String = TeamContext.current()?.let {
        "Enabled"
    } ?: "Disabled"

    override fun onItemClick(context: Context, refresh: () -> Unit) {
        // The click does not consult getItemValue, so it runs even while the status reads
        // Disabled. The second argument is an empty string.
        HorcruxChatActivityNavigator.startConferencePreviewActivityV2(context, "")
    }
}
