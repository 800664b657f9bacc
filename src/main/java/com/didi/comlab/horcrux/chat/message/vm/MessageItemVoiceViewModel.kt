/*
 * Binds a voice chat message to an incoming or outgoing item layout and handles its playback and
 * read state. onDataSet parses the message content, sizes the bubble from the duration, and sets
 * the unread flag and the visibilities of the speech-to-text conversion panel. It then reattaches
 * the play animation if DIMVoicePlayManager is playing this message, and starts a background
 * download and a confirm-state fetch. A click goes through checkPlay, then downloads the file and
 * passes it to DIMVoicePlayManager with the shared callback that drives the animation. Playing an
 * incoming message sends a confirm request, and fetchConfirmState writes the server's confirm
 * state into the personal Realm.
 */
package com.didi.comlab.horcrux.chat.message.vm

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import androidx.databinding.ViewDataBinding
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingVoiceBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingVoiceBinding
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.input.audio.DIMVoicePlayManager
import com.didi.comlab.horcrux.chat.message.input.audio.GlobalKeyCache
import com.didi.comlab.horcrux.chat.message.input.audio.VoiceDownloader
import com.didi.comlab.horcrux.chat.message.input.audio.VoicePlayCallback
import com.didi.comlab.horcrux.chat.message.input.audio.VoicePlayImageView
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isConfirm
import com.didi.comlab.horcrux.core.data.extension.setConfirm
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.model.request.MessageConfirmBody
import com.didi.comlab.horcrux.core.network.model.response.ConfirmStateResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.math.max

/**
 * State fields are public so the item layout's data binding can read them after onDataSet has
 * filled them in.
 */
class MessageItemVoiceViewModel(activity: Activity, binding: ViewDataBinding) : BaseMessageViewModel(activity, binding) {

    /**
     * Null while message.state is 1 or 2, which hides the label; otherwise it is the duration plus
     * a double-prime sign, so 5 gives 5″.
     */
    var durationStr: String? = null
    /**
     * Pixel width from calculateWidthByDuration, also used as the lower bound for conversionWidth.
     */
    var bubbleWidth = 0
    var showUnReadFlag = false

    /**
     * These conversion fields follow translation.voiceConversion.state: 1 shows the loading view,
     * 2 shows the completed text if it is non-empty, and any other state hides the panel.
     */
    var conversionContent: String? = ""
    var conversionViewVisibility = View.GONE
    var conversionLoadingVisibility = View.GONE
    var conversionCompleteVisibility = View.GONE
    var conversionWidth = 0
    var onConversionLongClickListener: BaseMessageViewModel.OnItemLongClickListener? = null

    /**
     * A single callback instance is shared with DIMVoicePlayManager. onStart restarts the
     * animation and every other event stops it. voicePlayView is a getter, so each call resolves
     * the view that is bound at that moment.
     */
    private val callback = object : VoicePlayCallback {
        override fun onStart() {
            message?.run { voicePlayView.startPlayAnimation(this) }
        }
        override fun onComplete() {
            voicePlayView.stopPlayAnimation()
        }

        override fun onCancel() {
            voicePlayView.stopPlayAnimation()
        }

        override fun onError(error: String?) {
            voicePlayView.stopPlayAnimation()
        }

        override fun onSensorChange(isSensor: Boolean) {
            voicePlayView.stopPlayAnimation()
        }

        override fun onHeadsetConnectChange(isConnected: Boolean) {
            voicePlayView.stopPlayAnimation()
        }
    }

