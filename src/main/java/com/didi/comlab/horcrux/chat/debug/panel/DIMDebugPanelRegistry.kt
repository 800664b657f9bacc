/*
 * Holds one ordered, process-wide list of debug panels; register replaces an equal panel (same
 * getItemId) instead of duplicating it and returns the registry for chaining.
 */
package com.didi.comlab.horcrux.chat.debug.panel

object DIMDebugPanelRegistry {

    private val mItems = ArrayList<AbsDebugPanel>()

    fun register(item: AbsDebugPanel, index: Int = -1) =
            apply {
                // The index is checked before removal, so the insert index is clamped: with [A,B],
                // register(A,2) removes A, then inserts at min(2,1), giving [B,A]; index -1
                // appends.
                if (index in 0..mItems.size) {
                    if (mItems.contains(item)) {
                        mItems.remove(item)
                    }
                    mItems.add(index.coerceAtMost(mItems.size), item)
                } else {
                    if (mItems.contains(item)) {
                        mItems.remove(item)
                    }
                    mItems.add(item)
                }
            }

    fun getRegistered() = mItems.distinct()

    fun unregisterAll() {
        mItems.clear()
    }
}
