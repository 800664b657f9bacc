/*
 * Hosts a channel announcement screen. The base activity takes the layout id, builds an
 * AnnouncementViewModel from the binding, and shows its loading state over the author area.
 */
package com.didi.comlab.horcrux.chat.message.announcement

import android.app.Activity
import android.view.View

import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityAnnouncementBinding

class AnnouncementActivity : HorcruxBaseActivity<HorcruxChatActivityAnnouncementBinding, AnnouncementViewModel>() {

    override fun getLoadingTargetView(): View? = findViewById(R.id.author_layout)

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_announcement

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityAnnouncementBinding): AnnouncementViewModel? {
        return AnnouncementViewModel.newInstance(this, binding)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from another screen asks the view model to reload
        // the announcement.
        viewModel?.updateData()
    }
}
