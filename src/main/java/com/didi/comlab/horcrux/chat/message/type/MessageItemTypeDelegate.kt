/*
 * Turns each chat message into an integer view type, then turns that integer into an inflated,
 * data-bound view holder. getItemType decides the type from whether the current user sent the
 * message and from its subtype. For some subtypes it also looks at the parsed message content, the
 * Realm conversation record or the custom-message registries. createViewHolderByType maps the
 * integer back to a layout and binding class, so the two methods and the companion constants must
 * stay in step. Header and footer views are taken from the host activity and reused directly as
 * item views.
 */
package com.didi.comlab.horcrux.chat.message.type

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.*
import com.didi.comlab.horcrux.chat.message.BaseMessageRecyclerAdapter
import com.didi.comlab.horcrux.chat.message.custom.getCustomMessageViewItem
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.MessageSubType
import com.didi.comlab.horcrux.core.data.extension.isUnsupportedMessageType
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationPreferenceHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import io.realm.Realm

/**
 * Holds the activity so it can look up header and footer views and hand the activity to every
 * BaseItemViewHolder it creates.
 */
class MessageItemTypeDelegate(private val activity: Activity) {
    /**
     * View found in the activity's hierarchy by setFooterLayout. It stays null until that call,
     * and also if the id is not found; createViewHolderByType checks for null before using it.
     */
    private var footerLayout: View? = null
    private var headerLayout: View? = null

    /**
     * findViewById searches the activity's current content view, so call this after the layout is
     * set. An id that is not present leaves the header null.
     */
    fun setHeaderLayout(id: Int) {
        headerLayout = activity.findViewById(id)
    }

    fun getHeaderLayoutCount(): Int {
        return 0
    }

    /**
     * Does nothing and yields null when no header view was found or set.
     */
    fun showHeaderLayout(show: Boolean) = headerLayout?.show(show)

    /**
     * Same lookup rules as setHeaderLayout. A missing id keeps the footer null, and
     * TYPE_FOOTER_LAYOUT then falls through to the incoming-unsupported layout in
     * createViewHolderByType.
     */
    fun setFooterLayout(id: Int) {
        footerLayout = activity.findViewById(id)
    }

    fun getFooterLayoutCount(): Int {
        return 0
    }

    fun showFooterLayout(show: Boolean) = footerLayout?.show(show)

    fun isFooterPosition(adapter: BaseMessageRecyclerAdapter, position: Int): Boolean {
        return false
    }

    fun isHeaderPosition(position: Int): Boolean {
        return false
    }

