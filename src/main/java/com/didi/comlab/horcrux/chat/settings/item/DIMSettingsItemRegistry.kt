/*
 * Holds the process-wide set of settings items the settings screen can show, with each entry keyed
 * by its type string through AbsSettingsItem equality. register and unregister change a single
 * entry. registerByConfigJson replaces the whole set from a list of type strings, and
 * registerDefault adds the full built-in list on top of what is there. getRegistered hands callers
 * a list copy, so later changes to the set do not alter a list already returned. The set is a
 * plain mutable set shared by all callers.
 */
package com.didi.comlab.horcrux.chat.settings.item

import com.didi.comlab.horcrux.chat.settings.item.group.ItemGroupManagement
import com.didi.comlab.horcrux.chat.settings.item.group.ItemGroupName
import com.didi.comlab.horcrux.chat.settings.item.group.ItemGroupNotification
import com.didi.comlab.horcrux.chat.settings.item.group.ItemGroupRobotInfo
import com.didi.comlab.horcrux.chat.settings.item.private_.ItemAddMember
import com.didi.comlab.horcrux.chat.settings.item.private_.ItemMarkedMessages
import com.didi.comlab.horcrux.chat.settings.item.private_.ItemNotifyNever
import com.didi.comlab.horcrux.chat.settings.item.private_.ItemSearchHistory
import com.didi.comlab.horcrux.chat.settings.item.robot.ItemMessageNotification
import com.didi.comlab.horcrux.core.DIMCore

object DIMSettingsItemRegistry {

    private val mItems = mutableSetOf<AbsSettingsItem>()

    /**
     * Removing first lets the new instance replace an item of the same type. Calling add alone
     * would keep the old instance, because the set treats the two as equal.
     */
    fun register(item: AbsSettingsItem) = apply {
        if (mItems.contains(item)) {
            mItems.remove(item)
        }
        mItems.add(item)
    }

    fun unregister(item: AbsSettingsItem) = apply {
        mItems.remove(item)
    }


    /**
     * Unknown type strings are logged and skipped. The set is cleared only after the whole list is
     * mapped, so an empty list, or one with only unknown types, leaves nothing registered. For
     * example ["pin", "foo"] leaves just ItemMoveToStick. When a type appears twice, addAll keeps
     * the first instance.
     */
    fun registerByConfigJson(list: List<String>) {
        DIMCore.logger.i(
            "DIMSettingsItemRegistry register: $list into ${mItems} from config"
        )
        val tmpList = mutableListOf<AbsSettingsItem>()
        for (type in list) {
            val item = when (type) {
                ItemAutoTranslation.TYPE -> ItemAutoTranslation()
                "group_robot_info" -> ItemGroupRobotInfo()
                "group_management" -> ItemGroupManagement()
                "pin" -> ItemMoveToStick()
                ItemCategory.TYPE -> ItemCategory()
                "group_name" -> ItemGroupName()
                "group_notification" -> ItemGroupNotification()
                "marked_messages" -> ItemMarkedMessages()
                "notify_never" -> ItemNotifyNever()
                "add_member" -> ItemAddMember()
                "search_history" -> ItemSearchHistory()
                "robot_notification" -> ItemMessageNotification()
                else -> {
                    DIMCore.logger.w(
                        "Cannot register Settings Item by config:$type"
                    )
                    null
                }
            }
            item?.let { tmpList.add(it) }
        }
        mItems.clear()
        mItems.addAll(tmpList)
    }

    /**
     * Returns a snapshot copy, so callers can iterate over it while the registry changes.
     */
    fun getRegistered() = mItems.toList()

    /**
     * This adds to the current set rather than replacing it, and any type already registered keeps
     * its existing instance because the set skips equal items.
     */
    fun registerDefault() {
        mItems.addAll(
            arrayOf(
                ItemAddMember(),
                ItemMarkedMessages(),
                ItemSearchHistory(),
                ItemMoveToStick(),
                ItemCategory(),
                ItemNotifyNever(),
                ItemAutoTranslation(),
                ItemGroupRobotInfo(),
                ItemGroupName(),
                ItemGroupNotification(),
                ItemGroupManagement(),
                ItemMessageNotification()
            )
        )
    }
}
