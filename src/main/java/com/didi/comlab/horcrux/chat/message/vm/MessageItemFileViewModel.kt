/*
 * Binds a file message and tracks its upload. onDataSet reads the file part of the message
 * content, fills the title, description, icon, formatted size and file fields, and sets up the
 * progress bar. The bar is shown only while a file message with a resource key is sending. It
 * starts from the last progress the MessageViewModel recorded for that key. onProgress then moves
 * it for events whose key matches a local message. A tap logs two trace events and then does one
 * of three things: clears a manual popup flag, ignores a local message, or opens the file detail
 * screen.
 */
package com.didi.comlab.horcrux.chat.message.vm

import android.app.Activity
import android.view.View
import android.widget.ProgressBar

import androidx.databinding.ViewDataBinding

import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.sender.handler.files.OnUploadProgressListener
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.DIMMessageFileIconHelper
import com.didi.comlab.horcrux.chat.util.FileUtils
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isFileMessage
import com.didi.comlab.horcrux.core.data.extension.isLocal
import com.didi.comlab.horcrux.core.data.extension.isSending
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.core.data.personal.model.Message

class MessageItemFileViewModel(activity: Activity, binding: ViewDataBinding) : BaseMessageViewModel(activity, binding), OnUploadProgressListener {
    var title: String? = null
    var description: String? = null
    var size: String? = null
    var iconResId: Int = -1
    var file: MessageFileModel? = null
    var messageViewModel: MessageViewModel? = null
    var progressBar: ProgressBar = binding.root.findViewById<ProgressBar>(R.id.progress_bar)

    override fun onDataSet(teamContext: TeamContext, message: Message, messageViewModel: MessageViewModel?) {
        // If the content has no file part, nothing is assigned, so the fields keep values from a
        // previous bind and messageViewModel is not stored.
        MessageContentModel.parse(message)?.file?.let {
            // Stored before updateUploadState, which reads it to look up the latest progress.
            this.messageViewModel = messageViewModel
            updateUploadState(message)

            title = it.name
            description = it.description
            iconResId = DIMMessageFileIconHelper.getFileIcon(it.name, it.category)
            size = FileUtils.formatFileSize(it.size)
            file = it
        }
    }

    private fun updateUploadState(message: Message) {
        val key = message.resourceKey
        // Without a resource key there is no progress to look up, so the bar is hidden.
        if (key == null) {
            progressBar.show(false)
            return
        }

        if (message.isSending() && message.isFileMessage()) {
            // Falls back to 0 when there is no view model or the lookup yields null.
            val progress = messageViewModel?.getLatestSendingProgress(key) ?: 0
            progressBar.progress = progress
            progressBar.show(true)
        } else {
            progressBar.show(false)
        }
    }

    override fun onProgress(key: String, progress: Int) {
        // Events for other keys are ignored, and this only changes the value; whether the bar is
        // visible is still set by updateUploadState.
        message?.let {
            if (key == it.resourceKey && it.isLocal) {
                progressBar.progress = progress
            }
        }
    }

    val onFileItemClickListener = View.OnClickListener {
        StatisticUtil.traceEvent(StatisticConst.TraceEvent.CHAT_OPEN_FILES_CLICK)
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.MESSAGE_ELSE_FILE_CK)
        if (this.messageViewModel?.actionPopupWindow?.isShowingManually == true) {
            this.messageViewModel?.actionPopupWindow?.isShowingManually = false
        } else if (this.message?.isLocal == true) {
            // a local message's file is not uploaded yet, so there is no detail page to open
        } else {
            file?.let {
                HorcruxChatActivityNavigator.startFileDetailActivity(this.activity, it)
            }
        }
    }
}
