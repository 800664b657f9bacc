/*
 * Keeps the set of function items shown in the chat input panel, held in two insertion-ordered
 * maps keyed by string. register writes each item into both a baseline map and a live map.
 * registerConfigs rebuilds the live map from that baseline and then lays custom items over it.
 * unregister removes entries from the live map only. getAvailableItems reads the live map for one
 * conversation, so items should be registered (by registerDefault or registerByConfigJson) before
 * registerConfigs copies the baseline.
 */
package com.didi.comlab.horcrux.chat.message.input.function.item

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.log.Herodotus
import java.util.LinkedHashMap

object DIMMessageInputFunctionItemRegistry {

    /**
     * Baseline of every item passed to register; neither unregister nor registerConfigs changes
     * it, so it is what registerConfigs restores from.
     */
    private val mDefault = LinkedHashMap<String, AbsFunctionItem>()
    /**
     * Live item set read by getAvailableItems and changed by register, unregister and
     * registerConfigs.
     */
    private val mFunctionMap = LinkedHashMap<String, AbsFunctionItem>()

    /**
     * Clearing and refilling from mDefault undoes earlier unregister calls and drops custom items
     * from any previous call; custom items are keyed by getFunctionId, so a later item with the
     * same id replaces an earlier one.
     */
    fun registerConfigs(customFunctions: List<AbsFunctionItem>) {
        mFunctionMap.clear()
        mFunctionMap.putAll(mDefault)
        customFunctions.forEach {
            mFunctionMap[it.getFunctionId()] = it
        }
    }

    fun registerDefault() {
        DIMCore.logger.i("DIMMessageInputFunctionRegistry Register default items")
        DIMMessageInputFunctionItemRegistry
            .register(AlbumFunctionItem())
            .register(CameraFunctionItem())
            .register(CameraFunctionItem())
            .register(RedPacketFunctionItem())
            .register(FilesFunctionItem())
            .register(NameCardFunctionItem())
            .register(ConferenceCallFunctionItem())
    }

    /**
     * Unknown type strings become null in getItemByType and are dropped after a warning; each
     * known type gives a fresh instance, so a repeated type replaces the earlier item under the
     * same key.
     */
    fun registerByConfigJson(types: List<String>) {
        DIMCore.logger.i("DIMMessageInputFunctionRegistry register items: $types into $mFunctionMap from config")
        types
            .mapNotNull { getItemByType(it) }
            .forEach { DIMMessageInputFunctionItemRegistry.register(it) }
    }


    /**
     * Maps a config type string to a new item instance, or null when the string is not recognised.
     */
    private fun getItemByType(it: String): AbsFunctionItem? {
        return when (it) {
            "camera" -> CameraFunctionItem()
            "voice_conference" -> ConferenceCallFunctionItem()
            FilesFunctionItem.TYPE -> FilesFunctionItem()
            "album" -> AlbumFunctionItem()
            RedPacketFunctionItem.TYPE -> RedPacketFunctionItem()
            NameCardFunctionItem.TYPE -> NameCardFunctionItem()
            "create_issue" -> CreateIssueFunctionItem()
            LocationFunctionItem.TYPE -> LocationFunctionItem()
            "app_shortcut" -> AppsShortcutFunctionItem()
            else -> {
                DIMCore.logger.w("Cannot find item type:$it")
                null
            }
        }
    }

    /**
     * Returns the registry so calls can be chained; re-registering a type replaces the item but,
     * as a LinkedHashMap key, keeps its first insertion position.
     */
    fun register(item: AbsFunctionItem): DIMMessageInputFunctionItemRegistry {
        Herodotus.d("BottomFunctionItemRegister register item ${item.getFunctionType()} to $mFunctionMap")
        mFunctionMap[item.getFunctionType()] = item
        mDefault[item.getFunctionType()] = item
        return this
    }

    fun getAvailableItems(vchannelId: String): List<AbsFunctionItem> {
        // Ascending by getSort; sortedWith is stable, so items with equal sort values (e.g.
        // several returning 0) keep the live map's insertion order.
        return mFunctionMap.values.filter { it.shouldShow(vchannelId) }.sortedWith(Comparator { o1, o2 -> o1.getSort() - o2.getSort() })
    }

    /**
     * Only the live map is touched, so the item stays in mDefault and returns on the next
     * registerConfigs call.
     */
    fun unregister(type: String) {
        if (null == mFunctionMap.remove(type)) {
            Herodotus.w("BottomFunctionItemRegister no need unregister $type in $mFunctionMap")
        } else {
            Herodotus.d("BottomFunctionItemRegister unregister item $type from $mFunctionMap")
        }
    }

}