    /**
     * Branches are checked in a fixed order: header, footer, unsupported type, then subtype. An
     * earlier match wins, so an unsupported message never reaches the subtype checks. Most results
     * come in pairs, outgoing for the current user and incoming for everyone else.
     */
    fun getItemType(realm: Realm, adapter: BaseMessageRecyclerAdapter, position: Int): Int {
        if (isHeaderPosition(position)) {
            return TYPE_HEADER_LAYOUT
        }
        if (isFooterPosition(adapter, position)) {
            return TYPE_FOOTER_LAYOUT
        }
        // A null item means the position and the adapter's data disagree. Throwing with the
        // position, item count and data size makes that mismatch visible instead of binding a
        // wrong row.
        val data = adapter.getItem(position) ?: throw RuntimeException("Cannot getItemType at position:$position, adapter count:${adapter.itemCount}, data size:${adapter.getItems().size}")
        // If there is no current team context, selfUid is null. A message then counts as outgoing
        // only if its own uid is also null.
        val isSelf = data.uid == TeamContext.current()?.selfUid
        // The unsupported check runs before the subtype is read, so it overrides every subtype
        // branch below.
        if (data.isUnsupportedMessageType()) {
            return if (!isSelf) {
                TYPE_INCOMING_UNSUPPORTED
            } else {
                TYPE_OUTGOING_UNSUPPORTED
            }
        }
        val subtype = data.subtype
        return when {
            subtype == "message_deleted" -> {
                if (isSelf) TYPE_MESSAGE_DELETED else TYPE_MESSAGE_DELETED
            }
            subtype == "info" -> if (isSelf) TYPE_INFO else TYPE_INFO
            subtype == "interaction" -> if (isSelf) TYPE_OUTGOING_INTERACTION else TYPE_INCOMING_INTERACTION
            // News and notification share one Realm lookup. The result picks between the plain
            // layouts and the forward layouts.
            subtype == "notification" || subtype == "news" -> {
                // Needs the caller's Realm instance on the current thread. No match returns null,
                // which sends the message to the forward variant.
                val cu = ConversationHelper.fetchByVid(realm, data.vchannelId)
                // The plain layouts need a conversation that exists and has a non-empty unique
                // name. For example, a "news" message from someone else in a conversation with a
                // blank unique name gives TYPE_INCOMING_FORWARD_NEWS.
                if (cu != null && ConversationPreferenceHelper.getUniqName(cu).isNotEmpty()) {
                    when {
                        subtype == "news" -> if (isSelf) TYPE_OUTGOING_NEWS else TYPE_INCOMING_NEWS
                        else -> if (isSelf) TYPE_OUTGOING_NOTIFICATION else TYPE_INCOMING_NOTIFICATION
                    }
                } else {
                    when {
                        subtype == "news" -> if (isSelf) TYPE_OUTGOING_FORWARD_NEWS else TYPE_INCOMING_FORWARD_NEWS
                        else -> if (isSelf) TYPE_OUTGOING_FORWARD_NOTIFICATION else TYPE_INCOMING_FORWARD_NOTIFICATION
                    }
                }
            }
            subtype == "link" -> if(isSelf) TYPE_OUTGOING_LINK else TYPE_INCOMING_LINK
            // File and share_file messages are classed by the attached file model, not by the
            // subtype itself.
            subtype == "file" || subtype == "share_file" -> {
                // If parsing fails or the content has no file, fileInfo stays null. The elvis
                // branch then shows the message with the normal text layout.
                val content = MessageContentModel.parse(data)

                var fileInfo: MessageFileModel? = null
                content?.apply {
                    file?.apply { fileInfo = this }
                }
                fileInfo?.let {
                    // Checks run in order: image within the size limit, playable video, snippet,
                    // then plain file. 20971520 is 20 × 1024 × 1024 bytes, and the comparison is
                    // inclusive. A 20971520-byte image shows as an image, while a 25000000-byte
                    // image that is neither a playable video nor a snippet ends up as a file.
                    return when {
                        // images above 20 MB are shown as plain files
                        it.isImage && it.size <= 20971520L -> if (isSelf) TYPE_OUTGOING_IMAGE else TYPE_INCOMING_IMAGE
                        it.isPlayableVideo -> if (isSelf) TYPE_OUTGOING_VIDEO else TYPE_INCOMING_VIDEO
                        it.isSnippetFile -> if (isSelf) TYPE_OUTGOING_TEXT_SNIPPET else TYPE_INCOMING_TEXT_SNIPPET
                        else -> if (isSelf) TYPE_OUTGOING_FILE else TYPE_INCOMING_FILE
                    }
                } ?: return if (isSelf) TYPE_OUTGOING_NORMAL else TYPE_INCOMING_NORMAL
            }
            subtype == "sticker" -> if (isSelf) TYPE_OUTGOING_STICKER else TYPE_INCOMING_STICKER
            subtype == "combined" -> if (isSelf) TYPE_OUTGOING_COMBINED else TYPE_INCOMING_COMBINED
            subtype == "voice" -> if (isSelf) TYPE_OUTGOING_VOICE else TYPE_INCOMING_VOICE
            subtype == "announcement" -> if (isSelf) TYPE_OUTGOING_ANNOUNCEMENT else TYPE_INCOMING_ANNOUNCEMENT
            subtype == "voip" -> if (isSelf) TYPE_OUTGOING_VOIP else TYPE_INCOMING_VOIP
            subtype == "red_envelope" -> if (isSelf) TYPE_OUTGOING_RED_ENVELOPE else TYPE_INCOMING_RED_ENVELOPE
            subtype == "voip_conference" -> if (isSelf) TYPE_OUTGOING_VOIP_CONFERENCE else TYPE_INCOMING_VOIP_CONFERENCE
            // The custom subtype is rendered only if a view item can be resolved for this message.
            // Otherwise it is shown as unsupported, not as blank text.
            subtype == "custom" -> {
                if (data.getCustomMessageViewItem() != null) {
                    if (isSelf) TYPE_OUTGOING_CUSTOM_MESSAGE else TYPE_INCOMING_CUSTOM_MESSAGE
                } else {
                    if (isSelf) TYPE_OUTGOING_UNSUPPORTED else TYPE_INCOMING_UNSUPPORTED
                }
            }
            else -> {
                // The content is parsed before the branches so the card check can read it, even
                // though the "normal" branches below do not use it.
                val content = MessageContentModel.parse(data)
                when {
                    // Plain "normal" messages are matched before the card check, so a normal
                    // message with a card in its content still uses the normal layout.
                    isSelf && subtype == "normal" -> return TYPE_OUTGOING_NORMAL
                    !isSelf && subtype == "normal" -> return TYPE_INCOMING_NORMAL
                    // Any other subtype whose parsed content has a card becomes a card. This check
                    // runs before the supported-type lookup.
                    content?.card != null -> if (isSelf) TYPE_OUTGOING_CARD else TYPE_INCOMING_CARD
                    // A subtype that is supported and registered in CustomMessageItemRegister gets
                    // the custom layout. A supported subtype with no registration falls back to
                    // the normal layout. Anything unsupported gets the unsupported layout.
                    MessageSubType.supportedMessageTypes.contains(subtype) -> {
                        return if (CustomMessageItemRegister.getCustomMessage(subtype) != null) {
                            if (isSelf)
                                TYPE_OUTGOING_CUSTOM
                            else
                                TYPE_INCOMING_CUSTOM
                        } else {
                            if (isSelf)
                                TYPE_OUTGOING_NORMAL
                            else
                                TYPE_INCOMING_NORMAL
                        }
                    }
                    else -> {
                        if (isSelf) {
                            TYPE_OUTGOING_UNSUPPORTED
                        } else {
                            TYPE_INCOMING_UNSUPPORTED
                        }
                    }
                }
            }
        }
    }

