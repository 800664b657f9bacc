/*
 * Defines a settings footer that builds a view for a conversation and decides whether it is shown.
 */
package com.didi.comlab.horcrux.chat.settings.footer

import android.content.Context
import android.view.View
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

abstract class AbsSettingsFooter {

    abstract fun getView(context: Context, conversation: Conversation): View
    abstract fun shouldShow(context: Context, conversation: Conversation): Boolean
    abstract val type: String
    override fun hashCode(): Int {
        return type.hashCode()
    }

    /**
     * Equality goes only by type, matching hashCode, so one type fills one slot in a set.
     */
    override fun equals(other: Any?): Boolean {
        return type == (other as? AbsSettingsFooter)?.type
    }
}
