/*
 * Builds the body view of a chat message by dispatching on its subtype to one private builder per
 * kind of content. Each builder inflates a layout, or constructs a HorcruxImageView directly, then
 * parses the message with MessageContentModel.parse, fills child views and sets click handlers
 * that open detail, preview, profile or web screens. File messages are split further by what the
 * parsed file reports about itself. Content that fails to parse, or that has no builder of its
 * own, falls back to the normal text view, which also shows replies and attachments and carries
 * the caller's long-click listener.
 */
package com.didi.comlab.horcrux.chat.message.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.message.custom.getCustomMessageViewItem
import com.didi.comlab.horcrux.chat.message.type.CustomMessageItemRegister
import com.didi.comlab.horcrux.chat.message.type.attachment.AttachmentRecyclerAdapter
import com.didi.comlab.horcrux.chat.message.vm.MessageItemCombinedViewModel
import com.didi.comlab.horcrux.chat.parser.HorcruxParser
import com.didi.comlab.horcrux.chat.preview.media.HorcruxMediaPreviewNavigator
import com.didi.comlab.horcrux.chat.util.DIMMessageFileIconHelper
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.util.FileUtils
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.util.ImageUtil
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.chat.view.AlignTextView
import com.didi.comlab.horcrux.chat.view.HorcruxImageView
import com.didi.comlab.horcrux.chat.view.JoinChannelDialog
import com.didi.comlab.horcrux.chat.view.UntouchableRecyclerView
import com.didi.comlab.horcrux.chat.view.UrlTextView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.fetchAuthor
import com.didi.comlab.horcrux.core.data.extension.getCustomMessage
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Message

object CommonMessageItemViewFactory {

    /**
     * Builds the body view for a message according to its subtype.
     * "collectionId" and "isCombined" are passed on to the detail and preview screens.
     */
    fun createMessageBodyView(
            root: ViewGroup,
            message: Message,
            onLongClickListener: View.OnLongClickListener? = null,
            collectionId: String? = null,
            isCombined: Boolean = false
    ): View {
        val context = root.context
        val inflater = LayoutInflater.from(context)
        // Known subtypes are matched literally, and anything unmatched goes to the custom-message
        // registry before the text fallback.
        return when (message.subtype) {
            "file", "share_file" -> {
                // A file message whose content yields no file is rendered as plain text instead of
                // an empty file card.
                val parseResult = MessageContentModel.parse(message)
                val file = parseResult?.file
                if (file == null) {
                    createNormalMessageView(root, message, inflater, onLongClickListener)
                } else {
                    // The checks run in order, so a file that reports more than one kind takes the
                    // first match; for example, a file with both isImage and isPlayableVideo true
                    // is shown as an image.
                    when {
                        // The image path receives no parent; the view it returns gets its layout
                        // params from updateImageSize.
                        file.isImage -> createImageOrStickerMessageView(message, collectionId, inflater)
                        file.isPlayableVideo -> createVideoMessageView(root, message, collectionId, inflater)
                        file.isSnippetFile -> createSnippetTextMessageView(root, message, collectionId, isCombined, inflater)
                        else -> createFileMessageView(root, message, collectionId, isCombined, inflater)
                    }
                }
            }
            "sticker" ->
                createImageOrStickerMessageView(message, collectionId, inflater)
            "notification" ->
                createNotificationMessageView(root, message, inflater)
            "news" ->
                createNewsMessageView(root, message, inflater)
            "channel_card", "user_card" ->
                createCardMessageView(root, message, inflater)
            "combined" ->
                createCombinedMessageView(root, message, inflater)
            "link" ->
                createLinkMessageView(root, message, inflater)
            "announcement" ->
                createAnnouncementMessageView(root, message, inflater)
            "custom" ->
                createCustomView(root, message, inflater, onLongClickListener)
            else -> {
                // If nothing is registered for the subtype, or the registered item gives back
                // null, the normal text view is used with the caller's long-click listener.
                CustomMessageItemRegister.getCustomMessage(message.subtype)?.createMessageCardView(root, message, inflater)
                    ?: createNormalMessageView(root, message, inflater, onLongClickListener)
            }
        }
    }

