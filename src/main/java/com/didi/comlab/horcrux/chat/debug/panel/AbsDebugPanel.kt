/*
 * Base for debug panels that supply their own view; two panels are equal and hash alike when
 * getItemId matches, by default the simple class name.
 */
package com.didi.comlab.horcrux.chat.debug.panel

import android.content.Context
import android.view.View

abstract class AbsDebugPanel {

    abstract fun getItemView(context: Context): View

    override fun hashCode(): Int {
        return getItemId().hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return (other as? AbsDebugPanel)?.getItemId() == getItemId()
    }

    protected open fun getItemId() = javaClass.simpleName
}
