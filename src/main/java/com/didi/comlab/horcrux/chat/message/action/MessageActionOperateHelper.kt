/*
 * Sends star, unstar, combined-star and pin/unpin requests for messages and files through the
 * current TeamContext's APIs. Each star and unstar method builds a request body and subscribes to
 * the API observable. It switches to the Android main thread, then on success shows a toast and
 * invokes the optional callback, and on failure passes the error to DIMExceptionHandler with the
 * activity. When TeamContext.current() is null, these methods only log a warning, and nothing is
 * sent or called back. pinOrNot instead returns the observable, so the caller subscribes and
 * handles the outcome.
 */
package com.didi.comlab.horcrux.chat.message.action

import android.annotation.SuppressLint
import android.app.Activity

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.model.request.AddStarRequestBody
import com.didi.comlab.horcrux.core.network.model.request.MultiStarRequestBody
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Holds no state of its own; every call reads TeamContext.current() afresh, so the team in effect
 * at call time is the one used.
 */
object MessageActionOperateHelper {

    /**
     * The Disposable returned by subscribe is not kept, which is why the CheckResult lint is
     * suppressed on each fire-and-forget method.
     */
    @SuppressLint("CheckResult")
    fun starMessage(
        activity: Activity,
        vChannelId: String?,
        messageKey: String?,
        targetId: String?,
        tags: Array<String>?,
        onSuccess: (() -> Unit)? = null
    ) {
        // let returns the non-null Disposable, so the elvis branch runs only when current() itself
        // is null.
        TeamContext.current()?.let {
            // The single key is wrapped in a one-element array, and a null key sends null
            // targetKeys rather than an empty array; targetId is passed as fromVchannelName.
            val body = AddStarRequestBody(it.selfUid, vChannelId, fromVchannelName = targetId, targetKeys = messageKey?.let { key -> arrayOf(key) })
            it.generalApi().addCollection(body)
                .map(ResponseToResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    activity.toast(R.string.horcrux_chat_star_success)
                    onSuccess?.invoke()
                }, {
                    DIMExceptionHandler.handle(activity, it)
                })
        } ?: Herodotus.w("Cannot star message, TeamContext is null")
    }

    @SuppressLint("CheckResult")
    fun starMessage(activity: Activity, vchannelId: String, messageKey: String, onSuccess: ((String?) -> Unit)? = null) {
        TeamContext.current()?.let {
            // This is a plain map body with target_type "message"; starFile posts to the same
            // addStar endpoint with "file" and target_id instead.
            val body = mapOf("target_type" to "message", "vchannel_id" to vchannelId, "key" to messageKey)
            it.generalApi().addStar(body)
                .map(ResponseToResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    activity.toast(R.string.horcrux_chat_star_success)
                    // The star id is read from the result's "data" entry only if that is a map
                    // holding a String "star_id"; any other shape yields null, which is still
                    // handed to onSuccess.
                    val starId = it.get("data")?.let { (it as? Map<*, *>)?.get("star_id") as? String }
                    onSuccess?.invoke(starId)
                }, {
                    DIMExceptionHandler.handle(activity, it)
                })
        } ?: Herodotus.w("Cannot star message, TeamContext is null")
    }

    @SuppressLint("CheckResult")
    fun starMessages(activity: Activity, messageKeys: List<String>, onSuccess: (() -> Unit)? = null) {
        TeamContext.current()?.let {
            // Unlike the other star calls, this chain has no ResponseToResult step, so success
            // fires on whatever response the API emits.
            val body = MultiStarRequestBody("message", messageKeys = messageKeys.toList())
            it.conversationApi().mulitStar(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    activity.toast(R.string.horcrux_chat_star_success)
                    onSuccess?.invoke()
                }, {
                    DIMExceptionHandler.handle(activity, it)
                })
        } ?: Herodotus.w("Cannot star messages[${messageKeys.size}], TeamContext is null")
    }

    @SuppressLint("CheckResult")
    fun starFile(activity: Activity, fileId: String, onSuccess: ((String?) -> Unit)? = null) {
        TeamContext.current()?.let {
            val body = mapOf("target_type" to "file", "target_id" to fileId)
            it.generalApi().addStar(body)
                .map(ResponseToResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    activity.toast(R.string.horcrux_chat_star_success)
                    val starId = it.get("data")?.let { (it as? Map<*, *>)?.get("star_id") as? String }
                    onSuccess?.invoke(starId)
                }, {
                    DIMExceptionHandler.handle(activity, it)
                })
        } ?: Herodotus.w("Cannot star file, TeamContext is null")
    }

    @SuppressLint("CheckResult")
    fun cancelStar(activity: Activity, starId: String?, onSuccess: (() -> Unit)? = null) {
        // Empty ids are rejected as well as null, so removeCollection only receives a non-empty
        // id; onSuccess is not invoked in this case.
        if (starId.isNullOrEmpty()) {
            Herodotus.w("Cannot cancel star, starId is null")
            return
        }
        TeamContext.current()?.let {
            it.generalApi().removeCollection(starId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    activity.toast(R.string.horcrux_chat_unstar_success)
                    onSuccess?.invoke()
                }, {
                    DIMExceptionHandler.handle(activity, it)
                })
        } ?: Herodotus.w("Cannot cancel star[$starId], TeamContext is null")
    }

    @SuppressLint("CheckResult")
    fun starCombineMessages(
        activity: Activity,
        vchannelId: String,
        messageKeys: List<String>,
        onSuccess: (() -> Unit)?
    ) {
        TeamContext.current()?.let {
            // The body is built as Gson JSON, for example
            // {"vchannel_id":"v1","message_keys":["k1","k2"]}, with keys kept in list order; an
            // empty list sends an empty array.
            val body = JsonObject()
            body.addProperty("vchannel_id", vchannelId)
            val array = JsonArray()
            for (key in messageKeys) {
                array.add(key)
            }
            body.add("message_keys", array)
            it.generalApi().addCombineStar(body)
                .map(ResponseToResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    activity.toast(R.string.horcrux_chat_star_success)
                    onSuccess?.invoke()
                }, {
                    DIMExceptionHandler.handle(activity, it)
                })
        } ?: Herodotus.w("Cannot star combine, TeamContext is null")
    }

    /**
     * pinId chooses the action: null pins messageKey by posting {"message_key": messageKey}, while
     * a non-null value such as "p1" calls unPinMessage(vchannelId, "p1") and ignores messageKey.
     */
    fun pinOrNot(vchannelId: String, messageKey: String, pinId: String?): Observable<BaseResponse<Any>> =
        TeamContext.current()?.let {
            (if (pinId == null) {
                val body = JsonObject()
                body.addProperty("message_key", messageKey)
                it.conversationApi().pinMessage(vchannelId, body)
            } else it.conversationApi().unPinMessage(vchannelId, pinId))
                .observeOn(AndroidSchedulers.mainThread())
        } ?: Observable.error(RuntimeException("TeamContext is null"))
}
