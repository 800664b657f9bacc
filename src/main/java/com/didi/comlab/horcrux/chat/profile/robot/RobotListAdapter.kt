/*
 * Binds each robot to a row showing its circular avatar, its name and the admin who added it, plus
 * a settings link that opens that robot's profile for the given channel. The settings link is
 * shown only when the caller passes up as true or when the current user's uid equals the robot
 * admin's id.
 */
package com.didi.comlab.horcrux.chat.profile.robot

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.network.model.response.RobotViewResponse

class RobotListAdapter(private val activity: Activity, data: List<RobotViewResponse>, val channelId: String, val up: Boolean)
    : BaseQuickAdapter<RobotViewResponse, BaseViewHolder>(data) {

    val selfId: String = TeamContext.current()?.selfUid ?: ""

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(activity).inflate(R.layout.horcrux_chat_item_robot, parent, false)
        return BaseViewHolder(itemView)
    }

    override fun convert(helper: BaseViewHolder, item: RobotViewResponse?) {
        // A null item returns early, so the recycled row keeps whatever it showed before.
        item ?: return
        val icon = item.avatarUrl
        ImageLoader.loadCircleImage(icon, helper.getView<View>(R.id.iv_avatar) as ImageView, R.drawable.icon_robot)

        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_author, mContext.getString(R.string.horcrux_chat_robot_add_by, item.admin.fullname))

        helper.setVisible(R.id.tv_setting, up || selfId == item.admin.id)
        // The listener is attached on every bind, even when the link is hidden, and captures this
        // row's item so the profile opened matches the row.
        helper.setOnClickListener(R.id.tv_setting, {
            HorcruxChatActivityNavigator.startRobotProfileActivity(activity, channelId, item)
        })
    }
}