    /**
     * Reverses getItemType: each type constant selects one layout and its matching generated
     * binding class. A constant with no arm here, including header or footer types when their view
     * is null, falls to the final else and gets the incoming-unsupported layout.
     */
    fun createViewHolderByType(viewType: Int, parent: ViewGroup): BaseViewHolder {
        // The null checks come first because the header and footer are mutable nullable fields.
        // Without a found view, those types go to the when below.
        return if (headerLayout != null && viewType == TYPE_HEADER_LAYOUT) {
            createBaseViewHolder(headerLayout)
        } else if (footerLayout != null && viewType == TYPE_FOOTER_LAYOUT) {
            createBaseViewHolder(footerLayout)
        } else {
            // Each arm passes the binding class as the type argument, and it must match the
            // layout's generated binding, or the inflated binding will not have the expected type.
            when (viewType) {
                TYPE_OUTGOING_NORMAL ->
                    createViewHolder<HorcruxChatItemMessageOutgoingNormalBinding>(R.layout.horcrux_chat_item_message_outgoing_normal, parent)
                TYPE_OUTGOING_IMAGE ->
                    createViewHolder<HorcruxChatItemMessageOutgoingImageBinding>(R.layout.horcrux_chat_item_message_outgoing_image, parent)
                TYPE_OUTGOING_VIDEO ->
                    createViewHolder<HorcruxChatItemMessageOutgoingVideoBinding>(R.layout.horcrux_chat_item_message_outgoing_video, parent)
                TYPE_OUTGOING_FILE ->
                    createViewHolder<HorcruxChatItemMessageOutgoingFileBinding>(R.layout.horcrux_chat_item_message_outgoing_file, parent)
                TYPE_INCOMING_NORMAL ->
                    createViewHolder<HorcruxChatItemMessageIncomingNormalBinding>(R.layout.horcrux_chat_item_message_incoming_normal, parent)
                TYPE_INCOMING_IMAGE ->
                    createViewHolder<HorcruxChatItemMessageIncomingImageBinding>(R.layout.horcrux_chat_item_message_incoming_image, parent)
                TYPE_INCOMING_VIDEO ->
                    createViewHolder<HorcruxChatItemMessageIncomingVideoBinding>(R.layout.horcrux_chat_item_message_incoming_video, parent)
                TYPE_INCOMING_FILE ->
                    createViewHolder<HorcruxChatItemMessageIncomingFileBinding>(R.layout.horcrux_chat_item_message_incoming_file, parent)
                TYPE_OUTGOING_STICKER ->
                    createViewHolder<HorcruxChatItemMessageOutgoingStickerBinding>(R.layout.horcrux_chat_item_message_outgoing_sticker, parent)
                TYPE_INCOMING_STICKER ->
                    createViewHolder<HorcruxChatItemMessageIncomingStickerBinding>(R.layout.horcrux_chat_item_message_incoming_sticker, parent)
                TYPE_OUTGOING_VOICE ->
                    createViewHolder<HorcruxChatItemMessageOutgoingVoiceBinding>(R.layout.horcrux_chat_item_message_outgoing_voice, parent)
                TYPE_INCOMING_VOICE ->
                    createViewHolder<HorcruxChatItemMessageIncomingVoiceBinding>(R.layout.horcrux_chat_item_message_incoming_voice, parent)
                TYPE_OUTGOING_COMBINED ->
                    createViewHolder<HorcruxChatItemMessageOutgoingCombinedBinding>(R.layout.horcrux_chat_item_message_outgoing_combined, parent)
                TYPE_INCOMING_COMBINED ->
                    createViewHolder<HorcruxChatItemMessageIncomingCombinedBinding>(R.layout.horcrux_chat_item_message_incoming_combined, parent)
                TYPE_OUTGOING_CARD ->
                    createViewHolder<HorcruxChatItemMessageOutgoingCardBinding>(R.layout.horcrux_chat_item_message_outgoing_card, parent)
                TYPE_INCOMING_CARD ->
                    createViewHolder<HorcruxChatItemMessageIncomingCardBinding>(R.layout.horcrux_chat_item_message_incoming_card, parent)
                TYPE_OUTGOING_NEWS ->
                    createViewHolder<HorcruxChatItemMessageOutgoingNewsBinding>(R.layout.horcrux_chat_item_message_outgoing_news, parent)
                TYPE_INCOMING_NEWS ->
                    createViewHolder<HorcruxChatItemMessageIncomingNewsBinding>(R.layout.horcrux_chat_item_message_incoming_news, parent)
                TYPE_OUTGOING_NOTIFICATION ->
                    createViewHolder<HorcruxChatItemMessageOutgoingNotificationBinding>(R.layout.horcrux_chat_item_message_outgoing_notification, parent)
                TYPE_INCOMING_NOTIFICATION ->
                    createViewHolder<HorcruxChatItemMessageIncomingNotificationBinding>(R.layout.horcrux_chat_item_message_incoming_notification, parent)
                TYPE_OUTGOING_ANNOUNCEMENT ->
                    createViewHolder<HorcruxChatItemMessageOutgoingAnnouncementBinding>(R.layout.horcrux_chat_item_message_outgoing_announcement, parent)
                TYPE_INCOMING_ANNOUNCEMENT ->
                    createViewHolder<HorcruxChatItemMessageIncomingAnnouncementBinding>(R.layout.horcrux_chat_item_message_incoming_announcement, parent)
                TYPE_OUTGOING_FORWARD_NEWS ->
                    createViewHolder<HorcruxChatItemMessageOutgoingForwardNewsBinding>(R.layout.horcrux_chat_item_message_outgoing_forward_news, parent)
                TYPE_INCOMING_FORWARD_NEWS ->
                    createViewHolder<HorcruxChatItemMessageIncomingForwardNewsBinding>(R.layout.horcrux_chat_item_message_incoming_forward_news, parent)
                TYPE_OUTGOING_FORWARD_NOTIFICATION ->
                    createViewHolder<HorcruxChatItemMessageOutgoingForwardNotificationBinding>(R.layout.horcrux_chat_item_message_outgoing_forward_notification, parent)
                TYPE_INCOMING_FORWARD_NOTIFICATION ->
                    createViewHolder<HorcruxChatItemMessageIncomingForwardNotificationBinding>(R.layout.horcrux_chat_item_message_incoming_forward_notification, parent)
                TYPE_INCOMING_LINK ->
                    createViewHolder<HorcruxChatItemMessageIncomingLinkBinding>(R.layout.horcrux_chat_item_message_incoming_link, parent)
                TYPE_OUTGOING_LINK ->
                    createViewHolder<HorcruxChatItemMessageOutgoingLinkBinding>(R.layout.horcrux_chat_item_message_outgoing_link, parent)
                TYPE_OUTGOING_VOIP ->
                    createViewHolder<HorcruxChatItemMessageOutgoingVoipBinding>(R.layout.horcrux_chat_item_message_outgoing_voip, parent)
                TYPE_INCOMING_VOIP ->
                    createViewHolder<HorcruxChatItemMessageIncomingVoipBinding>(R.layout.horcrux_chat_item_message_incoming_voip, parent)
                TYPE_OUTGOING_TEXT_SNIPPET ->
                    createViewHolder<HorcruxChatItemMessageOutgoingTextSnippetBinding>(R.layout.horcrux_chat_item_message_outgoing_text_snippet, parent)
                TYPE_INCOMING_TEXT_SNIPPET ->
                    createViewHolder<HorcruxChatItemMessageIncomingTextSnippetBinding>(R.layout.horcrux_chat_item_message_incoming_text_snippet, parent)
                TYPE_OUTGOING_CUSTOM ->
                    createViewHolder<HorcruxChatItemMessageOutgoingCustomBinding>(R.layout.horcrux_chat_item_message_outgoing_custom, parent)
                TYPE_INCOMING_CUSTOM ->
                    createViewHolder<HorcruxChatItemMessageIncomingCustomBinding>(R.layout.horcrux_chat_item_message_incoming_custom, parent)
                TYPE_INCOMING_RED_ENVELOPE ->
                    createViewHolder<HorcruxChatItemMessageIncomingRedEnvelopeBinding>(R.layout.horcrux_chat_item_message_incoming_red_envelope, parent)
                TYPE_OUTGOING_RED_ENVELOPE ->
                    createViewHolder<HorcruxChatItemMessageOutgoingRedEnvelopeBinding>(R.layout.horcrux_chat_item_message_outgoing_red_envelope, parent)
                TYPE_OUTGOING_VOIP_CONFERENCE ->
                    createViewHolder<HorcruxChatItemMessageOutgoingVoipConferenceBinding>(R.layout.horcrux_chat_item_message_outgoing_voip_conference, parent)
                TYPE_INCOMING_VOIP_CONFERENCE ->
                    createViewHolder<HorcruxChatItemMessageIncomingVoipConferenceBinding>(R.layout.horcrux_chat_item_message_incoming_voip_conference, parent)
                TYPE_OUTGOING_CUSTOM_MESSAGE ->
                    createViewHolder<HorcruxChatItemMessageOutgoingCustomMessageBinding>(R.layout.horcrux_chat_item_message_outgoing_custom_message, parent)
                TYPE_INCOMING_CUSTOM_MESSAGE ->
                    createViewHolder<HorcruxChatItemMessageIncomingCustomMessageBinding>(R.layout.horcrux_chat_item_message_incoming_custom_message, parent)
                // Info and deleted messages have no incoming or outgoing version and share one
                // layout.
                TYPE_INFO, TYPE_MESSAGE_DELETED ->
                    createViewHolder<HorcruxChatItemMessageInfoBinding>(R.layout.horcrux_chat_item_message_info, parent)
                TYPE_OUTGOING_INTERACTION ->
                    createViewHolder<HorcruxChatItemMessageOutgoingInteractionBinding>(R.layout.horcrux_chat_item_message_outgoing_interaction, parent)
                TYPE_INCOMING_INTERACTION ->
                    createViewHolder<HorcruxChatItemMessageIncomingInteractionBinding>(R.layout.horcrux_chat_item_message_incoming_interaction, parent)
                // Only outgoing unsupported has its own arm. TYPE_INCOMING_UNSUPPORTED and every
                // unmatched value use the else layout.
                TYPE_OUTGOING_UNSUPPORTED ->
                    createViewHolder<HorcruxChatUnsupportOutgoingBinding>(R.layout.horcrux_chat_unsupport_outgoing, parent)
                else ->
                    createViewHolder<HorcruxChatUnsupportIncommingBinding>(R.layout.horcrux_chat_unsupport_incomming, parent)
            }
        }
    }

