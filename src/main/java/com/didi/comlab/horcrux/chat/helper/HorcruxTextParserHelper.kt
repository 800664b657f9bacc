/*
 * Turns chat message text into rendered CharSequences through HorcruxParser and handles taps on
 * the links and mentions the parser produces. The parse entry points hand the parser the same two
 * callbacks: onClickUrl switches on a link type code and forwards the tapped value to a web view,
 * image preview, channel open or join, contact lookup, QR-style channel join, or a phone or email
 * bottom sheet, while onClickUser opens member details. Each parse entry point catches exceptions,
 * logs them through Herodotus and returns a fallback string instead of throwing.
 */
package com.didi.comlab.horcrux.chat.helper

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.MenuItem
import android.view.View
import com.cocosw.bottomsheet.BottomSheet
import com.didi.comlab.horcrux.base.parser.HorcruxParser
import com.didi.comlab.horcrux.base.parser.parse.MentionParser
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageActivityParamsBuilder
import com.didi.comlab.horcrux.chat.util.SystemUtil
import com.didi.comlab.horcrux.chat.util.ensurePermission
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.chat.view.JoinChannelDialogHostActivity
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isDisableMarkdown
import com.didi.comlab.horcrux.core.data.extension.isUnsupportedMessageType
import com.didi.comlab.horcrux.core.data.helper.VChannelHelper
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.snitch.ExceptionHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.realm.kotlin.isValid

object HorcruxTextParserHelper {

    // type is the link kind reported by HorcruxParser
    private val onClickUrl: (View, Int, String) -> Unit = { view, type, value ->
        val context = view.context
        when (type) {
            // Each numbered branch passes value unchanged to exactly one handler; a type code
            // outside 0 to 7 falls through to the toast at the end.
            3 -> {
                HorcruxChatActivityNavigator.startOrangeWebView(context, value)
            }
            6 -> {
                HorcruxChatActivityNavigator.startOrangeWebViewByCC(value)
            }
            1 -> {
                openOrJoinVchannel(context, value)
            }
            0 -> {
                showBottomSheetForPhone(context, value)
            }
            2 -> {
                showBottomSheetForEmail(context, value)
            }
            4 -> {
                handleDiChatContactAction(context, value)
            }
            5 -> {
                handleDiChatChannelAction(context, value)
            }
            7 -> {
                HorcruxChatActivityNavigator.startSimpleImagePreviewActivity(context, value)
            }
            else -> {
                context.toast("cannot perform url click")
            }
        }

    }

    /**
     * Takes only the user id, so opening member details needs neither the view nor its context.
     */
    private val onClickUser: (String) -> Unit = { userId ->
        HorcruxChatActivityNavigator.startMemberDetailActivityByCC(userId)
    }

    /**
     * Reads only the name query parameter, so a value whose query is name=abc starts the message
     * screen for abc, and a value without name does nothing.
     */
    internal fun handleDiChatContactAction(context: Context, value: String) {
        Uri.parse(value).getQueryParameter("name")?.let {
            MessageActivityParamsBuilder().startByLdap(context, it)
        }
    }

