/*
 * Shows a person card inside an interactive message. initViews binds the avatar, name and
 * description views from the inflated layout and sets their dynamic text sizes. renderComponent
 * relies on those bindings and fills the views from a NameCard.
 */
package com.didi.comlab.horcrux.chat.message.interactive.component

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveAction
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.util.setDynamicTextSize

class NameCardView : CommonComponent<InteractiveAction.NameCard>(R.layout.horcrux_chat_item_interaction_name_card) {

    private lateinit var ivAvatar: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView

    override fun initViews(view: View) {
        ivAvatar = view.findViewById(R.id.iv_avatar)
        tvTitle = view.findViewById(R.id.tv_title)
        tvContent = view.findViewById(R.id.tv_content)
        tvTitle.setDynamicTextSize(16, 2)
        tvContent.setDynamicTextSize(12, 1)
    }

    override fun renderComponent(data: InteractiveAction.NameCard) {
        // The avatar URL is handed to ImageLoader, which loads it into ivAvatar as a circular
        // image.
        ImageLoader.loadCircleImage(data.avatar, ivAvatar)
        tvTitle.text = data.name
        tvContent.text = data.description
    }
}
