/*
 * Adds an add-members row to the settings of one-to-one conversations. Binding reads the peer's id
 * and name once, and each defaults to an empty string when the conversation has no user. A tap
 * opens the shared member picker. Its callback either opens a private chat with one picked person
 * or creates a group of the picked people plus the peer, launching the new conversation.
 */
package com.didi.comlab.horcrux.chat.settings.item.private_

import android.content.Context
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.DIMMessageActivityLauncher
import com.didi.comlab.horcrux.chat.settings.item.AbsSettingsItem
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isP2p
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

open class ItemAddMember : AbsSettingsItem() {
    override fun getType(): String = TYPE

    override fun shouldShow(context: Context, conversation: Conversation): Boolean {
        return conversation.isP2p()
    }

    override fun onBindData(context: Context, view: DIMSettingsItemView, conversation: Conversation) {
        val userId= conversation.user?.id ?:""
        val uName = conversation.user?.name ?: ""

        view.reset().setTitle(R.string.horcrux_chat_add_members)
                .setOption(DIMSettingsItemView.Option.createArrow())
                .setOnItemClickListener { _, _ -> handleItemClick(context, userId,uName) }
    }

    private fun handleItemClick(context: Context, userId:String , uName: String) {
        val teamContext = TeamContext.current()
        // Without a current team context the tap does nothing.
        if(teamContext != null) {
            HorcruxChatActivityNavigator.startCommonMemberPicker(
                    context = context,
                    excludedIds = listOf(uName, teamContext.self.name),
                    idCallback = { depts, ldaps, _ ->
                        val ldapList = ldaps.split(",")
                        if (ldapList.isEmpty() && userId == teamContext.selfUid && depts.isNotBlank()) {
                            DIMMessageActivityLauncher.createPrivateAndLaunch(context, ldaps,
                                    true)
                        } else {
                            // When the peer id equals selfUid the conversation is with oneself. A
                            // single pick such as ldaps "a" then opens a private chat with a
                            // rather than creating a group.
                            if (ldaps.isNotEmpty() && ldapList.size == 1 && userId == teamContext.selfUid) {
                                DIMMessageActivityLauncher.createPrivateAndLaunch(context, ldaps, true)
                            } else {
                                // Empty entries are dropped and the peer name is appended, so
                                // ldaps "a,b" with peer "c" gives members [a, b, c]. Departments
                                // are split on commas with no filtering.
                                val memberIds = ldapList.filter { it.isNotEmpty() } + uName
                                val memberDepartments = depts.split(",")
                                DIMMessageActivityLauncher.createGroupAndLaunch(context, memberIds, memberDepartments, true)
                            }
                        }
                    }
            )
        }
    }

    override fun getSort(conversation: Conversation): Int {
        return 1
    }

    companion object {
        const val TYPE = "add_member"
    }


}