    /**
     * All three query parameters id, token and uid must be present, or nothing happens; note they
     * are passed on in the order cid, uid, token.
     */
    internal fun handleDiChatChannelAction(context: Context, value: String) {
        val uri = Uri.parse(value)
        uri.getQueryParameter("id")?.let { cid ->
            uri.getQueryParameter("token")?.let { token ->
                uri.getQueryParameter("uid")?.let { uid ->
                    JoinChannelDialogHostActivity.startForQRCode(context, cid, uid, token)
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    internal fun openOrJoinVchannel(context: Context, vchannelId: String) {
            // With no current team the whole lookup is skipped and the user sees no message.
            TeamContext.current()?.run {
                val realmInstance = personalRealm()
                val vchannel = VChannelHelper.fetchByVid(realmInstance, vchannelId)

                // Three outcomes: no local record toasts one string, a record that is no longer
                // valid toasts another, and only a valid record opens or joins.
                if (vchannel == null) {
                    context.toast(R.string.horcrux_base_cannot_find_vchannel)
                } else if (!vchannel.isValid()) {
                    context.toast(R.string.horcrux_base_no_corresponding_app)
                } else {
                    // A Channel is joined first and its message screen opens on the main thread
                    // only when the response code is 0; join errors go to ExceptionHandler. Other
                    // vchannel kinds open directly.
                    if (vchannel is Channel) {
                        channelApi().joinChannel(vchannelId).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer { response ->
                                    if (response.code == 0) {
                                        HorcruxChatActivityNavigator.startMessageActivity(context, vchannelId)
                                    }
                                }, Consumer { t -> ExceptionHandler.handle(t) })
                    } else {
                        HorcruxChatActivityNavigator.startMessageActivity(context, vchannelId)
                    }
                }
                // The realm opened above is closed right after the lookup; the asynchronous join
                // callback uses only context and vchannelId, not the realm.
                realmInstance.close()
            }
    }

    internal fun showBottomSheetForPhone(context: Context, phoneNum: String) {
        // The phone number itself is the sheet title; save, call and copy are the handled menu
        // ids.
        BottomSheet.Builder(context, com.cocosw.bottomsheet.R.style.BottomSheet_Dialog).sheet(R.menu.horcrux_base_menu_message_phone).title(phoneNum).listener(MenuItem.OnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_save -> SystemUtil.addToContacts(context, phoneNum)
                // Calling goes through callingPhone, which needs an Activity to ask for the
                // permission, so any other context only gets the call-failed toast.
                R.id.action_call -> if (context is Activity) {
                    callingPhone(context, phoneNum)
                } else {
                    context.toast(R.string.horcrux_base_call_failed)
                }
                R.id.action_copy -> if (SystemUtil.copyTextToClipboard(context, phoneNum)) {
                    context.toast(R.string.horcrux_base_copied)
                }
            }
            // Every branch returns false, so the menu click is reported as not consumed.
            false
        }).build().show()
    }

    internal fun showBottomSheetForEmail(context: Context, email: String) {
        // The title is the horcrux_chat_email string followed by ": " and the address.
        BottomSheet.Builder(context, com.cocosw.bottomsheet.R.style.BottomSheet_Dialog).sheet(R.menu.horcrux_chat_menu_message_email).title(context.getString(R.string.horcrux_chat_email) + ": " + email).listener(MenuItem.OnMenuItemClickListener { item ->
            when (item.itemId) {
                // Sending builds a mailto: link from the address and hands it to
                // openLinkWithBrowser, which is called only when the context is an Activity.
                R.id.action_send -> if (context is Activity) {
                    SystemUtil.openLinkWithBrowser(context, "mailto:$email")
                } else {
                    context.toast(R.string.horcrux_base_call_failed)
                }
                R.id.action_copy -> if (SystemUtil.copyTextToClipboard(context, email)) {
                    context.toast(R.string.horcrux_base_copied)
                }
            }
            false
        }).build().show()
    }

    /**
     * The call is placed from the lambda handed to ensurePermission for CALL_PHONE, and a false
     * result from callPhone shows the call-failed toast.
     */
    internal fun callingPhone(activity: Activity, phoneNum: String) {
        activity.ensurePermission(arrayOf(Manifest.permission.CALL_PHONE), {
            if (!SystemUtil.callPhone(activity, phoneNum)) {
                activity.toast(R.string.horcrux_base_call_failed)
            }
        })
    }

    @JvmStatic
    fun parseSimpleMentionMessage(context: Context, message: Message): CharSequence {
        // Unsupported types and null or empty text both yield the unsupported-message string;
        // other text gets mentions resolved first, then emoji applied to that result.
        return try {
            val text = if (message.isUnsupportedMessageType() || message.text.isNullOrEmpty()) {
                context.getString(R.string.hc_unsupported_message)
            } else {
                val parsed = MentionParser.instance
                        .parseMessageMentions(context, message)
                HorcruxParser.parseEmoji(parsed)
            }
            text
        } catch (e: Exception) {
            Herodotus.e(e)
            "[parse error]"
        }

    }

    @JvmStatic
    fun parseMessage(context: Context, message: Message, parseMention: Boolean): CharSequence {
        return try {
            // The same unsupported check as above runs first, so the parser is only reached with
            // non-empty text.
            val text = if (message.isUnsupportedMessageType() || message.text.isNullOrEmpty()) {
                context.getString(R.string.hc_unsupported_message)
            } else {
                // This path passes true plus the message's own markdown setting, together with the
                // shared click callbacks.
                message.text?.let {
                    HorcruxParser.parse(context, it, parseMention, message, true,
                            message.isDisableMarkdown,
                            onClickUrl, onClickUser)
                } ?: ""
            }
            text
        } catch (e: Exception) {
            Herodotus.e(e)
            "[parse message error]"
        }
    }

    @JvmStatic
    fun parseMessage(context: Context, message: Message,
                     text: String, parseMention: Boolean): CharSequence {
        return try {
            // Parses caller-supplied text instead of message.text, but still uses the message for
            // context and its markdown setting.
            HorcruxParser.parse(context, text, parseMention, message, true,
                    message.isDisableMarkdown,
                    onClickUrl, onClickUser)
        } catch (e: Exception) {
            Herodotus.e(e)
            // On failure the raw unparsed text is returned, so the caller still shows the content
            // without formatting.
            text
        }
    }

    @JvmStatic
    fun parseText(context: Context, text: String?, parseMention: Boolean): CharSequence {
        // A null text returns an empty string without calling the parser.
        return text?.let {
            try {
                // There is no message here, so null is passed with both boolean flags false, while
                // the click callbacks stay active.
                HorcruxParser.parse(context, it, parseMention, null, false, false,
                        onClickUrl, onClickUser)
            } catch (e: Exception) {
                Herodotus.e(e)
                text
            }
        } ?: ""
    }
}
