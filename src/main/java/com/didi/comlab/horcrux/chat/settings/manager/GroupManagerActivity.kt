/*
 * Shows a channel's owner and its admin list, and lets the user add or remove admins up to a cap
 * of five. initViewModel reads the channel id, builds the view model and asks it for owner and
 * admin data. showChannelAdmins, the IGroupManagerContext callback, replaces the adapter's list.
 * Adding goes through a member picker started for a result, and removing goes through a confirm
 * dialog. Both send the change to updateMemberRole and touch the adapter only in its completion
 * callback, then refresh the count label.
 */
package com.didi.comlab.horcrux.chat.settings.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View

import com.didi.comlab.dim.common.parser.DIMOnClickLinkListener
import com.didi.comlab.dim.common.parser.spans.DIMCommonUrlSpan
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.channel.ChooseMemberOptions
import com.didi.comlab.horcrux.chat.channel.viewbean.ChooseMemberViewBean
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityGroupManagerBinding
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.core.data.json.ChannelAdminModel
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity

class GroupManagerActivity : DIMBaseActivity<HorcruxChatActivityGroupManagerBinding>(), IGroupManagerContext {
    /**
     * Set from the "vchannel_id" extra in initViewModel. The picker options and the permission
     * link both read it, so neither may run before it is set.
     */
    private lateinit var vchannelId: String
    lateinit var viewModel: GroupManagerViewModel
    lateinit var mAdapter: GroupManagerMemberAdapter

    companion object {
        const val KEY_ENABLE_EDIT = "key_enable_edit"
        private const val CHOOSE_MEMBER_CODE = 1001
        private const val MAX_ADMIN_COUNT = 5
        /**
         * The "vchannel_id" extra is required because initViewModel reads it with !! and throws if
         * it is missing.
         */
        fun start(context: Context, vchannelId: String, enableEdit: Boolean) {
            val intent = Intent(context, GroupManagerActivity::class.java)
            intent.putExtra("vchannel_id", vchannelId)
            intent.putExtra(KEY_ENABLE_EDIT, enableEdit)
            context.startActivity(intent)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        initAdminsAdapter()
        initPermissionTip()
    }

    private fun initAdminsAdapter() {
        // Without the extra, the adapter is built with false.
        val enableEdit = intent.getBooleanExtra(KEY_ENABLE_EDIT, false)
        mAdapter = GroupManagerMemberAdapter(this, enableEdit)
        // Starting from an empty list keeps the count at 0 until admin data arrives through
        // showChannelAdmins.
        mAdapter.setNewData(arrayListOf())
        mAdapter.onClickAddMember = {
            StatisticUtil.traceEvent(StatisticConst.TraceEvent.GROUP_MANAGER_ADD_CLICK)
            if (mAdapter.getDataCount() >= MAX_ADMIN_COUNT) {
                val dialog = DIMCommonAlertDialog.Builder(this@GroupManagerActivity)
                        .cancelableOnTouchOutSize(true)
                        .content(R.string.horcrux_chat_group_manager_max_tip)
                        .rightButtonText(R.string.horcrux_chat_ok)
                        .cancelable(true)
                        .build()
                dialog.show()
            } else {
                // With 3 admins, the picker gets their 3 ids to exclude and a maxLimit of 5 - 3 =
                // 2.
                val cameraOptions = ChooseMemberOptions(vchannelId, getString(R.string.horcrux_chat_group_manager_member_add_admin),
                        excludeIds = mAdapter.data.map { it.id },
                        maxLimit = MAX_ADMIN_COUNT - mAdapter.getDataCount())
                HorcruxChatActivityNavigator.startChannelChooseMemberActivity(this@GroupManagerActivity, cameraOptions, CHOOSE_MEMBER_CODE)
            }
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_remove) {
                StatisticUtil.traceEvent(StatisticConst.TraceEvent.GROUP_MANAGER_REMOVE_CLICK)
                // The remove click is traced before this cast. If the item is not a
                // ChannelAdminModel, nothing else happens.
                val data = adapter.getItem(position) as? ChannelAdminModel ?: return@setOnItemChildClickListener
                DIMCommonAlertDialog.Builder(this)
                        .cancelableOnTouchOutSize(true)
                        .content(getString(R.string.horcrux_chat_group_manager_remove, data.fullname))
                        .rightButtonText(R.string.horcrux_chat_ok)
                        .leftButtonText(R.string.horcrux_chat_cancel)
                        .rightButtonClickCallback {
                            // true marks a removal, while onActivityResult passes false for an
                            // addition. The row is found again by id inside the callback because
                            // the list may have changed while the dialog was open.
                            viewModel.updateMemberRole(true, listOf(data.id)) {
                                mAdapter.removeData(mAdapter.data.indexOfFirst { it.id == data.id })
                                updateMemberCount()
                            }
                        }
                        .cancelableOnTouchOutSize(true)
                        .cancelable(true)
                        .build().show()
            }
        }
        binding.rvManagerMember.adapter = mAdapter
    }

