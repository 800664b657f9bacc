/*
 * Keeps the process-wide set of bottom-menu items, in insertion order, for the messages a user has
 * selected. Built-in items are created from type strings by getItemByType and keyed by
 * getItemType. Config items passed to registerConfigs are keyed by getMenuId instead, and
 * mMenuConfigMap remembers those keys so the next registerConfigs call can drop them before adding
 * new ones. getRegistered returns the active items ordered by getSort.
 */
package com.didi.comlab.horcrux.chat.message.bottom

import com.didi.comlab.horcrux.core.DIMCore

object DIMMessageBottomMenuRegistry {

    /**
     * Holds only the keys added by the latest registerConfigs call; every key here is also in
     * mMenuItemMap.
     */
    private val mMenuConfigMap = linkedMapOf<String, AbsMessageBottomMenuItem>()

    /**
     * Holds all active items. Registering an existing key replaces the item but keeps its original
     * insertion position.
     */
    private val mMenuItemMap = linkedMapOf<String, AbsMessageBottomMenuItem>()

    fun registerDefault() {
        DIMCore.logger.i("DIMMessageBottomMenuRegistry register default items")
        // Registers only these three items; the delete item is not among the defaults.
        register(MessageBottomItemOneByOneForward())
            .register(MessageBottomItemCombinedForward())
            .register(MessageBottomItemStar())
    }

    fun registerDefault(type: String) {
        // An unknown type is logged and leaves the map unchanged.
        val item = getItemByType(type)
        if (item == null) {
            DIMCore.logger.w("Cannot register MessageBottomMenuItem $type")
            return
        }
        register(item)
    }

    /* register items by their types from config
	 */
    fun registerByConfigJson(types: List<String>) {
        DIMCore.logger.i(
            "DIMMessageBottomMenuRegistry register items: $types into $mMenuItemMap from config"
        )
        // Unknown types are dropped, so ["star", "x"] registers only the star item.
        val configItems = types.mapNotNull {
            getItemByType(it)
        }
        configItems.forEach {
            mMenuItemMap[it.getItemType()] = it
        }
    }

    private fun getItemByType(type: String): AbsMessageBottomMenuItem? {
        return when (type) {
            // Each call builds a new instance, so registering a type again replaces the old
            // object.
            MessageBottomItemOneByOneForward.TYPE -> {
                return MessageBottomItemOneByOneForward()
            }
            MessageBottomItemCombinedForward.TYPE -> {
                return MessageBottomItemCombinedForward()
            }
            "star" -> {
                return MessageBottomItemStar()
            }
            MessageBottomItemDelete.TYPE -> {
                return MessageBottomItemDelete()
            }
            else -> {
                DIMCore.logger.w("Cannot find item type:$type")
                return null
            }
        }
    }

    fun register(item: AbsMessageBottomMenuItem): DIMMessageBottomMenuRegistry {
        DIMCore.logger.d("MessageBottomMenuRegister register item ${item.getItemType()} to $mMenuItemMap")
        mMenuItemMap[item.getItemType()] = item
        return this
    }

    fun registerConfigs(configs: List<AbsMessageBottomMenuItem>) {
        // Clears the previous config keys first so config items no longer listed do not stay
        // shown. A config item stored under a key also used by a typed item removes that key too.
        mMenuConfigMap.forEach {
            mMenuItemMap.remove(it.key)
        }
        mMenuConfigMap.clear()

        configs.forEach { item ->
            val menuId: String = item.getMenuId()
            // Skips items whose menu id is blank. The built-in items return "", so they never
            // enter through this path.
            if (!menuId.isNullOrBlank()) {
                mMenuConfigMap[menuId] = item
                mMenuItemMap[menuId] = item
            }
        }
    }

    /**
     * Sorts by ascending getSort; sortedWith is stable, so items with equal sort values keep their
     * insertion order.
     */
    fun getRegistered(): List<AbsMessageBottomMenuItem> =
        mMenuItemMap.values.toList().sortedWith(Comparator { item, other ->
            item.getSort() - other.getSort()
        })

    /**
     * Config items are keyed by menu id, so that id is the key to pass when removing one.
     */
    fun unregister(type: String) {
        val remove = mMenuItemMap.remove(type)
        if (remove == null) {
            DIMCore.logger.w("BottomFunctionItemRegister no need unregister $type in $mMenuItemMap")
            return
        }
        DIMCore.logger.d("BottomFunctionItemRegister unregister item $type from $mMenuItemMap")
    }

}
