/*
 * Base for a single debug row: a title, a value string, a click action that gets a refresh
 * callback, and a shouldShow visibility flag. Items default to the BU category. Equality and hash
 * both rest on the class's simple name plus its category, so two instances of one class in the
 * same category count as one item in a set.
 */
package com.didi.comlab.horcrux.chat.debug.item

import android.content.Context
import com.didi.comlab.horcrux.chat.debug.panel.DebugItemPanel

abstract class AbsDebugItem {

    open fun getCategory(): DebugItemPanel.Category {
        return DebugItemPanel.Category.BU
    }

    abstract fun getItemTitle(context: Context): String

    abstract fun getItemValue(context: Context): String

    abstract fun onItemClick(context: Context, refresh: () -> Unit)

    open fun shouldShow() = true

    override fun hashCode(): Int {
        return getItemId().hashCode()
    }

    override fun equals(other: Any?): Boolean {
        // A non-item or null argument casts to null, and null never equals the string id, so the
        // result is false.
        return (other as? AbsDebugItem)?.getItemId() == getItemId()
    }

    private fun getItemId(): String {
        return this::class.java.simpleName + getCategory()
    }

    companion object {
        const val BUILD_TYPE_DEBUG = "debug"
        const val BUILD_TYPE_RELEASE = "release"
        const val BUILD_TYPE_QAS = "qas"
    }
}
