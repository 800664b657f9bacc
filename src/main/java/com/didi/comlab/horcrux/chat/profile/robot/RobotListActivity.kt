/*
 * Hosts the robot list screen and builds a RobotListModel for it. The activity keeps its own
 * reference to that model so each onResume can be forwarded to it. The start helper launches the
 * screen with a channel id and an owner name stored as intent extras.
 */
package com.didi.comlab.horcrux.chat.profile.robot

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityRobotListBinding

class RobotListActivity : HorcruxBaseActivity<HorcruxChatActivityRobotListBinding, RobotListModel>() {

    /**
     * Set by initViewModel and null if newInstance returned null, in which case the onResume
     * forwarding is skipped.
     */
    var mRobotListViewModel: RobotListModel? = null

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_robot_list

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityRobotListBinding): RobotListModel? {
        mRobotListViewModel = RobotListModel.newInstance(activity, binding)
        return mRobotListViewModel
    }

    override fun onResume() {
        super.onResume()
        // The base onResume runs first, then the model's, on every return to this screen.
        mRobotListViewModel?.onResume()
    }

    override fun getLoadingTargetView(): View? = null

    companion object {
        private const val KEY_VCHANNEL_ID = "vchannel_id"
        private const val KEY_ADMIN_LDAP_NAME = "admin_ldap_name"

        /**
         * The id is stored under vchannel_id and ownerLdapName under admin_ldap_name. These
         * private keys are the only link between this launcher and whatever reads the extras.
         */
        fun start(context: Context, id: String, ownerLdapName: String) {
            val intent = Intent(context, RobotListActivity::class.java)
            intent.putExtra(KEY_VCHANNEL_ID, id)
            intent.putExtra(KEY_ADMIN_LDAP_NAME, ownerLdapName)
            context.startActivity(intent)
        }
    }
}
