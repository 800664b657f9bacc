package com.didi.comlab.horcrux.chat.message

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityMessageBinding

/**
 * The chat screen of one conversation: toolbar, message list and input panel, all run by
 * [MessageViewModel]. Opened through [start] with the conversation's vchannel id, the message to
 * jump to and the mentions to put in the input; without a known conversation it closes.
 */
class MessageActivity : HorcruxBaseActivity<HorcruxChatActivityMessageBinding, MessageViewModel>() {

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_message

    override fun getLoadingTargetView(): View? = null

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityMessageBinding): MessageViewModel? =
            MessageViewModel.newInstance(this, binding,
                    intent.getStringExtra(HorcruxChatActivityNavigator.KEY_VCHANNEL_ID),
                    intent.getStringExtra(HorcruxChatActivityNavigator.KEY_MESSAGE_KEY))

    override fun onResume() {
        super.onResume()
        viewModel?.onResume()
    }

    override fun onPause() {
        viewModel?.onPause()
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel?.onActivityResult(requestCode, resultCode, data)
    }

    /** Back leaves multi-select first; the view model closes the screen otherwise. */
    override fun onBackPressed() {
        viewModel?.handleBackPressed() ?: super.onBackPressed()
    }

    companion object {
        const val KEY_MENTION = "mention"

        fun start(context: Context, vchannelId: String, key: String? = null, mentionJson: String? = null) {
            val intent = Intent(context, MessageActivity::class.java)
            intent.putExtra(HorcruxChatActivityNavigator.KEY_VCHANNEL_ID, vchannelId)
            key?.let { intent.putExtra(HorcruxChatActivityNavigator.KEY_MESSAGE_KEY, it) }
            mentionJson?.let { intent.putExtra(KEY_MENTION, it) }
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
