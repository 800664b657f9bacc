/*
 * Logs a throwable if there is one and ignores null; the context overload also shows the message
 * as a short toast when the message is not null.
 */
package com.didi.comlab.dim.common.contact.util

import android.content.Context
import com.didi.comlab.dim.common.contact.util.log.LogUtil

object ExceptionHandler {

    fun handle(e: Throwable?) {
        if (e == null) {
            return
        }
        LogUtil.e(e)
    }

    fun handle(context: Context, e: Throwable?) {
        handle(e)
        e?.message?.also { context.showToast(it) }
    }
    
}
