/*
 * Drives a chat input bar built from an inflated layout: typed text with mention and dmoji spans,
 * an emoticon panel, a function dialog, voice recording, a quoted-reply strip and a bottom menu.
 * initData must run before any send, emoticon tap or voice callback, because it fills the lateinit
 * conversation and team context that those paths read. On send, the typed text, currentMentionList
 * and currentReply are combined and handed to DIMMessageSender, and reset then clears all three.
 * The mute state in mLastChannelMute is recomputed by initData and update, and the visibility
 * routines check it so that the send button stays hidden while muted. The text watcher swaps the
 * send and function buttons as the content changes, and with send-by-enter on it turns a typed
 * newline into a send.
 */
package com.didi.comlab.horcrux.chat.message.input

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageInputWrapperBinding
import com.didi.comlab.horcrux.chat.message.custom.getCustomMessageDescription
import com.didi.comlab.horcrux.chat.message.custom.enums.ViewType
import com.didi.comlab.horcrux.chat.message.input.audio.MessageVoiceRecordView
import com.didi.comlab.horcrux.chat.message.input.audio.VoiceRecordCallback
import com.didi.comlab.horcrux.chat.message.input.editer.MessageInputEditText
import com.didi.comlab.horcrux.chat.message.input.editer.edit.DIMBaseEditText
import com.didi.comlab.horcrux.chat.message.input.editer.edit.DmojiEditSpan
import com.didi.comlab.horcrux.chat.message.input.emoticon.EmoticonLayout
import com.didi.comlab.horcrux.chat.message.input.function.InputFunctionDialog
import com.didi.comlab.horcrux.chat.message.input.keyboard.KeyboardDetector
import com.didi.comlab.horcrux.chat.message.sender.DIMMessageSender
import com.didi.comlab.horcrux.chat.message.sender.handler.files.DIMFileMessageHelper
import com.didi.comlab.horcrux.chat.parser.HorcruxParser
import com.didi.comlab.horcrux.chat.statistic.StatisticConst.TraceCat
import com.didi.comlab.horcrux.chat.statistic.StatisticConst.TraceEvent
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.CheckFastClickListener
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.chat.view.TextWatcherHelper
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.extension.isEntireMuted
import com.didi.comlab.horcrux.core.data.extension.isMuted
import com.didi.comlab.horcrux.core.data.extension.MessageBuilder
import com.didi.comlab.horcrux.core.data.extension.isCustomMessage
import com.didi.comlab.horcrux.core.data.extension.isFileMessage
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageMentionModel
import com.didi.comlab.horcrux.core.data.json.MessageReplyModel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.data.personal.model.Sticker
import com.didi.comlab.horcrux.core.preference.GlobalPreference
import com.didi.comlab.horcrux.core.util.GsonSingleton
import io.realm.Realm
import kotlin.math.abs

