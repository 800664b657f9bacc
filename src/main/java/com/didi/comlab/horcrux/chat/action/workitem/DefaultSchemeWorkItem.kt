/*
 * Opens the raw string under "original_data" with whatever can handle it. Network URLs go to the
 * app-wide UI event handler, and everything else goes to an ACTION_VIEW intent. Success is
 * reported to the callback before either path runs, so later failures never reach the callback and
 * are only logged or shown as a toast.
 */
package com.didi.comlab.horcrux.chat.action.workitem

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import com.didi.comlab.dim.ability.handy.core.Action
import com.didi.comlab.dim.ability.handy.core.HandyActionCallback
import com.didi.comlab.dim.ability.handy.core.WorkItem
import com.didi.comlab.dim.common.widget.DIMCommonToast
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.core.log.Herodotus

class DefaultSchemeWorkItem : WorkItem() {
    override val type: String
        get() = TYPE

    override fun execute(context: Context, action: Action, callback: HandyActionCallback?) {
        val scheme = action.params["original_data"] as? String
        if (scheme.isNullOrEmpty()) {
            Herodotus.w("can not handle empty scheme data!")
            callback?.onFailed(Throwable("can not handle empty scheme data!"))
            return
        }

        callback?.onSuccess("")
        // isNetworkUrl accepts http and https strings, so a value such as tel:123 falls through to
        // the intent below.
        if (URLUtil.isNetworkUrl(scheme)) {
            handleNetworkUrl(context, scheme)
            return
        }

        try {
            val uri = Uri.parse(scheme)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(intent)
        } catch (throwable: Throwable) {
            Herodotus.w("No application to open this type uri:$throwable")
            DIMCommonToast.showTextToast(context, R.string.horcrux_chat_no_app_to_open_it)
        }
    }

    private fun handleNetworkUrl(context: Context, scheme: String) {
        // If no UI event handler is registered, the URL is silently dropped.
        DIM.getUIEventHandler()?.let { eventHandler ->
            eventHandler.handle(DIMUIEventHandler.OPT_CLICK_URL_LOAD, mapOf("url" to scheme), context = context)
        }
    }

    companion object {
        const val TYPE = "open_default_scheme"
    }
}
