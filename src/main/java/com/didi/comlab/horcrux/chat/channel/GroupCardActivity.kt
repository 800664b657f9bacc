/*
 * Shows the group card screen for one channel. The base activity takes its layout and view model
 * from the overrides here. Callers open it through start() with the channel id.
 */
package com.didi.comlab.horcrux.chat.channel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityGroupCardBinding

class GroupCardActivity : HorcruxBaseActivity<HorcruxChatActivityGroupCardBinding, GroupCardViewModel>() {
    override fun getLoadingTargetView(): View? = null

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_group_card

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityGroupCardBinding): GroupCardViewModel? {
        return GroupCardViewModel.newInstance(activity, binding)
    }

    companion object {
        /**
         * This is the extra key under which start() stores the channel id.
         */
        private const val KEY_VCHANNEL_ID = "vchannel_id"

        fun start(context: Context, id: String) {
            val intent = Intent(context, GroupCardActivity::class.java)
                    .putExtra(KEY_VCHANNEL_ID, id)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
