/*
 * Starts a voice call to another user, choosing between an in-app VoIP call and a phone call
 * through a fetched virtual number. Both public entry points first stop on a block check in the
 * local conversation, then fetch the virtual-call permission and ask the host event handler
 * whether a confirmation dialog is needed before `startVoipCall` runs. The virtual-number path
 * goes through a bottom sheet and `fetchVirtualNumber`, which dials with a `tel:` intent. The
 * object keeps one piece of shared state, the confirmation dialog currently on screen. The
 * `callType` value picks which statistics events are sent and does not change the call itself.
 */
package com.didichuxing.rainbow.dim.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.didi.comlab.dim.ability.connection.DIMConnectivity
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.message.DIMMessageActivityLauncher
import com.didi.comlab.horcrux.chat.message.MessageActivity
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.safeShowDialog
import com.didi.comlab.horcrux.chat.view.CommonBottomSheet
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.voip.VoIPAuthStatusHelper
import com.didi.comlab.voip.voip.ServiceHelper
import com.didi.comlab.voip.voip.VoIPChatHelper
import com.didi.comlab.voip.voip.VoIPService
import com.didichuxing.ep.im.tracelog.trace.Trace
import com.didichuxing.rainbow.dim.adapter.map.UserInfo
import io.reactivex.android.schedulers.AndroidSchedulers

object VoipCallHelper {

    /**
     * Holds the confirmation dialog built by `requestCallConfirmation`; it is cleared when that
     * dialog is dismissed or when there is no live activity to show it in.
     */
    private var currentDialog: Dialog? = null

