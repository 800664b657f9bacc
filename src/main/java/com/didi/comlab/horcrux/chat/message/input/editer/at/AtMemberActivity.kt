/*
 * Screen for picking members to mention, wired into HorcruxBaseActivity through its layout,
 * view-model and loading-view hooks. MessageInputEditText opens it with AT_REQUEST_CODE when '@'
 * is typed in a channel.
 */
package com.didi.comlab.horcrux.chat.message.input.editer.at

import android.app.Activity
import android.view.View

import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityAtMemberBinding

class AtMemberActivity : HorcruxBaseActivity<HorcruxChatActivityAtMemberBinding, AtMemberViewModel>(){

    companion object {
        const val KEY_AT_RESULT = "key_at_result"
        /**
         * Request code MessageInputEditText passes when it starts this screen.
         */
        const val AT_REQUEST_CODE = 1001
    }

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_at_member

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityAtMemberBinding): AtMemberViewModel? {
        return AtMemberViewModel.newInstance(this, binding)
    }

    override fun getLoadingTargetView(): View? = null

}
