/*
 * Binds one normal message item by turning a Message into bindable fields for mentions, the reply
 * preview, attachments, the body text and the translation panel. onDataSet parses the message
 * content once and passes each part to its update method. The body text is cut short when it is
 * long, and a view-more span brings back the full text. Translation state is read for the current
 * target language, and after each bind a stale loading state is marked failed or an automatic
 * translation is queued on the view's message queue. Click listeners open the copy screen, the
 * reply box, or jump to the quoted message.
 */
package com.didi.comlab.horcrux.chat.message.vm

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.didi.comlab.dim.common.parser.DIMOnClickLinkListener
import com.didi.comlab.dim.common.parser.spans.DIMCommonUrlSpan
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageTextCopyActivity
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.type.attachment.AttachmentRecyclerAdapter
import com.didi.comlab.horcrux.chat.parser.HorcruxParser
import com.didi.comlab.horcrux.chat.parser.HorcruxTextParserHelper
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.view.MultiClickListener
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.ConversationApi
import com.didi.comlab.horcrux.core.data.extension.incoming
import com.didi.comlab.horcrux.core.data.helper.ConversationPreferenceHelper
import com.didi.comlab.horcrux.core.data.helper.MessageTranslationHelper
import com.didi.comlab.horcrux.core.data.json.MessageAttachmentsModel
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageMentionModel
import com.didi.comlab.horcrux.core.data.json.MessageReplyModel
import com.didi.comlab.horcrux.core.data.json.MessageTranslationModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.MessageTranslationBody
import com.didi.comlab.horcrux.core.translation.MessageTranslationManager

