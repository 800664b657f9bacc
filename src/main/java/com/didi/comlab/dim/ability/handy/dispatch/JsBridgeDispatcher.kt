package com.didi.comlab.dim.ability.handy.dispatch

import android.content.Context

import com.didi.comlab.dim.ability.handy.core.Action
import com.didi.comlab.dim.ability.handy.core.ActionSource
import com.didi.comlab.dim.ability.handy.core.HandyActionCallback
import com.didi.comlab.dim.ability.handy.core.HandyActionException

internal class JsBridgeDispatcher : Dispatcher<String>() {

    /**
     * Any exception thrown here, including the one for empty data, is passed to callback.onFailed.
     * If callback is null, the failure is dropped silently.
     */
    override fun dispatch(context: Context, data: String, callback: HandyActionCallback?) {
        runCatching {
            if (data.isNotEmpty()) {
                // The built Action carries data under "original_data", as the scheme dispatcher's does,
                // for the converters and work items to read.
                val convertAction = this.convertAction(Action("jsbridge", ActionSource.JSBRIDGE, mapOf("original_data" to data)), ActionSource.JSBRIDGE)
                this.handleAction(context, convertAction, callback)
            } else {
                throw HandyActionException("invalid js bridge:$data")
            }
        }.onFailure {
            callback?.onFailed(it)
        }
    }
}
