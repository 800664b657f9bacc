/*
 * Backs the binding of a link message. onDataSet parses the message content, keeps its link part
 * and the list's MessageViewModel, and derives the source name and its visibility. The click
 * listener reads the kept link and the popup flag at tap time. The public fields are plain vars,
 * so the binding sees new values only when it is bound again after onDataSet.
 */
package com.didi.comlab.horcrux.chat.message.vm

import android.app.Activity
import android.view.View
import androidx.databinding.ViewDataBinding
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageLinkModel
import com.didi.comlab.horcrux.core.data.personal.model.Message

/**
 * A link message: title, text, image and the source's icon and name (English name in an English
 * locale); a tap opens the link in the web view.
 */
class MessageItemLinkViewModel(activity: Activity, binding: ViewDataBinding) :
    BaseMessageViewModel(activity, binding) {

    private var messageViewModel: MessageViewModel? = null

    var link: MessageLinkModel? = null
    var linkSourceName: String? = null
    var linkSourceVisible: Int = View.GONE

    /**
     * A tap while the action popup is shown manually only clears that flag, so the tap that closes
     * the popup opens no link.
     */
    val onItemClickListener = View.OnClickListener { view ->
        if (messageViewModel?.actionPopupWindow?.isShowingManually == true) {
            messageViewModel?.actionPopupWindow?.isShowingManually = false
            return@OnClickListener
        }
        // A missing or empty url opens nothing.
        link?.url?.takeIf { it.isNotEmpty() }?.let { HorcruxChatActivityNavigator.startOrangeWebView(view.context, it) }
    }

    override fun onDataSet(context: TeamContext, message: Message, messageModel: MessageViewModel?) {
        messageViewModel = messageModel
        link = MessageContentModel.parse(message)?.link
        val source = link?.source
        // The English name is used only in an English locale and only when it is non-empty. For
        // example, in an English locale with nameEn "" and name "X", the name shown is "X".
        linkSourceName = if (context.isEnLocaleLanguage() && !source?.nameEn.isNullOrEmpty()) source?.nameEn else source?.name
        // The source row is hidden when neither name yields text, including when the message has
        // no link.
        linkSourceVisible = if (linkSourceName.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
