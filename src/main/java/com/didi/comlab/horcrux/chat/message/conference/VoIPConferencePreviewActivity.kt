/*
 * Hosts the conference preview screen on the shared base activity. It supplies the layout and the
 * loading target, builds the view model from the binding, and passes activity results and stop
 * events to that view model when one exists.
 */
package com.didi.comlab.horcrux.chat.message.conference

import android.app.Activity
import android.content.Intent
import android.view.View

import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelConferencePreviewBinding

class VoIPConferencePreviewActivity : HorcruxBaseActivity<HorcruxChatActivityChannelConferencePreviewBinding, VoIPConferencePreviewViewModel>() {

    override fun getLoadingTargetView(): View? {
        return this.findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.horcrux_chat_activity_channel_conference_preview
    }

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityChannelConferencePreviewBinding): VoIPConferencePreviewViewModel {
        return VoIPConferencePreviewViewModel.newInstance(this, binding)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Passed on so the view model can clear the typed topic each time the screen stops.
     */
    override fun onStop() {
        super.onStop()
        viewModel?.onStop()
    }
}
