/*
 * Binds the interactive Image action to its own layout through CommonComponent; its setup and
 * render hooks leave the inflated layout untouched.
 */
package com.didi.comlab.horcrux.chat.message.interactive.component

import android.view.View

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveAction

class ImageView: CommonComponent<InteractiveAction.Image>(R.layout.horcrux_chat_item_interaction_image) {
    override fun initViews(view: View) {

    }

    override fun renderComponent(data: InteractiveAction.Image) {
    }
}
