/*
 * Shows a text snippet message: onDataSet writes the file summary into tv_content, and the
 * view-all button opens the snippet detail screen for the message's file.
 */
package com.didi.comlab.horcrux.chat.message.vm

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.checkValid
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Message

class MessageItemTextSnippetViewModel(activity: Activity, binding: ViewDataBinding) :
        BaseMessageViewModel(activity, binding) {
    override fun onDataSet(teamContext: TeamContext, message: Message, messageViewModel: MessageViewModel?) {
        MessageContentModel.parse(message)?.let {
            val summary = it.file?.summary
            // A failed parse, missing file or null summary leaves tv_content's text untouched.
            if (summary != null) {
                binding.root.findViewById<TextView>(R.id.tv_content)?.let { tvContent ->
                    tvContent.text = summary
                }
            }
        }
    }

    val onClickViewAllListener =
        View.OnClickListener {
            // Taps do nothing unless checkValid accepts the current message; the content is then
            // parsed again at click time, and only a message with a file opens the detail screen.
            if (!checkValid(message)) {
                return@OnClickListener
            }
            MessageContentModel.parse(message)?.let {
                it.file?.let { file ->
                    HorcruxChatActivityNavigator.startMessageSnippetDetailActivity(activity, file)
                }
            }
        }
}
