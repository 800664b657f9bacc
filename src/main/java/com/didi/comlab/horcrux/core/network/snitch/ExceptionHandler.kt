/*
 * Turns a failed network call into user feedback and session events: each handle overload sorts
 * the throwable by type, then by HTTP status or server code, into a private handler. Handlers that
 * show a Toast return early when no Context is given, so the single-argument overload only logs
 * and posts events. Login-required, token-expired and no-permission outcomes are posted to
 * EventBus and HorcruxEventBus instead of being shown. After dispatch the throwable is logged and
 * the optional callback runs, so callers can reset their own state.
 */
package com.didi.comlab.horcrux.core.network.snitch

import android.content.Context
import android.widget.Toast
import com.cynolio.droid.b.EventMessage
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.didi.comlab.horcrux.core.util.GsonSingleton
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import java.net.SocketTimeoutException

object ExceptionHandler {

    fun handle(t: Throwable, function: (() -> Unit)? = null) {
        // SocketTimeoutException must stay above IOException because it is a subclass and would
        // otherwise be treated as no connection.
        when (t) {
            is SocketTimeoutException -> onTimeout(t)
            is IOException -> onNoConnection(t)
            is HttpException -> onHttpException(t)
            is SnitchException -> onSnitchException(t)
            else -> onUnknownException(t)
        }

        Herodotus.e(t)
        function?.invoke()
    }

    fun handle(context: Context?, t: Throwable, function: (() -> Unit)? = null) {
        when (t) {
            is SocketTimeoutException -> onTimeout(t, context)
            is IOException -> onNoConnection(t, context)
            is HttpException -> onHttpException(t, context)
            is SnitchException -> onSnitchException(t, context)
            else -> onUnknownException(t, context)
        }

        Herodotus.e(t)
        function?.invoke()
    }

    private fun onTimeout(e: SocketTimeoutException, context: Context? = null) {
        context ?: return
        Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
    }

    private fun onNoConnection(e: IOException, context: Context? = null) {
        context ?: return
        Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
    }

    private fun onHttpException(e: HttpException, context: Context? = null) {
        // Only 400, 401 and 404 get their own handling; a 500, for example, goes to
        // handleUnknownHttpException, which shows the server's error text if the body parses.
        when (e.code()) {
            400 -> handleBadRequest(e, context)
            401 -> handleHttpPermissionException(e)
            404 -> handleNotFoundException(e, context)
            else -> handleUnknownHttpException(e, context)
        }
    }

    private fun onSnitchException(e: SnitchException, context: Context? = null) {
        when (e.code) {
            // these server codes all require logging in again
            20, 14001, 14002, 14003, 14007, 14009 -> handleLoginRequired()
            else -> handleSnitchException(e, context)
        }
    }

    /**
     * A 400 whose parsed body carries code 14003 posts event 54 instead of showing a Toast; a body
     * that does not parse falls back to showing the exception's toString.
     */
    private fun handleBadRequest(e: HttpException, context: Context? = null) {
        val errorBody = parseHttpExceptionBody(e.response())
        if (errorBody != null) {
            if (errorBody.code == 14003) {
                handleTokenExpired()
            } else {
                context ?: return
                Toast.makeText(context, errorBody.error, Toast.LENGTH_SHORT).show()
            }
        } else {
            onUnknownException(e, context)
        }
    }

    /**
     * Takes no context, so a 401 never shows a message: only body code 14010 leads to the
     * no-permission event, and every other case, including an unparsable body, requires login.
     */
    private fun handleHttpPermissionException(e: HttpException) {
        val errorBody = parseHttpExceptionBody(e.response())
        if (errorBody != null) {
            if (errorBody.code != 14010) handleLoginRequired()
            else handleNoPermissionLogin()
        } else {
            handleLoginRequired()
        }
    }

    private fun handleNotFoundException(e: HttpException, context: Context? = null) {
        val errorBody = parseHttpExceptionBody(e.response())
        if (errorBody != null) {
            context ?: return
            Toast.makeText(context, errorBody.error, Toast.LENGTH_SHORT).show()
        } else {
            onUnknownException(e, context)
        }
    }

    private fun handleUnknownHttpException(e: HttpException, context: Context? = null) {
        val errorBody = parseHttpExceptionBody(e.response())
        if (errorBody != null) {
            context ?: return
            Toast.makeText(context, errorBody.error, Toast.LENGTH_SHORT).show()
        } else {
            onUnknownException(e, context)
        }
    }

    private fun handleTokenExpired() {
        EventBus.getDefault().post(EventMessage<Any?>(54, null))
    }

    private fun handleNoPermissionLogin() {
        HorcruxEventBus.post("NO_PERMISSION_LOGIN")
    }

    private fun onUnknownException(e: Throwable, context: Context? = null) {
        context ?: return
        Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show()
    }

    private fun handleSnitchException(e: SnitchException, context: Context? = null) {
        context ?: return
        Toast.makeText(context, e.error, Toast.LENGTH_SHORT).show()
    }


    /**
     * Reads the error body as a string, which consumes it, so each Response can be parsed only
     * once. Gson returns null for a null or empty body, and a malformed body is caught and logged,
     * so callers get null and fall back to onUnknownException.
     */
    fun parseHttpExceptionBody(response: Response<*>?): BaseResponse<*>? {
        response ?: return null
        Herodotus.e(response.raw().toString())

        val errorBodyStr = response.errorBody()?.string()
        if (errorBodyStr != null) {
            Herodotus.e(errorBodyStr)
        }

        var baseResponse: BaseResponse<*>? = null

        try {
            baseResponse = GsonSingleton.get().fromJson(errorBodyStr, BaseResponse::class.java)
        } catch (e: Exception) {
            Herodotus.e("Parse ErrorBody [$errorBodyStr] error: $e")
        }

        return baseResponse
    }

    /**
     * Posts on both buses so that listeners on either bus see the login requirement.
     */
    private fun handleLoginRequired() {
        EventBus.getDefault().post(EventMessage<Any?>(53, null))
        HorcruxEventBus.post("LOGIN_REQUIRED")
    }

}
