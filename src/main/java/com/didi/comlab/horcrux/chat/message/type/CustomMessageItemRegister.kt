/*
 * Keeps a process-wide map from custom message type strings to their CustomMessageItem, and
 * mirrors each registered key into MessageSubType.supportedMessageTypes.
 */
package com.didi.comlab.horcrux.chat.message.type

import com.didi.comlab.horcrux.chat.message.view.CustomMessageItem
import com.didi.comlab.horcrux.core.data.extension.MessageSubType
import com.didi.comlab.horcrux.core.log.Herodotus

import java.util.HashMap

object CustomMessageItemRegister {

    private val mMessageItemMap: HashMap<String, CustomMessageItem> = hashMapOf()

    fun register(item: CustomMessageItem) {
        Herodotus.d("Register Custom Message type[${item.getItemType()}] to ${MessageSubType.supportedMessageTypes}")
        MessageSubType.supportedMessageTypes.add(item.getItemType())
        // Registering a second item with the same type replaces the earlier one in the map.
        mMessageItemMap[item.getItemType()] = item
    }

    /**
     * Returns null for a null type and for a type never registered.
     */
    fun getCustomMessage(s: String?): CustomMessageItem? = s?.let {
        mMessageItemMap[s]
    }

    fun unregister(item: CustomMessageItem) {
        Herodotus.d("Unregister Custom Message type[${item.getItemType()}] from ${MessageSubType.supportedMessageTypes}")
        MessageSubType.supportedMessageTypes.remove(item.getItemType())
        // Removal is by type key, so it drops whichever item currently holds that type, even
        // another instance.
        mMessageItemMap.remove(item.getItemType())
    }

}
