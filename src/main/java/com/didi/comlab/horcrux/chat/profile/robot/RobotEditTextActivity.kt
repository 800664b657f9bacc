/*
 * Hosts the screen for editing a robot's text, using its own layout. It hands the activity and
 * binding to RobotEditTextViewModel.newInstance.
 */
package com.didi.comlab.horcrux.chat.profile.robot

import android.app.Activity
import android.view.View

import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityRobotEditTextBinding

class RobotEditTextActivity : HorcruxBaseActivity<HorcruxChatActivityRobotEditTextBinding,RobotEditTextViewModel>() {

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_robot_edit_text

    /**
     * Returns null when RobotEditTextViewModel finds no current TeamContext.
     */
    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityRobotEditTextBinding): RobotEditTextViewModel? =
            RobotEditTextViewModel.newInstance(this, binding)

    override fun getLoadingTargetView(): View? = null
}
