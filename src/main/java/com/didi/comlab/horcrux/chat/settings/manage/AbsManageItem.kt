/*
 * Defines group management rows, which report a type, a per-channel sort value and visibility, and
 * bind a view.
 */
package com.didi.comlab.horcrux.chat.settings.manage

import android.content.Context

import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.core.data.personal.model.Channel

abstract class AbsManageItem {

    abstract fun getType(): String

    abstract fun getSort(channel: Channel): Int

    abstract fun shouldShow(context: Context, channel: Channel): Boolean

    abstract fun onBindData(context: Context, view: DIMSettingsItemView, channel: Channel)

    /**
     * Identity is the type string alone, so items of the same type collapse into one entry in
     * hashed sets.
     */
    override fun hashCode(): Int = getType().hashCode()

    override fun equals(other: Any?): Boolean = getType() == (other as? AbsManageItem)?.getType()

}
