/*
 * Shows the fixed list of permissions granted to group managers, plus a default avatar, for the
 * channel named by the "vchannel_id" intent extra. The screen closes at once when there is no
 * current team or no channel matches that id. The personal Realm opened here is held in a field
 * until onDestroy closes it. Two of the rows depend on which manage items are registered, so the
 * list length varies between four and six.
 */
package com.didi.comlab.horcrux.chat.settings.manager

import android.os.Bundle
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityGroupManagerPermissionBinding
import com.didi.comlab.horcrux.chat.settings.manage.AbsManageItem
import com.didi.comlab.horcrux.chat.settings.manage.DIMGroupManageItemRegistry
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity
import io.realm.Realm

class GroupManagerPermissionActivity : DIMBaseActivity<HorcruxChatActivityGroupManagerPermissionBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.horcrux_chat_activity_group_manager_permission
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
    }

    private var realm: Realm? = null

    override fun initViews(savedInstanceState: Bundle?) {
        val vchannelId = intent.getStringExtra("vchannel_id")
        // Without a current team there is no Realm to query, so the screen closes before touching
        // any views.
        val teamContext = TeamContext.current() ?: run {
            finish()
            return
        }
        // The Realm stays open until onDestroy, including when the channel lookup below fails and
        // finish is called.
        realm = teamContext.personalRealm()
        val channel = realm?.let { ChannelHelper.fetchByVid(it, vchannelId) } ?: run {
            finish()
            return
        }
        val permissionAdapter = GroupMemberPermissionAdapter()
        // Insertion order is display order: remove, edit, announcement, optional mute, optional
        // @all, then recall; for example, with only "channel_mute" registered the list has five
        // rows.
        val permissionItems = arrayListOf<GroupMemberPermissionAdapter.PermissionItem>()
        permissionItems.add(GroupMemberPermissionAdapter.PermissionItem(R.drawable.horcrux_chat_ic_permission_yichu, R.string.horcrux_chat_group_manager_permission_remove))
        permissionItems.add(GroupMemberPermissionAdapter.PermissionItem(R.drawable.horcrux_chat_ic_permission_edit, R.string.horcrux_chat_group_manager_permission_edit))
        permissionItems.add(GroupMemberPermissionAdapter.PermissionItem(R.drawable.horcrux_chat_ic_permission_announcement, R.string.horcrux_chat_group_manager_permission_announcement))
        // Optional permissions are only listed when the matching manage item is registered
        if(DIMGroupManageItemRegistry.getRegistered().firstOrNull { (it as AbsManageItem).getType() == "channel_mute" } != null) {
            permissionItems.add(GroupMemberPermissionAdapter.PermissionItem(R.drawable.horcrux_chat_ic_permission_mute, R.string.horcrux_chat_group_manager_permission_ban_input))
        }
        if(DIMGroupManageItemRegistry.getRegistered().firstOrNull { (it as AbsManageItem).getType() == "manage_at_all" } != null) {
            permissionItems.add(GroupMemberPermissionAdapter.PermissionItem(R.drawable.horcrux_chat_ic_permission_at, R.string.horcrux_chat_group_manager_permission_at_all))
        }
        permissionItems.add(GroupMemberPermissionAdapter.PermissionItem(R.drawable.horcrux_chat_ic_permission_recall, R.string.horcrux_chat_group_manager_permission_recall))
        permissionAdapter.addData(permissionItems)
        binding.rvPermission.adapter = permissionAdapter
        // Falls back to the bundled default picture when the configuration gives no avatar
        // resource id.
        binding.ivAvatar.setImageResource(DIM.getConfig().misc.defaultAvatarResId ?: R.drawable.pic_avatar_defalut)
        binding.toolbar.setOnStartClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        // The Realm is null if the screen finished before a team context was found.
        realm?.close()
        super.onDestroy()
    }
}
