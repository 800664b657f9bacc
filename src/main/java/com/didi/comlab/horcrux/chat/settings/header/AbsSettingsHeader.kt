/*
 * Base contract for a settings-page header: a type key, a check for whether it applies to a
 * conversation, and a factory for its view.
 */
package com.didi.comlab.horcrux.chat.settings.header

import android.content.Context
import android.view.View
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

abstract class AbsSettingsHeader {

    abstract val type: String

    abstract fun shouldShow(context: Context, conversation: Conversation): Boolean

    abstract fun getView(context: Context, conversation: Conversation): View

    /**
     * Identity rests only on type, so sets treat any two headers with one type as duplicates.
     */
    override fun hashCode(): Int {
        return type.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return type == (other as? AbsSettingsHeader)?.type
    }

}