class MessageInputWrapper constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val binding: HorcruxChatViewMessageInputWrapperBinding
    /**
     * Read once at construction, so a later change to the preference only takes effect in a newly
     * built instance.
     */
    private val sendByEnter = GlobalPreference.get().getBoolean(PREF_KEY_SEND_BY_ENTER)
    private val inputEditText: MessageInputEditText
    private val inputEditTextChangeListener: InputEditTextChangeListener
    private val emoticonLayout: EmoticonLayout
    private val functionDialog: InputFunctionDialog
    /**
     * Line count from the last layout pass. It starts at 1, so the first layout with two lines
     * reports a change.
     */
    private var mLastInputLineCount = 1
    /**
     * Mentions kept in step with the text: appendMentions adds to it, deleteMention removes when a
     * whole span is deleted, filterMentions prunes it before a send and reset clears it.
     */
    val currentMentionList = arrayListOf<MessageMentionModel>()
    val inputEditTextContent: String
        get() = inputEditText.text.toString()

    private val keyboardDetector: KeyboardDetector
    /**
     * Set only by initData; sending, an emoticon pick or a voice callback before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mConversation: Conversation
    /**
     * Mute state last applied to the layout. It starts false, so initData and update only rebuild
     * the layout when the conversation's mute state differs from it.
     */
    private var mLastChannelMute = false
    private lateinit var mTeamContext: TeamContext

    /**
     * Set by the input switch. The emoticon button reads it to bring the text layout back before
     * opening the panel.
     */
    private var mVoiceRecordMode = false

    /**
     * Receives the quoted message's key when the reply strip is tapped; nothing happens if the
     * reply has no key.
     */
    var onClickReplyListener: ((messageKey: String) -> Unit)? = null

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.horcrux_chat_view_message_input_wrapper, this, true
        )
        inputEditText = binding.etMessagesInput
        inputEditTextChangeListener = InputEditTextChangeListener()
        emoticonLayout = EmoticonLayout(context, attrs)
        functionDialog = InputFunctionDialog(context)
        // The context is cast to Activity, so inflating this view with any other context throws
        // ClassCastException. The content view is bound later, in initData.
        keyboardDetector = KeyboardDetector.attachActivity(context as Activity)
            .setEmotionButton(binding.btnEmoticon)
            .bindToEmoticonPanel(binding.panelContainer)
            .bindToEditText(inputEditText)
            .build()

        @Suppress("LeakingThis")
        inputEditText.addTextChangedListener(inputEditTextChangeListener)
        // When a whole span is deleted as one unit, its text is passed to deleteMention so the
        // matching mention leaves currentMentionList too.
        inputEditText.onDeleteWholeListener = object : DIMBaseEditText.DeleteWholeListener {
            override fun onDeleteWhole(s: String) {
                deleteMention(s)
            }
        }
        inputEditText.bindMessageInputWrapper(this)
        // abs(...) > 0 is plain inequality: going from 1 to 2 lines fires the listener, staying at
        // 2 does not. The stored count updates after every layout.
        inputEditText.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val lineCount = inputEditText.lineCount
            if (abs(mLastInputLineCount - lineCount) > 0) {
                onInputLineCountChangeListener?.invoke()
            }
            mLastInputLineCount = lineCount
        }
        binding.btnSend.setOnClickListener { sendTextMessage() }
        // Assigning null runs the currentReply setter, which re-renders the strip texts, and then
        // the strip is hidden.
        binding.btnCancelRefer.setOnClickListener {
            currentReply = null
            binding.referLayout.show(false)
        }
        // In voice mode the text layout is restored without asking for the keyboard, so the
        // detector alone decides what shows. The update badge is hidden, and the flag is stored in
        // the team preference so it stays hidden.
        binding.btnEmoticon.setOnClickListener(CheckFastClickListener {
            StatisticUtil.traceEvent(TraceCat.TRACE_CAT_MESSAGE, TraceEvent.TRACE_EVENT_MSG_TOOLBAR_EMOJI)
            if (mVoiceRecordMode) {
                showTextInputLayout(false)
            }
            keyboardDetector.handleKeyboardShown()
            binding.viewEmoticonUpdate.visibility = View.GONE
            mTeamContext.preference.needShowEmoticonUpdate = false
        })
        binding.panelContainer.addView(emoticonLayout)
        binding.btnFunction.setOnClickListener {
            keyboardDetector.hideEmotionAndKeyboard()
            functionDialog.show()
            StatisticUtil.traceEvent(TraceCat.TRACE_CAT_MESSAGE, TraceEvent.TRACE_EVENT_MSG_TOOLBAR_PLUS)
            StatisticUtil.traceEvent(TraceEvent.TOOLBAR_PLUS_CLICK)

            binding.viewFunctionUpdate.show(false)
        }
        // The current mode is read from the recording button's visibility: GONE means text mode is
        // active, so the tap switches to voice, and the reverse.
        binding.ibInputSwitch.setOnClickListener {
            if (binding.btnVoiceRecording.visibility == View.GONE) {
                mVoiceRecordMode = true
                showVoiceRecordLayout()
                StatisticUtil.traceEvent(TraceCat.TRACE_CAT_VOICE, TraceEvent.TRACE_EVENT_SWITCH_TO_VOICE_INPUT)
            } else {
                mVoiceRecordMode = false
                showTextInputLayout()
                StatisticUtil.traceEvent(TraceCat.TRACE_CAT_VOICE, TraceEvent.TRACE_EVENT_SWITCH_TO_TEXT_INPUT)
            }
            StatisticUtil.traceEvent(TraceEvent.TOOLBAR_AUDIO_MESSAGE_CLICK)
        }
        binding.referLayout.setOnClickListener { currentReply?.messageKey?.let { onClickReplyListener?.invoke(it) } }
    }

    /**
     * Passes the flag straight to the bottom menu. The show and hide wrappers below always pass
     * false.
     */
    fun setBottomMenuEnable(enable: Boolean) {
        binding.bottomMenu.setEnable(enable)
    }

    private fun initEmoticonLayout(context: Context, realm: Realm) {
        // type 1 is a dmoji inserted into the text, type 2 a sticker sent directly
        emoticonLayout.initWithData(realm, { type, data ->
            when (type) {
                1 -> {
                    StatisticUtil.traceEvent(TraceCat.TRACE_CAT_MESSAGE, TraceEvent.TRACE_EVENT_MSG_EMOJI)
                    // data is cast to String here and to Sticker for type 2, so a payload of the
                    // wrong type throws ClassCastException.
                    inputEditText.insertWholeSpan(DmojiEditSpan(context, data as String))
                }
                // The sticker is sent at once. Typed text and mentions stay in place; only the
                // reply is cleared.
                2 -> sendStickerMessage(data as Sticker)
                else -> {
                    // do nothing
                }
            }
        }, {
            // Second callback: the panel's delete key acts as one backspace in the edit text.
            doBackspace()
        })
    }

    /**
     * Found in the content view passed to initData, not in this layout. If it is missing, no
     * record callback is bound and the recording check in setChannelMuteLayout sees null.
     */
    private var voiceRecordingView: MessageVoiceRecordView? = null

    private fun reset() {
        // setText("") fires the change listener, which shows the function button again.
        hideReply()
        currentMentionList.clear()
        inputEditText.setText("")
    }

    private fun sendTextMessage() {
        val content = inputEditTextContent
        // Only the exact empty string stops here. Whitespace-only text gets past this check.
        if (content.isEmpty()) return
        if (mConversation.isValid()) {
            // Pruning has to come before getRelyMessageJsonContent, which serialises this same
            // list.
            filterMentions(content, currentMentionList)
            DIMMessageSender.sendText(context, mConversation.vchannelId, content, getRelyMessageJsonContent())
            reset()
        }
    }

    private fun sendStickerMessage(sticker: Sticker) {
        DIMMessageSender.sendSticker(context, mConversation.vchannelId, sticker.id, getRelyMessageJsonContent())
        hideReply()
    }

    /**
     * While the channel is muted the voice message is only written to the local Realm; otherwise
     * it goes through DIMMessageSender.
     */
    private fun sendVoice(realm: Realm, displayText: String, path: String, channelMute: Boolean) {
        val uid = mTeamContext.selfUid
        val vChannelId = mConversation.vchannelId
        if (channelMute) {
            buildLocalVoiceMessage(realm, uid, vChannelId, displayText, path)
        } else {
            DIMMessageSender.sendVoice(context, vChannelId, displayText, path)
        }
    }

    /**
     * Returns null when there are neither mentions nor a reply. Otherwise it serialises a
     * MessageContentModel holding whichever is present; for example, one mention and no reply
     * gives JSON with only mentions set.
     */
    private fun getRelyMessageJsonContent(): String? {
        if (currentMentionList.isEmpty() && currentReply == null) {
            return null
        }
        return MessageContentModel().also {
            if (!currentMentionList.isEmpty()) {
                it.mentions = currentMentionList
            }
            currentReply?.let { reply -> it.reply = reply }
        }.let {
            GsonSingleton.toJson(it)
        }
    }

    /**
     * Builds the file model from the recorded path, points localUrl at that path, and stores the
     * message through createOrUpdateByUniqueId. No network call is made on this path.
     */
    private fun buildLocalVoiceMessage(realm: Realm, uid: String, vChannelId: String, displayText: String, path: String) {
        val file = DIMFileMessageHelper.createMessageFileModel(path).apply {
            this.downloadState = 2
            this.localUrl = path
        }
        val message = MessageBuilder()
            .necessary(mTeamContext, realm, vChannelId, "voice", 2)
            .text(displayText)
            .file(file, "message.file.:voice")
            .build()
        MessageHelper.createOrUpdateByUniqueId(realm, message)
    }

    /**
     * Every assignment, null included, re-renders the quoted body and name. Callers decide whether
     * the strip is visible.
     */
    var currentReply: MessageReplyModel? = null
        set(value) {
            field = value
            binding.referBody.text = HorcruxParser.parseMessageReply(context, field)
            binding.tvReferName.text = MessageReplyModel.displayName(field)
        }

    private fun doBackspace() {
        // Only an ACTION_DOWN DEL event is dispatched, so the edit text handles it as a real
        // backspace key press.
        inputEditText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        inputEditText.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
    }

    private fun deleteMention(name: String?) {
        if (name.isNullOrEmpty()) {
            return
        }
        // Input equal to the localized all-mention string removes the first mention flagged all,
        // if there is one.
        if (name.trim().toString() == context.getString(R.string.horcrux_chat_at_all)) {
            currentMentionList.indexOfFirst { it.all }.takeIf { it != -1 }?.let {
                currentMentionList.removeAt(it)
            }
        } else {
            // Otherwise the first character is dropped and the rest trimmed before matching
            // fullname; for example "@Alice " becomes "Alice". If nothing matches, the method
            // returns without a change.
            val index = name.substring(1).trim().let { text ->
                currentMentionList.indexOfFirst { it.fullname == text }
            }.takeIf {
                it != -1
            } ?: return
            currentMentionList.removeAt(index)
        }
    }

    private fun filterMentions(text: String, mentions: ArrayList<MessageMentionModel>) {
        // Drops mentions whose text is gone: all-mentions are checked against the hc_at_all
        // string, others against "@fullname". Non-all mentions with a null fullname are always
        // kept.
        mentions.removeAll {
            (it.all && !text.contains(context.getString(R.string.hc_at_all)))
                || (!it.all && it.fullname != null && !text.contains("@${it.fullname}"))
        }
        // Keeps the first entry for each uid. The list is then rewritten in place because callers
        // pass currentMentionList itself. Example: [A uid1, A uid1, B uid2] with text "@A hi"
        // loses B, then one A, leaving [A].
        val tmp = mentions
            .distinctBy { it.uid }
            .toList()
        mentions.clear()
        mentions.addAll(tmp)
    }

    fun initData(activity: Activity, teamContext: TeamContext, realm: Realm, conversation: Conversation, contentView: View) {
        // Conversation and team context are set first, because every later step and callback reads
        // them.
        this.mConversation = conversation
        this.mTeamContext = teamContext
        inputEditText.vchannelId = conversation.vchannelId
        inputEditText.isChannel = conversation.isChannel()
        keyboardDetector.bindToContentView(contentView)
        initEmoticonLayout(activity, realm)
        functionDialog.initFunctionDialog(conversation.vchannelId)

        showInputWrapper()

        voiceRecordingView = contentView.findViewById(R.id.view_voice_record)
        // A recording can finish after the channel was muted. setChannelMuteLayout skips the mute
        // controls during RECORDING, so this callback applies them before sending or storing
        // locally.
        voiceRecordingView?.bindRecordView(binding.btnVoiceRecording, conversation.vchannelId, object : VoiceRecordCallback {
            override fun onComplete(duration: Long, fileName: String, path: String) {
                if (mLastChannelMute) {
                    setChannelMuteLayout(true)
                }
                val displayText = context.getString(R.string.horcrux_chat_voice_message)
                sendVoice(realm, displayText, path, mLastChannelMute)
                StatisticUtil.traceEvent(TraceCat.TRACE_CAT_CONVERSATION, TraceEvent.TRACE_EVENT_CLICK_VOICE_MSG_BUTTON)
            }
        })

        // Muted means either personally muted or the whole conversation muted. The layout is only
        // rebuilt when this differs from the stored state.
        val channelMute = conversation.isMuted() || conversation.isEntireMuted()
        if (mLastChannelMute != channelMute) {
            mLastChannelMute = channelMute
            setChannelMuteLayout(channelMute)
        }

        // The keyboard opens on its own only when not muted and no keyboard height has been stored
        // yet, that is, when the stored height is zero or less.
        if (!channelMute && GlobalPreference.get().keyboardHeight <= 0) {
            keyboardDetector.showSoftInput()
        }

        // The badge follows the team preference, which the emoticon button clears.
        binding.viewEmoticonUpdate.visibility = if (mTeamContext.preference.needShowEmoticonUpdate) View.VISIBLE else View.GONE
    }

    /**
     * Swaps the bottom menu in and the input row out. showInputWrapper below reverses this.
     */
    fun showBottomMenu() {
        binding.bottomMenu.show(true)
        binding.inputWrapperLayout.show(false)
    }

    fun showInputWrapper() {
        setBottomMenuEnable(false)
        binding.bottomMenu.show(false)
        binding.inputWrapperLayout.show(true)
    }

    fun hideInputWrapper() {
        setBottomMenuEnable(false)
        binding.bottomMenu.show(false)
        binding.inputWrapperLayout.show(false)
    }

    fun setBottomMenuItemClickCallback(
        clickItemCallback: () -> Pair<String, List<String>>?,
        dismissCallback: (() -> Unit)? = null
    ) {
        binding.bottomMenu.setItemClickCallback(clickItemCallback, dismissCallback)
    }

    fun setOnKeyboardChangeListener(listener: (visible: Boolean) -> Unit) {
        keyboardDetector.setOnKeyboardChangeListener(listener)
    }

    /**
     * The edit text's own textWatcher is detached while the text is replaced, so it does not react
     * to this programmatic change. inputEditTextChangeListener stays attached and still runs.
     */
    fun setTextInEdit(text: CharSequence?) {
        inputEditText.removeTextChangedListener(inputEditText.textWatcher)
        inputEditText.setText(text)
        inputEditText.setSelection(text?.length ?: 0)
        inputEditText.addTextChangedListener(inputEditText.textWatcher)

        // Muted or whitespace-only text hides the send button. The function button is always set
        // to the opposite of the send button.
        binding.btnSend.visibility = if (mLastChannelMute) View.GONE else if (text != null && text.trim().isEmpty()) View.GONE else View.VISIBLE
        binding.btnFunction.visibility = if (binding.btnSend.visibility != View.GONE) View.GONE else View.VISIBLE
    }

    fun appendPasteText(text: String?, notNewLine: Boolean) {
        if (text.isNullOrEmpty()) {
            return
        }
        var formattedText = text
        // With notNewLine true, a newline is put in front when the existing text is non-empty and
        // does not already end in one; for example, existing "abc" plus "x" inserts "\nx".
        if (notNewLine) {
            val currentText = inputEditText.text?.toString()
            if (!currentText.isNullOrEmpty() && !currentText.endsWith("\n")) {
                formattedText = "\n$formattedText"
            }
        }
        inputEditText.insertText(formattedText)
        // The text layout is shown without requesting the keyboard.
        showTextInputLayout(false)
    }

    fun onBackPressed(): Boolean {
        // Returns whatever the detector's interceptBackPress reports.
        return keyboardDetector.interceptBackPress()
    }

    fun showReply(message: Message) {
        // Builds the preview: a snippet file uses its summary; image, playable video and other
        // files use a bracketed label followed directly by the file name. If a file message has no
        // parsed file model, the method returns without setting a reply.
        val replyText = if (message.isFileMessage()) {
            val fileModel = MessageContentModel.parse(message)?.file ?: return
            if (fileModel.isSnippetFile) {
                fileModel.summary
            } else {
                (if (fileModel.isImage) {
                    "[${context.getString(R.string.horcrux_chat_image_type)}]"
                } else if (fileModel.isPlayableVideo) {
                    "[${context.getString(R.string.horcrux_chat_video_type)}]"
                } else {
                    "[${context.getString(R.string.horcrux_chat_channel_file)}]"
                }) + fileModel.name
            }
        } else if (message.isCustomMessage()) {
            message.getCustomMessageDescription(context, ViewType.REPLY_INPUT).toString()
        } else {
            HorcruxParser.parseMessageMentions(context, message)
        }
        // Setting currentReply before showTextInputLayout makes that call show the strip, since it
        // checks currentReply for null.
        currentReply = MessageReplyModel.create(message, replyText)
        showTextInputLayout(true)
    }

    fun showKeyboard(show: Boolean) {
        if (show) {
            showTextInputLayout()
        } else {
            // Hiding the keyboard always shows the function button and hides send, whatever the
            // text holds.
            binding.btnSend.visibility = View.GONE
            binding.btnFunction.visibility = View.VISIBLE
            binding.referLayout.show(currentReply != null)
        }
    }

    /**
     * Restores a reply without opening the keyboard. A null reply leaves the strip hidden.
     */
    fun showDraftReply(reply: MessageReplyModel?) {
        currentReply = reply
        showTextInputLayout(false)
    }

    fun hideReply() {
        currentReply = null
        binding.referLayout.show(false)
    }

    /**
     * Unlike hideReply, this keeps currentReply, so the next showTextInputLayout brings the strip
     * back.
     */
    private fun hideReplyTemporary() {
        binding.referLayout.show(false)
    }

    private fun showVoiceRecordLayout() {
        binding.ibInputSwitch.setImageResource(R.drawable.horcrux_chat_ic_message_panel_keyboard)
        binding.ibInputSwitch.contentDescription = context.getString(R.string.horcrux_chat_input_to_text)

        binding.btnVoiceRecording.visibility = View.VISIBLE
        binding.etMessagesInput.visibility = View.GONE

        // The mute layouts disable these buttons, so while muted their visibility is left as those
        // layouts set it.
        if (binding.btnSend.isEnabled) {
            binding.btnSend.visibility = View.GONE
        }
        if (binding.btnFunction.isEnabled) {
            binding.btnFunction.visibility = View.VISIBLE
        }

        hideReplyTemporary()
        keyboardDetector.hideEmotionAndKeyboard()
    }

    /**
     * The edit text only reappears when not muted. Send shows only when not muted and the trimmed
     * text is non-empty, and the function button shows otherwise; for example, "  hi " trims to
     * "hi", so send shows and function hides.
     */
    private fun showTextInputLayout(showKeyboard: Boolean = true) {
        binding.ibInputSwitch.setImageResource(R.drawable.horcrux_chat_ic_message_panel_voice)
        binding.ibInputSwitch.contentDescription = context.getString(R.string.horcrux_chat_input_to_voice)

        binding.btnVoiceRecording.visibility = View.GONE
        if (!mLastChannelMute) {
            binding.etMessagesInput.visibility = View.VISIBLE
        }

        val textInputContent = binding.etMessagesInput.text.toString().trim()

        binding.btnSend.visibility = if (mLastChannelMute) {
            View.GONE
        } else if (textInputContent.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.btnFunction.visibility = if (mLastChannelMute) {
            View.VISIBLE
        } else if (textInputContent.isEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.referLayout.show(currentReply != null)

        if (showKeyboard) {
            keyboardDetector.hideEmotionAndShowKeyboard()
        }
    }

    /**
     * Updates the stored conversation every time but rebuilds the layout only when the mute state
     * flips.
     */
    fun update(conversation: Conversation) {
        mConversation = conversation
        val channelMute = conversation.isMuted() || conversation.isEntireMuted()
        if (mLastChannelMute != channelMute) {
            mLastChannelMute = channelMute
            setChannelMuteLayout(channelMute)
        }
    }

    /**
     * Muting hides the reply strip, the bottom menu, the keyboard, the panel and an open function
     * dialog. While a recording is in progress it stops before disabling the controls, so the
     * recording can finish; the record callback then reapplies the mute.
     */
    private fun setChannelMuteLayout(mute: Boolean) {
        if (mute) {
            binding.referLayout.show(false)
            showInputWrapper()
            keyboardDetector.hideEmotionAndKeyboard()
            if (functionDialog.isShowing) {
                functionDialog.hide()
            }

            if (voiceRecordingView?.state == MessageVoiceRecordView.State.RECORDING) {
                return
            }

            setMuteInputLayout()
        } else {
            setUnmuteInputLayout()
        }
    }

    /**
     * Same controls as setMuteInputLayout, but it first hides the emoticon panel and keyboard.
     * appendMentions uses it when not in input mode.
     */
    private fun setMuteReplyLayout() {
        keyboardDetector.hideEmotionAndKeyboard()
        binding.inputWrapperLayout.isEnabled = false
        binding.etMessagesInput.show(false)
        binding.btnVoiceRecording.show(false)
        binding.btnSend.isEnabled = false
        binding.btnSend.visibility = View.GONE
        binding.ibInputSwitch.isEnabled = false
        binding.btnEmoticon.isEnabled = false
        binding.btnFunction.isEnabled = false
        binding.btnFunction.visibility = View.VISIBLE
        binding.tvMute.show(true)
    }

    private fun setMuteInputLayout() {
        binding.inputWrapperLayout.isEnabled = false
        binding.etMessagesInput.show(false)
        binding.btnVoiceRecording.show(false)
        binding.btnSend.isEnabled = false
        binding.btnSend.visibility = View.GONE
        binding.ibInputSwitch.isEnabled = false
        binding.btnEmoticon.isEnabled = false
        binding.btnFunction.isEnabled = false
        binding.btnFunction.visibility = View.VISIBLE
        binding.tvMute.show(true)
    }

    /**
     * Re-enables the controls and hides the recording button. Send shows only when the trimmed
     * text is non-empty, and the function button shows only when it is empty.
     */
    private fun setUnmuteInputLayout() {
        binding.inputWrapperLayout.isEnabled = true
        binding.etMessagesInput.show(true)
        binding.btnVoiceRecording.show(false)
        binding.ibInputSwitch.isEnabled = true
        val isEnableSend = binding.etMessagesInput.text.toString().trim().isNotEmpty()
        binding.btnSend.isEnabled = true
        binding.btnSend.visibility = if (isEnableSend) {
            VISIBLE
        } else {
            GONE
        }
        binding.btnEmoticon.isEnabled = true
        binding.btnFunction.isEnabled = true
        val showFun = binding.etMessagesInput.text.toString().trim().isEmpty()
        binding.btnFunction.visibility = if (showFun) {
            VISIBLE
        } else {
            GONE
        }
        binding.tvMute.show(false)
    }

    fun appendMentions(mentionsJson: String, newMention: Boolean, inputMode: Boolean) {
        inputEditText.text?.run {
            // A '@' just before the cursor is the typed trigger. It is removed so the inserted
            // mention takes its place.
            val cursor = inputEditText.selectionStart
            if (cursor > 0 && this[cursor - 1] == '@') {
                this.replace(cursor - 1, cursor, "")
            }
        }
        MessageMentionModel.parse(mentionsJson).forEach { mention ->
            val displayText = HorcruxParser.transferMentionToText(context, mention)
            // The text is inserted before the duplicate check, so even a skipped mention still
            // appears in the edit text.
            inputEditText.insertMention(displayText, newMention)

            // A mention is skipped only when the list already holds an all-mention and also an
            // entry with the same name. Other repeats are added, and filterMentions removes
            // duplicates by uid before a send.
            currentMentionList.find {
                it.all
            }?.takeIf {
                currentMentionList.find { current ->
                    current.name == mention.name
                } != null
            }?.let {
                return@forEach
            }

            currentMentionList.add(mention)
        }

        // In input mode the text layout opens with the keyboard. Otherwise the muted reply layout
        // is applied.
        if (inputMode) {
            showTextInputLayout()
        } else {
            setMuteReplyLayout()
        }
    }

    /**
     * Invoked by the layout listener in init whenever the edit text's line count changes.
     */
    var onInputLineCountChangeListener: (() -> (Unit))? = null

    /**
     * Watches the edit text to handle send-by-enter and to keep the send and function buttons in
     * step with the content.
     */
    inner class InputEditTextChangeListener : TextWatcherHelper() {
        override fun afterTextChanged(s: Editable?) {
            s ?: return
            if (sendByEnter) {
                // With send-by-enter on, a newline just before the cursor is deleted and the send
                // button is clicked, which runs sendTextMessage. The early return skips the button
                // swap below.
                val selectionStart = inputEditText.selectionStart
                if (selectionStart > 0) {
                    if (s.subSequence(selectionStart - 1, selectionStart).toString().equals("\n", true)) {
                        s.delete(selectionStart - 1, selectionStart)
                        binding.btnSend.callOnClick()
                        return
                    }
                }
            }

            // Whitespace-only text counts as empty here, matching the trim check in
            // showTextInputLayout.
            if (s.trim().isEmpty()) {
                binding.btnSend.show(false)
                binding.btnFunction.show(true)
            } else {
                binding.btnSend.show(true)
                binding.btnFunction.show(false)
            }
        }
    }

    companion object {
        /**
         * GlobalPreference boolean key, read once when the wrapper is built.
         */
        private const val PREF_KEY_SEND_BY_ENTER = "key_send_by_enter"
    }
}