    override fun onDataSet(teamContext: TeamContext, message: Message, model: MessageViewModel?) {
        val contentModel = MessageContentModel.parse(message)
        contentModel?.file?.run {
            // Messages from other users get the incoming background and may show the unread flag.
            val isFromOther = message.uid != TeamContext.current()?.selfUid
            val duration = this.duration

            if (isFromOther) {
                binding.root.findViewById<View>(R.id.item_container).setBackgroundResource(R.drawable.horcrux_chat_bg_item_message_incoming_container)
            } else {
                binding.root.findViewById<View>(R.id.item_container).setBackgroundResource(R.drawable.horcrux_chat_bg_item_message_outgoing_container)
            }
            bubbleWidth = calculateWidthByDuration(duration)
            durationStr = if (message.state == 2 || message.state == 1) {
                null
            } else {
                "$duration″"
            }
            // The flag shows only for another user's message that the current user has not
            // confirmed.
            showUnReadFlag = isFromOther && !message.isConfirm(teamContext.selfUid)

            val content = contentModel.translation?.voiceConversion
            if (content != null) {
                // The conversion panel is visible during loading (state 1) and when done (state
                // 2).
                val isShow = listOf(2, 1).contains(content.state)
                conversionViewVisibility = if (isShow) View.VISIBLE else View.GONE
                conversionLoadingVisibility = if (content.state == 1) View.VISIBLE else View.GONE
                conversionCompleteVisibility = if (content.state == 2
                        && content.content?.isNotEmpty() == true) View.VISIBLE else View.GONE
                conversionContent = content.content

                // The panel is never narrower than the bubble. With a 60dp bubble, loading uses
                // about 61.5dp and a finished text uses 73.5dp; a longer voice keeps the bubble
                // width.
                conversionWidth = max(bubbleWidth, DensityUtil.dip2px(activity, if (content.state == 1) 61.5f else 73.5f))
                val messageViewModel = mMessageViewModel
                // No long-press handler is set when currentMode is 2. The handler acts only on a
                // finished conversion: it highlights the panel, shows the popup, and restores the
                // normal background when the popup calls back.
                onConversionLongClickListener = if (messageViewModel != null && messageViewModel.currentMode != 2) {
                    OnItemLongClickListener(messageViewModel, message.key) { message, view ->
                        if (content.state == 2) {
                            val conversionView = binding.root.findViewById<View>(R.id.cl_translation)
                            conversionView?.setBackgroundResource(R.drawable.horcrux_chat_bg_item_message_incoming_selected_container)
                            mMessageViewModel?.run {
                                conversionActionPopupWindow?.show(message, view) { _, _ ->
                                    conversionView?.setBackgroundResource(R.drawable.horcrux_chat_bg_item_message_incoming_container)
                                }
                            }
                        }
                    }
                } else null
                // When the panel appears on the last message, the list scrolls so the taller row
                // is not cut off at the bottom.
                model?.messageRecyclerAdapter?.let { adapter ->
                    if (isShow && adapter.isLastMessage(message)) {
                        adapter.scrollToLatest()
                    }
                }
            } else {
                conversionViewVisibility = View.GONE
                conversionLoadingVisibility = View.GONE
                conversionCompleteVisibility = View.GONE
            }

            val voicePlayView = voicePlayView
            // Rows are rebound on scroll. If this message is the one playing, the manager's
            // callback is moved to this instance so the animation continues on the new view.
            if (DIMVoicePlayManager.isPlaying() && message.key == DIMVoicePlayManager.getMessageKey()) {
                DIMVoicePlayManager.setItemPlayCallback(callback)
                voicePlayView.startPlayAnimation(message)
            } else {
                voicePlayView.setImageResource(message)
            }

            // The download and the confirm fetch are tried on every bind; each one returns early
            // when its work is not needed.
            downloadVoiceFile(message.key, this)
            fetchConfirmState()
        }
    }

    @SuppressLint("CheckResult")
    private fun downloadVoiceFile(key: String, model: MessageFileModel) {
        // Skips the download when downloadState is 3 or none is needed. On success nothing
        // happens; errors go to DIMExceptionHandler.
        if (model.downloadState != 3 && model.isNeedDownload) {
            VoiceDownloader.fetchMessageVoiceFile(activity, key).subscribe({

            }, { error ->
                DIMExceptionHandler.handle(error)
            })
        }
    }

    // 60dp base, plus 7.5dp per second from 3s up to 10s and 1dp per second up to 60s
    private fun calculateWidthByDuration(duration: Long): Int {
        val context = binding.root.context
        var standard = DensityUtil.dip2px(context, 60f)
        // Durations under 3s give an empty range and stay at 60dp. For 12s, seconds 3 to 10 add 8
        // × 7.5dp = 60dp and seconds 11 and 12 add 2dp, so about 122dp. Growth stops at 60s, about
        // 170dp.
        for (i in 3..duration) {
            if (i <= 10) {
                standard += DensityUtil.dip2px(context, 7.5f)
            } else if (i <= 60) {
                standard += DensityUtil.dip2px(context, 1f)
            }
        }
        return standard
    }

