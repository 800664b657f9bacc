/*
 * Shows the contact picker's entry screen: navigation shortcuts built from the PickParam's menu
 * flags, and a recent-contacts list whose checked state follows the shared picker selection.
 * newInstance stores the PickParam in the arguments. initViews reads it back and builds both
 * adapters, and initViewModel then observes selected members and channels and asks RecentViewModel
 * to fetch recent data. Tapping a shortcut or the search box adds another fragment into
 * fl_container, and updateLatestData replaces the recent list's contents.
 */
package com.didi.comlab.dim.common.contact.ui.recent

import android.os.Bundle
import androidx.lifecycle.Observer
import com.didi.comlab.dim.common.contact.BR
import com.didi.comlab.dim.common.contact.ContactPicker
import com.didi.comlab.dim.common.contact.R
import com.didi.comlab.dim.common.contact.core.PickParam
import com.didi.comlab.dim.common.contact.data.model.BaseContactModel
import com.didi.comlab.dim.common.contact.data.other.ContactModelWrapper
import com.didi.comlab.dim.common.contact.ui.base.BaseContactFragment
import com.didi.comlab.dim.common.contact.ui.base.CommonContactAdapter
import com.didi.comlab.dim.common.contact.ui.base.ContactDataHelper
import com.didi.comlab.dim.common.contact.ui.base.OnClickContactDataListener
import com.didi.comlab.dim.common.contact.ui.channel.MyChannelFragment
import com.didi.comlab.dim.common.contact.ui.department.DepartmentFragment
import com.didi.comlab.dim.common.contact.ui.follow.FollowFragment
import com.didi.comlab.dim.common.contact.ui.search.SearchFragment
import com.didi.comlab.dim.common.contact.util.FragmentUtils
import com.didi.comlab.dim.common.contact.databinding.ContactFragmentRecentBinding

class RecentFragment : BaseContactFragment<ContactFragmentRecentBinding>(), IRecentContext {

    companion object {
        /**
         * The "pick_params" key must match the one initViews reads; if it is absent, initViews
         * initializes nothing.
         */
        fun newInstance(pickParam: PickParam) = RecentFragment().also {
            val bundle = Bundle()
            bundle.putSerializable("pick_params", pickParam)
            it.arguments = bundle
        }
    }

    private val mNavigationAdapter = RecentNavigationAdapter()

    /**
     * Both lateinit fields are set only in initViews, and only when the arguments carry a
     * PickParam; reading them before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mPickParam: PickParam
    private lateinit var mLatestContactAdapter: CommonContactAdapter<BaseContactModel>

    override fun getLayoutId() = R.layout.contact_fragment_recent

    /**
     * Reads mPickParam directly, and mLatestContactAdapter through the observers, so initViews
     * must already have run with a valid PickParam.
     */
    override fun initViewModel(savedInstanceState: Bundle?) {
        val viewModel = RecentViewModel(this)
        addViewModel(viewModel, BR.vm, savedInstanceState)
        //选择的人或频道发生变化
        mContactPickerViewModel.run {
            // A change to either selection re-derives the checked state of every recent row; the
            // fragment is the lifecycle owner, so the observers stop with it.
            chooseMemberData.observe(this@RecentFragment, Observer { updateCheckMemberState() })
            chooseChannelData.observe(this@RecentFragment, Observer { updateCheckMemberState() })
        }
        viewModel.fetchLatestData(mPickParam.channelId, mContactPickerViewModel)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        (arguments?.getSerializable("pick_params") as? PickParam)?.let {
            mPickParam = it
            mLatestContactAdapter = CommonContactAdapter<BaseContactModel>().also {
                //初始化adapter
                it.initWithPickParam(mPickParam)
            }
            //初始化导航view，包含组织结构、我的部门、我的关注、我的频道
            initNavigationView(it)
            //初始化最近联系view,包含嵌入搜索view
            initCommonView(it)
        }
    }

    //初始化最近联系view
    private fun initCommonView(pickParam: PickParam) {
        binding.run {
            rvLatestMember.apply {
                adapter = mLatestContactAdapter
            }
            // The listener works on the shared picker view model, so checking a recent contact
            // changes the same selection the observers react to.
            mLatestContactAdapter.setOnItemClickListener(OnClickContactDataListener(safeContext, pickParam, mContactPickerViewModel, { isCheck, _ ->
                if (isCheck) {
                  ContactPicker.getPickerConfig().contactStatisticConfig?.selectRecentChat()
                }
            }))
            // Example: isCountAsConversation true gives the contacts_latest_conversation heading,
            // false gives contacts_latest.
            tvRecent.setText(if (pickParam.isCountAsConversation) R.string.contacts_latest_conversation else R.string.contacts_latest)
            //点击搜索，进入搜索界面
            searchView.setOnClickListener {
                FragmentUtils.addFragment(mFragmentManager, SearchFragment.newInstance(pickParam), R.id.fl_container)
            }
        }
    }

