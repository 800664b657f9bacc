/*
 * Sorts any throwable into network, HTTP, DIMException or unknown cases and reacts either with a
 * short Toast or by posting a login-related event to HorcruxEventBus. Both handle overloads run
 * the same dispatch, then log the throwable and run the optional callback. HTTP cases first parse
 * the error body through parseHttpExceptionBody and fall back to the unknown-exception Toast when
 * no body can be parsed. Toasts appear only when a Context is given, while events are posted
 * either way.
 */
package com.didi.comlab.horcrux.core.exception

import android.content.Context
import android.widget.Toast
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.R
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.didi.comlab.horcrux.core.util.GsonSingleton
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException

object DIMExceptionHandler {
    private val mLogger: DIMLogger = DIMLogger.getLogger(javaClass)

    fun handle(t: Throwable, function: (() -> Unit)? = null) {
        // SocketTimeoutException is itself an IOException, so it has to be matched first or
        // timeouts would get the no-connection message. With the null context every Toast branch
        // is skipped, so only the bus events in the login and token paths have any effect.
        when (t) {
            is SocketTimeoutException -> onTimeout(t, null)
            is IOException, is ConnectException -> onNoConnection(null)
            is HttpException -> onHttpException(t, null)
            is DIMException -> onDIMException(t, null)
            else -> onUnknownException(t, null)
        }
        // Logging and the callback run after dispatch whatever branch was taken, including the
        // Toast-only branches that did nothing because the context was null.
        mLogger.e(t)
        function?.invoke()
    }

    fun handle(context: Context?, t: Throwable, function: (() -> Unit)? = null) {
        when (t) {
            is SocketTimeoutException -> onTimeout(t, context)
            is IOException, is ConnectException -> onNoConnection(context)
            is HttpException -> onHttpException(t, context)
            is DIMException -> onDIMException(t, context)
            else -> onUnknownException(t, context)
        }

        mLogger.e(t)
        function?.invoke()
    }

    private fun onTimeout(e: SocketTimeoutException, context: Context?) {
        context?.let { _ ->
            DIMCore.handler.post {
                Toast.makeText(context, R.string.hc_internet_time_out, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun onNoConnection(context: Context?) {
        context?.let { _ ->
            DIMCore.handler.post {
                Toast.makeText(context, R.string.hc_no_internet_access, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun onHttpException(e: HttpException, context: Context?) {
        // The response code picks the branch; for example 403 goes to handleBadRequest, while 500
        // goes to handleUnknownHttpException.
        when (e.code()) {
            400, 403 -> handleBadRequest(e, context)
            401 -> handleHttpPermissionException(e)
            404 -> handleNotFoundException(e, context)
            else -> handleUnknownHttpException(e, context)
        }
    }

    private fun onDIMException(e: DIMException, context: Context?) {
        when (e.code) {
            // Codes that require the user to log in again
            20, 14001, 14002, 14003, 14007, 14009, 14010 ->
                handleLoginRequired("code=${e.code}: ${e.message}")
            else -> handleDIMException(e, context)
        }
    }

    private fun handleBadRequest(e: HttpException, context: Context?) {
        // also returns the parsed body, so the elvis fallback runs only when parsing gave null,
        // not after a Toast. A 400 or 403 whose body carries code 14003 posts the token-expired
        // event and shows no Toast.
        DIMExceptionHandler.parseHttpExceptionBody(e.response())?.also {
            when (it.code) {
                14003 -> handleTokenExpired()
                else -> {
                    context?.let { context ->
                        (it.error ?: e.message)?.let { message ->
                            DIMCore.handler.post { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
                        }
                    }
                }
            }
        } ?: onUnknownException(e, context)
    }

    private fun handleHttpPermissionException(e: HttpException) {
        // A body code of 14010 posts NO_PERMISSION_LOGIN; any other body code requests login with
        // the body's error text. If nothing parses, the reason becomes "HTTP: " plus the status
        // message when a response exists, otherwise the exception's toString.
        DIMExceptionHandler.parseHttpExceptionBody(e.response())?.let {
            when (it.code) {
                14010 -> handleNoPermissionLogin()
                else -> handleLoginRequired(it.error)
            }
        } ?: handleLoginRequired(e.response()?.let {
            "HTTP: ${e.message()}"
        } ?: e.toString())
    }

    private fun handleNotFoundException(e: HttpException, context: Context?) {
        // The 404 path shows the server's error text when the body parses, falling back to the
        // exception message, and ignores the body code.
        DIMExceptionHandler.parseHttpExceptionBody(e.response())?.also {
            context?.let { context ->
                (it.error ?: e.message)?.let { message ->
                    DIMCore.handler.post { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
                }
            }
        } ?: onUnknownException(e, context)
    }

    private fun handleUnknownHttpException(e: HttpException, context: Context?) {
        DIMExceptionHandler.parseHttpExceptionBody(e.response())?.also {
            context?.let { context ->
                (it.error ?: e.message)?.let { message ->
                    DIMCore.handler.post { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
                }
            }
        } ?: onUnknownException(e, context)
    }

    /**
     * The reason may be null, for instance when a parsed body has no error text, and it is still
     * sent under the "reason" key.
     */
    private fun handleLoginRequired(reason: String?) {
        HorcruxEventBus.post("LOGIN_REQUIRED", mapOf("reason" to reason))
    }

    private fun handleTokenExpired() {
        HorcruxEventBus.post("EVENT_KEY_TOKEN_EXPIRED")
    }

    private fun handleNoPermissionLogin() {
        HorcruxEventBus.post("NO_PERMISSION_LOGIN")
    }

    /**
     * The Toast text is t.message, which may be null for exceptions created without a message.
     */
    private fun onUnknownException(t: Throwable, context: Context?) {
        context?.let { _ ->
            DIMCore.handler.post {
                Toast.makeText(context, t.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun handleDIMException(e: DIMException, context: Context?) {
        context?.let { _ ->
            DIMCore.handler.post {
                Toast.makeText(context, "${e.code}:${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Returns null for a null response, and returns null after logging when reading or
     * deserializing the error body throws.
     */
    fun parseHttpExceptionBody(response: Response<*>?): BaseResponse<*>? {
        return response?.let {
            try {
                // errorBody may be null; json is then null and is still passed to Gson.
                response.errorBody().let {
                    val json = it?.string()
                    mLogger.e(response.raw().toString())
                    mLogger.e(json)
                    GsonSingleton.get().fromJson(json, BaseResponse::class.java)
                }
            } catch (e: Exception) {
                mLogger.e("Parse Exception response ${response.raw()} error: $e")
                null
            }
        }
    }
}
