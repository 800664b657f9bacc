/*
 * Turns a command map into an action, taking its type from the "type" entry and using the whole
 * map as params. It runs the action through the command converters and then hands it to the
 * matching work item. Any exception is sent to the callback's onFailed instead of being thrown.
 */
package com.didi.comlab.dim.ability.handy.dispatch

import android.content.Context

import com.didi.comlab.dim.ability.handy.DIMHandyAction
import com.didi.comlab.dim.ability.handy.core.Action
import com.didi.comlab.dim.ability.handy.core.ActionSource
import com.didi.comlab.dim.ability.handy.core.HandyActionCallback
import com.didi.comlab.dim.ability.handy.core.HandyActionException

internal class CommandDispatcher : Dispatcher<Map<String, Any>>() {
    override fun dispatch(context: Context, data: Map<String, Any>, callback: HandyActionCallback?) {
        try {
            val type = data["type"] as? String
            // A missing, non-string or empty type fails here, before any statistic is sent.
            if (type.isNullOrEmpty()) throw HandyActionException("invalid command,can not find illegal type:$data")
            statisticCommandType(type)
            handleAction(context, convertAction(Action(type, ActionSource.COMMAND, data), ActionSource.COMMAND), callback)
        } catch (e: Throwable) {
            callback?.onFailed(e)
        }
    }

    private fun statisticCommandType(type: String) {
        // Errors from the statistics provider are swallowed so they cannot abort the dispatch.
        try {
            if (type.isEmpty()) return
            DIMHandyAction.statisticProvider?.statistic(
                "tech_handy_action_start_handle",
                mapOf(
                    "type" to "command",
                    "command" to type
                )
            )
        } catch (e: Throwable) {
            // 统计异常被忽略
        }
    }
}
