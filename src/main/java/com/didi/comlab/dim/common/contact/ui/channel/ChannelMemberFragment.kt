/*
 * A fragment that lists a channel's members in letter sections and lets the user pick them,
 * keeping the selection in the shared mContactPickerViewModel. initViews reads the PickParam and
 * builds the adapter, and initViewModel reads both, so initViews must run first. The view model
 * loads the channel through fetchChannelData and sends results back through the
 * IChannelMemberContext callbacks, which refill the adapter, side bar and check-all box. Changes
 * to the chosen members flow back from the shared view model and restyle every row.
 */
package com.didi.comlab.dim.common.contact.ui.channel

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.dim.common.contact.BR
import com.didi.comlab.dim.common.contact.ContactPicker
import com.didi.comlab.dim.common.contact.R
import com.didi.comlab.dim.common.contact.core.PickParam
import com.didi.comlab.dim.common.contact.data.model.BaseContactModel
import com.didi.comlab.dim.common.contact.data.model.Department
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.dim.common.contact.data.other.ContactModelWrapper
import com.didi.comlab.dim.common.contact.data.other.ContactSectionModel
import com.didi.comlab.dim.common.contact.databinding.ContactFragmentChannelMemberBinding
import com.didi.comlab.dim.common.contact.ui.base.BaseContactFragment
import com.didi.comlab.dim.common.contact.ui.base.ContactDataHelper
import com.didi.comlab.dim.common.contact.ui.base.OnClickContactDataListener
import com.didi.comlab.dim.common.contact.util.show
import com.didi.comlab.dim.common.widget.contact.AdvancedSideBar

class ChannelMemberFragment : BaseContactFragment<ContactFragmentChannelMemberBinding>(),
        IChannelMemberContext {

    private lateinit var mChannelMemberAdapter: ChannelMemberAdapter
    private lateinit var mViewModel: ChannelMemberViewModel
    private lateinit var mPickParam: PickParam
    /**
     * Mirrors rbCheckAll, and every branch below sets both together.
     */
    private var isCheckAll = false
    override fun getLayoutId() = R.layout.contact_fragment_channel_member

    override fun initViewModel(savedInstanceState: Bundle?) {
        mViewModel = ChannelMemberViewModel.newInstance(this)
        addViewModel(mViewModel, BR.vm, savedInstanceState)
        mViewModel.fetchChannelData(mContactPickerViewModel, mPickParam.channelId)

        // On each change to the chosen members, row states are recomputed from the rows that hold
        // a model (t is null on rows without one), and then the whole list is redrawn.
        mContactPickerViewModel.chooseMemberData.observe(this) {
            ContactDataHelper.updateContactDataState(mContactPickerViewModel,
                    mChannelMemberAdapter.data.filter { it.t != null }
                            .mapNotNull { it.t as? ContactModelWrapper<BaseContactModel> })
            mChannelMemberAdapter.notifyDataSetChanged()
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // If no PickParam is stored under "pick_params", the method returns before the check box
        // or list is set up.
        mPickParam = arguments?.getSerializable("pick_params") as? PickParam ?: return
        initCheckBox()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        mChannelMemberAdapter = ChannelMemberAdapter(mPickParam)
        binding.rvChannelMember.adapter = mChannelMemberAdapter
        mChannelMemberAdapter.onItemClickListener = OnClickContactDataListener(safeContext,
                mPickParam, mContactPickerViewModel, onCheckContentCallback)
        binding.hintSideBar.setOnTouchSectionListener(object : AdvancedSideBar.OnTouchSectionListener {
            override fun onTouchLetterSection(position: Int, section: AdvancedSideBar.Section?) {
                // -1 means no row starts with the touched letter. Otherwise offset 0 puts that
                // letter's first row at the top of the list.
                val scrollPosition = mChannelMemberAdapter.getFirstPositionByChar(section?.letter)
                if (scrollPosition != -1) {
                    (binding.rvChannelMember.layoutManager as? LinearLayoutManager)
                            ?.scrollToPositionWithOffset(scrollPosition, 0)
                }
            }

            override fun onTouchImageSection(position: Int, section: AdvancedSideBar.ImageSection?) {
            }
        })

        binding.rvChannelMember.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The search field's keyboard closes as soon as the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    closeKeyBoard(binding.searchView.getEditText())
                }
            }
        })
    }

    private fun initCheckBox() {
        binding.cbContainer.setOnClickListener {
            val data = mChannelMemberAdapter.getMemberData()
            // With no members listed, the click does nothing and the box keeps its state.
            if (data.size == 0) {
                return@setOnClickListener
            }

            if (!binding.rbCheckAll.isChecked) {
                // The whole member list is passed as additions, with no removals, against
                // mPickParam.maxCount. A true result refuses select-all and keeps the box
                // unchecked.
                if (mContactPickerViewModel.preCalCount(safeContext,
                                emptyList(), data, mPickParam.maxCount)) {
                    binding.rbCheckAll.isChecked = false
                    isCheckAll = false
                    return@setOnClickListener
                }
                binding.rbCheckAll.isChecked = true
                isCheckAll = true
                mContactPickerViewModel.addMembers(data)
                // The statistics hook runs only when a contactStatisticConfig is set.
                ContactPicker.getPickerConfig().contactStatisticConfig?.selectAll(false,true)
            } else {
                binding.rbCheckAll.isChecked = false
                isCheckAll = false
                // Unchecking removes every member now listed, which in search mode is only the
                // filtered matches.
                mContactPickerViewModel.removeMembers(data)
            }
        }
    }

    /**
     * Unchecking any Member or Department while check-all is on clears the box. Checking an item,
     * or unchecking other model types, leaves it alone.
     */
    private val onCheckContentCallback: ((Boolean, ContactModelWrapper<BaseContactModel>) -> Unit) = { checked, item ->
        if (!checked && isCheckAll) {
            if (item.data is Member || item.data is Department) {
                isCheckAll = false
                binding.rbCheckAll.isChecked = false
            }
        }
    }

    override fun updateMemberSection(data: List<ContactSectionModel>, searchMode: Boolean) {
        mChannelMemberAdapter.setNewData(data)
        if (searchMode) {
            // In search mode the box is checked only when the chosen count equals the listed
            // member count. For example, 3 chosen and 3 matches checks it, and 3 chosen with 5
            // matches clears it. If the chosen value is not an ArrayList, the left side is null,
            // so the box clears.
            binding.rbCheckAll.isChecked =
                    (mContactPickerViewModel.chooseMemberData.value as? ArrayList<Member>)?.size ==
                            mChannelMemberAdapter.getMemberData().size
            isCheckAll = binding.rbCheckAll.isChecked
        }
    }

    override fun updateSideBarData(data: List<AdvancedSideBar.Section>) {
        binding.hintSideBar.setDataInSideBar(data)
    }

    override fun updateSearchMode(isSearch: Boolean) {
        // The check-all row is hidden while searching.
        binding.cbContainer.show(!isSearch)
    }

    companion object {
        /**
         * Stores pickParam under "pick_params", the same key initViews reads back.
         */
        fun newInstance(pickParam: PickParam): ChannelMemberFragment {
            val fragment = ChannelMemberFragment()
            fragment.arguments = Bundle().also {
                it.putSerializable("pick_params", pickParam)
            }
            return fragment
        }
    }

}
