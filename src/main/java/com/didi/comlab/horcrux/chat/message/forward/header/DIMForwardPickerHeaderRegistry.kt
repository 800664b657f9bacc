/*
 * A process-wide registry of forward picker header items, keyed by type. It uses a LinkedHashMap,
 * so getRegistered returns items in the order they were first registered. Registering a type that
 * is already present replaces its item but keeps its position. Type strings are turned into items
 * by register(String), which logs and skips unknown types. The map is not synchronized.
 */
package com.didi.comlab.horcrux.chat.message.forward.header

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.log.Herodotus

object DIMForwardPickerHeaderRegistry {
    private val mActionHandlerMap = LinkedHashMap<String, AbsForwardPickerHeaderItem>()

    /**
     * The file assistant item is not in the default set; it appears only when named in the config
     * list or registered directly.
     */
    fun registerDefault() {
        DIMCore.logger.i("DIMForwardPickerHeaderRegistry register default items")
        this
                .register(HeaderItemSearchEntry.TYPE)
                .register(HeaderItemNewChat.TYPE)
                .register(HeaderItemSelectGroup.TYPE)
    }

    /**
     * Existing entries are kept; call unregisterAll first for a config-only set.
     */
    fun registerByConfigJson(types: List<String>) {
        DIMCore.logger.i("DIMForwardPickerHeaderRegistry register items:" + types + " into " + mActionHandlerMap + " from config")
        types.forEach {
            this
                    .register(it)
        }
    }

    /**
     * Returns the registry so calls chain, even when the type was unknown and nothing was added.
     */
    fun register(type: String): DIMForwardPickerHeaderRegistry {
        when (type) {
            HeaderItemSearchEntry.TYPE -> HeaderItemSearchEntry()
            HeaderItemNewChat.TYPE -> HeaderItemNewChat()
            HeaderItemFileAssistant.TYPE -> HeaderItemFileAssistant()
            HeaderItemSelectGroup.TYPE -> HeaderItemSelectGroup()
            else -> null
        }?.let {
            register(it)
        } ?: kotlin.run {
            Herodotus.w("Cannot register ForwardPicker header:$type")
        }
        return this
    }

    fun register(handler: AbsForwardPickerHeaderItem): DIMForwardPickerHeaderRegistry {
        Herodotus.d("Register ForwardPicker Header type[${handler.getItemType()}]")
        mActionHandlerMap[handler.getItemType()] = handler
        return this
    }

    /**
     * Returns a copy, so later register or unregister calls do not change a list already handed
     * out.
     */
    fun getRegistered(): List<AbsForwardPickerHeaderItem> {
        return mActionHandlerMap.values.toList()
    }

    /**
     * Removal is by type, so it removes whatever item holds that type, even a different instance.
     */
    fun unregister(handler: AbsForwardPickerHeaderItem) {
        Herodotus.d("Unregister ForwardPicker Header type[${handler.getItemType()}]")
        mActionHandlerMap.remove(handler.getItemType())
    }

    fun unregisterAll() {
        mActionHandlerMap.clear()
    }
}
