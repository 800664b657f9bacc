/*
 * Lists the permissions held by channel managers for the channel named by the vchannel_id extra.
 * initViews looks up the current team and that channel in the personal Realm, and finishes the
 * activity if either is missing. It then fills the adapter with five fixed items. A recall item is
 * added for the owner, or for an admin when the channel mode allows admins to recall messages. The
 * Realm opened there is closed in onDestroy.
 */
package com.didichuxing.rainbow.dim.adapter.channel.manager

import android.os.Bundle
import android.view.View

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isAdmin
import com.didi.comlab.horcrux.core.data.extension.isOwner
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.json.ChannelModeModel
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity
import com.didichuxing.rainbow.dim.adapter.R
import com.didichuxing.rainbow.dim.adapter.binding.PermissionBinding

import io.realm.Realm

class RainbowChannelManagerPermissionActivity : DIMBaseActivity<PermissionBinding>() {

    /**
     * Kept as a field so onDestroy can close it; it stays null if initViews finishes before
     * opening it.
     */
    private var realm: Realm? = null

    override fun getLayoutId(): Int = R.layout.rainbow_horcrux_chat_activity_channel_manager_permission

    override fun initViewModel(savedInstanceState: Bundle?) {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        val vchannelId = intent.getStringExtra("vchannel_id")
        val teamContext = TeamContext.current()
        if (teamContext == null) {
            finish()
            return
        }
        realm = teamContext.personalRealm()
        // Copied into a local so the nullable property can be smart-cast.
        val realmObject = this.realm
        if (realmObject == null) {
            finish()
            return
        }
        // Finishing here leaves the Realm open until onDestroy closes it.
        val channel = ChannelHelper.fetchByVid(realmObject, vchannelId) ?: run {
            finish()
            return
        }
        val memberPermissionAdapter = MemberPermissionAdapter()
        val data: MutableList<MemberPermissionAdapter.PermissionItem> = arrayListOf(
                MemberPermissionAdapter.PermissionItem(R.mipmap.horcrux_rainbow_ic_permission_yichu, R.string.rainbow_horcrux_chat_channel_manager_permission_remove),
                MemberPermissionAdapter.PermissionItem(R.mipmap.horcrux_rainbow_ic_permission_edit, R.string.rainbow_horcrux_chat_channel_manager_permission_edit),
                MemberPermissionAdapter.PermissionItem(R.mipmap.horcrux_rainbow_ic_permission_mute, R.string.rainbow_horcrux_chat_channel_manager_permission_ban_input),
                MemberPermissionAdapter.PermissionItem(R.mipmap.horcrux_rainbow_ic_permission_announcement, R.string.rainbow_horcrux_chat_channel_manager_permission_announcement),
                MemberPermissionAdapter.PermissionItem(R.mipmap.horcrux_rainbow_ic_permission_at, R.string.rainbow_horcrux_chat_channel_manager_permission_at_all)
        )

        // A null mode means admins get no recall item, while the owner still gets it.
        val modeData = ChannelModeModel.parse(channel)
        if (channel.isOwner(teamContext.selfUid)
                || (channel.isAdmin(teamContext.selfUid) && modeData != null && modeData.allowAdminRecallMsg)) {
            data.add(MemberPermissionAdapter.PermissionItem(R.mipmap.horcrux_rainbow_ic_permission_recall, R.string.rainbow_horcrux_chat_channel_manager_permission_recall))
        }

        memberPermissionAdapter.addData(data)
        binding.permissionList.adapter = memberPermissionAdapter
        binding.toolbar.setOnStartClickListener(View.OnClickListener { finish() })
    }

    override fun onDestroy() {
        realm?.close()
        super.onDestroy()
    }

}
