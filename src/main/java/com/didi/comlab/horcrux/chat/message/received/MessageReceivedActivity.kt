/*
 * Hosts the screen listing who has and has not read a message, supplying its layout and handing
 * all behaviour to a MessageReceivedViewModel built from the activity and its binding.
 */
package com.didi.comlab.horcrux.chat.message.received

import android.app.Activity
import android.view.View

import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityMessageReceivedBinding

class MessageReceivedActivity : HorcruxBaseActivity<HorcruxChatActivityMessageReceivedBinding, MessageReceivedViewModel>() {

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_message_received

    override fun getLoadingTargetView(): View? = null

    /**
     * Returns null when the factory finds no current team, no message_key extra, or no stored
     * message for that key.
     */
    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityMessageReceivedBinding): MessageReceivedViewModel? {
        return MessageReceivedViewModel.newInstance(activity, binding)
    }
}