    /**
     * Start call with options dialog, virtual call or voip call
     */
    @SuppressLint("CheckResult")
    fun startCallWithOptions(context: Context, userName: String, userId: String, extra: String?, callType: Int) {
        // Without a current team there is no contact API or personal realm, so the call is dropped
        // after a log line.
        val teamContext = TeamContext.current()
        if (teamContext == null) {
            Herodotus.i("can't get current teamcontext")
            return
        }
        // The rest of the flow runs only when the block check finds no block; otherwise the user
        // sees only the block dialog.
        checkBlockStatus(context, teamContext, userId) {
            teamContext.contactApi().getVirtualPermission("driver_home_mobile_protect")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ resp ->
                    val hasVirtualCall = resp.result["driver_home_mobile_protect"] as? Boolean ?: false
                    // `need` is the `hasVirtualCall` flag from the confirmation data, not the
                    // permission fetched just above. The permission is read later, inside the
                    // user-info callback.
                    requestCallConfirmation(context, userId, callType) { need ->
                        if (need) {
                            // Example: a user with `roleId` 3 always gets a VoIP call. Any other
                            // user gets the options sheet when the permission is true, and a VoIP
                            // call when it is false. Nothing happens if the context is not a live
                            // Activity.
                            val callback = { user: UserInfo ->
                                if (user.roleId == 3) {
                                    startVoipCall(context, teamContext, userName, userId, callType)
                                } else {
                                    if (context is Activity && !context.isFinishing && !context.isDestroyed) {
                                        if (hasVirtualCall) {
                                            showCallOptions(context, teamContext, userName, userId, callType)
                                        } else {
                                            startVoipCall(context, teamContext, userName, userId, callType)
                                        }
                                    }
                                }
                            }
                            // event 30001 hands the user info to the callback
                            (DIM.getUIEventHandler() as? RainbowEventHandler)
                                ?.handle(
                                    30001, hashMapOf("callback" to callback), null,
                                    null)
                        } else {
                            // When confirmation reports no virtual-call flag, the VoIP call starts
                            // straight away without asking for user info.
                            startVoipCall(context, teamContext, userName, userId, callType)
                        }
                    }
                }, {
                    // A failed permission request ends the flow here, so no call is started.
                    DIMExceptionHandler.handle(context, it)
                })
        }
    }

    /**
     * Runs the same block check, permission request and confirmation as `startCallWithOptions`.
     * Whatever flag the confirmation passes back, it ends in a VoIP call.
     */
    @SuppressLint("CheckResult")
    fun startVirtualCall(context: Context, userName: String, userId: String, callType: Int, hasVirtualCall: Boolean) {
        val teamContext = TeamContext.current()
        if (teamContext == null) {
            Herodotus.i("can't get current teamcontext")
            return
        }
        checkBlockStatus(context, teamContext, userId) {
            teamContext.contactApi().getVirtualPermission("driver_home_mobile_protect")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    requestCallConfirmation(context, userId, callType) { need ->
                        if (need) {
                            startVoipCall(context, teamContext, userName, userId, callType)
                        } else {
                            startVoipCall(context, teamContext, userName, userId, callType)
                        }
                    }
                }, {
                    DIMExceptionHandler.handle(context, it)
                })
        }

    }

    @SuppressLint("CheckResult")
    private fun fetchVirtualNumber(teamContext: TeamContext, userId: String, context: Context) {
        // On a `code` of 0, the result map must hold a `phone` entry. The `as String` cast throws
        // if it is missing or not a string.
        teamContext.contactApi().getVirtualNumber(userId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ resp ->
                if (resp.code != 0) {
                    // The server's own error text is shown when present; otherwise the generic
                    // fetch-failure text is used.
                    val hint = resp.error
                        ?: context.getString(R.string.horcrux_chat_fetch_virtual_prompt)
                    DIMCommonAlertDialog.Builder(context)
                        .content(hint)
                        .rightButtonText(R.string.cancel)
                        .build().safeShowDialog()
                } else {
                    val phone = resp.result["phone"] as String
                    // While a VoIP call is running, the user must confirm before it is ended in
                    // favour of the phone call.
                    ServiceHelper.isServiceRun(context, VoIPService::class.java.name) { inCall ->
                        if (inCall) {
                            DIMCommonAlertDialog.Builder(context)
                                .content(context.getString(R.string.horcrux_chat_voip_virtual_dialog_prompt, phone))
                                .rightButtonText(R.string.horcrux_chat_voip_phone_call)
                                .rightButtonClickCallback {
                                    // The VoIP session is ended before the dialer opens, so the
                                    // two calls do not overlap.
                                    VoIPChatHelper.quitVoIP()
                                    // `ACTION_VIEW` with a `tel:` URI opens the dialer with the
                                    // number filled in. It does not place the call itself.
                                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone)))
                                }
                                .leftButtonText(R.string.horcrux_base_cancel)
                                .leftButtonClickCallback { }
                                .build().safeShowDialog()
                        } else {
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone)))
                        }
                    }
                }
            }, {
                // A network or other stream error shows the same generic text as a nonzero `code`
                // with no error message.
                DIMCommonAlertDialog.Builder(context)
                    .content(R.string.horcrux_chat_fetch_virtual_prompt)
                    .rightButtonText(R.string.cancel)
                    .build().safeShowDialog()
            })
    }

    /**
     * check block status for user
     */
    private fun checkBlockStatus(context: Context, teamContext: TeamContext, userId: String, callback: () -> Unit) {
        // `use` closes the realm when the block returns, and the callback runs while it is still
        // open. The lookup can return null, for example when there is no conversation with this
        // user yet. A null result gives no hint, so the call may go ahead.
        teamContext.personalRealm().use {
            ConversationHelper.fetchConversationByUserId(it, userId).let {
                val hint: String? = when (it?.blockStatus) {
                    "BE_BLOCKED" -> context.getString(R.string.horcrux_chat_be_block_voip_prompt)
                    "MUTUAL_BLOCK", "BLOCK" ->
                        context.getString(R.string.horcrux_chat_block_voip_prompt)
                    else -> null
                }
                if (hint == null) {
                    callback.invoke()
                } else {
                    // The block dialog cannot be cancelled and has only an OK button, so the call
                    // flow stops here.
                    DIMCommonAlertDialog.Builder(context)
                        .title(hint)
                        .rightButtonText(R.string.horcrux_chat_ok)
                        .cancelable(false)
                        .build().show()
                }
            }
        }
    }

    /**
     * route the action type picked in the confirm dialog:
     * 2 and 3 pass the virtual call flag on, 4 opens a private chat
     */
    private fun routeCallResult(context: Context, actionType: Int?, hasVirtualCall: Boolean, userId: String,
                                callType: Int, callback: (Boolean) -> Unit) {
        // Action types 2 and 3 continue the flow with the flag, and 4 opens a private chat instead
        // of calling. Any other value, including the -1 default for a missing key, only closes the
        // dialog, and the caller's callback is never called.
        when (actionType) {
            2, 3 -> {
                callback.invoke(hasVirtualCall)
            }
            4 -> {
                // Inside a chat screen, type 4 does nothing, so no second chat screen is launched
                // over the current one.
                if (!(context is MessageActivity)) {
                    DIMMessageActivityLauncher.createPrivateAndLaunch(context, userId)
                }
            }
        }
    }

    /**
     * check if need call confirmation
     */
    private fun requestCallConfirmation(context: Context, userId: String, callType: Int, callback: (Boolean) -> Unit) {
        // The handler for event 30004 calls back with a `ContentValues`. Missing keys fall back to
        // false, empty text or -1, so a reply without `showAlert` skips the dialog.
        val callback: (Boolean, ContentValues) -> Unit = { _: Boolean, data: ContentValues ->
            val showAlert = data.getAsBoolean("showAlert") ?: false
            val hasVirtualCall = data.getAsBoolean("hasVirtualCall") ?: false// 有代拨权限
            val leftText = data.getAsString("leftText") ?: ""
            val rightText = data.getAsString("rightText") ?: ""
            val leftActionType = data.getAsInteger("leftActionType") ?: -1
            val rightActionType = data.getAsInteger("rightActionType") ?: -1
            val title = data.getAsString("title") ?: ""
            val content = data.getAsString("content") ?: ""

            if (showAlert) {
                // The dialog buttons pass the original `callback` on, so the flow only goes on
                // when a button with action type 2 or 3 is pressed.
                currentDialog = DIMCommonAlertDialog.Builder(context)
                    .title(title)
                    .content(content)
                    .rightButtonText(rightText)
                    .rightButtonClickCallback {
                        routeCallResult(context, rightActionType, hasVirtualCall, userId, callType, callback)
                    }
                    .leftButtonText(leftText)
                    .leftButtonClickCallback {
                        routeCallResult(context, leftActionType, hasVirtualCall, userId, callType, callback)
                    }
                    .build()
                // Clearing the field on dismiss stops it from keeping a closed dialog, and the
                // Activity it belongs to, alive.
                currentDialog?.setOnDismissListener {
                    currentDialog = null
                }
                // Showing a dialog for a finishing or destroyed Activity would fail, so the dialog
                // is dropped and the flow goes no further.
                if (context is Activity && !context.isFinishing && !context.isDestroyed) {
                    currentDialog?.show()
                } else {
                    currentDialog = null
                }
            } else {
                // No alert was asked for, so the flow continues at once with the virtual-call
                // flag.
                callback(hasVirtualCall)
            }
        }
        // event 30004 asks whether the call needs a confirm dialog
        (DIM.getUIEventHandler() as? RainbowEventHandler)?.handle(
            30004,
            mapOf(
                "userId" to userId,
                "callback" to callback,
            ),
            null,
            context,
        )
    }

    /**
     * show call options bottom sheet
     */
    private fun showCallOptions(context: Context, teamContext: TeamContext, userName: String, userId: String, callType: Int) {
        // Two options are shown: a virtual-number call and a VoIP voice call. A tap is matched by
        // comparing the item text with the same localized strings, so the labels and the `when`
        // branches must stay the same strings.
        CommonBottomSheet.StringBuilder(context)
            .items(arrayListOf(
                context.getString(R.string.horcrux_chat_virtual_chat),
                context.getString(R.string.horcrux_chat_voice_call)
            ))
            .cancelView()
            .listener { _, item ->
                when (item.data) {
                    context.getString(R.string.horcrux_chat_virtual_chat) -> {
                        // The virtual-number request is started before the statistics events and
                        // runs on its own.
                        fetchVirtualNumber(teamContext, userId, context)
                        StatisticUtil.traceEvent(StatisticConst.TraceEvent.Chat_VIRTUALCALL_CLIECK)

                        // Example: `callType` 1 and 2 send the same call-back event, with
                        // `redial_callback` set to 0 and 1. Types 0, 3 and 4 send their own click
                        // events, and other values send only the click event above.
                        if (callType == 0) {
                            StatisticUtil.traceEvent(
                                StatisticConst.TraceCat.TRACE_CAT_VOIP,
                                StatisticConst.TraceEvent.TRACE_EVENT_CLICK_VIRTUAL_CALL
                            )
                        } else if (callType == 1) {
                            val param = hashMapOf<String, Any>("redial_callback" to 0)
                            StatisticUtil.traceEvent(
                                null,
                                StatisticConst.TraceEvent.TRACE_EVENT_VIRTUAL_CALL_BACK,
                                param
                            )
                        } else if (callType == 2) {
                            val param = hashMapOf<String, Any>("redial_callback" to 1)
                            StatisticUtil.traceEvent(
                                null,
                                StatisticConst.TraceEvent.TRACE_EVENT_VIRTUAL_CALL_BACK,
                                param
                            )
                        } else if (callType == 3) {
                            StatisticUtil.traceEvent(
                                null,
                                StatisticConst.TraceEvent.TRACE_EVENT_NAME_CARD_CLICK_VIRTUAL_CALL
                            )
                        } else if (callType == 4) {
                            StatisticUtil.traceEvent(
                                null,
                                StatisticConst.TraceEvent.TRACE_EVENT_SEARCH_CLICK_VIRTUAL_CALL
                            )
                        }

                    }
                    context.getString(R.string.horcrux_chat_voice_call) -> {
                        // The voice option goes through the same tracing and in-call check as a
                        // direct VoIP start.
                        startVoipCall(context, teamContext, userName, userId, callType)
                    }
                }
            }
            .build()
            .show()
    }

    /**
     * start voip call
     */
    private fun startVoipCall(context: Context, teamContext: TeamContext, userName: String, userId: String, callType: Int) {
        // This click event is sent for every `callType`; the branches below add one more event for
        // types 0 to 4.
        StatisticUtil.traceEvent(StatisticConst.TraceEvent.CHAT_VOIP_CLICK)
        if (callType == 0) {
            StatisticUtil.traceEvent(
                StatisticConst.TraceCat.TRACE_CAT_VOIP,
                StatisticConst.TraceEvent.TRACE_EVENT_CLICK_VOIP
            )
        } else if (callType == 1) {
            val param = hashMapOf<String, Any>("redial_callback" to 0)
            StatisticUtil
                .traceEvent(
                    null,
                    StatisticConst.TraceEvent.TRACE_EVENT_VOIP_CALL_BACK,
                    param)
        } else if (callType == 2) {
            val param = hashMapOf<String, Any>("redial_callback" to 1)
            StatisticUtil
                .traceEvent(
                    null,
                    StatisticConst.TraceEvent.TRACE_EVENT_VOIP_CALL_BACK,
                    param)
        } else if (callType == 3) {
            StatisticUtil.traceEvent(
                StatisticConst.TraceCat.TRACE_CAT_VOIP,
                StatisticConst.TraceEvent.TRACE_EVENT_NAME_CARD_CLICK_VOIP
            )
        } else if (callType == 4) {
            StatisticUtil.traceEvent(
                StatisticConst.TraceCat.TRACE_CAT_VOIP,
                StatisticConst.TraceEvent.TRACE_EVENT_SEARCH_CLICK_VOIP
            )
        }
        // Only one VoIP call can run at a time. A running `VoIPService` gets a toast and no new
        // invite.
        ServiceHelper.isServiceRun(context, VoIPService::class.java.name) { inCall ->
            if (inCall) {
                Toast.makeText(context,
                    context.getString(R.string.horcrux_chat_voip_type_noe_incall),
                    Toast.LENGTH_SHORT).show()

            } else {
                // The span logs the connection state at the moment of the tap: signalling
                // connection, network and VoIP status code. This helps to explain calls that fail
                // later.
                val trace = Trace.`in`("voip/user/call")
                val span = trace.derive().apply {
                    log("user_click", hashMapOf(
                        "nimbus_connected" to teamContext.connectionClient.isAvailable().toString(),
                        "network_connected" to DIMConnectivity.isConnected(context).toString(),
                        "voip_status_code" to VoIPAuthStatusHelper.getVoIPStatusCode())
                    )
                }
                // The trace is closed before the auth check. The span's ids are still passed on,
                // so the invite is linked to this log entry.
                trace.out()
                // The invitation is sent only if `checkVoIPEnable` calls its block; otherwise the
                // tap ends after the trace log.
                VoIPAuthStatusHelper.checkVoIPEnable(context) {
                    VoIPChatHelper.inviteVoiceCall(context, userName, userId, span.traceId(), span.cspanId())
                }
            }
        }
    }
}
