/*
 * Opens a conversation screen from a conversation id, a newly created private, group or bot
 * conversation, or the file assistant. Each public entry point builds an Observable that yields a
 * Conversation and hands it to launchAfter. launchAfter subscribes on the main thread, shows a
 * progress dialog after a delay, and on success calls launchMessageActivity. That method picks a
 * web page or MessageActivity from the conversation's open-method preference and records trace
 * parameters. Conversations flagged to be kicked or deleted, and some 404 responses, instead cause
 * the local conversation, its channel and messages to be removed and an event to be posted. All
 * launches share one CompositeDisposable, so starting a new launch cancels any one still pending.
 */
package com.didi.comlab.horcrux.chat.message

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context

import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.dim.common.widget.DIMCommonProgressDialog
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.manager.DIMConversationManager
import com.didi.comlab.horcrux.chat.util.UrlUtil
import com.didi.comlab.horcrux.chat.util.UserBanExceptionHandler
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.ConversationApi
import com.didi.comlab.horcrux.core.data.runRealmWriteTask
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.extension.isRobot
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationPreferenceHelper
import com.didi.comlab.horcrux.core.data.json.MessageMentionModel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.exception.DIMException
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.response.SyncApiResponseBody
import com.didi.comlab.horcrux.core.network.SyncDataHandler
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.didichuxing.ep.im.tracelog.trace.Trace
import com.google.gson.JsonObject

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import retrofit2.HttpException

object DIMMessageActivityLauncher {

    /**
     * Holds both the dialog timer and the fetch of the current launch. Clearing it at the start of
     * each launch, on dialog dismissal or after the fetch terminates disposes both together.
     */
    private val mCompositeDisposable = CompositeDisposable()

    private val mLogger = DIMLogger.getLogger(javaClass)

    /**
     * Passes no delay, so the bot path uses launchAfter's default of one second before the dialog
     * shows.
     */
    fun createBotUserAndLaunch(context: Context, botId: String, finishActivity: Boolean = false) {
        mLogger.i("create p2bot and launch message activity from[$context] with bot id:$botId")
        launchAfter(context, DIMConversationManager.createBotUserObservable(botId), finishActivity = finishActivity)
    }

    fun createPrivateAndLaunch(context: Context, name: String, finishActivity: Boolean = false) {
        mLogger.i("create p2p and launch message activity from [$context] with name:$name")
        launchAfter(context, DIMConversationManager.createPrivateObservable(name), finishActivity = finishActivity, delay = 0)
    }

    fun createGroupAndLaunch(context: Context, names: List<String>, depts: List<String>, finishActivity: Boolean = false) {
        mLogger.i("create group and launch message activity from [$context]")
        launchAfter(context, DIMConversationManager.createGroupObservable(names, depts), finishActivity = finishActivity, delay = 0)
    }

    /**
     * The mention list is serialized with Gson and reaches MessageActivity as mentionJson. The
     * conversation first goes through checkConversationValidity, so one marked for deletion yields
     * nothing and no screen opens.
     */
    fun launch(context: Context, id: String, finishActivity: Boolean = false, list: List<MessageMentionModel>? = null) {
        mLogger.i("launch message activity from [$context] with id:$id")
        launchAfter(context, checkConversationValidity(context, id), finishActivity = finishActivity, mentionJson = GsonSingleton.toJson(list))
    }

    /**
     * key is forwarded as the message key for MessageActivity; unlike launch, no mentions are
     * passed.
     */
    fun launchAndJumpTo(context: Context, id: String, key: String?, finishActivity: Boolean = false) {
        mLogger.i("launch message activity from [$context] with id:$id ,key:$key")
        launchAfter(context, checkConversationValidity(context, id), key, finishActivity)
    }

    fun launchFileAssistant(context: Context, finishActivity: Boolean = false) {
        mLogger.i("launch file assistant from [$context] ")
        launchAfter(context, checkFileAssistantConversation(), finishActivity = finishActivity)
    }

