/*
 * Shows the departments of the conversation's user under the title; a personal realm is opened
 * just for this lookup and closed by use.
 */
package com.didi.comlab.horcrux.chat.message.toolbar.area

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.json.UserDepartmentModel

/**
 * Under the title of a p2p chat: the other user's departments; hidden when there are none.
 */
class DIMMessageToolbarBottomArea @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : AbsMessageToolbarArea(context, attrs) {

    override fun getLayoutResId(): Int = R.layout.horcrux_chat_message_toolbar_bottom_area

    override fun getAreaType(): Int = 3

    override fun refresh(vchannelId: String) {
        // A missing team leaves the text empty; with use, the realm is closed even if the lookup
        // throws.
        val dept = TeamContext.current()?.personalRealm()?.use {
            UserDepartmentModel.display(ConversationHelper.fetchByVid(it, vchannelId)?.user)
        } ?: ""
        findViewById<TextView>(R.id.tv_toolbar_dept).text = dept
        // Blank text hides the whole layout, so the area takes no room under the title.
        root.visibility = if (dept.isBlank()) View.GONE else View.VISIBLE
    }
}
