/*
 * Binds a shared card message, either a user card or a channel card, to avatar, title, description
 * and type text, and handles clicks on it. onDataSet parses the message content and fills the
 * fields from card.user when present, otherwise from card.channel. The click listener first checks
 * whether the action popup is flagged as shown manually. It then either opens the user's profile
 * through the UI event handler or, for a channel card, shows the join dialog built from the
 * current team, the inviter and the message author's name.
 */
package com.didi.comlab.horcrux.chat.message.vm

import android.app.Activity
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned

import androidx.databinding.ViewDataBinding

import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.util.CheckFastClickListener
import com.didi.comlab.horcrux.chat.util.UserIdentityManager
import com.didi.comlab.horcrux.chat.view.JoinChannelDialog
import com.didi.comlab.horcrux.chat.view.RadiusBackgroundSpan
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.fetchAuthor
import com.didi.comlab.horcrux.core.data.json.MessageCardModel
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Message

class MessageItemCardViewModel(activity: Activity, binding: ViewDataBinding) :
    BaseMessageViewModel(activity, binding) {

    /**
     * Stored at bind time so the click listener can reach the action popup window.
     */
    var messageViewModel: MessageViewModel? = null

    /**
     * 为防止点击事件和长按事件冲突，卡片点击事件的判重组件封装一下
     */
    val onCardItemClickListener = CheckFastClickListener {
        // When the popup is flagged as shown manually, this click only clears the flag and
        // returns, so one click is swallowed.
        if (messageViewModel?.actionPopupWindow?.isShowingManually == true) {
            messageViewModel?.actionPopupWindow?.isShowingManually = false
            return@CheckFastClickListener
        }
        card?.let {
            // A user card takes precedence: its profile is opened by name, and the channel branch
            // below is skipped.
            it.user?.let { user ->
                DIM.getUIEventHandler()?.handle(
                    DIMUIEventHandler.OPT_CLICK_USER_PROFILE,
                    mapOf(
                        "name" to user.name
                    ),
                    null,
                    activity
                )
                return@CheckFastClickListener
            }
        }
        // The dialog is shown only when a current team context, an inviter uid and an author
        // display name all exist; otherwise nothing happens.
        card?.channel?.let { channel ->
            TeamContext.current()?.let { teamContext ->
                card?.inviterUid?.let { inviterUid ->
                    message?.fetchAuthor()?.displayName()?.let { authorName ->
                        JoinChannelDialog(activity)
                            .fetchChannelInfoThenShowDialogForMessageCard(teamContext, inviterUid, authorName, channel)
                    }
                }
            }
            return@CheckFastClickListener
        }
    }

    /**
     * Read by the click listener at click time, so it reflects the last bound message.
     */
    var card: MessageCardModel? = null

    var cardAvatarUrl: String? = null

    var cardTitle: CharSequence? = null

    var cardTitleFlag: CharSequence? = null

    var cardDescription: String? = null

    var cardType: String? = null

    override fun onDataSet(context: TeamContext, message: Message, messageViewModel: MessageViewModel?) {
        this.messageViewModel = messageViewModel
        // If the content does not parse or has no card, every field keeps its earlier value.
        MessageContentModel.parse(message)?.card?.let {
            card = it
            val user = card?.user
            if (user != null) {
                cardAvatarUrl = user.avatarUrl
                cardTitle = user.fullnameAndNickname()
                cardDescription = user.departmentInfoStr()
                cardType = activity.getString(R.string.horcrux_chat_message_subtype_user_card)

                // The flag stays null unless UserIdentityManager knows the userFlag. When it does,
                // the identity title gets a RadiusBackgroundSpan over its full length, drawn with
                // the identity's background and text colours.
                var cardFlag: CharSequence? = null
                UserIdentityManager.getUserIdentity(user.userFlag)?.let { userIdentity ->
                    val builder = SpannableStringBuilder(userIdentity.title)
                    builder.setSpan(
                        RadiusBackgroundSpan(
                            activity,
                            Color.parseColor(userIdentity.bgColor),
                            Color.parseColor(userIdentity.textColor)
                        ),
                        0,
                        userIdentity.title.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    cardFlag = builder
                }
                cardTitleFlag = cardFlag
            } else {
                // A channel card has no identity flag, so any flag from an earlier user card is
                // cleared.
                cardTitleFlag = null
                // An exception while reading the channel or formatting the member count is printed
                // and swallowed, which leaves the fields set before the failure.
                try {
                    card?.channel?.let { channel ->
                        cardAvatarUrl = channel.avatarUrl
                        cardTitle = channel.name
                        cardDescription = String.format(
                            activity.getString(R.string.horcrux_chat_format_member_count),
                            channel.memberCount
                        )
                        cardType = activity.getString(R.string.horcrux_chat_message_subtype_channel_card)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
