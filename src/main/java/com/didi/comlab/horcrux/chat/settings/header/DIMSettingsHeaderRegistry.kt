/*
 * Keeps a process-wide, ordered set of settings headers with no repeated type. Entries come from
 * single register calls, the three built-in headers, or a config list of type strings that
 * replaces the whole set. getRegistered returns a snapshot copy in insertion order.
 */
package com.didi.comlab.horcrux.chat.settings.header

import com.didi.comlab.horcrux.core.DIMCore

object DIMSettingsHeaderRegistry {
    private val mItems: LinkedHashSet<AbsSettingsHeader> = LinkedHashSet()

    fun register(item: AbsSettingsHeader): DIMSettingsHeaderRegistry {
        // Removing first moves a re-registered type to the end and swaps in the new instance,
        // since add alone would keep the old entry in place.
        if (mItems.contains(item)) {
            mItems.remove(item)
        }
        mItems.add(item)
        return this
    }

    fun unregister(item: AbsSettingsHeader): DIMSettingsHeaderRegistry {
        mItems.remove(item)
        return this
    }

    fun getRegistered(): List<AbsSettingsHeader> = mItems.toList()

    fun registerDefault() {
        // Plain add skips any type already present, keeping that earlier instance and its
        // position.
        mItems.add(HeaderPrivateConversation())
        mItems.add(HeaderGroupConversation())
        mItems.add(HeaderGroupMemberSnippet())
    }

    fun registerByConfigJson(list: List<String>) {
        DIMCore.logger.i("DIMSettingsHeaderRegistry register: $list into $mItems from config")
        val newItems = list.map { str ->
            when (str) {
                HeaderPrivateConversation.TYPE -> HeaderPrivateConversation()
                HeaderGroupMemberSnippet.TYPE -> HeaderGroupMemberSnippet()
                HeaderGroupConversation.TYPE -> HeaderGroupConversation()
                else -> {
                    DIMCore.logger.w("Cannot register Settings Header by config:$str")
                    null
                }
            }
        }.filterNotNull()
        // Config replaces everything, including custom registrations. Unknown strings are logged
        // and dropped, and a repeated type keeps its first position.
        mItems.clear()
        mItems.addAll(newItems)
    }
}
