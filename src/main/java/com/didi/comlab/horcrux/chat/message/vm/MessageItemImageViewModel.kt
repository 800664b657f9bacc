/*
 * Binds an image message row: it reads the file from the message content, shows or hides the
 * upload progress bar, and turns taps on the image into a retry, a popup dismissal or a media
 * preview. onDataSet stores the file and the message view model that the click listener and the
 * progress callback later read. Upload progress comes in through onProgress and only updates this
 * row when its key matches the bound message's resource key.
 */
package com.didi.comlab.horcrux.chat.message.vm

import android.app.Activity
import android.view.View
import androidx.databinding.ViewDataBinding
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.sender.handler.files.OnUploadProgressListener
import com.didi.comlab.horcrux.chat.preview.media.HorcruxMediaPreviewNavigator
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.view.HorcruxImageView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isSending
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.core.data.personal.model.Message

class MessageItemImageViewModel(activity: Activity, binding: ViewDataBinding) : BaseMessageViewModel(activity, binding), OnUploadProgressListener {

    private val mImageView: HorcruxImageView = binding.root.findViewById(R.id.item_image)
    var file: MessageFileModel? = null
    var messageViewModel: MessageViewModel? = null

    /**
     * The checks run in a fixed order: a tap during loading is ignored, a failed load is retried
     * with the current file, and a manually shown popup takes the tap. Only after these checks is
     * the media preview opened.
     */
    val onImageItemClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            if (v !is HorcruxImageView) {
                return
            }
            if (v.isLoading()) {
                return//ignore clicking when image is downloading
            }
            if (v.loadFailed()) {
                v.loadImageFile(file)
                return
            }



            // While the action popup's isShowingManually flag is set, a tap only clears the flag
            // and opens nothing, so the preview opens on the next tap.
            if (messageViewModel?.actionPopupWindow?.isShowingManually == true){
                messageViewModel?.actionPopupWindow?.isShowingManually = false

                return
            }

            // The click is traced before the null checks below, so it is recorded even when the
            // preview is not opened.
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.MESSAGE_IMAGE_CK)
            val messageFileModel = file
            if (messageFileModel == null || messageFileModel.id == null) {
                return
            }
            val cid = messageFileModel.id!!
            val message = message ?: return
            val vchannelId: String = message.vchannelId ?: return
            // The preview needs the file id, the bound message and its vchannelId; if any of them
            // is null the tap does nothing.
            HorcruxMediaPreviewNavigator.startVChannelMediaPreview(activity, vchannelId, cid, v, v.currentLoadedUrl)
        }
    }

    override fun onDataSet(teamContext: TeamContext, message: Message, messageViewModel: MessageViewModel?) {
        val json = MessageContentModel.parse(message)
        file = json?.file
        this.messageViewModel = messageViewModel
        val resourceKey = message.resourceKey
        // Progress shows only while the message is still sending and has a resource key. It starts
        // from the latest progress the message view model recorded, or 0 if it has none; in every
        // other case any bar is hidden.
        if (resourceKey != null && message.isSending()) {
            mImageView.showUploadProgress(messageViewModel?.getLatestSendingProgress(resourceKey) ?: 0)
        } else {
            mImageView.hideUploadProgress()
        }
    }

    override fun onProgress(key: String, progress: Int) {
        // Progress events come for every upload, so any key other than the bound message's resource
        // key is ignored.
        if (message?.resourceKey != key) {
            return
        }
        mImageView.showUploadProgress(progress)
    }
}
