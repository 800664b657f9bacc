/*
 * Turns a failed request into a blocking alert when the server answers HTTP 403 with body code 4.
 * The dialog shows the server's error text, and its OK button hands the throwable to the optional
 * callback. Other HTTP statuses and non-HTTP errors go straight to the callback.
 */
package com.didi.comlab.horcrux.chat.util

import android.app.Activity
import android.content.Context
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import retrofit2.HttpException

object UserBanExceptionHandler {

    fun handle(context: Context, t: Throwable, function: ((Throwable) -> Unit)? = null) {
        if (t is HttpException) {
            when (t.code()) {
                // A 403 whose body can't be parsed is only logged. A 403 with any other body code,
                // or code 4 with a context that is not an Activity, is dropped without calling the
                // callback.
                403 -> {
                    val response: BaseResponse<*>? = DIMExceptionHandler.parseHttpExceptionBody(t.response())
                    if (response != null) {
                        when (response.code) {
                            4 -> {
                                if (context is Activity) {
                                    // Posting to DIMCore.handler defers the dialog, so the
                                    // Activity is checked again when it runs, since it may have
                                    // finished or been destroyed in the meantime.
                                    DIMCore.handler.post(Runnable {
                                        if (!context.isFinishing && !context.isDestroyed) {
                                            // In this path the callback runs only when the OK
                                            // button is clicked.
                                            DIMCommonAlertDialog.Builder(context)
                                                .content(response.error ?: "")
                                                .rightButtonText(R.string.horcrux_chat_ok)
                                                .rightButtonClickCallback { function?.invoke(t) }
                                                .cancelable(false)
                                                .build()
                                                .show()
                                        }
                                    })
                                }
                            }
                        }
                    } else Herodotus.i("can't parse response body: ${t.response()}")
                }
                else -> function?.invoke(t)
            }
        } else {
            function?.invoke(t)
        }
    }

}
