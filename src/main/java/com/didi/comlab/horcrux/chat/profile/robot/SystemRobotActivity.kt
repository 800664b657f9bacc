/*
 * Hosts the system robot screen, leaving all behaviour to SystemRobotViewModel and giving no
 * loading target view.
 */
package com.didi.comlab.horcrux.chat.profile.robot

import android.app.Activity
import android.view.View
import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivitySystemRobotBinding

class SystemRobotActivity : HorcruxBaseActivity<HorcruxChatActivitySystemRobotBinding, SystemRobotViewModel>() {

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_system_robot

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivitySystemRobotBinding): SystemRobotViewModel? {
        // Passes on null when the channel id extra, team context or conversation is missing.
        return SystemRobotViewModel.newInstance(activity, binding)
    }

    override fun getLoadingTargetView(): View? = null
}
