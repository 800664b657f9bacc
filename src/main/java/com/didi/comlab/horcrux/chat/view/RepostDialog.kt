/*
 * Builds and shows one confirmation dialog for reposting messages, files, links or cards, and for
 * transferring admin rights. The view and AlertDialog are created once per instance, and every
 * public show method writes avatar, author name and text into the same widgets, replaces the
 * cancel and confirm listeners, then shows the dialog. Message reposts first look for the first
 * message key in the local Realm and fall back to a server query when it is absent. Changes that
 * some methods make, such as hiding the divider or capping text lines, are never undone, so later
 * calls on the same instance keep them.
 */
package com.didi.comlab.horcrux.chat.view

import android.annotation.SuppressLint
import android.app.Activity
import androidx.appcompat.app.AlertDialog
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.BearyFileHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.network.model.request.QueryMessagesRequestBody
import com.didi.comlab.horcrux.core.network.snitch.ExceptionHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm
import kotlinx.android.synthetic.main.horcrux_chat_dialog_repost.view.*

class RepostDialog(private val activity: Activity) {
    // Inflated once and reused by every show call, so each call overwrites what the previous one
    // put into the widgets.
    private val view = View.inflate(activity, R.layout.horcrux_chat_dialog_repost, null)
    private val dialog = AlertDialog.Builder(activity).setView(view).create()

    private val titleTv: TextView = view.findViewById(R.id.item_title)
    private val avatarIv: ImageView = view.findViewById(R.id.item_avatar)
    private val authorNameTv: TextView = view.findViewById(R.id.item_author_name)
    private val textTv: TextView = view.findViewById(R.id.item_text)

    // Hidden only by showTransferAdminDialog and never made visible again, so it stays hidden for
    // later calls on the same instance.
    private val dividerView = view.findViewById<View>(R.id.divider2)
    private val cancelBtn: TextView = view.findViewById(R.id.item_cancel)
    private val confirmBtn: TextView = view.findViewById(R.id.item_confirm)

    // Shared by the link, message and file paths; the confirm listener runs the caller's action
    // first and only then dismisses.
    private fun showDialog(avatarUrl: String?, authorName: String?, content: CharSequence?,
                           onClickConfirm: () -> Unit) {
        ImageLoader.loadCircleImage(avatarUrl, avatarIv)
        authorNameTv.text = authorName

        // Set visible again because showTransferAdminDialog may have hidden it on an earlier call.
        textTv.visibility = View.VISIBLE
        textTv.text = content

        cancelBtn.setOnClickListener { dialog.dismiss() }
        confirmBtn.setOnClickListener {
            onClickConfirm()
            dialog.dismiss()
        }
        dialog.show()
    }

    // With one key the message's own parsed text is shown; with several keys, for example three, a
    // combined-message text filled with the conversation name is shown instead. When the
    // conversation is not found locally, the name argument is null and String.format writes "null"
    // into the text.
    private fun showReposeMessageDialog(realm: Realm, avatarUrl: String?, authorName: String?, message: Message, keys: List<String>, onClickConfirm: (Message) -> Unit) {
        val content: CharSequence?
        if (keys.size == 1) {
            content = HorcruxChatDataBindingUtil.parseMessageText(textTv, message, false)
        } else {
            val vchannel = ConversationHelper.fetchByVid(realm, message.vchannelId)
            val copyText = activity.getString(R.string.horcrux_chat_repost_combine_message)
            content = String.format(copyText, vchannel?.name)
        }

        showDialog(avatarUrl, authorName, content) {
            onClickConfirm(message)
        }
    }

    // An empty title leaves whatever titleTv already holds; this is the only method that sets the
    // title, and it hides both the divider and the text line.
    fun showTransferAdminDialog(title: String, avatarUrl: String?, authorName: String?,
                                onClickConfirm: () -> Unit) {
        if (!TextUtils.isEmpty(title)) {
            titleTv.text = title
        }
        ImageLoader.loadCircleImage(avatarUrl, avatarIv)
        authorNameTv.text = authorName
        dividerView.visibility = View.GONE

        textTv.visibility = View.GONE

        cancelBtn.setOnClickListener { dialog.dismiss() }
        confirmBtn.setOnClickListener {
            onClickConfirm()
            dialog.dismiss()
        }
        dialog.show()
    }

