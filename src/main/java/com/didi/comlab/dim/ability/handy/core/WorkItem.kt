/*
 * Handler for one action type: dispatch calls execute on the item whose type matches, and equality
 * compares only the type.
 */
package com.didi.comlab.dim.ability.handy.core

import android.content.Context

abstract class WorkItem {

    abstract val type: String

    abstract fun execute(context: Context, action: Action, callback: HandyActionCallback? = null)

    override fun equals(other: Any?): Boolean {
        return (other as? WorkItem)?.type == type
    }
}
