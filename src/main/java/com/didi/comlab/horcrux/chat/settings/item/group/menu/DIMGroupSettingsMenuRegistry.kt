/*
 * Holds a single, insertion-ordered set of group settings menu entries. Entries come from
 * register, from a list of type strings, or from a default set. Callers read a snapshot through
 * getRegistered, which keeps insertion order and does not sort by getSort.
 */
package com.didi.comlab.horcrux.chat.settings.item.group.menu

import com.didi.comlab.horcrux.core.DIMCore
import java.util.LinkedHashSet

object DIMGroupSettingsMenuRegistry {

    private val mItems: LinkedHashSet<AbsGroupSettingsMenu> = linkedSetOf()

    fun register(item: AbsGroupSettingsMenu): DIMGroupSettingsMenuRegistry {
        // Removing first means re-registering an equal entry moves it to the end and replaces the
        // stored instance; add alone would keep the old one where it was.
        if (mItems.contains(item)) {
            mItems.remove(item)
        }
        mItems.add(item)
        return this
    }

    fun unregister(item: AbsGroupSettingsMenu): DIMGroupSettingsMenuRegistry {
        mItems.remove(item)
        return this
    }

    fun getRegistered(): List<AbsGroupSettingsMenu> = mItems.toList()

    /**
     * Replaces the whole set: unknown strings are logged and skipped, repeated types collapse
     * through class-name equality, and an empty list leaves no entries.
     */
    fun registerByConfigJson(list: List<String>) {
        DIMCore.logger.i("DIMGroupSettingsMenuRegistry register: $list into $mItems from config")
        val items = arrayListOf<AbsGroupSettingsMenu>()
        list.map {
            val item: AbsGroupSettingsMenu? = when (it) {
                MenuGroupImages.TYPE -> MenuGroupImages()
                "search" -> MenuGroupSearch()
                "mark" -> MenuGroupMarked()
                MenuGroupFiles.TYPE -> MenuGroupFiles()
                MenuGroupAnnouncement.TYPE -> MenuGroupAnnouncement()
                MenuGroupCard.TYPE -> MenuGroupCard()
                else -> {
                    DIMCore.logger.w("Cannot register Settings Menu by config:$it")
                    null
                }
            }
            if (item != null) {
                items.add(item)
            }
        }
        mItems.clear()
        mItems.addAll(items)
    }

    fun registerDefault() {
        // Adds without clearing; entries already present keep their position and their instance.
        mItems.addAll(listOf(
                MenuGroupAnnouncement(),
                MenuGroupImages(),
                MenuGroupFiles(),
                MenuGroupSearch(),
                MenuGroupMarked(),
                MenuGroupCard()
        ))
    }
}
