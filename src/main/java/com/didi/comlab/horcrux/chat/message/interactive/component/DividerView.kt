/*
 * Shows a divider inside an interactive message purely through its layout; it binds no views and
 * never reads the divider data.
 */
package com.didi.comlab.horcrux.chat.message.interactive.component

import android.view.View
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveAction

class DividerView :
    CommonComponent<InteractiveAction.Divider>(R.layout.horcrux_chat_item_interaction_divider) {

    override fun initViews(view: View) {

    }

    override fun renderComponent(data: InteractiveAction.Divider) {
    }
}
