/*
 * Binds a video message item and follows its upload through OnUploadProgressListener. onDataSet
 * stores the message view model, the parsed file and a formatted duration, then shows either
 * upload progress with the play icon hidden or the play icon alone, depending on whether the
 * message is still sending. onProgress feeds later events into the same image view, and a tap
 * opens the channel media preview.
 */
package com.didi.comlab.horcrux.chat.message.vm

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.sender.handler.files.OnUploadProgressListener
import com.didi.comlab.horcrux.chat.preview.media.HorcruxMediaPreviewNavigator
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.chat.view.HorcruxImageView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isSending
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.core.data.personal.model.Message

class MessageItemVideoViewModel(activity: Activity, binding: ViewDataBinding)
    : BaseMessageViewModel(activity, binding), OnUploadProgressListener {

    var file: MessageFileModel? = null

    var duration: String? = null

    /**
     * Both views are looked up once at construction into non-null properties, so the layout must
     * contain item_image and ic_play.
     */
    private var mImageView: HorcruxImageView = binding.root.findViewById(R.id.item_image)

    private var mPlayIv: ImageView = binding.root.findViewById(R.id.ic_play)

    var messageViewModel: MessageViewModel? = null

    override fun onDataSet(teamContext: TeamContext, message: Message, messageViewModel: MessageViewModel?) {
        this.messageViewModel = messageViewModel
        val messageContentModel = MessageContentModel.parse(message)
        file = messageContentModel?.file
        // A missing file or duration counts as 0; the value is multiplied by 1000 first, so a
        // duration of 75 reaches DateUtil.minTime as 75000.
        duration = DateUtil.minTime((file?.duration ?: 0L) * 1000)
        val resourceKey = message.resourceKey
        if (resourceKey != null && message.isSending()) {
            mPlayIv.show(false)
            // Progress starts from the latest value the view model holds for this resource key, or
            // 0 if none, so a rebound item shows how far the upload got without waiting for the
            // next event.
            mImageView.showUploadProgress(messageViewModel?.getLatestSendingProgress(resourceKey)?:0)
        } else {
            mImageView.hideUploadProgress()
            mPlayIv.show(true)
        }

    }

    override fun onProgress(key: String, progress: Int) {
        // Progress events come keyed by the upload's resource key, and events for other messages
        // are dropped, so each item only updates its own upload.
        if (message?.resourceKey != key) {
            return
        }
        mImageView.showUploadProgress(progress)
    }

    val onImageItemClickListener =
        View.OnClickListener { view ->
            messageViewModel?.actionPopupWindow?.let {
                // A tap that only closes a manually shown action popup clears the flag and stops
                // here.
                if (it.isShowingManually) {
                    messageViewModel?.actionPopupWindow?.isShowingManually = false
                    return@OnClickListener
                }
            }
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.MESSAGE_VIDEO_CK)
            // The event is traced even if the preview cannot open; opening needs both the file id
            // and the message's vchannelId, and passes the tapped view and a possibly null
            // previewUrl.
            file?.id?.let { id ->
                message?.vchannelId?.let { vchannelId ->
                    HorcruxMediaPreviewNavigator.startVChannelMediaPreview(activity, vchannelId, id,
                            view, file?.previewUrl)
                }
            }
        }
}
