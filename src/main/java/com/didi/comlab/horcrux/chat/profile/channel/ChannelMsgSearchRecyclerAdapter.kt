/*
 * Shows channel message search results in a RecyclerView, one row per Message, with each row laid
 * out according to what the message carries. getItemViewType sorts each message into one of eight
 * type codes by its subtype and parsed content. createMsgView and onCreateViewHolder then use that
 * code to pick a layout and a holder. Every holder fills the shared header (avatar, name, time,
 * forward label, watermark) in SearchBaseViewHolder.setData, then fills its own body in
 * handleMessage. All rows share one CopyActionPopupWindow, and row taps check it before opening
 * the conversation.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.message.DIMMessageActivityLauncher
import com.didi.comlab.horcrux.chat.message.view.SnippetTextView
import com.didi.comlab.horcrux.chat.message.vm.MessageItemCombinedViewModel
import com.didi.comlab.horcrux.chat.parser.HorcruxParser
import com.didi.comlab.horcrux.chat.preview.media.HorcruxMediaPreviewNavigator
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.DIMMessageFileIconHelper
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.util.ImageUtil
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.chat.view.AlignTextView
import com.didi.comlab.horcrux.chat.view.CopyActionPopupWindow
import com.didi.comlab.horcrux.chat.view.HorcruxImageView
import com.didi.comlab.horcrux.chat.view.JoinChannelDialog
import com.didi.comlab.horcrux.chat.view.WatermarkDrawable
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.fetchAuthor
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageReplyModel
import com.didi.comlab.horcrux.core.data.personal.model.Message

import io.realm.Realm

open class ChannelMsgSearchRecyclerAdapter(context: Context, val realm: Realm) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built from the constructor's context and used for every row layout that createMsgView
     * inflates.
     */
    private var inflater = LayoutInflater.from(context)

    /**
     * Owned by the adapter: updateData copies entries into it, so later changes to the caller's
     * list do not reach the adapter.
     */
    protected var data = arrayListOf<Message>()

    /**
     * One popup per adapter, shared by every row; NormalViewHolder shows it, and
     * SearchBaseViewHolder reads isShowing to block row clicks.
     */
    internal val copyActionPopupWindow: CopyActionPopupWindow = CopyActionPopupWindow(context)

    /**
     * Replaces the whole result set and redraws all rows; a null list leaves the adapter empty
     * rather than keeping old results.
     */
    open fun updateData(list: List<Message>?) {
        data.clear()
        list?.let {
            data.addAll(it)
        }
        notifyDataSetChanged()
    }

    /**
     * Order matters inside the file branch: video is tested before image, and image before
     * snippet, so a file that is both a playable video and an image gets VIDEO. If parsing fails
     * or there is no file, the row falls back to FILE.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position).subtype) {
            "file",
            "share_file" -> MessageContentModel.parse(getItem(position))?.file?.run {
                when {
                    isPlayableVideo -> VIDEO
                    isImage -> IMAGE
                    isSnippetFile -> SNIPPET
                    else -> FILE
                }
            } ?: FILE
            "sticker" -> STICKER
            "user_card", "channel_card" -> CARD
            "combined" -> COMBINED
            "normal" -> {
                // A "normal" message that parses with a card is drawn as CARD, e.g. subtype
                // "normal" plus a card payload gives 0x06, not 0x01.
                if (MessageContentModel.parse(getItem(position))?.card != null) CARD else NORMAL
            }
            else -> NORMAL
        }
    }

    /**
     * Wraps the type-specific body inside the common base layout by adding it to
     * contentLayoutView. Both inflations pass attachToRoot false, so the RecyclerView attaches the
     * returned base view itself.
     */
    private fun createMsgView(group: ViewGroup, viewType: Int): View {
        val itemView = when (viewType) {
            NORMAL -> inflater.inflate(R.layout.horcrux_chat_view_channel_msg_search_item_normal, group, false)
            // Stickers reuse the image layout but are bound by StickerViewHolder, which reads the
            // message's image rather than its file.
            IMAGE, STICKER -> inflater.inflate(R.layout.horcrux_chat_view_channel_msg_search_item_image, group, false)
            VIDEO -> inflater.inflate(R.layout.horcrux_chat_view_channel_msg_search_item_video, group, false)
            FILE -> inflater.inflate(R.layout.horcrux_chat_view_channel_msg_search_item_file, group, false)
            CARD -> inflater.inflate(R.layout.horcrux_chat_view_channel_msg_search_item_card, group, false)
            COMBINED -> inflater.inflate(R.layout.horcrux_chat_view_channel_msg_search_item_combined, group, false)
            SNIPPET -> inflater.inflate(R.layout.horcrux_chat_view_channel_msg_search_item_snippet, group, false)
            else -> inflater.inflate(R.layout.horcrux_chat_view_channel_msg_search_item_normal, group, false)
        }
        val contentView = inflater.inflate(R.layout.horcrux_chat_view_channel_msg_search_item_base, group, false)
        contentView.findViewById<ConstraintLayout>(R.id.contentLayoutView).addView(itemView)
        return contentView
    }

    /**
     * Every branch returns a SearchBaseViewHolder subclass, so the safe cast in onBindViewHolder
     * succeeds for holders created here; unknown codes get NormalViewHolder, matching the
     * normal-layout fallback.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = createMsgView(parent, viewType)
        return when (viewType) {
            IMAGE -> ImageViewHolder(itemView, realm)
            VIDEO -> VideoViewHolder(itemView)
            FILE -> FileViewHolder(itemView, realm)
            CARD -> CardViewHolder(itemView)
            COMBINED -> CombinedViewHolder(itemView)
            STICKER -> StickerViewHolder(itemView)
            SNIPPET -> SnippetViewHolder(itemView)
            else -> NormalViewHolder(itemView)
        }
    }

    override fun getItemCount(): Int = data.size

    /**
     * getItemViewType and onBindViewHolder both read rows through this, so an override changes
     * both the type chosen and the data bound.
     */
    open fun getItem(position: Int): Message = data[position]

    /**
     * Holders that are not SearchBaseViewHolder are skipped silently.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val searchViewHolder = holder as? SearchBaseViewHolder
        searchViewHolder?.apply {
            setData(realm, getItem(position))
        }
    }

    /**
     * Inner so each holder can reach the adapter's shared copyActionPopupWindow.
     */
    abstract inner class SearchBaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Set at the start of setData, so it is only readable after the first bind.
         */
        lateinit var msg: Message

        /**
         * Fills the header parts common to all layouts, then calls handleMessage, so subclasses
         * see msg already assigned. A missing author leaves the avatar URL and name null.
         */
        open fun setData(realm: Realm, msg: Message) {
            this.msg = msg
            val author = msg.fetchAuthor()
            itemView.apply {
                ImageLoader.loadCircleImage(author?.avatarUrl, findViewById<ImageView>(R.id.avatarView))
                findViewById<TextView>(R.id.nameView).text = author?.displayName()
                findViewById<TextView>(R.id.timeView).text = DateUtil.prettyDatetime(context, msg.createdTs)
                val repost = MessageContentModel.parse(msg)?.repost
                // The label is hidden without a repost, but its text is still set every bind, with
                // a null fullname in that case.
                findViewById<TextView>(R.id.forwardView).visibility = if (repost == null) View.GONE else View.VISIBLE
                findViewById<TextView>(R.id.forwardView).text = context.getString(R.string.horcrux_chat_forward_message_from, repost?.fullname)
                // While the copy popup is showing, a tap on the row is ignored instead of opening
                // the conversation at this message's key.
                setOnClickListener {
                    if (copyActionPopupWindow.isShowing) {
                        return@setOnClickListener
                    }
                    DIMMessageActivityLauncher.launchAndJumpTo(context, msg.vchannelId, msg.key)
                }
                // Rebuilt on every bind with the current team's own user name and a white colour
                // string.
                background = WatermarkDrawable(context, listOf(TeamContext.current()?.self?.name), "#ffffff")
            }

            handleMessage(msg)
        }

        abstract fun handleMessage(msg: Message)

        /**
         * Resizes the view to the pair from ImageUtil: first is used as width, second as height,
         * and both are truncated to Int. limit defaults to 0 when a holder passes none.
         */
        fun updateImageSize(imageView: View, widthLimit: Int, heightLimit: Int, limit: Int = 0) {
            val size = ImageUtil.getProperSizeWithLimit(imageView.context, widthLimit, heightLimit, limit)
            imageView.layoutParams = imageView.layoutParams.apply {
                width = size.first.toInt()
                height = size.second.toInt()
            }
        }
    }

    inner class NormalViewHolder(view: View) : SearchBaseViewHolder(view) {

        override fun handleMessage(msg: Message) {
            itemView.run {
                // The text is parsed from the message first, then passed through highlight
                // parsing.
                findViewById<TextView>(R.id.tvContent).text = HorcruxParser.parseHighLightText(context, HorcruxChatDataBindingUtil.parseMessageText(findViewById<TextView>(R.id.tvContent), msg, true))
                // Returning true consumes the long press, so the click listener below does not
                // also fire. The view is marked selected before the copy popup opens for this
                // message.
                findViewById<TextView>(R.id.tvContent).setOnLongClickListener {
                    StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CHANNEL_SEARCH, StatisticConst.TraceEvent.TRACE_EVENT_CHANNEL_SEARCH_MESSAGE_LONG_PRESS)
                    it.isSelected = true
                    copyActionPopupWindow.show(it, msg, StatisticConst.TraceCat.TRACE_CAT_CHANNEL_SEARCH)
                    true
                }
                // Handled separately because the text view's own listener receives the tap instead
                // of the row's.
                findViewById<TextView>(R.id.tvContent).setOnClickListener {
                    DIMMessageActivityLauncher.launchAndJumpTo(context, msg.vchannelId, msg.key)
                }
                val reply = MessageContentModel.parse(msg)?.reply
                // The reply block, divider and container background all follow the same null
                // check; resource 0 clears the container background when there is no reply.
                findViewById<ConstraintLayout>(R.id.replayLayoutView).visibility = if (reply == null) View.GONE else View.VISIBLE
                findViewById<View>(R.id.normalDivider).visibility = if (reply == null) View.GONE else View.VISIBLE
                findViewById<LinearLayout>(R.id.normalContainer).setBackgroundResource(if (reply == null) 0 else R.drawable.horcrux_chat_bg_item_message_incoming_container)
                if (reply != null) {
                    findViewById<TextView>(R.id.replayNameView).text = MessageReplyModel.displayName(reply)
                    findViewById<AlignTextView>(R.id.replyContentView).text = HorcruxParser.parseMessageReply(context, reply)
                }
            }
        }
    }

    inner class StickerViewHolder(view: View) : SearchBaseViewHolder(view) {

        override fun handleMessage(msg: Message) {
            // Nothing in the body is bound when the content has no image.
            MessageContentModel.parse(msg)?.image?.let { image ->
                itemView.apply {
                    updateImageSize(findViewById<HorcruxImageView>(R.id.imageView), image.width, image.height)
                    findViewById<HorcruxImageView>(R.id.imageView).loadMessageImage(image)
                }
            }
        }
    }

    inner class ImageViewHolder(view: View, val realm: Realm) : SearchBaseViewHolder(view) {

        override fun handleMessage(msg: Message) {
            MessageContentModel.parse(msg)?.file?.let { file ->
                itemView.apply {
                    // Passes file.orientation as the size limit argument, unlike the video and
                    // sticker holders, which use the default 0.
                    updateImageSize(findViewById<HorcruxImageView>(R.id.imageView), file.width, file.height, file.orientation)
                    findViewById<HorcruxImageView>(R.id.imageView).loadImageFile(file)
                    findViewById<HorcruxImageView>(R.id.imageView).setOnClickListener {
                        // Opens the preview with just this one file, the tapped view and the URL
                        // it has already loaded.
                        HorcruxMediaPreviewNavigator.startBearyFilesMediaPreview(context, listOf(file), file.id, findViewById<HorcruxImageView>(R.id.imageView), findViewById<HorcruxImageView>(R.id.imageView).currentLoadedUrl)
                    }
                }
            }
        }
    }

    inner class VideoViewHolder(view: View) : SearchBaseViewHolder(view) {

        override fun handleMessage(msg: Message) {
            MessageContentModel.parse(msg)?.file?.let { file ->
                itemView.apply {
                    updateImageSize(findViewById<HorcruxImageView>(R.id.previewImageView), file.width, file.height)
                    findViewById<HorcruxImageView>(R.id.previewImageView).loadImageFile(file)
                    findViewById<HorcruxImageView>(R.id.previewImageView).setOnClickListener {
                        HorcruxMediaPreviewNavigator.startBearyFilesMediaPreview(context, listOf(file), file.id, findViewById<HorcruxImageView>(R.id.previewImageView), findViewById<HorcruxImageView>(R.id.previewImageView).currentLoadedUrl)
                    }
                    // Shows bytes as mebibytes with two decimals, e.g. 5,242,880 bytes gives
                    // 5242880 / 1024.0 / 1024 = 5.00, shown as "5.00M".
                    findViewById<TextView>(R.id.videoSizeView).text = String.format("%.2fM", file.size / 1024.0 / 1024)
                }
            }
        }
    }

    inner class FileViewHolder(view: View, val realm: Realm) : SearchBaseViewHolder(view) {

        override fun handleMessage(msg: Message) {
            MessageContentModel.parse(msg)?.file?.let { file ->
                itemView.apply {
                    findViewById<ImageView>(R.id.fileIconView).setImageResource(DIMMessageFileIconHelper.getFileIcon(file))
                    // The file name gets search highlighting, unlike the snippet summary.
                    findViewById<TextView>(R.id.fileNameView).text = HorcruxParser.parseHighLightText(context, file.name)
                    findViewById<TextView>(R.id.fileSizeView).text = String.format("%.2fM", file.size / 1024.0 / 1024)
                    findViewById<ConstraintLayout>(R.id.cl_file).setOnClickListener {
                        // Every "§" is removed, and the result is written back onto the parsed
                        // file object before the detail screen opens with it.
                        val cleanName = file.name.replace("§", "")
                        file.name = cleanName
                        // A snippet file that reached this FILE row opens the snippet detail
                        // screen; any other file opens the file detail screen.
                        if (file.isSnippetFile) {
                            HorcruxChatActivityNavigator.startMessageSnippetDetailActivity(context, file)
                        } else {
                            HorcruxChatActivityNavigator.startFileDetailActivity(context, file)
                        }

                    }
                }
            }
        }
    }

    inner class SnippetViewHolder(val view: View) : SearchBaseViewHolder(view) {

        override fun handleMessage(msg: Message) {
            MessageContentModel.parse(msg)?.file?.let { file ->
                itemView.apply {
                    // Only the summary is shown here; the full snippet opens from the "view all"
                    // control.
                    findViewById<SnippetTextView>(R.id.tv_content).text = file.summary
                    findViewById<TextView>(R.id.tv_view_all).setOnClickListener {
                        HorcruxChatActivityNavigator.startMessageSnippetDetailActivity(context, file)
                    }
                }
            }
        }

    }

    inner class CardViewHolder(view: View) : SearchBaseViewHolder(view) {

        override fun handleMessage(msg: Message) {
            // A card may carry a user, a channel, or neither; the avatar and title prefer the
            // channel and fall back to the user.
            MessageContentModel.parse(msg)?.card?.let { card ->
                val user = card.user
                val channel = card.channel
                itemView.apply {
                    ImageLoader.loadCircleImage(channel?.avatarUrl ?: user?.avatarUrl, findViewById<ImageView>(R.id.cardAvatarView))
                    findViewById<TextView>(R.id.cardTitleView).text = channel?.name ?: user?.displayName()
                    // Uses the user's department text when present, otherwise a member-count
                    // string built from the channel.
                    findViewById<TextView>(R.id.cardDescriptionView).text = user?.departmentInfoStr()
                            ?: context.getString(R.string.horcrux_chat_format_member_count,
                                    channel?.memberCount.toString())
                    // The type label is chosen only by whether a user is present.
                    findViewById<TextView>(R.id.cardTypeView).text = context.getString(if (user == null) R.string.horcrux_chat_message_subtype_channel_card
                    else R.string.horcrux_chat_message_subtype_user_card)
                    setOnClickListener {
                        // A user card sends a profile event keyed by user name; a channel card
                        // opens the join dialog.
                        if (user != null) {
                            DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_CLICK_USER_PROFILE, mapOf("name" to user.name),
                                    context = context)
                        } else if (channel != null) {
                            val teamContext = TeamContext.current()
                            val uid = card.inviterUid
                            val name = msg.fetchAuthor()?.displayName()
                            // The join dialog needs the inviter uid, the author's display name and
                            // a current team; if any is missing, the tap does nothing.
                            if (uid != null && name != null && teamContext != null) {
                                JoinChannelDialog(context)
                                        .fetchChannelInfoThenShowDialogForMessageCard(teamContext, uid, name, channel)
                            }
                        } else {
                            // Reached only when the card has neither a user nor a channel; the
                            // card's string form is shown in the toast.
                            context.toast("Cannot find user or channel in $card")
                        }
                    }
                }
            }
        }
    }

    inner class CombinedViewHolder(val view: View) : SearchBaseViewHolder(view) {

        override fun handleMessage(msg: Message) {
            itemView.run {
                // The title comes from the outer message text; the body lists preview strings
                // built from the bundled messages.
                MessageContentModel.parse(msg)?.combined?.let { combined ->
                    findViewById<TextView>(R.id.combinedTitleView).text = HorcruxParser.parseHighLightText(context, msg.text)
                    val textList = HorcruxParser.parsePreviewTextList(combined.messages)
                    // A new adapter is set on every bind, so the nested list always shows this
                    // row's messages.
                    findViewById<RecyclerView>(R.id.combinedContentView).adapter = CombinedAdapter(view.context, textList)
                }
            }
        }

        /**
         * Overrides binding only, so emoji parsing runs first and highlight parsing runs on its
         * result.
         */
        inner class CombinedAdapter(context: Context, list: List<String>?) :
                MessageItemCombinedViewModel.ContentAdapter(context, list) {

            override fun onBindViewHolder(holder: ContentItemViewHolder, position: Int) {
                // Null-safe on both the list and the entry, so a null list or null entry leaves
                // the item text unchanged.
                data?.get(position)?.let {
                    holder.itemView.findViewById<TextView>(R.id.item_content).text =
                            HorcruxParser.parseHighLightText(context, HorcruxParser.parseEmoji(context, it))
                }
            }
        }
    }

    companion object {

        /**
         * View-type codes 1 to 8 are all distinct; getItemViewType returns them, and both
         * createMsgView and onCreateViewHolder switch on them.
         */
        const val NORMAL = 0x01

        const val STICKER = 0x02

        const val IMAGE = 0x03

        const val VIDEO = 0x04

        const val FILE = 0x05

        const val CARD = 0x06

        const val COMBINED = 0x07

        const val SNIPPET = 0x08

    }

}
