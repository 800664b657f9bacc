/*
 * Lets the user pick a destination for forwarded messages, files, cards, links or content shared
 * from outside the app, then sends that item there. Most entry points build a preview string and
 * open ForwardPickerActivity through its Builder. Their result callback gives the result code and
 * intent to PickedResultHandler, whose lambda gets the picked target and calls the matching
 * ForwardApiHelper method, with the outcome reported through handleApiResult. The sharedExternal
 * methods use startSharedExternal instead, which yields a team id and a cancel flag, and they
 * report to an optional caller callback. Several entry points need TeamContext.current() and log a
 * warning and return when it is null.
 */
package com.didi.comlab.horcrux.chat.message.forward

import android.Manifest
import android.app.Activity
import android.net.Uri
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.custom.enums.ViewType
import com.didi.comlab.horcrux.chat.message.custom.getCustomMessageDescription
import com.didi.comlab.horcrux.chat.message.sender.DIMMessageSender
import com.didi.comlab.horcrux.chat.parser.HorcruxParser
import com.didi.comlab.horcrux.chat.parser.HorcruxTextParserHelper
import com.didi.comlab.horcrux.chat.util.ShareUtils
import com.didi.comlab.horcrux.chat.util.ensurePermission
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isCustomMessage
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.log.Herodotus
import com.google.gson.JsonArray
import com.google.gson.JsonObject

object ForwardPicker {

    /**
     * Shared completion path for the picker-based forwards: a null error means success and shows
     * the success toast; any throwable goes to DIMExceptionHandler with the same activity.
     */
    internal fun handleApiResult(activity: Activity, e: Throwable?) {
        if (e == null) {
            activity.toast(R.string.horcrux_chat_successfully)
        } else {
            DIMExceptionHandler.handle(activity, e)
        }
    }

    @JvmStatic
    fun forwardMessages(activity: Activity, fromVchannelId: String, messageKeys: List<String>, msgContent: String? = null, isCombinedForward: Boolean = false) {
        // The check must come before the fetch, because messageKeys.first() below would throw on
        // an empty list; no picker is opened in that case.
        if (messageKeys.isEmpty()) {
            Herodotus.w("MessageKeys is null, do not forward")
            return
        }
        val teamContext = TeamContext.current()
        if (teamContext == null) {
            Herodotus.w("TeamContext is null, do not forward")
            return
        }
        // Only the first key's message is fetched, and it shapes the preview only when exactly one
        // key was given; with two or more keys the preview is the combined-message label naming
        // the source conversation.
        ForwardApiHelper.fetchMessage(teamContext, fromVchannelId, messageKeys.first()) { msg ->
            val forwardContent = if (messageKeys.size == 1) {
                // A null msg leaves the preview null. Custom messages show their REPOST_DIALOG
                // description, and other messages show parsed text.
                msg?.let {
                    if (it.isCustomMessage()) {
                        it.getCustomMessageDescription(activity, ViewType.REPOST_DIALOG)
                    } else {
                        HorcruxTextParserHelper.parseMessage(activity, it, false)
                    }
                }
            } else {
                // use closes the personal realm once the lookup is done; if no conversation
                // matches fromVchannelId, the name is null and is formatted into the string as
                // such.
                val fromConversationName = teamContext.personalRealm().use {
                    ConversationHelper.fetchByVid(it, fromVchannelId)?.name
                }
                activity.getString(R.string.horcrux_chat_repost_combine_message, fromConversationName)
            }
            ForwardPickerActivity.Builder(activity)
                    .forwardContent(forwardContent)
                    .start { resultCode, intent ->
                        PickedResultHandler.handlePickedResult(resultCode, intent) {
                            // it is the target picked by the user; msgContent and
                            // isCombinedForward from the caller are passed through unchanged.
                            ForwardApiHelper.forwardMessages(fromVchannelId, it, messageKeys, isCombinedForward, msgContent) { err ->
                                handleApiResult(activity, err)
                            }
                        }
                    }
        }
    }

    /**
     * Unlike forwardMessages, this opens the picker with no preview and no TeamContext check, and
     * it always forwards with isCombinedForward false and no msgContent.
     */
    fun forwardMessagesOneByOne(activity: Activity, fromVchannelId: String, messageKeys: List<String>) {
        if (messageKeys.isEmpty()) {
            Herodotus.w("MessageKeys is null, do not forward")
            return
        }
        ForwardPickerActivity.Builder(activity)
                .start { resultCode, intent ->
                    PickedResultHandler.handlePickedResult(resultCode, intent) {
                        ForwardApiHelper.forwardMessages(fromVchannelId, it, messageKeys, false) { err ->
                            handleApiResult(activity, err)
                        }
                    }
                }
    }

