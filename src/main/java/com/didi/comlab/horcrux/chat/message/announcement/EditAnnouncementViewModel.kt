/*
 * Backs the screen for editing a channel announcement. A factory resolves the channel from the
 * launching intent and the current team's personal Realm. The view model then fills the edit box
 * from the parsed announcement, counts characters against a 3000 limit and keeps a send-to-channel
 * toggle. After confirmation it calls delete, update or create on the conversation API. A Realm
 * change listener reparses the announcement or finishes the activity when the channel goes away,
 * and close() must run to detach that listener and close the Realm.
 */
package com.didi.comlab.horcrux.chat.message.announcement

import android.app.Activity
import android.view.View
import android.widget.Toast
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityEditAnnouncementBinding
import com.didi.comlab.horcrux.chat.parser.HorcruxParser
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.chat.view.TextWatcherHelper
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.json.ChannelAnnouncementModel
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.ChannelApiRequestBody
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm
import io.realm.RealmObjectChangeListener

class EditAnnouncementViewModel private constructor(activity: Activity,
                                                    private val teamContext: TeamContext,
                                                    private val realm: Realm,
                                                    private val vchannelId: String,
                                                    private val channel: Channel,
                                                    binding: HorcruxChatActivityEditAnnouncementBinding
) : HorcruxViewModel<HorcruxChatActivityEditAnnouncementBinding>(activity, binding) {

    companion object {

        private const val MAX_LENGTH = 3000

        /**
         * Returns null when the intent lacks "vchannel_id", when there is no current TeamContext,
         * or when no channel matches. In that last case the Realm just obtained is closed here,
         * since no view model will own it.
         */
        fun newInstance(activity: Activity, binding: HorcruxChatActivityEditAnnouncementBinding): EditAnnouncementViewModel? {
            val vchannelId = activity.intent.getStringExtra("vchannel_id")
            return if (vchannelId == null) {
                null
            } else {
                val teamContext = TeamContext.current()
                teamContext?.let {
                    val realm = teamContext.personalRealm()
                    val channel =  ChannelHelper.fetchByVid(realm, vchannelId)
                    channel?.let { EditAnnouncementViewModel(activity, teamContext, realm, vchannelId, channel, binding) }
                            ?: run { realm.close(); null }
                }
            }
        }
    }

    var numberLimitText: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.numberLimitText)
        }

    /**
     * Null means the channel has no announcement yet, which later makes publishing call
     * createAnnouncement instead of updateAnnouncement.
     */
    var announcement: ChannelAnnouncementModel? = ChannelAnnouncementModel.parse(channel)

    /**
     * Seeded from the announcement's sticky flag in init and flipped by the toggle item. It is
     * compared with sticky to decide whether anything changed.
     */
    private var sendToChannel: Boolean = false

    private val channelChangeListener = RealmObjectChangeListener<Channel> { model, changeSet ->
        changeSet ?: return@RealmObjectChangeListener
        // A deleted or no longer valid channel closes the screen. Otherwise the announcement is
        // reparsed and notifyChange() refreshes every binding, though the edit box text is left as
        // typed.
        if (changeSet.isDeleted || !model.isValid()) {
            activity.finish()
        } else {
            announcement = ChannelAnnouncementModel.parse(model)
            notifyChange()
        }
    }

    val onClickBack: View.OnClickListener = View.OnClickListener { activity.finish() }

    val onClickDone: View.OnClickListener = View.OnClickListener {
        val content = binding.inputEdit.text.toString()
        // Whitespace-only input counts as empty, so confirming it deletes the announcement instead
        // of publishing blank text.
        val isEmptyAnnouncement = content.trim().isEmpty()
        val titleStringRes = if (isEmptyAnnouncement) {
            R.string.horcrux_chat_empty_ann
        } else {
            R.string.horcrux_chat_pub_ann
        }
        val builder = DIMCommonAlertDialog.Builder(activity)
                .title(activity.getString(titleStringRes))
                .cancelable(false)
                .cancelableOnTouchOutSize(false)
                .leftButtonText(activity.getString(R.string.horcrux_chat_no))
                .rightButtonText(activity.getString(R.string.horcrux_chat_yes))
                .rightButtonClickCallback {
                    // Uses the content captured when Done was tapped, not text typed while the
                    // dialog is open.
                    if (isEmptyAnnouncement) {
                        actionDeleteAnn()
                    } else {
                        actionPublishAnn(content)
                    }
                }
        val dialog = builder.build()
        dialog.show()
    }

    init {
        channel.addChangeListener(channelChangeListener)
        // Must be set before setData below, which receives it as the toggle's initial state. The
        // announcement property is already parsed here because its initializer is declared above
        // this block.
        sendToChannel = announcement?.sticky ?: false
        updateAnnouncementEditText()
        binding.inputEdit.addTextChangedListener(object: TextWatcherHelper() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                val length = s.length
                // For example, the 3000th character shows "3000/3000" and a toast, and the toast
                // repeats on each further change while the length stays at or above 3000.
                numberLimitText = "$length/$MAX_LENGTH"
                if (length >= MAX_LENGTH) {
                    activity.toast(activity.getString(R.string.horcrux_chat_max_announcement_limit, MAX_LENGTH))
                }
            }
        })
        binding.itemSendToChannel.setData(R.string.horcrux_chat_announcement_send_to_channel,
                true, sendToChannel) {
            sendToChannel = !sendToChannel
        }
    }

    private fun updateAnnouncementEditText() {
        val content = announcement?.content ?: ""
        val originLength = content.length
        // Stored content of 3000 characters or more is cut to its first 3000. For example, 3200
        // characters become 3000 and the counter reads "3000/3000". The counter uses the length
        // before emoji parsing, while the caret goes to the end of the parsed text.
        val announcementText: CharSequence = if (originLength >= MAX_LENGTH) {
            content.subSequence(0, originLength.coerceAtMost(MAX_LENGTH))
        } else content
        val spannableText = HorcruxParser.parseEmoji(activity, announcementText)
        binding.inputEdit.setText(spannableText)
        binding.inputEdit.setSelection(spannableText.length)
        numberLimitText = "${announcementText.length}/$MAX_LENGTH"
    }

    private fun actionDeleteAnn() {
        teamContext.conversationApi().deleteAnnouncement(vchannelId)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { }
                .subscribe({
                    activity.finish()
                }) {
                    DIMExceptionHandler.handle(activity, it)
                }
                .let { it.addToDisposables() }
    }

    private fun actionPublishAnn(content: String) {
        // When both the text and the sticky flag equal the current announcement, only a toast is
        // shown and no request is sent. With no announcement, the non-null content never equals
        // null, so the call goes ahead.
        if (content == announcement?.content && sendToChannel == announcement?.sticky) {
            Toast.makeText(activity, activity.resources.getString(R.string.horcrux_chat_announcement_no_change), Toast.LENGTH_SHORT).show()
            return
        }
        val body = ChannelApiRequestBody.Announcement(vchannelId, content, sendToChannel)
        // An existing announcement is updated, and a missing one is created, with the same request
        // body.
        val observable = announcement?.run { teamContext.conversationApi().updateAnnouncement(body) }
                ?: teamContext.conversationApi().createAnnouncement(body)
        // Success closes the screen; failures are handed to DIMExceptionHandler and the screen
        // stays open for another try.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    activity.finish()
                }) {
                    DIMExceptionHandler.handle(activity, it)
                }
                .let { it.addToDisposables() }
    }

    /**
     * The listener is removed while the Realm is still open, and only then is the Realm closed.
     */
    override fun close() {
        super.close()
        channel.removeChangeListener(channelChangeListener)
        realm.close()
    }
}
