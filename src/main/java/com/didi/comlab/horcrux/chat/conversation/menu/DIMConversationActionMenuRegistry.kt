/*
 * Keeps an ordered registry of conversation action menu items with no duplicates. Items compare
 * equal by type, so the LinkedHashSet holds at most one item per type. registerDefault installs a
 * fixed set of defaults, while registerByConfigJson replaces the whole set from a list of type
 * strings. getRegistered returns a copy in insertion order.
 */
package com.didi.comlab.horcrux.chat.conversation.menu

import com.didi.comlab.horcrux.chat.conversation.menu.item.AbsConversationActionMenuItem
import com.didi.comlab.horcrux.chat.conversation.menu.item.ItemDelete
import com.didi.comlab.horcrux.chat.conversation.menu.item.ItemMuteOrNot
import com.didi.comlab.horcrux.chat.conversation.menu.item.ItemPinOrNot
import com.didi.comlab.horcrux.chat.conversation.menu.item.ItemReadLaterOrNot
import com.didi.comlab.horcrux.core.DIMCore

object DIMConversationActionMenuRegistry {

    /**
     * Insertion order here is the order getRegistered returns.
     */
    private val mItems = LinkedHashSet<AbsConversationActionMenuItem>()

    fun register(item: AbsConversationActionMenuItem): DIMConversationActionMenuRegistry {
        DIMCore.logger.d("DIMConversationActionMenuRegistry register item: $item into $mItems")
        // Removing first moves a re-registered type to the end and stores the new instance. A
        // plain add of an equal item would keep the old position and the old instance.
        if (mItems.contains(item)) {
            mItems.remove(item)
        }
        mItems.add(item)

        return this
    }

    fun registerDefault() {
        DIMCore.logger.i("DIMConversationActionMenuRegistry register default items")
        // Clears first so the defaults become the only items, in the order pin, mute, read-later,
        // delete.
        unregisterAll()
        register(ItemPinOrNot())
                .register(ItemMuteOrNot())
                .register(ItemReadLaterOrNot())
                .register(ItemDelete())
    }

    fun registerByConfigJson(list: List<String>) {
        DIMCore.logger.i("DIMConversationActionMenuRegistry register: $list into $mItems from config")
        // Unknown strings are logged and dropped. If a type appears twice, addAll keeps only its
        // first position.
        val items = list.mapNotNull {
            when (it) {
                ItemDelete.TYPE -> ItemDelete()
                ItemMuteOrNot.TYPE -> ItemMuteOrNot()
                ItemPinOrNot.TYPE -> ItemPinOrNot()
                "process_later" -> ItemReadLaterOrNot()
                else -> {
                    DIMCore.logger.w("Cannot register Conversation ActionItem by config:$it")
                    null
                }
            }
        }

        // Replaces rather than merges, so an empty or all-unknown list leaves the registry empty.
        mItems.clear()
        mItems.addAll(items)
    }

    fun getRegistered(): List<AbsConversationActionMenuItem> {
        // Returns a copy, so callers cannot change the registry through the returned list.
        return mItems.toList()
    }

    fun unregisterAll() {
        mItems.clear()
    }
}
