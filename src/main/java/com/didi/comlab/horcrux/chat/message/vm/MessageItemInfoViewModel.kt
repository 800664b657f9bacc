/*
 * Builds the text of an info-type message row into infoText and refreshes the row's top date
 * decoration. onDataSet takes one of three paths: a deleted message with a normal recall, a
 * deleted message recalled by an admin or owner, or plain info text parsed by HorcruxParser. Any
 * exception falls back to the raw message text. The name and link spans route taps through the
 * shared listeners below, which do nothing while the bound message view model's currentMode is 2.
 * A recalled message can also get a rewrite link, but only within REWRITE_MESSAGE_TIME_LIMIT of
 * its creation.
 */
package com.didi.comlab.horcrux.chat.message.vm

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.webkit.URLUtil
import com.didi.comlab.dim.common.parser.DIMOnClickLinkListener
import com.didi.comlab.dim.common.parser.spans.DIMCommonUrlSpan
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageInfoBinding
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.message.DIMMessageRecyclerAdapter
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.getRecallControl
import com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView
import com.didi.comlab.horcrux.chat.parser.DIMOnClickUserListener
import com.didi.comlab.horcrux.chat.parser.HorcruxParser
import com.didi.comlab.horcrux.chat.parser.span.DIMMessageMentionSpan
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.fetchAuthor
import com.didi.comlab.horcrux.core.data.extension.getRecallMessageText
import com.didi.comlab.horcrux.core.data.extension.isDeletedMessage
import com.didi.comlab.horcrux.core.data.helper.MessageRewriteHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageRecallModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.data.personal.model.MessageRewrite
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.chat.R
import io.realm.Realm

class MessageItemInfoViewModel(val activity: Activity, binding: HorcruxChatItemMessageInfoBinding) : AbstractViewModel(binding) {

    companion object {
        /**
         * 10 * 60 * 1000 = 600000 ms, which is ten minutes counted from the message's createdTs.
         */
        const val REWRITE_MESSAGE_TIME_LIMIT = 10 * 60 * 1000L

    }

    /**
     * The recall handlers set this only when they find a recall record or an author, so otherwise
     * it keeps whatever value it held before.
     */
    var infoText: CharSequence? = null
    private var mMessageViewModel:MessageViewModel?=null