    /**
     * Inflates through DataBindingUtil so the holder carries the generated binding. The activity
     * is passed along for use by the holder.
     */
    private fun <B : ViewDataBinding> createViewHolder(@LayoutRes layoutId: Int, parent: ViewGroup): BaseItemViewHolder<B> {
        // attachToRoot is false because the list attaches item views itself. Attaching here would
        // add the view to the parent twice.
        val dataBinding = DataBindingUtil.inflate<B>(LayoutInflater.from(parent.context), layoutId, parent, false)
        return BaseItemViewHolder(activity, dataBinding)
    }

    /**
     * Takes a nullable view because the header and footer fields cannot be smart-cast. The null
     * case throws, so no holder is built without an item view.
     */
    private fun createBaseViewHolder(view: View?): BaseViewHolder {
        view?.let {
            return BaseViewHolder(view)
        }
        throw RuntimeException("cannot create ViewHolder! itemView is null")
    }

    /**
     * Outgoing types are positive and incoming types are the same number negated; for example,
     * voice is 6 and -6. Types with no direction, header and footer use the 1000 range. Every
     * value must be unique, because the adapter tells layouts apart only by this integer.
     */
    companion object {
        /**
         * Header and footer sit next to the info and deleted values in the 1000 range, outside
         * every paired message type.
         */
        const val TYPE_HEADER_LAYOUT = 1002
        const val TYPE_FOOTER_LAYOUT = 1003
        const val TYPE_INCOMING_ANNOUNCEMENT = -11
        const val TYPE_OUTGOING_ANNOUNCEMENT = 11
        const val TYPE_INCOMING_NOTIFICATION = -10
        const val TYPE_OUTGOING_NOTIFICATION = 10
        const val TYPE_INCOMING_FORWARD_NOTIFICATION = -13
        const val TYPE_OUTGOING_FORWARD_NOTIFICATION = 13
        const val TYPE_INCOMING_NEWS = -9
        const val TYPE_OUTGOING_NEWS = 9
        const val TYPE_INCOMING_LINK = -14
        const val TYPE_OUTGOING_LINK = 14
        const val TYPE_INCOMING_FORWARD_NEWS = -12
        const val TYPE_OUTGOING_FORWARD_NEWS = 12
        const val TYPE_INCOMING_CARD = -8
        const val TYPE_OUTGOING_CARD = 8
        const val TYPE_INCOMING_COMBINED = -7
        const val TYPE_OUTGOING_COMBINED = 7
        const val TYPE_INCOMING_VOICE = -6
        const val TYPE_OUTGOING_VOICE = 6
        const val TYPE_INCOMING_STICKER = -5
        const val TYPE_OUTGOING_STICKER = 5
        const val TYPE_INCOMING_NORMAL = -1
        const val TYPE_OUTGOING_NORMAL = 1
        const val TYPE_INCOMING_IMAGE = -2
        const val TYPE_OUTGOING_IMAGE = 2
        const val TYPE_INCOMING_VIDEO = -3
        const val TYPE_OUTGOING_VIDEO = 3
        const val TYPE_INCOMING_FILE = -4
        const val TYPE_OUTGOING_FILE = 4
        /**
         * Unsupported uses ±100, away from the run of paired types, so new pairs can take the next
         * small numbers.
         */
        const val TYPE_INCOMING_UNSUPPORTED = -100
        const val TYPE_OUTGOING_UNSUPPORTED = 100
        const val TYPE_INCOMING_VOIP = -15
        const val TYPE_OUTGOING_VOIP = 15
        const val TYPE_INCOMING_TEXT_SNIPPET = -16
        const val TYPE_OUTGOING_TEXT_SNIPPET = 16
        const val TYPE_INCOMING_RED_ENVELOPE = -18
        const val TYPE_OUTGOING_RED_ENVELOPE = 18
        const val TYPE_OUTGOING_VOIP_CONFERENCE = 19
        const val TYPE_INCOMING_VOIP_CONFERENCE = -19
        const val TYPE_INCOMING_CUSTOM_MESSAGE = -20
        const val TYPE_OUTGOING_CUSTOM_MESSAGE = 20
        /**
         * Info and deleted are single types shared by both directions. getItemType returns the
         * same value whichever user sent the message.
         */
        const val TYPE_INFO = 1000
        const val TYPE_MESSAGE_DELETED = 1001
        const val TYPE_INCOMING_INTERACTION = -21
        const val TYPE_OUTGOING_INTERACTION = 21
        const val TYPE_INCOMING_CUSTOM = -17
        const val TYPE_OUTGOING_CUSTOM = 17
    }
}
