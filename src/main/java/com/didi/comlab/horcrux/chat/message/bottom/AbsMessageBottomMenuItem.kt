/*
 * Defines what every bottom-menu entry for a multi-message selection must supply: its icon, title,
 * type key, visibility, click action, config menu id and sort order. It also holds one optional
 * listener that an item fires once its action has gone through.
 */
package com.didi.comlab.horcrux.chat.message.bottom

import android.app.Activity
import android.content.Context

abstract class AbsMessageBottomMenuItem {

    /**
     * Holds at most one listener. Setting it replaces any earlier one, and clearing it makes
     * consumedCurrentItem do nothing.
     */
    protected var mItemOnConsumedListener: (() -> Unit)? = null

    abstract fun getIconResId(context: Context): Int

    abstract fun getTitle(context: Context): String

    abstract fun getItemType(): String

    abstract fun shouldShow(): Boolean

    abstract fun onItemClick(activity: Activity, vchannelId: String, selectedMessageKeys: List<String>)

    abstract fun getMenuId(): String

    abstract fun getIconUrl(context: Context): String

    abstract fun getSort(): Int

    fun setItemConsumedListener(listener: () -> Unit) {
        this.mItemOnConsumedListener = listener
    }

    fun clearItemConsumedListener() {
        this.mItemOnConsumedListener = null
    }

    /**
     * Subclasses call this after starting their action; it does nothing when no listener is set.
     */
    fun consumedCurrentItem() {
        this.mItemOnConsumedListener?.invoke()
    }
}
