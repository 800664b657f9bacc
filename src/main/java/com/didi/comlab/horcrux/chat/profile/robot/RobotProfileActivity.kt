/*
 * Hosts the robot profile screen by reading the robot passed in the intent under the robot_id key
 * and handing it to RobotProfileViewModel. It keeps the created model so that activity results can
 * be passed on to it.
 */
package com.didi.comlab.horcrux.chat.profile.robot

import android.app.Activity
import android.content.Intent
import android.view.View
import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityRobotProfileBinding
import com.didi.comlab.horcrux.core.network.model.response.RobotViewResponse

class RobotProfileActivity : HorcruxBaseActivity<HorcruxChatActivityRobotProfileBinding, RobotProfileViewModel>() {

    private var mRobotViewModel: RobotProfileViewModel? = null

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_robot_profile

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityRobotProfileBinding): RobotProfileViewModel? {
        val robot = intent.getParcelableExtra<RobotViewResponse>("robot_id")
        return RobotProfileViewModel.newInstance(activity, binding, robot).apply {
            // Kept only for forwarding onActivityResult, and stays null if newInstance returned
            // null.
            mRobotViewModel = this
        }
    }

    override fun getLoadingTargetView(): View? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after the base class has handled the result, and with no model nothing is
        // forwarded.
        mRobotViewModel?.onActivityResult(requestCode, resultCode, data)
    }
}
