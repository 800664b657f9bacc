/*
 * Base class for the scheme and command dispatchers: subclasses build an action, pass it through
 * convertAction and then handleAction. Both steps read the global registries at call time.
 */
package com.didi.comlab.dim.ability.handy.dispatch

import android.content.Context

import com.didi.comlab.dim.ability.handy.DIMHandyAction
import com.didi.comlab.dim.ability.handy.core.Action
import com.didi.comlab.dim.ability.handy.core.ActionSource
import com.didi.comlab.dim.ability.handy.core.HandyActionCallback
import com.didi.comlab.dim.ability.handy.util.LogUtil

internal abstract class Dispatcher<T> {

    abstract fun dispatch(context: Context, data: T, callback: HandyActionCallback?)

    protected fun handleAction(context: Context, action: Action, callback: HandyActionCallback? = null) {
        // The end statistic is recorded before the lookup, so it is sent even when no item
        // matches.
        statisticAction(action)
        val item = DIMHandyAction.workItems.find { it.type == action.type }
        // When no item matches, the callback gets onFailed and the error is logged; nothing is
        // thrown.
        if (item == null) {
            val e = Throwable("can not find registered item by type:${action.type}")
            callback?.onFailed(e)
            LogUtil.logger.e(e)
            return
        }
        item.execute(context, action, callback)
    }

    protected fun convertAction(action: Action, source: ActionSource): Action {
        var convertedAction = action
        // Non-default converters sort first and any default converter runs last. For example, with
        // A as the default and B as a non-default, A runs only if B's output still has no handler.
        val sortedConverters = DIMHandyAction.converters.filter { it.source() == source }.sortedByDescending { !it.isDefaultConverter() }
        for (converter in sortedConverters) {
            convertedAction = converter.convert(convertedAction)
            //转化后的action已有业务执行元可处理时停止转化
            if (enableHandleWorkType(convertedAction)) {
                break
            }
        }
        // If no result reaches a handled type, the last converter's output is returned, or the
        // input unchanged when no converter matches the source.
        return convertedAction
    }

    private fun enableHandleWorkType(action: Action): Boolean {
        return DIMHandyAction.workItems.any { it.type == action.type }
    }

    private fun statisticAction(action: Action) {
        DIMHandyAction.statisticProvider?.statistic("tech_handy_action_end_result", mapOf("type" to action.type))
    }

}
