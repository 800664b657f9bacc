/*
 * Sends a clicked user string to the registered UI event handler as a profile-click event under
 * the "name" key. Nothing happens when no handler is registered.
 */
package com.didi.comlab.horcrux.chat.parser

import android.content.Context
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler

class DIMTextUserClickHandler : DIMOnClickUserListener {

    override fun onClick(context: Context, name: String) {
        // 10004: user name click event
        DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_CLICK_USER_PROFILE, mapOf("name" to name), context = context)
    }
}
