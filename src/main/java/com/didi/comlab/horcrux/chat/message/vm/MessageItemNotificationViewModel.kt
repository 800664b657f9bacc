/*
 * Backs the binding of a notification message. onDataSet parses the message content into its
 * notification part and copies the title, sender name, sender avatar and description into the
 * fields the layout binds. The model is kept for the click listener, which reads its app url at
 * tap time. The list's MessageViewModel is kept to check the action popup's manual flag before any
 * navigation.
 */
package com.didi.comlab.horcrux.chat.message.vm

import android.app.Activity
import android.view.View
import androidx.databinding.ViewDataBinding
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageNotificationModel
import com.didi.comlab.horcrux.core.data.personal.model.Message

/**
 * A notification message (plain or forwarded): title, sender with avatar and description; a tap
 * opens the notification's app url in the web view.
 */
class MessageItemNotificationViewModel(activity: Activity, binding: ViewDataBinding) :
    BaseMessageViewModel(activity, binding) {

    private var messageViewModel: MessageViewModel? = null
    private var notification: MessageNotificationModel? = null

    var title: String? = null
    var authorName: String? = null
    var authorAvatarUrl: String? = null
    var description: String? = null

    /**
     * While the popup is shown manually, the tap only clears the flag and navigates nowhere.
     */
    val onItemClickListener = View.OnClickListener { view ->
        if (messageViewModel?.actionPopupWindow?.isShowingManually == true) {
            messageViewModel?.actionPopupWindow?.isShowingManually = false
            return@OnClickListener
        }
        // A null url opens nothing; an empty url is not filtered out before the web view is
        // started.
        notification?.appContentSourceUrl?.let { HorcruxChatActivityNavigator.startOrangeWebView(view.context, it) }
    }

    /**
     * All fields are replaced on every call, so a recycled item never keeps the previous message's
     * values.
     */
    override fun onDataSet(context: TeamContext, message: Message, messageModel: MessageViewModel?) {
        messageViewModel = messageModel
        // Without a notification part, every display field becomes null and a tap opens nothing.
        notification = MessageContentModel.parse(message)?.notification
        title = notification?.title
        authorName = notification?.senderName
        authorAvatarUrl = notification?.senderAvatar
        description = notification?.description
    }
}
