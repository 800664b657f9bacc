/*
 * Screen for editing a group's name, started with the channel id in the vchannel_id extra. The
 * layout is fixed, the view model comes from GroupNameEditViewModel.newInstance, and no loading
 * target view is given.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityGroupNameEditBinding

class GroupNameEditActivity : HorcruxBaseActivity<HorcruxChatActivityGroupNameEditBinding, GroupNameEditViewModel>() {

    companion object {
        private const val KEY_VCHANNEL_ID = "vchannel_id"

        /**
         * Starting from a non-activity context may need a new-task flag, which is not added here.
         */
        fun start(context: Context, id: String) {
            context.startActivity(Intent(context, GroupNameEditActivity::class.java).apply {
                putExtra(KEY_VCHANNEL_ID, id)
            })
        }
    }

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_group_name_edit

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityGroupNameEditBinding) =
        GroupNameEditViewModel.newInstance(this, binding)

    override fun getLoadingTargetView(): View? = null
}
