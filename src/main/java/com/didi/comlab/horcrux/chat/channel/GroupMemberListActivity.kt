/*
 * Hosts a group's member list; the base activity supplies the lifecycle and calls the overrides
 * for the layout, the loading view and the view model, which GroupMemberListViewModel.newInstance
 * builds from this activity's intent. The companion start method packs a group ID, a type code and
 * two permission flags into the intent under the keys declared here, and GroupCardViewModel reads
 * KEY_VCHANNEL_ID from its own intent.
 */
package com.didi.comlab.horcrux.chat.channel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityGroupMemberListBinding

class GroupMemberListActivity : HorcruxBaseActivity<HorcruxChatActivityGroupMemberListBinding, GroupMemberListViewModel>() {

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_group_member_list

    /**
     * Returning null gives the base activity no view to show loading state over.
     */
    override fun getLoadingTargetView(): View? {
        return null
    }

    /**
     * May return null, as newInstance decides from the intent.
     */
    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityGroupMemberListBinding): GroupMemberListViewModel? {
        return GroupMemberListViewModel.newInstance(activity, binding)
    }

    companion object {
        /** 群聊中群ID */
        const val KEY_VCHANNEL_ID: String = "vchannel_id"
        const val KEY_TYPE: String = "type"
        /** 是否可以移除成员 */
        const val KEY_CAN_REMOVE_MEMBER: String = "can_remove_member"
        /** 是否可以添加成员 */
        const val KEY_CAN_ADD_MEMBER: String = "can_add_member"

        /**
         * 启动
         */
        fun start(context: Context, id: String, type: Int, canRemoveMember: Boolean , canAddMember: Boolean = false) {
            // Callers that omit canAddMember get false; canRemoveMember has no default and must
            // always be given.
            val intent = Intent(context, GroupMemberListActivity::class.java)
            intent.putExtra(KEY_VCHANNEL_ID, id)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_CAN_REMOVE_MEMBER, canRemoveMember)
            intent.putExtra(KEY_CAN_ADD_MEMBER, canAddMember)
            context.startActivity(intent)
        }
    }
}
