/*
 * Holds a process-wide ordered set of group management items with unique types, filled by
 * defaults, single registration or a config list; getRegistered returns a copied list.
 */
package com.didi.comlab.horcrux.chat.settings.manage

import com.didi.comlab.horcrux.core.DIMCore

object DIMGroupManageItemRegistry {

    private val mItems = linkedSetOf<AbsManageItem>()

    /**
     * Removing first makes the new instance replace a same-type item and move it to the end; add
     * alone would keep the old instance where it was.
     */
    fun register(item: AbsManageItem): DIMGroupManageItemRegistry = this.apply {
        if (mItems.contains(item)) {
            mItems.remove(item)
        }
        mItems.add(item)
    }

    fun unregister(item: AbsManageItem): DIMGroupManageItemRegistry = this.apply { mItems.remove(item) }

    fun getRegistered(): List<AbsManageItem> = mItems.toList()

    fun registerByConfigJson(list: List<String>) {
        DIMCore.logger.i("DIMGroupManageItemRegistry register: $list into $mItems from config")
        val items = list.map {
            when (it) {
                "owner_manage_only" -> ManageOwnerManageOnly()
                "manage_at_all" -> ManageItemAtAll()
                "channel_mute" -> ManageItemChannelMute()
                "manage_recall" -> ManageItemRecall()
                "dissolve_group" -> ManageItemDissolveGroup()
                ManageItemAdmin.TYPE -> ManageItemAdmin()
                "transfer_owner" -> ManageItemTransferOwner()
                else -> {
                    DIMCore.logger.w("Cannot register Settings Management by config:$it")
                    null
                }
            }
        }.filterNotNull()
        // Config replaces everything: an empty or all-unknown list leaves no items, and a repeated
        // type keeps its first position.
        mItems.clear()
        mItems.addAll(items)
    }

    fun registerDefault() {
        mItems.addAll(listOf(
                ManageOwnerManageOnly(),
                ManageItemChannelMute(),
                ManageItemTransferOwner(),
                ManageItemDissolveGroup()
        ))
    }
}
