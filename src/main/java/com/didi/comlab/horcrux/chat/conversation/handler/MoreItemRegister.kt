/*
 * Singleton registry of plus-panel items. At init it stores the defaults in both maps. Applying a
 * config rebuilds the live map from the defaults plus the config items. Callers read the visible
 * items ordered by sort.
 */
package com.didi.comlab.horcrux.chat.conversation.handler

object MoreItemRegister {
    val moreItems: MutableMap<String, AbsMoreItem> = LinkedHashMap()
    /**
     * Holds only the defaults, so registerConfigMoreItems can restore them after clearing
     * moreItems.
     */
    val mDefault: MutableMap<String, AbsMoreItem> = LinkedHashMap()
    init {
        registerDefaultMoreItems()
    }

    private fun registerDefaultMoreItems(){
        val create = MoreCreateGroupItem()
        val scan = MoreScanItem()
        moreItems[create.actionType] = create
        moreItems[scan.actionType] = scan
        mDefault[create.actionType] = create
        mDefault[scan.actionType] = scan

    }

    /**
     * Config items are keyed by actionId rather than actionType. A config item whose actionId
     * equals "scan" or "create_group", or equals an earlier config item's id, replaces that entry.
     */
    fun registerConfigMoreItems(items: List<AbsMoreItem>) {
        moreItems.clear()
        moreItems.putAll(mDefault)
        items.forEach {
            moreItems[it.actionId] = it
        }
    }

    fun getRegisteredItems(): List<AbsMoreItem> {
        // Sorts by ascending sort value. sortedWith is stable, so equal values, such as both
        // defaults at 0, keep insertion order.
        return moreItems.values.filter {
            it.shouldShow()
        }.sortedWith(Comparator{ item1, item2 ->
            item1.sort - item2.sort
        })
    }

}
