/*
 * Process-wide registry that maps a custom message type to the one view that handles it, filled by
 * register and read by getCustomMessageView.
 */
package com.didi.comlab.horcrux.chat.message.custom

import java.util.HashMap

object DIMCustomMessageViewRegister {

    private val mMessageViewMap = HashMap<String, DIMAbstractCustomMessageView>()

    fun register(itemDIMAbstractView: DIMAbstractCustomMessageView) {
        // Registering another view with the same type replaces the earlier one.
        mMessageViewMap[itemDIMAbstractView.getCustomMessageType()] = itemDIMAbstractView
    }

    fun getCustomMessageView(type: String?): DIMAbstractCustomMessageView? {
        // A null type returns null without looking in the map.
        type ?: return null

        return mMessageViewMap[type]
    }

}
