/*
 * Context component tied to its own layout; view setup and rendering are both empty, so the
 * inflated layout is shown as is.
 */
package com.didi.comlab.horcrux.chat.message.interactive.component

import android.view.View

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveAction

class ContextView : CommonComponent<InteractiveAction.Context>(R.layout.horcrux_chat_item_interaction_context) {

    override fun initViews(view: View) {
    }

    override fun renderComponent(data: InteractiveAction.Context) {
    }
}
