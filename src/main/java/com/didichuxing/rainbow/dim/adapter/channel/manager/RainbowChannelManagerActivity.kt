/*
 * Shows a channel's owner and its admin list, and lets an editor add or remove admins and open a
 * permission description. initViewModel reads the channel id from the intent, creates the view
 * model and asks it to fetch admins, while showAdmins fills the member adapter and the count
 * label. Adding goes through the member chooser started with request code 1001, whose result is
 * turned into uids, sent to viewModel.assignRoles and appended to the list in its callback.
 * Removal confirms with a dialog, calls assignRoles for that one admin and drops the matching row.
 * The admin cap of 5 is written out in the add check, the chooser limit and the count label.
 */
package com.didichuxing.rainbow.dim.adapter.channel.manager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.didi.comlab.dim.common.parser.DIMOnClickLinkListener
import com.didi.comlab.dim.common.parser.spans.DIMCommonUrlSpan
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.channel.ChooseMemberOptions
import com.didi.comlab.horcrux.chat.channel.viewbean.ChooseMemberViewBean
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.core.data.json.ChannelAdminModel
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity
import com.didichuxing.rainbow.dim.adapter.BR
import com.didichuxing.rainbow.dim.adapter.R
import com.didichuxing.rainbow.dim.adapter.binding.ChannelManagerBinding

class RainbowChannelManagerActivity: DIMBaseActivity<ChannelManagerBinding>(), ChannelAdminView {

    companion object {
    }

    /**
     * Set in initViewModel from the intent, and read later by the add-admin listener and the
     * permission link when they are clicked.
     */
    private lateinit var vchannelId: String
    private lateinit var viewModel: ChannelAdminViewModel
    private lateinit var memberAdapter: RainbowChannelManagerMemberAdapter

    override fun getLayoutId(): Int = R.layout.rainbow_horcrux_chat_activity_channel_manager

    override fun initViews(savedInstanceState: Bundle?) {
        initAdminsAdapter()
        initPermissionTip()
    }