    /**
     * Needs both a view item and a parsed custom payload; if either is missing, or the item builds
     * no view, the plain text view is returned instead.
     */
    private fun createCustomView(
            parent: ViewGroup,
            message: Message,
            inflater: LayoutInflater,
            onLongClickListener: View.OnLongClickListener?
    ): View {
        val customView = message.getCustomMessageViewItem()
        val customMessage = message.getCustomMessage()

        return if (customView != null && customMessage != null) {
            customView.createMessageCardView(parent.context, customMessage, message)
                    ?: createNormalMessageView(parent, message, inflater, onLongClickListener)
        } else {
            createNormalMessageView(parent, message, inflater, onLongClickListener)
        }
    }

    /**
     * Sets the view's size to whatever ImageUtil.getProperSizeWithLimit returns for the given
     * pixel size and orientation, where orientation defaults to 0.
     */
    private fun updateImageSize(view: View, width: Int, height: Int, orientation: Int = 0) {
        val context: Context = view.context
        val pair = ImageUtil.getProperSizeWithLimit(context, width, height, orientation)
        // A freshly constructed view has no layout params yet, so WRAP_CONTENT ConstraintLayout
        // params are created here and then overwritten; existing params of any type are reused as
        // they are.
        val params = view.layoutParams ?: ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        params.width = pair.first
        params.height = pair.second
        // Assigning the params back is what makes the new width and height take effect.
        view.layoutParams = params
    }

