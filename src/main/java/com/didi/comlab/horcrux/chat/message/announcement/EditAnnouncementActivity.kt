/*
 * Screen for editing a channel announcement, opened through start with a channel id in the intent
 * extras. The base activity drives setup from the layout id and view model factory given here,
 * passing the activity and its binding to EditAnnouncementViewModel.
 */
package com.didi.comlab.horcrux.chat.message.announcement

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityEditAnnouncementBinding

class EditAnnouncementActivity : HorcruxBaseActivity<HorcruxChatActivityEditAnnouncementBinding, EditAnnouncementViewModel>() {

    companion object {

        /**
         * Extra key under which start stores the id.
         */
        private const val KEY_VCHANNEL_ID = "vchannel_id"

        fun start(context: Context, id: String) {
            val intent = Intent(context, EditAnnouncementActivity::class.java)
            intent.putExtra(KEY_VCHANNEL_ID, id)
            // Needed because start may be called with a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_edit_announcement

    override fun initViewModel(
        activity: Activity,
        binding: HorcruxChatActivityEditAnnouncementBinding
    ): EditAnnouncementViewModel? = EditAnnouncementViewModel.newInstance(activity, binding)

    override fun getLoadingTargetView(): View? = null
}