    //初始化导航view
    private fun initNavigationView(pickParam: PickParam) {
        binding.run {
            rvNavigation.apply {
                adapter = mNavigationAdapter
            }
            // An entry appears only if its exact flag string is listed, and entries always come in
            // this fixed order whatever the flag order. Unknown flags are ignored, and an empty
            // list leaves the navigation empty. Example: ["RECENT_FUNCTION_MY_CHANNEL",
            // "RECENT_FUNCTION_ORGANIZATION"] yields ORGANIZATION, then CHANNEL.
            val recentFunctionMenus: List<String> = pickParam.recentFunctionMenus
            val list = ArrayList<RecentNavigationAdapter.NavigationItem>()
            if (recentFunctionMenus.contains("RECENT_FUNCTION_ORGANIZATION")) {
                list.add(RecentNavigationAdapter.NavigationItem(RecentNavigationAdapter.NavigationItem.Type.ORGANIZATION, R.drawable.icon_zuzhi, R.string.contacts_name))
            }
            if (recentFunctionMenus.contains("RECENT_FUNCTION_MY_DEPARTMENT")) {
                list.add(RecentNavigationAdapter.NavigationItem(RecentNavigationAdapter.NavigationItem.Type.MY_DEPARTMENT, R.drawable.icon_bumen, R.string.contacts_my_dept))
            }
            if (recentFunctionMenus.contains("RECENT_FUNCTION_MY_FOLLOW")) {
                list.add(RecentNavigationAdapter.NavigationItem(RecentNavigationAdapter.NavigationItem.Type.FOLLOW, R.drawable.icon_guanzhu_c, R.string.contacts_concern))
            }
            if (recentFunctionMenus.contains("RECENT_FUNCTION_MY_CHANNEL")) {
                list.add(RecentNavigationAdapter.NavigationItem(RecentNavigationAdapter.NavigationItem.Type.CHANNEL, R.mipmap.ic_my_channel, R.string.contacts_my_channel))
            }
            mNavigationAdapter.setNewData(list)
            mNavigationAdapter.setOnItemClickListener { _, _, position ->
                val fragment = when (mNavigationAdapter.getItem(position)?.type) {
                    RecentNavigationAdapter.NavigationItem.Type.ORGANIZATION -> DepartmentFragment.newInstance(pickParam, "").also {
                      ContactPicker.getPickerConfig().contactStatisticConfig?.viewRecentFunction("RECENT_FUNCTION_ORGANIZATION")
                    }
                    // The department id is null when commonConfig is absent.
                    RecentNavigationAdapter.NavigationItem.Type.MY_DEPARTMENT -> DepartmentFragment.newInstance(pickParam, ContactPicker.getPickerConfig().commonConfig?.userDeptId).also {
                      ContactPicker.getPickerConfig().contactStatisticConfig?.viewRecentFunction("RECENT_FUNCTION_MY_DEPARTMENT")
                    }
                    RecentNavigationAdapter.NavigationItem.Type.FOLLOW -> FollowFragment.newInstance(pickParam).also {
                      ContactPicker.getPickerConfig().contactStatisticConfig?.viewRecentFunction("RECENT_FUNCTION_MY_FOLLOW")
                    }
                    RecentNavigationAdapter.NavigationItem.Type.CHANNEL -> MyChannelFragment.newInstance(pickParam).also {
                      ContactPicker.getPickerConfig().contactStatisticConfig?.viewRecentFunction("RECENT_FUNCTION_MY_CHANNEL")
                    }
                    else -> null
                }
                fragment?.run {
                    FragmentUtils.addFragment(mFragmentManager, this, R.id.fl_container)
                }
            }
        }
    }

    //更新勾选后的UI
    private fun updateCheckMemberState() {
        // Only non-null adapter entries are passed, and the full refresh redraws every row because
        // any row's state may have changed.
        ContactDataHelper.updateContactDataState(mContactPickerViewModel, mLatestContactAdapter.data.filterNotNull())
        mLatestContactAdapter.notifyDataSetChanged()
    }

    override fun updateLatestData(data: List<ContactModelWrapper<BaseContactModel>>) {
        // Replaces the whole recent list rather than appending to it.
        mLatestContactAdapter.setNewData(data)
    }
}