    private fun launchAfter(context: Context, observable: Observable<Conversation>, key: String? = null, finishActivity: Boolean, delay: Long = 1, mentionJson: String? = null) {
        // Clearing first cancels any earlier launch still waiting on its fetch, so two quick calls
        // do not open two screens.
        mCompositeDisposable.clear()
        var dialog: DIMCommonProgressDialog? = null
        // A progress dialog needs an Activity; for other contexts dialog stays null and every
        // dialog call below is skipped. Dismissing the dialog clears the disposables, which
        // cancels the fetch, so closing it aborts the launch.
        if (context is Activity) {
            dialog = DIMCommonProgressDialog.Builder(context)
                    .setOnDismissListener { mCompositeDisposable.clear() }
                    .build()
        }
        // The progress dialog is shown only after the delay, so a fetch that finishes within the
        // delay never shows it. With the default of 1 the dialog appears after one second; the
        // create paths pass 0 and show it at once. It stays until the fetch ends.
        mCompositeDisposable.add(
                Completable.timer(delay, TimeUnit.SECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ dialog?.show() }, { t -> DIMExceptionHandler.handle(t) }))

        // start global trace
        ConversationTraceParams.globalTrace = Trace.`in`("ShowConversation")
        // OpenConversation is a child of the ShowConversation trace just stored in globalTrace,
        // and is closed below with either the result map or the error.
        val trace = Trace.`in`(ConversationTraceParams.globalTrace?.context(), "OpenConversation")
        mCompositeDisposable.add(
                observable.observeOn(AndroidSchedulers.mainThread())
                        .doAfterTerminate {
                            // Runs after success, error or an empty completion. Clearing also
                            // disposes the timer, so when the fetch ends before the delay the
                            // dialog is never shown. An empty stream, from a conversation marked
                            // for deletion, reaches only this cleanup and neither callback.
                            dialog?.dismiss(); dialog = null
                            mCompositeDisposable.clear()
                        }
                        .subscribe({ conversation ->
                            launchMessageActivity(context, conversation, key, finishActivity, mentionJson)
                            // Setting dialog to null makes the later dismiss in doAfterTerminate a
                            // no-op.
                            dialog?.dismiss(); dialog = null
                            // 记录事件
                            ConversationTraceParams.category = when {
                                conversation.isChannel -> "conversation_channel"
                                conversation.isRobot -> "conversation_p2bot"
                                else -> "conversation_p2p"
                            }
                            // category is set just above and openWay inside launchMessageActivity,
                            // so both are in place before the params map is built. isChannel is
                            // tested before isRobot, so a conversation that is neither is recorded
                            // as conversation_p2p.
                            val map = ConversationTraceParams.transformConversationParams()
                            trace.out(null, map)
                        }, {
                            // Errors from checkConversationValidity have already passed through
                            // handleConversationCheckException in doOnError. This handler still
                            // runs for them, then closes the local and global traces with the
                            // error.
                            DIMExceptionHandler.handle(context, it)
                            trace.out(it, null)
                            ConversationTraceParams.globalOut(it, null)
                        }))
    }

    /**
     * Turns a fetched conversation into an empty stream when checkConversationToBeDelete removes
     * it, so launchAfter opens nothing. Errors are handled by handleConversationCheckException as
     * a side effect but still pass downstream.
     */
    private fun checkConversationValidity(context: Context, id: String): Observable<Conversation> {
        return DIMConversationManager.fetchObservable(id)
                .flatMap { conversation ->
                    if (checkConversationToBeDelete(conversation)) {
                        Observable.empty()
                    } else {
                        Observable.just(conversation)
                    }
                }
                .doOnError { throwable -> handleConversationCheckException(context, id, throwable) }
    }

    @SuppressLint("CheckResult")
    private fun launchMessageActivity(context: Context, conversation: Conversation, messageKey: String?, finishActivity: Boolean, mentionJson: String? = null) {
        val vChannelId = conversation.vchannelId
        // The report is sent before choosing how to open, so it happens on both the web and native
        // paths.
        notifyServerConversationState(conversation)
        val openMethod = ConversationPreferenceHelper.getOpenMethod(conversation)
        // The preference is a JsonObject. Only a type equal to external_page takes the web branch;
        // any other type, or a missing one, opens MessageActivity natively.
        if (openMethod["type"]?.asString == "external_page") {
            val url = openMethod["app_url"]?.asString
            // With no app_url nothing is opened and openWay is not set, but the finishActivity
            // step below still finishes the calling Activity.
            if (url == null) {
                mLogger.w("Conversation[$vChannelId] is external but url is null: $openMethod")
            } else {
                // Appending the current time in milliseconds as a timestamp parameter gives each
                // open a different URL.
                val destUrl = UrlUtil.addParam(url, "timestamp", System.currentTimeMillis().toString())
                mLogger.i("Conversation[$vChannelId] is external, start WebView to load it: $destUrl")
                // After the page starts, the bookkeeping calls below run fire-and-forget with
                // empty handlers, so their failures are ignored and do not affect the launch.
                HorcruxChatActivityNavigator.startOrangeWebView(context, destUrl, vChannelId)
                //更新已读ts
                DIMConversationManager.updateReadTsObservable(vChannelId, false).subscribe({}, {})
                //重置当前vid
                TeamContext.current()?.setCurrentVchannelId(vChannelId)
                //更新操作ts
                DIMConversationManager.updateOperationTs(vChannelId)
                //取消稍后读标记
                if (conversation.readLater) {
                    DIMConversationManager.updateReadLaterObservable(vChannelId, false).subscribe({}, {})
                }

                ConversationTraceParams.openWay = "conversation_web"
            }
        } else {
            //重置当前vid
            TeamContext.current()?.setCurrentVchannelId(vChannelId)
            mLogger.i("Conversation[$vChannelId] launch MessageActivity with key:$messageKey")
            mLogger.i("Conversation[$vChannelId] launch MessageActivity with mention:$mentionJson")
            MessageActivity.start(context, vChannelId, key = messageKey, mentionJson = mentionJson)
            ConversationTraceParams.openWay = "conversation_native"
        }
        // Finishing happens after the new screen was started. A non-Activity context cannot be
        // finished, so that case is only logged.
        if (finishActivity) {
            if (context is Activity) {
                context.finish()
            } else {
                mLogger.w("Cannot finish Activity for launch Conversation$vChannelId with key:$messageKey")
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun notifyServerConversationState(conversation: Conversation) {
        val context = TeamContext.current()
        // Reports only when a TeamContext exists and the conversation is a robot or its user's
        // empStatus is 4. The request is fire-and-forget and its errors are dropped.
        if (context != null &&
                (conversation.isRobot || conversation.user?.empStatus == 4)) {
            // Builds a payload of the form
            // {"version":"1","event":"enter_vchannel","data":{"vchannel_id":<vchannelId>}}.
            val jsonObject = JsonObject()
            jsonObject.addProperty("version", "1") //标识当前协议的版本
            jsonObject.addProperty("event", "enter_vchannel")
            val dataObject = JsonObject()
            dataObject.addProperty("vchannel_id", conversation.vchannelId)
            jsonObject.add("data", dataObject)
            context.conversationApi().reportOpenSpecialConversation(jsonObject)
                    .subscribe({}, {})
        }
    }

    /**
     * Returns true after deleting the conversation locally and clearing the current vchannel id
     * when either toBeKicked or toBeDelete is set. Callers treat true as do not open.
     */
    internal fun checkConversationToBeDelete(conversation: Conversation): Boolean {
        return if (conversation.toBeKicked || conversation.toBeDelete) {
            deleteConversationAndNotify(conversation)
            TeamContext.current()?.setCurrentVchannelId(null)
            true
        } else {
            false
        }
    }

    internal fun handleConversationCheckException(context: Context, cid: String, throwable: Throwable) {
        if (throwable is HttpException) {
            // Only a 404 whose parsed body code is 9001 or 4001 deletes the local conversation
            // with the requested id. Other 404 bodies are only logged, and non-404 or non-HTTP
            // errors go to UserBanExceptionHandler.
            if (throwable.code() == 404) {
                val body = DIMExceptionHandler.parseHttpExceptionBody(throwable.response())
                if (body == null) {
                    mLogger.i("Handle Conversation[$cid] Exception but parsed body is null: $throwable")
                } else if (body.code == 9001 || body.code == 4001) {
                    TeamContext.current()?.personalRealm()?.use { realm ->
                        deleteConversationAndNotify(ConversationHelper.fetchByVid(realm, cid))
                    }
                } else {
                    mLogger.w("Conversation[$cid] handle 404 Exception but not handle ${body.error}(${body.code})")
                }
            } else {
                UserBanExceptionHandler.handle(context, throwable)
            }
        } else {
            UserBanExceptionHandler.handle(context, throwable)
        }
        // Cleared on every error path, so a failed open never leaves this conversation as the
        // current one.
        TeamContext.current()?.setCurrentVchannelId(null)
    }

    /**
     * A null conversation, such as when fetchByVid finds no local row, is only logged.
     */
    private fun deleteConversationAndNotify(conversation: Conversation?) {
        if (conversation == null) {
            mLogger.w("No need delete, conversation is null")
            return
        }
        val channel = conversation.channel
        if (channel == null) {
            mLogger.i("Conversation[${conversation.vchannelId}] delete without Channel, maybe private conversation")
        } else {
            // The event name follows toBeDelete: true gives DELETE_CHANNEL and false gives
            // REMOVE_FROM_CHANNEL. The false case covers toBeKicked and conversations reached from
            // the 404 path with toBeDelete false.
            val eventName = if (conversation.toBeDelete) "DELETE_CHANNEL" else "REMOVE_FROM_CHANNEL"
            HorcruxEventBus.post(eventName, mapOf("channelId" to channel.id, "channelName" to channel.name))
        }
        // The event is posted before the local delete, and channel and vchannelId are read from
        // the conversation before the delete runs.
        TeamContext.current()?.personalRealm()?.use { realm ->
            ConversationHelper.deleteWithChannelAndMessageByVid(realm, conversation.vchannelId)
        }
    }

    private fun checkFileAssistantConversation(): Observable<Conversation> {
        val context = TeamContext.current()
        // Reads the local file assistant first, detached with copyFromRealm so it stays usable
        // after use closes the realm. Only on a local miss does flatMap fall back to the server.
        // Without a TeamContext an error stream is returned instead.
        if (context != null) {
            // The emitter completes after its single value, so this stream terminates once the
            // local or server result has been delivered.
            return Observable.create<Pair<Conversation?, Boolean>> { emitter ->
                val conversation = context.personalRealm().use { realm ->
                    ConversationHelper.fetchFileAssistant(realm)?.let { realm.copyFromRealm(it) }
                }
                if (conversation != null) {
                    emitter.onNext(conversation to true)
                } else {
                    emitter.onNext(null to false)
                }
                emitter.onComplete()
            }.flatMap {
                if (it.first != null) {
                    Observable.just(it.first!!)
                } else {
                    fetchFileAssistantFromServer(context)
                }
            }
        }
        // FIELD_REQUIRED_IS_NULL
        return Observable.error(DIMException(1))
    }

    /**
     * Fetches robot conversations and unwraps the response with ResponseToResult. It then stores
     * them through SyncDataHandler inside a realm write task and reads the file assistant back
     * from the personal realm.
     */
    internal fun fetchFileAssistantFromServer(context: TeamContext): Observable<Conversation> {
        return context.getSnitchApi(ConversationApi::class.java).fetchRobotConversations()
                .map(ResponseToResult())
                .flatMap(runRealmWriteTask { vChannels: List<SyncApiResponseBody.VChannelResponse> ->
                    SyncDataHandler.handleRobotConversations(context, vChannels)
                })
                .flatMap {
                    // refresh lets this realm see data committed by the write task before the
                    // lookup. The result is a detached copy, or null if no file assistant was
                    // stored.
                    val conversation: Conversation? = context.personalRealm().use { realm ->
                        realm.refresh()
                        ConversationHelper.fetchFileAssistant(realm)?.let {
                            realm.copyFromRealm(it)
                        }
                    }
                    Observable.just(conversation)
                }
    }
}
