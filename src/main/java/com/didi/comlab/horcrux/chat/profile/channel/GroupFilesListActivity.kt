/*
 * Shows the file list of one group channel, whose id arrives as an Intent extra. start builds the
 * Intent, and the base class takes the view model from GroupFilesListViewModel.newInstance with
 * this activity and its binding. The refresh layout serves as the view on which loading state is
 * shown.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityGroupFilesListBinding

class GroupFilesListActivity : HorcruxBaseActivity<HorcruxChatActivityGroupFilesListBinding, GroupFilesListViewModel>() {

    companion object {
        fun start(context: Context, id: String) {
            Intent(context, GroupFilesListActivity::class.java).apply {
                // The channel id is passed only under this extra key, so whatever reads it must
                // use the same string.
                putExtra("vchannel_id", id)
            }.also { context.startActivity(it) }
        }
    }

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_group_files_list

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityGroupFilesListBinding): GroupFilesListViewModel? = GroupFilesListViewModel.newInstance(this, binding)

    override fun getLoadingTargetView(): View = binding.refreshLayout
}
