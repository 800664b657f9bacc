/*
 * Hosts the robot card screen by supplying its layout and building a RobotCardModel from the
 * launching activity and binding; no view is given as a loading target.
 */
package com.didi.comlab.horcrux.chat.profile.robot

import android.app.Activity
import android.view.View

import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityRobotCardBinding

class RobotCardActivity : HorcruxBaseActivity<HorcruxChatActivityRobotCardBinding, RobotCardModel>() {

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_robot_card

    /**
     * A null model comes back when the intent has no robot_id extra or there is no current
     * TeamContext.
     */
    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityRobotCardBinding): RobotCardModel? =
            RobotCardModel.newInstance(activity, binding)

    override fun getLoadingTargetView(): View? = null
}
