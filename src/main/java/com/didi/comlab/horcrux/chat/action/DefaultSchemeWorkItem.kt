/*
 * Opens the scheme string stored under original_data with an ACTION_VIEW intent and reports the
 * outcome to the optional callback. A missing, non-string or empty value fails immediately. Any
 * exception from parsing the string or starting the activity, such as no activity matching the
 * intent, becomes a failure.
 */
package com.didi.comlab.horcrux.chat.action

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.didi.comlab.dim.ability.handy.core.Action
import com.didi.comlab.dim.ability.handy.core.HandyActionCallback
import com.didi.comlab.dim.ability.handy.core.HandyActionException
import com.didi.comlab.dim.ability.handy.core.WorkItem

class DefaultSchemeWorkItem : WorkItem() {

    override fun execute(context: Context, action: Action, callback: HandyActionCallback?) {
        //try to find original data(Scheme String)
        val original = action.params["original_data"] as? String
        //if not exists skip
        if (original.isNullOrEmpty()) {
            callback?.onFailed(HandyActionException("can not handle empty scheme data!"))
            return
        }

        runCatching {
            val uri = Uri.parse(original)
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }.onSuccess {
            callback?.onSuccess("")
        }.onFailure {
            callback?.onFailed(HandyActionException("can not handle scheme:$original", it))
        }
    }

    /**
     * Returns DEFAULT_SCHEME_TYPE, the same value SchemeActionConverter copies into the actions it
     * converts.
     */
    override val type: String get() = DEFAULT_SCHEME_TYPE

    companion object {
        const val DEFAULT_SCHEME_TYPE = "open_default_scheme"
    }
}