    /**
     * Same flow as onVoiceItemClickListener, but passes false, which playVoice forwards as
     * hasPlayTip.
     */
    val mockVoiceItemClickListener = View.OnClickListener {
        if (!checkPlay()) {
            return@OnClickListener
        }
        downloadVoiceAndPlay(message?.key, false)
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_VOICE, StatisticConst.TraceEvent.TRACE_EVENT_VOICE_PLAY)
    }

    val onVoiceItemClickListener = View.OnClickListener {
        if (!checkPlay())
            return@OnClickListener
        downloadVoiceAndPlay(message?.key, true)
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_VOICE, StatisticConst.TraceEvent.TRACE_EVENT_VOICE_PLAY)
    }

    /**
     * Returns false in several cases. The first tap after the action popup was shown by hand only
     * clears that flag. Taps are ignored in mode 2 and for states 1 and 2. Any current playback is
     * stopped, so tapping the message that is playing acts as a stop toggle.
     */
    private fun checkPlay(): Boolean {
        if (mMessageViewModel?.actionPopupWindow?.isShowingManually == true) {
            mMessageViewModel?.actionPopupWindow?.isShowingManually = false
            return false
        }
        if (mMessageViewModel?.currentMode == 2) {
            return false
        }
        if (message?.state == 2 || message?.state == 1) {
            return false
        }
        val playingKey = DIMVoicePlayManager.getMessageKey()
        val currentKey = message?.key
        if (DIMVoicePlayManager.isPlaying()) {
            DIMVoicePlayManager.stopAndCallback()
            if (currentKey == playingKey) {
                return false
            }
        }
        return true
    }

    private fun playVoice(url: String, hasPlayTip: Boolean) {
        val currentImageView = voicePlayView
        message?.run {
            // The adapter is passed with !!, so this path expects mMessageViewModel and its
            // adapter to be set.
            DIMVoicePlayManager.play(mMessageViewModel?.messageRecyclerAdapter!!, currentImageView, this, key, url, hasPlayTip, callback)
        }
    }

    /**
     * The binding cast follows the sender, so an outgoing message must be bound with the outgoing
     * layout and an incoming one with the incoming layout; otherwise the cast throws.
     */
    private val voicePlayView: VoicePlayImageView
        get() = if (message?.uid == TeamContext.current()?.selfUid) {
            (binding as HorcruxChatItemMessageOutgoingVoiceBinding).itemContainer.findViewById(R.id.iv_voice)
        } else {
            (binding as HorcruxChatItemMessageIncomingVoiceBinding).itemContainer.findViewById(R.id.iv_voice)
        }

    @SuppressLint("CheckResult")
    private fun downloadVoiceAndPlay(key: String?, realClick: Boolean) {
        key ?: return
        // Playback starts only if the view is still visible, the file has a localUrl, and nothing
        // else is playing, because checkPlay already stopped the previous clip. The message is
        // marked read only after playback is started.
        VoiceDownloader.fetchMessageVoiceFile(activity, key).subscribe({ fileModel ->
            val voicePlayView = voicePlayView
            if (voicePlayView.visibility == View.VISIBLE) {
                fileModel.localUrl?.let { url ->
                    if (!DIMVoicePlayManager.isPlaying()) {
                        playVoice(url, realClick)
                        markVoiceRead()
                    }
                }
            }
        }, { error ->
            DIMExceptionHandler.handle(error)
        })
    }

    @SuppressLint("CheckResult")
    private fun markVoiceRead() {
        // Only another user's message that is not yet confirmed sends a confirm. Both result
        // handlers are empty, and the local confirm flag is not changed here.
        val teamContext = TeamContext.current() ?: return
        val message = this.message ?: return
        val selfUid = teamContext.selfUid
        if (message.uid == selfUid) {
            return
        }
        if (!message.isConfirm(selfUid)) {
            val body = MessageConfirmBody(message.vchannelId, message.key, "voice")
            teamContext.conversationApi().messageConfirm(body).observeOn(AndroidSchedulers.mainThread()).subscribe({

            }, {

            })
        }
    }

    @SuppressLint("CheckResult")
    private fun fetchConfirmState() {
        val teamContext = TeamContext.current() ?: return
        val message = this.message ?: return
        val key = message.key
        val selfUid = teamContext.selfUid
        // States 0, 1 and 2 are skipped, so only other states reach the server.
        if (message.state == 0
                || message.state == 1
                || message.state == 2) {
            // Message state invalid.
            return
        }
        // GlobalKeyCache holds the key once a fetch starts, and it is never removed in this class.
        // So each key is fetched at most once while the cache keeps it, even if the request fails.
        if (message.isConfirm(selfUid) || GlobalKeyCache.contains("voice", message.key)) {
            // Message already confirmed or fetching confirm state.
            return
        }
        GlobalKeyCache.add("voice", key)
        Herodotus.d("fetchConfirmState[$key]")
        // An empty result throws inside map, so it reaches the empty error handler and no update
        // happens. Only the first result entry is used.
        teamContext.conversationApi().fetchMessageConfirm(message.key).map { response ->
            if (response.result.isEmpty()) {
                throw RuntimeException("Response must not be empty")
            }
            updateMessageConfirmState(key, selfUid, response.result[0])
        }.subscribe({

        }, {

        })
    }

    private fun updateMessageConfirmState(key: String?, selfUid: String, response: ConfirmStateResponse) {
        val teamContext = TeamContext.current() ?: return
        // use closes the Realm when the block ends. A missing message ends the update early.
        teamContext.personalRealm()?.use { realm ->
            val message = MessageHelper.fetchByKey(realm, key) ?: return
            val ownerConfirm = response.ownerConfirm
            val visitorConfirm = response.visitorConfirm
            // The sender's own message compares ownerConfirm and other messages compare
            // visitorConfirm. Each writes only when the value differs, which avoids needless
            // transactions.
            if (message.uid == selfUid && message.ownerConfirm != ownerConfirm) {
                // Update owner confirm state
                realm.executeTransaction {
                    message.setConfirm(selfUid, ownerConfirm)
                }
            } else if (message.uid != selfUid && message.visitorConfirm != visitorConfirm) {
                // Update visitor confirm state
                realm.executeTransaction {
                    message.setConfirm(selfUid, visitorConfirm)
                }
            }
        }
    }

}
