/*
 * Handles the "upload_log" action for the current team's vchannel. It checks the params, confirms
 * that the conversation's user name equals the requested receiver and that the platform is
 * "android", then zips recent local logs and sends the file into that vchannel. Log collection and
 * sending run in an RxJava Single, and a progress dialog is shown while that Single is subscribed.
 * Each failed check calls onFailed and returns before any later step.
 */
package com.didi.comlab.horcrux.chat.action.workitem

import android.annotation.SuppressLint
import android.content.Context

import com.didi.comlab.dim.ability.handy.core.Action
import com.didi.comlab.dim.ability.handy.core.HandyActionCallback
import com.didi.comlab.dim.ability.handy.core.WorkItem
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.dim.common.widget.DIMCommonProgressDialog
import com.didi.comlab.horcrux.chat.message.sender.DIMMessageSender
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.log.Herodotus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.schedulers.Schedulers

import java.util.Date

class UploadLogWorkItem : WorkItem() {
    companion object {
        const val TYPE = "upload_log"
    }

    override val type: String
        get() = TYPE

    @SuppressLint("CheckResult")
    override fun execute(context: Context, action: Action, callback: HandyActionCallback?) {
        // With no current TeamContext the whole block is skipped, and the callback is never
        // called.
        TeamContext.current()?.apply {
            val vchannelId = this.currentVchannelId
            vchannelId ?: run { callback?.onFailed(Throwable("No current vchannel")); return }
            var recent = 3
            val receiver = action.params["receiver"] as? String ?: run { callback?.onFailed(Throwable("Missing receiver param")); return }
            val platform = action.params["platform"] as? String ?: run { callback?.onFailed(Throwable("Missing platform param")); return }
            try {
                // A "7" string gives 7. A missing or non-string value falls back to "3", and text
                // such as "abc" throws and is caught below.
                recent = (action.params["recent"] as? String ?: "3").toInt()
            } catch (t: Throwable) {
                // an unparsable value keeps the default of 3 days
            }
            // Any platform other than "android" skips this block and reaches the failure at the
            // end.
            if (platform.isNotEmpty() && platform == "android") {
                val realm = this.personalRealm()
                // use closes the personal realm after the lookup. A vchannel with no conversation
                // or no user gives null, which then fails the receiver check.
                val username = realm.use {
                    ConversationHelper.fetchByVid(realm, vchannelId)?.user?.name
                }
                if (username != receiver) {
                    Herodotus.w("Current username:$username is not same to target receiver: $receiver")
                    callback?.onFailed(Throwable("Current username:$username is not same to target receiver: $receiver"))
                    return
                }

                val dialog = DIMCommonProgressDialog.Builder(context).build()
                // The work runs on the io scheduler and results arrive on the main thread. The
                // dialog is shown on subscribe, and doFinally dismisses it after either success or
                // error.
                Single.create(SingleOnSubscribe<Boolean> { emitter: SingleEmitter<Boolean> ->
                    val filename = "$platform-${this.self.name}-${DateUtil.parseLogDatetime(Date())}-local.zip"
                    // If no log file is returned, the emitter signals an error, so the failure
                    // callback fires.
                    DIMLogger.getRecentLogs(context, recent, filename)?.apply {
                        // The zip goes as a file message to the same vchannel whose user was
                        // checked above.
                        DIMMessageSender.sendFiles(context, vchannelId, false, arrayListOf(this.absolutePath))
                        emitter.onSuccess(true)
                    } ?: emitter.onError(Throwable("No log file for the last $recent days"))
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(Consumer<Disposable> { dialog.show() })
                        .doFinally(io.reactivex.functions.Action { dialog.dismiss() })
                        .subscribe(Consumer<Boolean> {
                            callback?.onSuccess("")
                        }, Consumer<Throwable> {
                            callback?.onFailed(it)
                        })
                // Returns so that the platform failure below is not also reported.
                return
            }
            Herodotus.w("Cannot upload $platform log from android client")
            callback?.onFailed(Throwable("Cannot upload $platform log from android client"))
        }
    }
}