    /**
     * Each pair's first value is what is sent to the forward API, and its second is shown only in
     * the single-file preview. For example, three pairs give the multi-file placeholder with "3".
     * An empty list falls into the multi-file branch with "0".
     */
    fun forwardFiles(activity: Activity, files: List<Pair<String, String>>, starEntrance: Boolean = false) {
        val forwardContent: String
        if (files.size == 1) {
            forwardContent = activity.getString(R.string.horcrux_chat_repost_file_placeholder, files.firstOrNull()?.second)
        } else {
            forwardContent = activity.getString(R.string.horcrux_chat_repost_multi_file_placeholder, files.size.toString())
        }
        ForwardPickerActivity.Builder(activity)
                .forwardContent(forwardContent)
                .start { resultCode, intent ->
                    PickedResultHandler.handlePickedResult(resultCode, intent) {
                        // Only the first element of each pair is forwarded; starEntrance is passed
                        // through from the caller.
                        ForwardApiHelper.forwardFiles(it, files.map { it.first }, starEntrance) { err ->
                            handleApiResult(activity, err)
                        }
                    }
                }
    }

    fun forwardChannelCard(activity: Activity, channelId: String, cardInfo: String?) {
        // contentMaxLines(2) limits the card preview to two lines; a null cardInfo is formatted
        // into the string as null.
        ForwardPickerActivity.Builder(activity)
                .forwardContent(activity.getString(R.string.horcrux_chat_channel_card, cardInfo))
                .contentMaxLines(2)
                .start { resultCode, intent ->
                    PickedResultHandler.handlePickedResult(resultCode, intent) {
                        ForwardApiHelper.forwardChannelCard(it, channelId) { err ->
                            handleApiResult(activity, err)
                        }
                    }
                }
    }

    fun forwardUserCard(activity: Activity, ldapName: String, displayName: String) {
        ForwardPickerActivity.Builder(activity)
                .forwardContent(activity.getString(R.string.horcrux_chat_person_card, displayName))
                .contentMaxLines(2)
                .start { resultCode, intent ->
                    PickedResultHandler.handlePickedResult(resultCode, intent) {
                        // ldapName identifies the user card to send; displayName is used only for
                        // the preview text.
                        ForwardApiHelper.forwardUserCard(it, ldapName) { err ->
                            handleApiResult(activity, err)
                        }
                    }
                }
    }

    @JvmStatic
    fun forwardLink(activity: Activity, url: String, title: String?, text: String?, image: String?) {
        val teamContext = TeamContext.current()
        if (teamContext == null) {
            Herodotus.w("TeamContext is null, do not forward")
            return
        }
        val linkInfo = ShareLinkInfo(url, title, text, image)
        // The fetched info only supplies the preview title, which may be null. The link that is
        // forwarded is the linkInfo built from the arguments, not the fetched result.
        ForwardApiHelper.fetchShareLinkInfo(teamContext, linkInfo, null) { info ->
            ForwardPickerActivity.Builder(activity)
                    .forwardContent(activity.getString(R.string.horcrux_chat_repost_share_link, info?.title))
                    .start { resultCode, intent ->
                        PickedResultHandler.handlePickedResult(resultCode, intent) {
                            ForwardApiHelper.forwardLink(it, linkInfo) { err ->
                                handleApiResult(activity, err)
                            }
                        }
                    }
        }
    }

    @JvmStatic
    fun forwardCombineMessage(activity: Activity, fromVchannelId: String, messagesJson: JsonArray) {
        val teamContext = TeamContext.current();
        if (teamContext == null) {
            Herodotus.w("Cannot forwardCombineMessage, TeamContext is null")
            return
        }
        // The preview names the source conversation, looked up in the personal realm and closed by
        // use; a missing conversation gives a null name.
        val fromConversationName = teamContext.personalRealm().use {
            ConversationHelper.fetchByVid(it, fromVchannelId)?.name
        }
        val forwardContent = activity.getString(R.string.horcrux_chat_repost_combine_message, fromConversationName)
        ForwardPickerActivity.Builder(activity)
                .forwardContent(forwardContent)
                .start { resultCode, intent ->
                    PickedResultHandler.handlePickedResult(resultCode, intent) {
                        ForwardApiHelper.forwardCombineMessage(fromVchannelId, it, messagesJson) { err ->
                            handleApiResult(activity, err)
                        }
                    }
                }
    }

    @JvmStatic
    fun forwardStarMessage(activity: Activity, fromVchannelId: String, messageJson: JsonObject) {
        // The preview is the message's text field with emoji parsing applied; the whole
        // messageJson is what gets forwarded.
        ForwardPickerActivity.Builder(activity)
                .forwardContent(HorcruxParser.parseEmoji(activity, messageJson["text"].asString))
                .start { resultCode, intent ->
                    PickedResultHandler.handlePickedResult(resultCode, intent) {
                        ForwardApiHelper.forwardStarMessages(fromVchannelId, it, messageJson) { err ->
                            handleApiResult(activity, err)
                        }
                    }
                }
    }

