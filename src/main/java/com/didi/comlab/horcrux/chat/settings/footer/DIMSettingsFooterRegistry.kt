/*
 * Keeps an insertion-ordered set of settings footers with at most one per type. It is filled by
 * direct registration, a default, or type strings from config, and getRegistered returns a
 * snapshot list.
 */
package com.didi.comlab.horcrux.chat.settings.footer

import com.didi.comlab.horcrux.core.DIMCore
import java.util.LinkedHashSet

object DIMSettingsFooterRegistry {

    private val mItems = LinkedHashSet<AbsSettingsFooter>()

    fun register(item: AbsSettingsFooter): DIMSettingsFooterRegistry {
        // Removing first moves a re-registered type to the end with the new instance, since add
        // alone would keep the old one in place.
        if(mItems.contains(item)) {
            mItems.remove(item)
        }
        mItems.add(item)
        return this
    }

    fun unregister(item: AbsSettingsFooter): DIMSettingsFooterRegistry {
        mItems.remove(item)
        return this
    }

    fun getRegistered(): List<AbsSettingsFooter> {
        return mItems.toList()
    }

    fun registerDefault() {
        mItems.add(FooterGroupExit())
    }

    fun registerByConfigJson(list: List<String>) {
        DIMCore.logger.i("DIMSettingsFooterRegistry register: $list into $mItems from config")
        // Config replaces everything, the default included; for example ["group_exit", "x"] leaves
        // one footer and logs a warning for "x".
        mItems.clear()
        mItems.addAll(list.mapNotNull {
            when(it) {
                FooterGroupExit.TYPE -> FooterGroupExit()
                else -> {
                    DIMCore.logger.w("Cannot register Settings Footer by config:$it")
                    null
                }
            }
        })
    }
}