class MessageItemNormalViewModel(activity: Activity, binding: ViewDataBinding) :
        BaseMessageViewModel(activity, binding) {

    companion object {
        /**
         * Collapse threshold in UTF-16 chars. Text longer than this is cut short until the
         * view-more hint is tapped.
         */
        private const val COLLAPSE_TEXT_LENGTH_LIMIT = 400
    }

    /**
     * True only when another user's message mentions the current user or everyone. A message sent
     * by the current user is never counted as a mention, even if it mentions everyone.
     */
    var mentioned = false

    /**
     * Kept across rebinds and refilled in place. Set to null when the message has no attachments.
     */
    var attachmentAdapter: AttachmentRecyclerAdapter? = null

    var replyName: String? = null

    var replyBody: CharSequence? = null

    var replyLayoutVisibility = View.GONE

    var attachmentVisibility = View.GONE

    /**
     * Holds either the full parsed text or a truncated copy that ends with the view-more hint.
     */
    var messageText: CharSequence = ""

    var copyTextClickListener: View.OnClickListener? = null

    var copyTranslationClickListener: View.OnClickListener? = null

    var translationViewVisibility: Int = View.GONE

    var translationLoadingVisibility: Int = View.GONE

    var translationCompleteVisibility: Int = View.GONE

    var translationContent: CharSequence? = ""

    var onTranslationLongClickListener: BaseMessageViewModel.OnItemLongClickListener? = null

    /**
     * The content is parsed once and shared by all the update steps. A null parse result gives
     * each step a null part, so each section hides itself.
     */
    override fun onDataSet(teamContext: TeamContext, message: Message, model: MessageViewModel?) {
        val messageContentModel = MessageContentModel.parse(message)
        updateMention(teamContext, message, messageContentModel?.mentions)
        updateReply(messageContentModel?.reply)
        updateAttachment(message, messageContentModel?.attachments)
        updateTextAndReaction(message)
        updateTranslation(message, messageContentModel?.translation)
    }

    private fun updateMention(context: TeamContext, message: Message, list: List<MessageMentionModel>?) {
        mentioned = message.uid != context.selfUid
                && (list?.any { it.all || it.uid == context.selfUid } ?: false)
    }

    private fun updateReply(model: MessageReplyModel?) {
        if (model != null) {
            replyLayoutVisibility = View.VISIBLE
            replyName = MessageReplyModel.displayName(model)
            replyBody = HorcruxParser.parseMessageReply(activity, model)
        } else {
            replyLayoutVisibility = View.GONE
        }
    }

    private fun updateAttachment(message: Message, list: List<MessageAttachmentsModel>?) {
        if (list.isNullOrEmpty()) {
            attachmentAdapter = null
            attachmentVisibility = View.GONE
        } else {
            // An existing adapter only gets the new list, so the vchannelId passed when it was
            // first built stays in use.
            attachmentAdapter?.let {
                it.setNewData(list)
            } ?: run {
                attachmentAdapter = AttachmentRecyclerAdapter(activity, message.vchannelId, list.toMutableList())
            }
            attachmentVisibility = View.VISIBLE
        }
    }

    private fun updateTextAndReaction(message: Message) {
        binding.root.findViewById<TextView>(R.id.item_text).let { textView ->
            textView.gravity = if (message.text?.length == 1) Gravity.CENTER else Gravity.START
            val padding = DensityUtil.dip2px(activity, 8f)
            // The right padding grows from 8dp to 28dp when the message has a pinId.
            textView.setPadding(padding, padding, if (message.pinId == null) padding else DensityUtil.dip2px(activity, 28f), padding)
            messageText = HorcruxTextParserHelper.parseMessage(activity, message, true)
            val messageKey = message.key
            // messageKey is captured when the item binds, so a later click opens the copy screen
            // for this bind's message.
            copyTextClickListener = MultiClickListener(2) {
                MessageTextCopyActivity.start(activity, messageKey)
                StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE_BUBBLE, StatisticConst.TraceEvent.TRACE_EVENT_DOUBLE_CLICK)
            }
            copyTranslationClickListener = MultiClickListener(2) {
                MessageTextCopyActivity.start(activity, messageKey, true)
                StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE_BUBBLE, StatisticConst.TraceEvent.TRACE_EVENT_DOUBLE_CLICK)
            }
            // 超长文本折叠显示，末尾追加“查看更多”，点击后展开全文
            if (textView.text.toString() != messageText.toString() && messageText.length > COLLAPSE_TEXT_LENGTH_LIMIT) {
                // The cut falls one code point before the 400th char, so a surrogate pair is never
                // split. For example, 400 ASCII chars give 399 code points and keep 399 chars,
                // while 200 emoji pairs give 200 code points and keep 398 chars.
                messageText = SpannableStringBuilder(messageText.subSequence(0,
                        if (messageText.toString().codePointCount(0, COLLAPSE_TEXT_LENGTH_LIMIT) - 1 > 0) {
                            messageText.toString().offsetByCodePoints(0, messageText.toString().codePointCount(0, COLLAPSE_TEXT_LENGTH_LIMIT) - 1)
                        } else {
                            COLLAPSE_TEXT_LENGTH_LIMIT
                        }
                )).apply {
                    val textHint = activity.getString(R.string.horcrux_chat_view_more)
                    append(textHint)
                    // The clickable span covers the hint from its second char to the end of the
                    // text.
                    setSpan(DIMCommonUrlSpan("", true, object : DIMOnClickLinkListener {
                        override fun onClick(view: View, start: Int, url: String) {
                            // A click is ignored once the message's isValid flag is false.
                            if (!message.isValid) {
                                return
                            }
                            // Expanding reparses the full text and notifies the binding. Because
                            // the TextView then holds the full text, the next bind skips the
                            // collapse.
                            messageText = HorcruxTextParserHelper.parseMessage(activity, message, true)
                            notifyPropertyChanged(BR.messageText)
                        }

                    }), this.length - textHint.length + 1, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }

    private fun updateTranslation(message: Message, model: MessageTranslationModel?) {
        if (model != null) {
            // A pair with state 1 shows the panel with the loading view, and state 2 shows it with
            // the finished view. Any other state, or no pair for the target language, hides all
            // three.
            val pairModel = model.getTextTranslatePair(MessageTranslationManager.targetLanguage)
            translationViewVisibility = if (pairModel != null && arrayOf(2, 1).contains(pairModel.state)) {
                View.VISIBLE
            } else {
                View.GONE
            }
            translationLoadingVisibility = if (pairModel != null && pairModel.state == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
            translationCompleteVisibility = if (pairModel != null && pairModel.state == 2) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // With no pair, an empty string is parsed, so the content is blank.
            translationContent = HorcruxTextParserHelper.parseMessage(activity, message, pairModel?.content ?: "", true)
            // A visible translation panel on the last message grows the list, so the list scrolls
            // to the latest item to keep it in view.
            if (translationViewVisibility == View.VISIBLE) {
                mMessageViewModel?.messageRecyclerAdapter?.let { adapter ->
                    if (adapter.isLastMessage(message)) {
                        adapter.scrollToLatest()
                    }
                }
            }
        } else {
            translationViewVisibility = View.GONE
            translationLoadingVisibility = View.GONE
            translationCompleteVisibility = View.GONE
        }

        // No long-click handling without a parent view model or when its currentMode is 2. The
        // model captured here is the one from this bind.
        onTranslationLongClickListener = if (mMessageViewModel == null || mMessageViewModel?.currentMode == 2) {
            null
        } else {
            OnItemLongClickListener(mMessageViewModel!!, message.key) { m, v ->
                MessageTranslationManager.targetLanguage.let { targetLanguage ->
                    model?.getTextTranslatePair(targetLanguage)?.let { pairModel ->
                        if (pairModel.state == 2) {
                            // Only finished translations react. The container is highlighted while
                            // the popup is open, and the popup callback restores the normal
                            // background.
                            val view = binding.root.findViewById<View>(R.id.cl_translation)
                            view?.setBackgroundResource(R.drawable.horcrux_chat_bg_item_message_incoming_selected_container)
                            mMessageViewModel?.translationActionPopupWindow?.show(m, v) { _, _ ->
                                view?.setBackgroundResource(R.drawable.horcrux_chat_bg_item_message_incoming_container)
                            }
                        }
                    }
                }
            }
        }
        // Runs on every bind, after the visibility fields are set.
        autoTranslationAndStateRepair(message, model)
    }

    private fun autoTranslationAndStateRepair(message: Message, model: MessageTranslationModel?) {
        val messageKey = message.key
        // The full, uncollapsed text is sent for translation, never the truncated display copy.
        val text = HorcruxTextParserHelper.parseMessage(activity, message, true).toString()
        val targetLanguage = MessageTranslationManager.targetLanguage
        val autoTranslation = ConversationPreferenceHelper.getAutoTranslation(mMessageViewModel?.conversation)
        val pairModel = model?.getTextTranslatePair(targetLanguage)
        // Auto-translation needs the conversation preference to be on and the message to be
        // incoming. It also needs no translation model, no pair for the target language, or a pair
        // in state 0.
        val needTranslate = autoTranslation && message.incoming() && (model == null || pairModel == null || pairModel.state == 0)
        // A pair stuck in state 1 for longer than timeoutMillis since its updateTs is marked
        // failed instead of being requested again.
        if (pairModel != null && pairModel.state == 1
                && (System.currentTimeMillis() - pairModel.updateTs) > MessageTranslationManager.timeoutMillis) {
            // 状态为翻译中且已超时，则标记为翻译失败
            binding.root.post { MessageTranslationHelper.updateTranslationFailedState(realm, messageKey, targetLanguage) }
        } else if (needTranslate) {
            // Posting defers the database write and the request until after the current bind pass.
            binding.root.post { startTextTranslationAsync(messageKey, text, targetLanguage) }
        }
    }

    private fun startTextTranslationAsync(messageKey: String, text: String, target: String) {
        // Skips the work when the Realm is already closed. A null realm still goes on.
        realm?.let { if (it.isClosed) return }
        // The start state is written first, and only its callback queues the network task.
        MessageTranslationHelper.updateTranslationStartState(realm, messageKey, target) {
            MessageTranslationManager.addTranslationTask(messageKey) {
                try {
                    // The task returns true only on HTTP 200. A non-200 response or an exception
                    // marks the pair failed. With no current TeamContext it returns false and
                    // leaves the state unchanged.
                    TeamContext.current()?.let { context ->
                        if (context.getSnitchApi(ConversationApi::class.java).textTranslationAsync(MessageTranslationBody(text,
                                        "auto", target, messageKey)).execute().code() == 200) {
                            return@addTranslationTask true
                        }
                        MessageTranslationHelper.updateTranslationFailedState(null, messageKey, target)
                        return@addTranslationTask false
                    }
                } catch (e: Exception) {
                    DIMExceptionHandler.handle(e)
                    MessageTranslationHelper.updateTranslationFailedState(null, messageKey, target)
                    return@addTranslationTask false
                }
                return@addTranslationTask false
            }
        }
    }

    var onReplyClick: View.OnClickListener = View.OnClickListener {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_BUBBLE_REPLY)
        // Opens the reply box for the message this item currently holds, if there is one.
        mMessageViewModel?.apply { this@MessageItemNormalViewModel.message?.let { showReplyLayout(it) } }
    }

    val replyLayoutClickListener = View.OnClickListener {
        // The content is parsed again at click time. Nothing happens, and nothing is traced, when
        // the reply has no messageKey.
        MessageContentModel.parse(message)?.reply?.messageKey?.let {
            mMessageViewModel?.scrollToTargetMessage(it)
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_CLICK_REFERENCE_MESSAGE)
        }
    }

}