    private fun initAdminsAdapter() {
        // Without key_enable_edit set to true, the adapter hides the add footer and the remove
        // buttons.
        val enableEdit = intent.getBooleanExtra("key_enable_edit", false)
        memberAdapter = RainbowChannelManagerMemberAdapter(this, enableEdit)
        memberAdapter.setData(mutableListOf())
        memberAdapter.addMemberListener = {
            StatisticUtil.traceEvent(StatisticConst.TraceEvent.GROUP_MANAGER_ADD_CLICK)
            // a channel has at most 5 admins
            if (memberAdapter.getDataCount() - 5 < 0) {
                // There is still room, so the chooser is limited to the free slots and excludes
                // current admins. For example, 3 admins give maxLimit 2. The user's own entry is
                // not offered.
                val options = ChooseMemberOptions(vchannelId,
                        getString(R.string.rainbow_horcrux_chat_channel_manager_member_add_admin),
                        excludeIds = memberAdapter.data.map { it.id },
                        maxLimit = 5 - memberAdapter.getDataCount(),
                        isShowSelf = false)
                // 1001 must match the request code checked in onActivityResult.
                HorcruxChatActivityNavigator.startChannelChooseMemberActivity(this, options, 1001)
            } else {
                // At 5 or more admins, only a tip dialog is shown and no chooser opens.
                DIMCommonAlertDialog.Builder(this)
                        .cancelableOnTouchOutSize(true)
                        .content(R.string.rainbow_horcrux_chat_channel_manager_max_tip)
                        .rightButtonText(R.string.horcrux_chat_ok)
                        .cancelable(true)
                        .build()
                        .show()
            }
        }
        memberAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when(view.id) {
                    R.id.tv_remove -> {
                        StatisticUtil.traceEvent(StatisticConst.TraceEvent.GROUP_MANAGER_REMOVE_CLICK)
                        // getItem is untyped here, so the safe cast skips any item that is not a
                        // ChannelAdminModel.
                        val item = adapter.getItem(position)
                        (item as? ChannelAdminModel)?.also { admin ->
                            DIMCommonAlertDialog.Builder(this@RainbowChannelManagerActivity)
                                    .cancelableOnTouchOutSize(true)
                                    .content(getString(R.string.rainbow_horcrux_chat_channel_manager_remove, admin.fullname))
                                    .rightButtonText(R.string.horcrux_chat_ok)
                                    .leftButtonText(R.string.horcrux_chat_cancel)
                                    .rightButtonClickCallback {
                                        // The callback finds the row by admin id rather than
                                        // reusing the clicked position.
                                        viewModel.assignRoles(isAdmin = true, uids = listOf(admin.id)) {
                                            var index = -1
                                            for (i in memberAdapter.data.indices) {
                                                if (memberAdapter.data[i].id == admin.id) {
                                                    index = i
                                                    break
                                                }
                                            }
                                            memberAdapter.removeData(index)
                                        }
                                    }
                                    .cancelableOnTouchOutSize(true)
                                    .cancelable(true)
                                    .build()
                                    .show()
                        }
                    }

                }
            }

        })
        binding.managerList.adapter = memberAdapter
    }

    private fun initPermissionTip() {
        // Tip is followed by detail in one string, and only the detail part becomes a link.
        val ssb = SpannableStringBuilder()
        val tip = getString(R.string.rainbow_horcrux_chat_channel_manager_member_permission_tip)
        val detail = getString(R.string.rainbow_horcrux_chat_channel_manager_member_permission_detail)
        ssb.append(tip)
        ssb.append(detail)
        DIMCommonUrlSpan("",
                true,
                object: DIMOnClickLinkListener {
                    override fun onClick(widget: View, type: Int, url: String) {
                        // Opens the permission screen for the same channel, under the same extra
                        // key this activity reads.
                        val intent = Intent(widget.context, RainbowChannelManagerPermissionActivity::class.java)
                        intent.putExtra("vchannel_id", vchannelId)
                        startActivity(intent)
                    }
                },
                "#fc9153").also {
            // The span runs from the end of tip to the end of the builder, so it covers only
            // detail. For example, tip length 10 and detail length 4 give 10 to 14.
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
            ssb.setSpan(it, tip.length, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.viewPermissionView.text = ssb
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        vchannelId = intent.getStringExtra("vchannel_id")
        // Everything below runs only when create returns a view model.
        ChannelAdminViewModel.create(this, vchannelId)?.also {
            viewModel = it
            addViewModel(viewModel, BR.viewModel, savedInstanceState)
            // Owner avatar and name are filled only when channelAdmin is present.
            viewModel.channelAdmin?.also {
                ImageLoader.loadCircleImage(it.avatarUrl, binding.ownerIcon)
                binding.ownerNameView.text = it.fullname
            }
            viewModel.fetchAdmins()
        }
    }

    override fun showAdmins(admins: List<ChannelAdminModel>) {
        // Replaces the whole list with a mutable copy, then refreshes the count label.
        memberAdapter.setData(admins.toMutableList())
        updateAdminCount()
    }

    private fun updateAdminCount() {
        // Shows the current count against the fixed maximum of 5.
        binding.adminCountView.text = getString(R.string.rainbow_horcrux_chat_channel_manager_member_admins,
                memberAdapter.getDataCount(),
                5)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only a successful, non-null result from the chooser started by the add listener.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            val members: List<ChooseMemberViewBean>? = data.getParcelableArrayListExtra("key_result")
            members?.also {
                val uids = mutableListOf<String>()
                for (item in it) {
                    // Chosen members without a uid are left out of the request.
                    item.uid?.also {
                        uids.add(it)
                    }
                }
                viewModel.assignRoles(isAdmin = false, uids = uids) {
                    val adminModels = mutableListOf<ChannelAdminModel>()
                    for (item in it) {
                        // Null fields become empty strings, except name, which is passed as it is.
                        adminModels.add(ChannelAdminModel(item.uid ?: "", item.avatarUrl ?: "",
                                item.name, item.fullname ?: "", item.nickname ?: ""))
                    }
                    // New admins are appended after the existing ones.
                    memberAdapter.addData(adminModels)
                }
            }
        }
    }
}
