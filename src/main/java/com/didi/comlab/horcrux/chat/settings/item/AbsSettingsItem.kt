/*
 * Defines what every conversation settings row must provide: whether it appears, its sort position
 * and how it fills a settings view. Its type string alone decides equality and hashing.
 */
package com.didi.comlab.horcrux.chat.settings.item

import android.content.Context

import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

abstract class AbsSettingsItem {
    abstract fun shouldShow(context: Context, conversation: Conversation): Boolean

    /**
     * Sort position of this item for the given conversation
     */
    abstract fun getSort(conversation: Conversation): Int

    abstract fun onBindData(context: Context, view: DIMSettingsItemView, conversation: Conversation)

    abstract fun getType(): String

    override fun hashCode(): Int = getType().hashCode()

    /**
     * Items of different classes that return the same type compare equal, so a set holds only one
     * of them.
     */
    override fun equals(other: Any?): Boolean = getType() == (other as? AbsSettingsItem)?.getType()
}
