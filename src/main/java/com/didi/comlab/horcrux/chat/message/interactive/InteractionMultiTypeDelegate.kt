/*
 * Gives a multi-type adapter a view type and a layout for each interactive action. The view type
 * is the ActionType ordinal, which is used both when layouts are registered at construction and
 * when an item is resolved. Because both sides use the ordinal, they stay in step even if the enum
 * is reordered.
 */
package com.didi.comlab.horcrux.chat.message.interactive

import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.interactive.action.ActionType
import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveAction

class InteractionMultiTypeDelegate : MultiTypeDelegate<InteractiveAction>() {

    init {
        registerComponentTypes()
    }

    /**
     * Throws when the action or its type is null, or when getActionType finds no match. Nothing
     * here falls back to UNSUPPORTED.
     */
    override fun getItemType(action: InteractiveAction?): Int {
        return action?.type?.let { type ->
            ActionType.getActionType(type)?.ordinal
                    ?: throw Throwable("can't get action type:$type")
        } ?: throw Throwable("can't get type from interactive:$action")
    }

    private fun registerComponentTypes() {
        ActionType.values().forEach { actionType ->
            registerItemType(actionType.ordinal, when (actionType) {
                ActionType.SECTION -> R.layout.horcrux_chat_item_interaction_section
                ActionType.CONTEXT -> R.layout.horcrux_chat_item_interaction_context
                ActionType.IMAGE -> R.layout.horcrux_chat_item_interaction_image
                ActionType.DIVIDER -> R.layout.horcrux_chat_item_interaction_divider
                ActionType.INPUT -> R.layout.horcrux_chat_item_interaction_input
                ActionType.SELECT -> R.layout.horcrux_chat_item_interaction_select
                ActionType.VCHANNEL_SELECT -> R.layout.horcrux_chat_item_interaction_vchannel_select
                ActionType.DATE_TIME -> R.layout.horcrux_chat_item_interaction_date_time
                ActionType.SUBMIT -> R.layout.horcrux_chat_item_interaction_submit
                ActionType.NAME_CARD -> R.layout.horcrux_chat_item_interaction_name_card
                ActionType.QUICK_REPLY -> R.layout.horcrux_chat_item_interaction_quick_reply
                ActionType.IMAGE_TEXT -> R.layout.horcrux_chat_item_interaction_image_text
                ActionType.UNSUPPORTED -> R.layout.horcrux_chat_item_interaction_unsupported
            })
        }
    }
}
