/*
 * Parses a scheme string as a URI into an action whose type is the URI path. Its params are the
 * query values plus the scheme, host, path and raw string. The action is then converted and
 * dispatched through the shared base steps. Any exception, including invalid input, goes to the
 * callback's onFailed.
 */
package com.didi.comlab.dim.ability.handy.dispatch

import android.content.Context
import android.net.Uri

import com.didi.comlab.dim.ability.handy.DIMHandyAction
import com.didi.comlab.dim.ability.handy.core.Action
import com.didi.comlab.dim.ability.handy.core.ActionSource
import com.didi.comlab.dim.ability.handy.core.HandyActionCallback
import com.didi.comlab.dim.ability.handy.core.HandyActionException

internal class SchemeDispatcher : Dispatcher<String>() {

    override fun dispatch(context: Context, data: String, callback: HandyActionCallback?) {
        try {
            // Sent before validation, so non-empty but malformed strings are still counted.
            statisticScheme(data)
            val originalUri = Uri.parse(data)
            val scheme = originalUri.scheme
            val host = originalUri.host.orEmpty()
            val path = originalUri.path.orEmpty()
            // A string with no scheme, such as "chat/open", fails here; a missing host or path
            // becomes an empty string.
            if (data.isEmpty() || scheme.isNullOrEmpty()) throw HandyActionException("invalid scheme data:$data")

            //get params from scheme
            val params = HashMap<String, Any>()
            // Opaque URIs make queryParameterNames throw, and this is ignored, so such input
            // dispatches with only the original_* entries.
            try {
                originalUri.queryParameterNames.forEach {
                    params[it] = originalUri.getQueryParameter(it).orEmpty()
                }
            } catch (e: Throwable) {
                // ignore exception
            }
            // Written after the query values, so a query parameter with the same name is
            // overwritten.
            params["original_scheme"] = scheme
            params["original_host"] = host
            params["original_path"] = path
            params["original_data"] = data
            handleAction(context, convertAction(Action(path, ActionSource.SCHEME, params), ActionSource.SCHEME), callback)
        } catch (e: Throwable) {
            callback?.onFailed(e)
        }
    }

    private fun statisticScheme(data: String) {
        try {
            if (data.isEmpty()) return
            val scheme = data.split("?").first()
            DIMHandyAction.statisticProvider?.statistic(
                "tech_handy_action_start_handle",
                mapOf(
                    "type" to "scheme",
                    "scheme" to scheme
                )
            )
        } catch (e: Throwable) {
            // 统计异常被忽略
        }
    }

}