    private fun createNewsMessageView(parent: ViewGroup, message: Message, inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.horcrux_chat_item_common_msg_news, parent, false)
        // When no news payload parses, the inflated layout is returned blank and gets no click
        // handler.
        MessageContentModel.parse(message)?.news?.let { news ->
            view.findViewByIdAs<TextView>(R.id.tv_news_title).text = news.title
            view.findViewByIdAs<TextView>(R.id.tv_news_name).text = news.senderName
            view.findViewByIdAs<TextView>(R.id.tv_news_desc).text = news.description
            ImageLoader.loadRoundImage(news.thumbnail, view.findViewByIdAs(R.id.iv_news_thumbnail))

            view.setOnClickListener {
                // A null source URL makes the click do nothing.
                news.appContentSourceUrl?.let { url ->
                    HorcruxChatActivityNavigator.startOrangeWebView(view.context, url)
                }
            }
        }
        return view
    }

    private fun createNotificationMessageView(parent: ViewGroup, message: Message, inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.horcrux_chat_item_common_msg_notification, parent, false)
        // Fills the same kind of card as the news builder but shows the sender's avatar instead of
        // a thumbnail; it is likewise left blank when parsing yields nothing.
        MessageContentModel.parse(message)?.notification?.let { notification ->
            view.findViewByIdAs<TextView>(R.id.tv_notification_title).text = notification.title
            view.findViewByIdAs<TextView>(R.id.tv_notification_name).text = notification.senderName
            view.findViewByIdAs<TextView>(R.id.tv_notification_desc).text = notification.description
            ImageLoader.loadRoundImage(notification.senderAvatar, view.findViewByIdAs(R.id.iv_notification_avatar))

            view.setOnClickListener {
                notification.appContentSourceUrl?.let { url ->
                    HorcruxChatActivityNavigator.startOrangeWebView(view.context, url)
                }
            }
        }
        return view
    }

    private fun createSnippetTextMessageView(parent: ViewGroup, message: Message, collectionId: String? = null, isCombined: Boolean = false, inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.horcrux_chat_item_common_msg_snippet, parent, false)
        // Only the file's summary is shown inline; the full snippet opens from the "view all"
        // link, which passes along the collection and combined flags.
        MessageContentModel.parse(message)?.file?.let { file ->
            view.findViewByIdAs<SnippetTextView>(R.id.tv_snippet).text = file.summary
            view.findViewByIdAs<TextView>(R.id.tv_view_all).setOnClickListener {
                HorcruxChatActivityNavigator.startMessageSnippetDetailActivity(
                        view.context, file, collectionId, isCombined)
            }
        }
        return view
    }

    private fun createFileMessageView(parent: ViewGroup, message: Message, collectionId: String? = null, isCombined: Boolean = false, inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.horcrux_chat_item_common_msg_file, parent, false)
        // The icon comes from DIMMessageFileIconHelper based on the file, and the byte size is
        // formatted by FileUtils.
        MessageContentModel.parse(message)?.file?.let { file ->
            view.findViewByIdAs<ImageView>(R.id.iv_file_icon).setImageResource(DIMMessageFileIconHelper.getFileIcon(file))
            view.findViewByIdAs<TextView>(R.id.tv_file_name).text = file.name
            view.findViewByIdAs<TextView>(R.id.tv_file_size).text = FileUtils.formatFileSize(file.size)

            view.setOnClickListener {
                // The whole card is clickable and opens the file detail screen.
                HorcruxChatActivityNavigator.startFileDetailActivity(view.context, file, collectionId, isCombined)
            }
        }
        return view
    }

    private fun createVideoMessageView(parent: ViewGroup, message: Message, collectionId: String? = null, inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.horcrux_chat_item_common_msg_video, parent, false)
        MessageContentModel.parse(message)?.file?.let { file ->
            view.findViewByIdAs<HorcruxImageView>(R.id.iv_video_preview).apply {
                // Unlike the image path, no orientation is passed, so the default of 0 is used.
                updateImageSize(this, file.width, file.height)
                loadImageFile(file)
            }

            view.setOnClickListener {
                // The preview view and its currentLoadedUrl are read when the click happens, so
                // the URL is whatever the view has loaded by then.
                HorcruxMediaPreviewNavigator.startBearyFilesMediaPreview(view.context,
                        listOf(file), file.id,
                        view.findViewByIdAs<HorcruxImageView>(R.id.iv_video_preview),
                        view.findViewByIdAs<HorcruxImageView>(R.id.iv_video_preview).currentLoadedUrl,
                        !TextUtils.isEmpty(collectionId))
            }

            view.findViewByIdAs<TextView>(R.id.tv_video_size).text = FileUtils.formatFileSize(file.size)
        }
        return view
    }

    private fun createImageOrStickerMessageView(message: Message, collectionId: String? = null, inflater: LayoutInflater): View {
        val view = HorcruxImageView(inflater.context)
        // Stickers are sized and loaded from the image payload and get no click handler; other
        // images come from the file payload, use its orientation, and open the media preview.
        if (message.subtype == "sticker") {
            MessageContentModel.parse(message)?.image?.let { image ->
                updateImageSize(view, image.width, image.height)
                view.loadMessageImage(image)
            }
        } else {
            MessageContentModel.parse(message)?.file?.let { file ->
                updateImageSize(view, file.width, file.height, file.orientation)
                view.loadImageFile(file)

                view.setOnClickListener {
                    HorcruxMediaPreviewNavigator.startBearyFilesMediaPreview(view.context,
                            listOf(file), file.id, view, view.currentLoadedUrl, !TextUtils.isEmpty(collectionId))
                }
            }
        }
        return view
    }

    private fun createCombinedMessageView(parent: ViewGroup, message: Message, inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.horcrux_chat_item_common_msg_combined, parent, false)
        MessageContentModel.parse(message)?.combined?.let { combined ->
            val messagePreviewList = HorcruxParser.parsePreviewTextList(combined.messages)
            view.findViewByIdAs<UntouchableRecyclerView>(R.id.rv_combined_message).apply {
                adapter = MessageItemCombinedViewModel.ContentAdapter(view.context, messagePreviewList)
            }
            view.findViewByIdAs<TextView>(R.id.tv_combined_title).text = message.text
            view.setOnClickListener {
                val vchannelId = message.vchannelId
                val combineId = combined.combineId
                // Without a combineId the click does nothing; a null message text is passed as an
                // empty string.
                if (combineId != null) {
                    HorcruxChatActivityNavigator.startRepostMessageListActivity(
                            view.context, message.text ?: "", vchannelId, combineId)
                }
            }
        }
        return view
    }

    private fun createLinkMessageView(parent: ViewGroup, message: Message, inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.horcrux_chat_item_common_msg_link, parent, false)
        // A link that fails to parse leaves the layout unfilled and with no click handler.
        MessageContentModel.parse(message)?.link?.let { link ->
            view.findViewByIdAs<TextView>(R.id.tv_link_title).text = link.title
            view.findViewByIdAs<TextView>(R.id.tv_link_text).text = link.text
            link.image.let { url -> ImageLoader.loadRoundImage(url, view.findViewByIdAs(R.id.iv_link_image)) }
            // The source is optional, so its icon and name are handed on as null when it is
            // absent.
            ImageLoader.loadCircleImage(link.source?.icon, view.findViewByIdAs(R.id.iv_link_icon))
            view.findViewByIdAs<TextView>(R.id.tv_link_source).text = link.source?.name
            view.setOnClickListener { HorcruxChatActivityNavigator.startOrangeWebView(view.context, link.url) }
        }
        return view
    }

    private fun createAnnouncementMessageView(parent: ViewGroup, message: Message, inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.horcrux_chat_item_common_msg_announcement, parent, false)
        view.findViewByIdAs<UrlTextView>(R.id.tv_info).apply {
            // Parses the text with the same flag as the normal text view, so announcements render
            // the same markup.
            text = HorcruxChatDataBindingUtil.parseMessageText(this, message, true)
        }
        return view
    }

    /**
     * Plain text body, optionally preceded by a quoted reply and followed by an attachment list.
     */
    private fun createNormalMessageView(
            parent: ViewGroup,
            message: Message,
            inflater: LayoutInflater,
            onLongClickListener: View.OnLongClickListener?
    ): View {
        val view = inflater.inflate(R.layout.horcrux_chat_item_common_msg_normal, parent, false)

        val parseResult = MessageContentModel.parse(message)
        val reply = parseResult?.reply
        // A reply shows the quoted block and divider, puts 9dp margins around the text, and uses
        // the incoming container background; without one, the margins are zeroed explicitly.
        if (reply != null) {
            view.findViewByIdAs<ConstraintLayout>(R.id.cl_replay).visibility = View.VISIBLE
            view.findViewByIdAs<View>(R.id.view_normal_divider).visibility = View.VISIBLE
            view.findViewByIdAs<TextView>(R.id.tv_normal_replay_name).text = reply.fullname
            view.findViewByIdAs<AlignTextView>(R.id.tv_normal_reply_text)
                    .text = HorcruxParser.parseMessageReply(view.context, reply)
            val infoTv = view.findViewByIdAs<UrlTextView>(R.id.tv_normal_text)
            // The cast requires the text view's parent to be a LinearLayout; any other parent
            // throws ClassCastException.
            val layoutParams = infoTv.layoutParams as LinearLayout.LayoutParams
            val margin = DensityUtil.dip2px(view.context, 9.0f)
            layoutParams.setMargins(margin, margin, margin, margin)
            view.setBackgroundResource(R.drawable.horcrux_chat_bg_item_message_incoming_container)
        } else {
            val infoTv = view.findViewByIdAs<UrlTextView>(R.id.tv_normal_text)
            val layoutParams = infoTv.layoutParams as LinearLayout.LayoutParams
            layoutParams.setMargins(0, 0, 0, 0)
        }

        view.findViewByIdAs<UrlTextView>(R.id.tv_normal_text).apply {
            text = HorcruxChatDataBindingUtil.parseMessageText(this, message, true)

            // Marks the text as selected before delegating; with no listener it returns false, so
            // the long press is not consumed.
            setOnLongClickListener {
                isSelected = true
                onLongClickListener?.onLongClick(it) ?: false
            }
        }

        // A null parse result or a null attachment list are both treated as no attachments.
        val attachments = MessageContentModel.parse(message)?.attachments ?: emptyList()
        if (attachments.isEmpty()) {
            // When there is nothing to show, the list is hidden and its adapter removed, so no
            // earlier items remain.
            view.findViewByIdAs<RecyclerView>(R.id.rv_attachment).visibility = View.GONE
            view.findViewByIdAs<RecyclerView>(R.id.rv_attachment).adapter = null
        } else {
            view.findViewByIdAs<RecyclerView>(R.id.rv_attachment).visibility = View.VISIBLE
            // The attachments are copied into a mutable list for the adapter, together with the
            // message's vchannelId.
            view.findViewByIdAs<RecyclerView>(R.id.rv_attachment).adapter =
                    AttachmentRecyclerAdapter(view.context, message.vchannelId, attachments.toMutableList())
        }

        return view
    }

    private fun createCardMessageView(parent: ViewGroup, message: Message, inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.horcrux_chat_item_common_msg_card, parent, false)
        MessageContentModel.parse(message)?.card?.let { card ->
            val user = card.user
            val channel = card.channel
            // Channel fields take precedence over user fields for the avatar and the title when
            // both are present.
            val avatar = channel?.avatarUrl ?: user?.avatarUrl
            ImageLoader.loadCircleImage(avatar, view.findViewByIdAs(R.id.iv_card_avatar))
            view.findViewByIdAs<TextView>(R.id.tv_card_title).text = channel?.name ?: user?.displayName()
            // The description uses the user's department info, and falls back to the channel
            // member-count string when there is no user or that info is null.
            view.findViewByIdAs<TextView>(R.id.tv_card_desc).text = user?.departmentInfoStr()
                    ?: view.context.getString(R.string.horcrux_chat_format_member_count, channel?.memberCount.toString())
            view.findViewByIdAs<TextView>(R.id.tv_card_type).apply {
                // The type label reads "channel card" whenever there is no user, including when
                // the channel is missing too.
                text = view.context.getString(if (user == null) R.string.horcrux_chat_message_subtype_channel_card
                else R.string.horcrux_chat_message_subtype_user_card)
            }

            view.setOnClickListener {
                // A user card sends OPT_CLICK_USER_PROFILE with the user's name to the UI event
                // handler, and does nothing if no handler is set.
                if (user != null) {
                    DIM.getUIEventHandler()?.handle(
                        DIMUIEventHandler.OPT_CLICK_USER_PROFILE,
                        mapOf("name" to user.name),
                        context = view.context
                    )
                } else {
                    if (channel != null) {
                        // The join dialog opens only when there is a current team context, an
                        // inviter uid and an author display name; if any of these is missing, the
                        // click does nothing.
                        TeamContext.current()?.let { teamContext ->
                            card.inviterUid?.let { inviterUid ->
                                message.fetchAuthor()?.displayName()?.let { inviterName ->
                                    JoinChannelDialog(view.context)
                                            .fetchChannelInfoThenShowDialogForMessageCard(teamContext,
                                                    inviterUid, inviterName, channel)
                                }
                            }
                        }
                    } else {
                        // Reached only when the card carries neither a user nor a channel.
                        view.context.toast("Cannot find user or channel in $card")
                    }
                }
            }
        }
        return view
    }

    /**
     * A typed wrapper around findViewById whose T is inferred at the call site; no type check
     * happens here, so a wrong type fails where the result is used.
     */
    private fun <T : View> View.findViewByIdAs(@IdRes id: Int): T {
        return findViewById<T>(id)
    }
}