    private val onUserClickListener = object : DIMOnClickUserListener {
        override fun onClick(context: Context, name: String) {
            // The profile event fires only when no message view model is bound or its currentMode
            // is not 2.
            if (mMessageViewModel==null || mMessageViewModel?.currentMode!=2){
                DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_CLICK_USER_PROFILE,
                    mapOf("name" to name), context = context)
            }

        }
    }

    private val onLinkClickListener = { link: String ->
        if (mMessageViewModel==null || mMessageViewModel?.currentMode!=2){
            try {
                // Links that URLUtil treats as network URLs (http or https) open in the in-app web
                // view, and all others go to an external browser. Any Throwable from either call
                // shows the "no app" toast instead.
                if (URLUtil.isNetworkUrl(link)) {
                    HorcruxChatActivityNavigator.startOrangeWebView(activity, link)
                } else {
                    HorcruxChatActivityNavigator.openLinkWithBrowser(activity, link)
                }
            } catch (e: Throwable) {
                activity.toast(R.string.horcrux_chat_no_app_to_open_it)
            }
        }

    }

    override fun onDataSet(teamContext: TeamContext, message: Message, messageViewModel: MessageViewModel?) {
        mMessageViewModel=messageViewModel
        try {
            if (message.isDeletedMessage()) {
                // whether normal recall
                if (isNormalRecallMessage(message)) {
                    handleNormalRecallMessage(message, teamContext, messageViewModel)
                } else {
                    handleAdminRecallMessage(message)
                }
            } else {
                handleInfoMessage(message)
            }
        } catch (e: Exception) {
            // On failure the row still shows something: the unparsed message text.
            Herodotus.w("cannot parse info message: $message, error:$e")
            infoText = message.text
        }

    }

    override fun setupData(teamContext: TeamContext, realm: Realm?, adapter: DIMMessageRecyclerAdapter, position: Int, viewModel: MessageViewModel?) {
        super.setupData(teamContext, realm, adapter, position, viewModel)
        // getItem may return null for the position, and in that case the date is not updated.
        adapter.getItem(position)?.apply {
            updateDateTime(adapter, this, position)
        }
    }

    private fun updateDateTime(adapter: DIMMessageRecyclerAdapter, message: Message, position: Int) {
        val createdAt = DateUtil.prettyDatetime(activity, message.createdTs, true)
        // The decoration view is looked up as nullable, so a layout without item_top_decoration is
        // simply skipped.
        binding.root.findViewById<MessageItemTopDecorationView?>(R.id.item_top_decoration)?.update(adapter, position, createdAt)
    }

    private fun handleInfoMessage(message: Message) {
        infoText = HorcruxParser.parseInfoText(activity, message, true, onUserClickListener, onLinkClickListener)
    }

    private fun handleAdminRecallMessage(message: Message) {
        val messageContentModel = MessageContentModel.parse(message)
        val recall = messageContentModel?.recall
        if(recall != null){
            // If the recall is neither by an admin nor by an owner, role is empty and the text
            // starts with a space.
            val role = when {
                MessageRecallModel.isAdmin(recall) -> activity.getString(R.string.horcrux_chat_channel_admin)
                MessageRecallModel.isOwner(recall) -> activity.getString(R.string.horcrux_chat_channel_owner)
                else -> ""
            }
            // If fullName is null, toString() gives the text "null".
            val name = recall.fullName.toString()
            val infoString = "$role $name ${activity.getString(R.string.hc_message_recall)}"
            val spannableString = SpannableStringBuilder(infoString)

            // Offsets are counted from "role name recallText". For example, a role of 5 characters
            // and a name of 3 give a span from 6 to 10.
            spannableString.setSpan(DIMMessageMentionSpan(recall.name, true, onUserClickListener), role.length + 1,
                    role.length + name.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            infoText = spannableString
        }
    }

    private fun handleNormalRecallMessage(message: Message, teamContext: TeamContext, messageViewModel: MessageViewModel?) {
        val user = message.fetchAuthor()
        if (user != null) {
            val isMe = user.id == teamContext.selfUid
            // The current user is shown with the "you" string. Anyone else is shown by fullname,
            // then name, and an empty string if both are null.
            val name = (if (isMe) activity.getString(R.string.hc_you) else user.fullname ?: user.name) ?: ""

            val spannableString = SpannableStringBuilder(message.getRecallMessageText(activity))
            // The mention span covers the first name.length characters of the recall text. For the
            // current user the flag argument is null instead of true.
            spannableString.setSpan(DIMMessageMentionSpan(user.name, if (isMe) null else true, onUserClickListener),
                    0, name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The rewrite link is added only when a rewrite exists and the message is still inside
            // the ten-minute window.
            val validRewriteContent = getValidMessageRewriteContent(message)
            if (validRewriteContent != null) {
                val unlinkedSuffix = " ${activity.getString(R.string.horcrux_chat_message_rewrite)}"
                spannableString.append(unlinkedSuffix)
                // The span covers only the appended suffix, including its leading space. A tap
                // passes the span's url, which is the rewrite key, to handleRewrite.
                spannableString.setSpan(DIMCommonUrlSpan(validRewriteContent.key, true, object :DIMOnClickLinkListener{
                    override fun onClick(widget: View, index: Int, url: String) {
                        messageViewModel?.handleRewrite(url)
                    }
                }), spannableString.length - unlinkedSuffix.length, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            infoText = spannableString
        }
    }

    private fun getValidMessageRewriteContent(message: Message): MessageRewrite? {
        // For example, a message created 11 minutes ago gives 660000 > 600000, so there is no
        // rewrite link.
        if (System.currentTimeMillis() - message.createdTs > REWRITE_MESSAGE_TIME_LIMIT) {
            return null
        }
        // The realm used here is inherited from the base view model and is passed in through
        // setupData.
        return MessageRewriteHelper.fetchRewriteByKey(realm, message.key)
    }

    private fun isNormalRecallMessage(message: Message): Boolean {
        val json = MessageContentModel.parse(message)
        // The default is a normal recall, so a missing recall record, a recall of normal type, or
        // an unknown author all keep the normal path.
        var isNormalRecallMessage = true
        val recall = json?.recall
        if (recall != null && !MessageRecallModel.isNormal(recall)) {
            val user = message.fetchAuthor()
            if (user != null) {
                val isAuthRecall = user.id == recall.uid
                // For example, with recallLimit_ms = 120000 and a recall 150000 ms after creation,
                // 150000 > 120000, so the message is treated as an admin recall.
                val recallTimeLimited = recall.recallTs - message.createdTs > message.getRecallControl(recall.recallMessageSubtype).recallLimit_ms
                if (!isAuthRecall || recallTimeLimited) {
                    isNormalRecallMessage = false
                }
            }
        }
        return isNormalRecallMessage
    }
}
