/*
 * Backs the binding of a news message. onDataSet parses the message content into its news part and
 * copies the title, sender name, description and thumbnail into the public fields the layout
 * binds. The news model itself is kept for the click listener, which reads its app url at tap
 * time. The list's MessageViewModel is kept so a tap can tell whether it only closes the action
 * popup.
 */
package com.didi.comlab.horcrux.chat.message.vm

import android.app.Activity
import android.view.View
import androidx.databinding.ViewDataBinding
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageNewsModel
import com.didi.comlab.horcrux.core.data.personal.model.Message

/**
 * A news message (plain or forwarded): title, sender, description and thumbnail; a tap opens the
 * news' app url in the web view.
 */
class MessageItemNewsViewModel(activity: Activity, binding: ViewDataBinding) :
    BaseMessageViewModel(activity, binding) {

    private var messageViewModel: MessageViewModel? = null
    /**
     * Kept after onDataSet so the click listener opens the url of the message bound last.
     */
    private var news: MessageNewsModel? = null

    var title: String? = null
    var authorName: String? = null
    var description: String? = null
    var thumbnailUrl: String? = null

    val onItemClickListener = View.OnClickListener { view ->
        // A tap that only closes the action popup opens nothing.
        if (messageViewModel?.actionPopupWindow?.isShowingManually == true) {
            messageViewModel?.actionPopupWindow?.isShowingManually = false
            return@OnClickListener
        }
        // A null url opens nothing; unlike the link item, an empty url is not filtered out here.
        news?.appContentSourceUrl?.let { HorcruxChatActivityNavigator.startOrangeWebView(view.context, it) }
    }

    /**
     * Each call overwrites every field, so a reused view model shows nothing left over from a
     * previous message.
     */
    override fun onDataSet(context: TeamContext, message: Message, messageModel: MessageViewModel?) {
        messageViewModel = messageModel
        // If parsing yields null or no news part, all four display fields become null.
        news = MessageContentModel.parse(message)?.news
        title = news?.title
        authorName = news?.senderName
        description = news?.description
        thumbnailUrl = news?.thumbnail
    }
}