    private fun initPermissionTip() {
        val builder = SpannableStringBuilder()
        val first = getString(R.string.horcrux_chat_group_manager_member_permission_tip)
        builder.append(first)

        builder.append(getString(R.string.horcrux_chat_group_manager_member_permission_detail))
        // The clickable span covers only the appended detail text, from first.length to the end.
        // For example, a 10-character tip followed by a 4-character detail gives a span from 10 to
        // 14. A tap opens the permission screen for the same channel.
        builder.setSpan(DIMCommonUrlSpan("", true, object: DIMOnClickLinkListener {
            override fun onClick(view: View, index: Int, url: String) {
                val intent = Intent(view.context, GroupManagerPermissionActivity::class.java)
                intent.putExtra("vchannel_id", vchannelId)
                startActivity(intent)
            }
        }, "#fc9153"), first.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvViewPermission.text = builder
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        vchannelId = intent.getStringExtra("vchannel_id")!!
        val model = GroupManagerViewModel.newInstance(this, vchannelId)
        // If newInstance returns null, viewModel stays unset and no owner or admin data is loaded.
        if (model != null) {
            viewModel = model
            addViewModel(viewModel, BR.vm, savedInstanceState)
            // The owner avatar and name are filled in only when fetchOwnerData returns non-null.
            viewModel.fetchOwnerData()?.also {
                ImageLoader.loadCircleImage(it.avatarUrl, binding.ivOwner)
                binding.tvOwner.text = it.fullname
            }
            viewModel.fetchAdminData()
        }
    }

    override fun showChannelAdmins(admins: List<ChannelAdminModel>) {
        // toMutableList gives the adapter its own list, so later adds and removes do not touch the
        // caller's list.
        mAdapter.setNewData(admins.toMutableList())
        updateMemberCount()
    }

    private fun updateMemberCount() {
        // Shows the count against the limit, for example "3/5"; refreshed whenever the list
        // is replaced or a row is added or removed.
        binding.tvAdminCount.text = getString(R.string.horcrux_chat_group_manager_member_admins, mAdapter.getDataCount(), MAX_ADMIN_COUNT)
    }

    override fun getLayoutId(): Int {
        return R.layout.horcrux_chat_activity_group_manager
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CHOOSE_MEMBER_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // Members with a null uid are left out of the ids sent to the view model.
            val chooseMemberList = data.getParcelableArrayListExtra<ChooseMemberViewBean>("key_result") ?: return
            val ids = arrayListOf<String>()
            chooseMemberList.forEach {
                val uid = it.uid
                if (uid != null) {
                    ids.add(uid)
                }
            }
            // The rows below are built from the whole picked list, with a null uid, avatar,
            // fullname or nickname replaced by an empty string. They are appended only once the
            // role update calls back.
            viewModel.updateMemberRole(false, ids) {
                val list = arrayListOf<ChannelAdminModel>()
                chooseMemberList.forEach {
                    val channelModel = ChannelAdminModel(it.uid ?: "", it.avatarUrl ?: "", it.name, it.fullname ?: "", it.nickname ?: "")
                    list.add(channelModel)
                }
                mAdapter.addData(list)
                updateMemberCount()
            }
        }
    }
}
