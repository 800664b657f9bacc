/*
 * Renders custom messages chosen by subtype. onDataSet asks CustomMessageItemRegister for the item
 * registered under message.subtype, clears the container and adds the view that item builds. The
 * item's getShowPop also decides whether a long press shows the popup. With no registered item, a
 * warning is logged, and both the container and showLongClickPop keep their earlier values.
 */
package com.didi.comlab.horcrux.chat.message.vm

import android.app.Activity
import android.widget.FrameLayout

import androidx.databinding.ViewDataBinding

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.type.CustomMessageItemRegister
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.log.Herodotus

class MessageItemCustomViewModel(activity: Activity, binding: ViewDataBinding) : BaseMessageViewModel(activity, binding) {
    private var mContainer: FrameLayout = binding.root.findViewById<FrameLayout>(R.id.item_custom_container)

    override fun onDataSet(teamContext: TeamContext, message: Message, model: MessageViewModel?) {
        val item = CustomMessageItemRegister.getCustomMessage(message.subtype)
        if (item == null) {
            Herodotus.w("Cannot set message item data for ${message.subtype}, not found CustomMessageItem in registry")
            return
        }
        mContainer.removeAllViews()
        mContainer.addView(item.createMessageItemView(activity, message))
        showLongClickPop = item.getShowPop()
    }
}
