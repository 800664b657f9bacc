/*
 * Shows a channel's announcement. start() puts the channel id and an edit flag into the intent,
 * and initViewModel reads them back to build GroupAnnouncementViewModel. onResume asks the view
 * model to refresh, so the data reloads each time the screen returns to the foreground, for
 * example after editing.
 */
package com.didi.comlab.horcrux.chat.message.announcement

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityGroupAnnouncementBinding

class GroupAnnouncementActivity : HorcruxBaseActivity<HorcruxChatActivityGroupAnnouncementBinding, GroupAnnouncementViewModel>() {

    companion object {

        private const val KEY_VCHANNEL_ID = "vchannel_id"
        private const val KEY_EDIT_ENABLED = "edit_enabled"

        fun start(context: Context, id: String, enableEdit: Boolean) {
            val intent = Intent(context, GroupAnnouncementActivity::class.java)
            intent.putExtra(KEY_VCHANNEL_ID, id)
            intent.putExtra(KEY_EDIT_ENABLED, enableEdit)
            // NEW_TASK lets start() be called with a non-Activity context such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_group_announcement

    override fun getLoadingTargetView(): View? = findViewById(R.id.author_layout)

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityGroupAnnouncementBinding): GroupAnnouncementViewModel? {
        val vchannelId = intent.getStringExtra(KEY_VCHANNEL_ID)
        // A missing flag defaults to read-only.
        val enableEdit = intent.getBooleanExtra(KEY_EDIT_ENABLED, false)
        return GroupAnnouncementViewModel.newInstance(this, binding, vchannelId, enableEdit)
    }

    override fun onResume() {
        super.onResume()
        viewModel?.updateData()
    }
}
