/*
 * Turns a list of picked files into a confirmation dialog showing the conversation's avatar and
 * name. When the user confirms, it sends the files to the current vchannelId. Any text typed into
 * the dialog is sent first as a separate text message.
 */
package com.didi.comlab.horcrux.chat.message

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.message.sender.DIMMessageSender
import com.didi.comlab.horcrux.chat.util.FileUtils
import com.didi.comlab.horcrux.chat.view.CommonRepostDialog
import io.reactivex.functions.Consumer
import java.io.File

class PickFileConsumer<T>(private val viewModel: MessageViewModel) : Consumer<List<File>> {

    override fun accept(files: List<File>) {
        // A single file shows its name and formatted size. Any other count shows the count and the
        // summed size. For example, files of 1000 and 2500 bytes give a count of 2 and a total of
        // 3500 bytes before formatting. An empty list takes this branch with a count of 0 and a
        // total of 0.
        val content =
                if (files.size == 1) {
                    String.format(
                            viewModel.activity.getString(R.string.horcrux_chat_upload_single_file_placeholder),
                            files.first().name,
                            FileUtils.formatFileSize(files.first().length())
                    )
                } else {
                    String.format(
                            viewModel.activity.getString(R.string.horcrux_chat_upload_multi_file_placeholder),
                            files.size,
                            FileUtils.formatFileSize(files.fold(0L) { result, file -> result + file.length() })
                    )
                }
        CommonRepostDialog.Builder(viewModel.activity)
                .avatar(viewModel.conversation.avatarUrl)
                .authorName(viewModel.conversation.name)
                .content(content)
                .inputEnable(true)
                .confirmClickListener { text ->
                    StatisticUtil.traceEvent(
                            StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
                            StatisticConst.TraceEvent.TRACE_EVENT_MSG_TOOLBAR_PLUS_FILES_CONFIRM
                    )
                    // The confirm event is traced on every confirm. Typed text is sent, with an
                    // extra trace, only when it is non-empty. It is sent before the files, which
                    // go as absolute paths.
                    if (text.isNotEmpty()) {
                        StatisticUtil.traceEvent(
                                StatisticConst.TraceCat.TRACE_CAT_CONVERSATION,
                                "SendFile_EnterMessages_fl"
                        )
                        DIMMessageSender.sendText(viewModel.activity, viewModel.vchannelId, text)
                    }
                    DIMMessageSender.sendFiles(viewModel.activity, viewModel.vchannelId, false, ArrayList(files.map { file -> file.absolutePath }))
                }
                .build()
                .show()
    }
}
