/*
 * Defines the abstract menu entry that the registry stores; subclasses supply visibility, sort
 * key, type and view.
 */
package com.didi.comlab.horcrux.chat.settings.item.group.menu

import android.content.Context
import android.view.View
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

abstract class AbsGroupSettingsMenu {

    abstract fun shouldShow(context: Context, conversation: Conversation): Boolean
    abstract fun getSort(): Int
    abstract fun getType(): String
    abstract fun getView(context: Context, vchannelId: String): View

    /**
     * Equality uses only the simple class name, so two instances of one class count as the same
     * entry.
     */
    override fun hashCode(): Int {
        return this.javaClass.simpleName.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return this.javaClass.simpleName == other?.javaClass?.simpleName
    }
}