    @JvmStatic
    fun forwardStarFiles(activity: Activity, fromVchannelId: String, files: List<Pair<String, String>>) {
        // Same preview rule as forwardFiles: one file shows its name, any other count shows the
        // count. Only the first element of each pair is forwarded.
        val forwardContent: String
        if (files.size == 1) {
            forwardContent = activity.getString(R.string.horcrux_chat_repost_file_placeholder, files.firstOrNull()?.second)
        } else {
            forwardContent = activity.getString(R.string.horcrux_chat_repost_multi_file_placeholder, files.size.toString())
        }
        ForwardPickerActivity.Builder(activity)
                .forwardContent(forwardContent)
                .start { resultCode, intent ->
                    PickedResultHandler.handlePickedResult(resultCode, intent) {
                        ForwardApiHelper.forwardStarFile(fromVchannelId, it, files.map { it.first }) { err ->
                            handleApiResult(activity, err)
                        }
                    }
                }
    }

    /**
     * The preview is null when title is null, because run is skipped on a null receiver.
     */
    fun sharedExternalLink(activity: Activity, url: String, title: String?, text: String?, image: String?, callback: ((Throwable?, Boolean) -> Unit)? = null) {
        ForwardPickerActivity.Builder(activity)
            .forwardContent(title?.run { activity.getString(R.string.horcrux_chat_repost_share_link, this) })
            .startSharedExternal { teamId, cancel ->
                if (teamId != null) {
                    // The callback fires with a null error before forwardLink is started, and
                    // forwardLink gets no completion lambda here, so its outcome never reaches the
                    // callback.
                    callback?.invoke(null, cancel)
                    ForwardApiHelper.forwardLink(teamId, ShareLinkInfo(url, title, text, image))
                } else {
                    callback?.invoke(null, cancel)
                }
            }
    }

    @JvmStatic
    fun sharedExternalFiles(activity: Activity, uri: ArrayList<Uri>, callback: ((Throwable?, Boolean) -> Unit)? = null) {
        ForwardPickerActivity.Builder(activity)
            .startSharedExternal { teamId, cancel ->
                if (teamId != null) {
                    // Files are read only after WRITE_EXTERNAL_STORAGE is granted; the first
                    // lambda runs when it is granted and the second when it is denied.
                    activity.ensurePermission(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        {
                            // At most nine files are sent. For example, 12 URIs become a subList
                            // view of indices 0 to 8, and the rest are dropped with an info log.
                            val files = if (uri.size > 9) {
                                Herodotus.i("Only supports sending the first 9 files")
                                uri.subList(0, 9)
                            } else {
                                uri
                            }
                            // URIs that ShareUtils cannot turn into a path are dropped by
                            // mapNotNull, so fewer paths than URIs is possible. The callback gets
                            // an error only when none resolve.
                            val paths = ArrayList(files.mapNotNull { ShareUtils.getFilePath(activity, it) })
                            if (paths.isEmpty()) {
                                callback?.invoke(RuntimeException("Share file path can't empty"), cancel)
                            } else {
                                // Without a current TeamContext this returns from the permission
                                // lambda, so nothing is sent and the callback is never invoked.
                                TeamContext.current() ?: return@ensurePermission
                                DIMMessageSender.sendFiles(activity, teamId, false, paths)
                                callback?.invoke(null, cancel)
                            }
                        },
                        {
                            // On denial the whole URI list is shown in a toast and the callback
                            // receives an error together with the picker's cancel flag.
                            activity.toast("No Permission to access file: " + uri)
                            callback?.invoke(RuntimeException("Can't access WRITE_EXTERNAL_STORAGE permission"), cancel)
                        }
                    )
                } else {
                    // A null team id reports no error and passes the cancel flag through, so the
                    // caller can tell a cancelled pick from a completed one.
                    callback?.invoke(null, cancel)
                }
            }
    }

    fun sharedExternalText(activity: Activity, text: CharSequence, callback: ((Throwable?, Boolean) -> Unit)? = null) {
        ForwardPickerActivity.Builder(activity)
            .startSharedExternal { teamId, cancel ->
                if (teamId != null) {
                    // Returning here when TeamContext is null skips both the send and the
                    // callback, the same as in sharedExternalFiles.
                    TeamContext.current() ?: return@startSharedExternal
                    // The CharSequence is flattened with toString(), so any spans on the shared
                    // text are not sent.
                    DIMMessageSender.sendText(activity, teamId, text.toString())
                    callback?.invoke(null, cancel)
                } else {
                    callback?.invoke(null, cancel)
                }
            }
    }
}
