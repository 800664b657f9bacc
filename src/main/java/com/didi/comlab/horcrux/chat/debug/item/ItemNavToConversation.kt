/*
 * Debug-panel entry that opens HorcruxConversationActivity when a team is logged in.
 */
package com.didi.comlab.horcrux.chat.debug.item

import android.content.Context
import android.content.Intent
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.conversation.HorcruxConversationActivity
import com.didi.comlab.horcrux.chat.debug.panel.DebugItemPanel
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext

class ItemNavToConversation: AbsDebugItem() {

    override fun getCategory(): DebugItemPanel.Category = DebugItemPanel.Category.IM

    override fun getItemTitle(context: Context): String = context.getString(R.string.start_conversation)

    override fun getItemValue(context: Context): String = if (null == TeamContext.current()) "Disabled" else "Enabled"

    override fun onItemClick(context: Context, refresh: () -> Unit) {
        // Login state is read back through getItemValue's label, so that string and the "Enabled"
        // literal here must change together; with no TeamContext a toast is shown instead.
        if (getItemValue(context) == "Enabled") {
            context.startActivity(Intent(context, HorcruxConversationActivity::class.java))
        } else {
            context.toast("TeamContext is null, please login first!")
        }
    }
}
