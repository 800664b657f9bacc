/*
 * Hosts the channel profile screen on its layout and leaves its behaviour to
 * ChannelProfileViewModel, forwarding resume and activity-result callbacks to it.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.app.Activity
import android.content.Intent
import android.view.View
import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelProfileBinding

class ChannelProfileActivity : HorcruxBaseActivity<HorcruxChatActivityChannelProfileBinding, ChannelProfileViewModel>() {

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_channel_profile

    override fun getLoadingTargetView(): View? = null

    /**
     * Passes this activity rather than the activity parameter; a null model (no team, channel id
     * or stored channel) finishes the screen.
     */
    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityChannelProfileBinding): ChannelProfileViewModel? = ChannelProfileViewModel.newInstance(this, binding)

    override fun onResume() {
        super.onResume()
        // The safe call skips forwarding when no model was created.
        viewModel?.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Base handling runs first, then the model receives the same request code, result code and
        // data.
        viewModel?.onActivityResult(requestCode, resultCode, data)
    }
}