    fun showPersonCard(avatarUrl: String?, authorName: String?, cardName: String,
                       onClickConfirm: () -> Unit) {
        ImageLoader.loadCircleImage(avatarUrl, avatarIv)
        authorNameTv.text = authorName

        textTv.visibility = View.VISIBLE
        textTv.text = activity.getString(R.string.horcrux_chat_person_card, cardName)

        cancelBtn.setOnClickListener { dialog.dismiss() }
        confirmBtn.setOnClickListener {
            onClickConfirm()
            dialog.dismiss()
        }
        dialog.show()
    }

    fun showChannelCard(avatarUrl: String?, authorName: String?, cardName: String,
                        onClickConfirm: () -> Unit) {
        ImageLoader.loadCircleImage(avatarUrl, avatarIv)
        authorNameTv.text = authorName

        // Reaches the same item_text view as textTv through the synthetic accessor; the two-line
        // limit persists for any later call on this instance.
        view.item_text.maxLines = 2

        textTv.visibility = View.VISIBLE
        textTv.text = activity.getString(R.string.horcrux_chat_channel_card, cardName)

        cancelBtn.setOnClickListener { dialog.dismiss() }
        confirmBtn.setOnClickListener {
            onClickConfirm()
            dialog.dismiss()
        }
        dialog.show()
    }

    fun showForUrl(avatarUrl: String?, authorName: String?, content: String?,
                   onClickConfirm: () -> Unit) {
        // The link string is placed into the localized share-link template before the common
        // dialog is shown.
        val copyText = activity.getString(R.string.horcrux_chat_repost_share_link)
        val messageText = String.format(copyText, content)

        showDialog(avatarUrl, authorName, messageText, onClickConfirm)
    }

    // Only the first key decides where the message comes from, so the list must not be empty,
    // because first() throws on an empty list.
    fun showForMessage(realm: Realm, currentUserId: String?, avatarUrl: String?, authorName: String?,
                       messageKeyList: List<String>, onClickConfirm: (Message) -> Unit) {
        val message = MessageHelper.fetchByKey(realm, messageKeyList.first())
        if (message != null) {
            showReposeMessageDialog(realm, avatarUrl, authorName, message, messageKeyList, onClickConfirm)
        } else {
            fetchMessagesFromServer(realm, currentUserId, avatarUrl, authorName, messageKeyList, onClickConfirm)
        }

    }

    // The first message is not stored locally, so it is loaded from the server by its key
    @SuppressLint("CheckResult")
    private fun fetchMessagesFromServer(realm: Realm, currentUserId: String?, avatarUrl: String?, authorName: String?,
                                        keys: List<String>, callback: (Message) -> Unit) {
        // Without a user id, or without a current team context, nothing is requested and no dialog
        // appears.
        currentUserId ?: return
        val teamContext = TeamContext.current()

        if (teamContext != null) {
            val key = keys.first()

            // The request is built around the first key only; the whole key list is still passed
            // on, so a multi-key repost shows the combined text.
            val body = QueryMessagesRequestBody.createSinceBackwardForKeyQuery(key, 1, true)
            teamContext.conversationApi().queryMessages(currentUserId, body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ resp ->
                        val message = resp.result.messages.first { msg -> msg.key == key }
                        showReposeMessageDialog(realm, avatarUrl, authorName, message, keys, callback)
                    }, { throwable ->
                        ExceptionHandler.handle(activity, throwable)
                    })
        }
    }

    // One id shows that file's name, which is null if it is missing from Realm; several ids, for
    // example four, show a multi-file text filled with the count 4.
    fun showForFile(realm: Realm, avatarUrl: String?, authorName: String?, fileIdList: List<String>,
                    onClickConfirm: () -> Unit) {
        val fileName = if (fileIdList.size == 1) {
            val file = BearyFileHelper.getFileById(realm, fileIdList.first())
            val text = activity.getString(R.string.horcrux_chat_repost_file_placeholder)
            String.format(text, file?.name)
        } else {
            val text = activity.getString(R.string.horcrux_chat_repost_multi_file_placeholder)
            String.format(text, fileIdList.size)
        }

        showDialog(avatarUrl, authorName, fileName, onClickConfirm)
    }
}
