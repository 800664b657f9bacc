/*
 * Logs a throwable through LogUtil and, when given a Context, also shows its message as a toast
 * and debug-logs it.
 */
package com.didi.comlab.horcrux.search.utils

import android.content.Context
import com.didi.comlab.horcrux.search.log.LogUtil

object ExceptionHandler {

    fun handle(throwable: Throwable?) {
        if (throwable == null) {
            return
        }
        LogUtil.e(throwable)
    }

    fun handle(context: Context, throwable: Throwable?) {
        handle(throwable)
        // Skipped when the message is null.
        throwable?.message?.let {
            context.showToast(it)
            LogUtil.d(it)
        }

    }
}
