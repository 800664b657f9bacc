/*
 * Shows one channel's members as a sectioned, checkable list, with a side letter index and a
 * select-all box. The pick parameters arrive in the arguments bundle, and initViews reads them,
 * builds the adapter and wires the controls. initViewModel starts loading through
 * ChannelMemberViewModel, which answers through the ChannelMemberView callbacks (showMembers,
 * setSideBarData, setContainerVisible). The shared picker view model holds the selection, and each
 * change to it re-marks the list. allChecked mirrors the select-all box so row callbacks can clear
 * it.
 */
package com.didichuxing.contactcore.ui.channel

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didichuxing.contactcore.ContactConstants
import com.didichuxing.contactcore.ContactCore
import com.didichuxing.contactcore.R
import com.didichuxing.contactcore.core.PickParam
import com.didichuxing.contactcore.data.model.BaseContactModel
import com.didichuxing.contactcore.data.model.Department
import com.didichuxing.contactcore.data.model.Member
import com.didichuxing.contactcore.data.other.ContactModelWrapper
import com.didichuxing.contactcore.data.other.ContactSectionModel
import com.didichuxing.contactcore.databinding.FragmentChannelMemberBinding
import com.didichuxing.contactcore.ui.base.BaseBindingFragment
import com.didichuxing.contactcore.ui.base.BaseContactUtils
import com.didichuxing.contactcore.ui.base.ContactClickListener
import com.didichuxing.contactcore.ui.widget.AdvancedSideBar
import com.didichuxing.contactcore.util.setGone

/**
 * Channel member fragment.
 *
 */
class ChannelMemberFragment : BaseBindingFragment<FragmentChannelMemberBinding>(), ChannelMemberView {

    private lateinit var viewModel: ChannelMemberViewModel
    private lateinit var memberAdapter: ChannelMemberAdapter

    /**
     * Kept equal to rbCheckAll.isChecked at every place either one is set.
     */
    private var allChecked = false

    private lateinit var pickParam: PickParam

    companion object {
        /**
         * New instance.
         *
         * @return Channel member fragment.
         */
        fun newInstance(pickParam: PickParam): ChannelMemberFragment {
            return ChannelMemberFragment().apply {
                val bundle = Bundle()
                // The key must match the one read in initViews.
                bundle.putSerializable("pick_params", pickParam)
                this.arguments = bundle
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.contact_fragment_channel_member

    /**
     * Uses pickParam and memberAdapter, so it needs initViews to have already assigned them.
     */
    override fun initViewModel(savedInstanceState: Bundle?) {
        viewModel = ChannelMemberViewModel.newInstance(this)
        addViewModel(viewModel, ContactConstants.CHANNEL_MEMBER_VIEWMODEL_NAME, savedInstanceState)
        viewModel.loadMembers(pickerViewModel, pickParam.channelId)

        // On every change to the picker's selection, the check state of all wrapped rows is
        // recomputed and the whole list redrawn. Header entries are skipped by the safe cast.
        pickerViewModel.selectedMembers.observe(this, Observer {
            BaseContactUtils.updateCheckState(pickerViewModel, memberAdapter.data.mapNotNull { it.t as? ContactModelWrapper<BaseContactModel> })
            memberAdapter.notifyDataSetChanged()
        })
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // When the argument is missing or of another type, neither the select-all button nor the
        // list is set up.
        val param = arguments?.getSerializable("pick_params") as? PickParam
        if (param != null) {
            pickParam = param
            setupCheckAllButton()
            setupList()
        }
    }

    private fun setupList() {
        memberAdapter = ChannelMemberAdapter(pickParam)
        binding.rvChannelMember.adapter = memberAdapter
        memberAdapter.onItemClickListener = ContactClickListener(
            hostContext,
            pickParam,
            pickerViewModel,
            checkContentCallback
        )
        binding.sideBar.setOnTouchSectionListener(object : AdvancedSideBar.OnTouchSectionListener {
            override fun onTouchLetterSection(touchY: Int, section: AdvancedSideBar.Section?) {
                // Jumps so the touched letter's header sits at the top. A letter with no header,
                // reported as -1, leaves the list where it is.
                val position = memberAdapter.indexOfHeader(section?.letter)
                if (position != -1) {
                    (binding.rvChannelMember.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
                }
            }

            override fun onTouchImageSection(touchY: Int, section: AdvancedSideBar.ImageSection) {
            }

        })
        binding.rvChannelMember.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Dragging the list closes the search keyboard.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard(binding.searchInput.editText)
                }
            }
        })
    }

    /**
     * Only unchecking a member or department while everything is checked clears the select-all
     * state. Checking a row never sets it here.
     */
    private val checkContentCallback: ((Boolean, ContactModelWrapper<BaseContactModel>) -> Unit) = { check, wrapper ->
        if (!check) {
            //取消成员选中，更新全选状态
            if (allChecked && (wrapper.data is Member || wrapper.data is Department)) {
                allChecked = false
                binding.rbCheckAll.isChecked = false
            }
        }
    }

    /**
     * 全部勾选按钮的逻辑
     */
    private fun setupCheckAllButton() {
        binding.cbContainer.setOnClickListener {
            val effectChecked = memberAdapter.getCheckedMembers()
            // With no checkable members, the click changes nothing.
            if (effectChecked.isEmpty()) {
                return@setOnClickListener
            }
            //如果改变前状态为全选，则此次点击为取消全选
            if (!binding.rbCheckAll.isChecked) {
                //如果待选效果总数，超过最大选择数，则本次选择不生效
                if (pickerViewModel.exceedsMaxCount(hostContext,
                        emptyList(),
                        effectChecked,
                        pickParam.maxCount)) {
                    // Selecting all would pass pickParam.maxCount, so the box stays unchecked and
                    // no one is selected.
                    binding.rbCheckAll.isChecked = false
                    allChecked = false
                    return@setOnClickListener
                }
                binding.rbCheckAll.isChecked = true
                allChecked = true

                // Adds all checkable members at once, then reports the change to the global
                // contact listener.
                pickerViewModel.selectMembers(effectChecked)

                ContactCore.instance
                    .contactListener?.onSelectionChanged(false, true)

            } else {
                binding.rbCheckAll.isChecked = false
                allChecked = false
                // Removes exactly the same checkable set from the selection.
                pickerViewModel.unselectMembers(effectChecked)
            }
        }
    }

    override fun showMembers(data: List<ContactSectionModel>, isSearch: Boolean) {
        memberAdapter.setNewData(data)
        // A plain load only swaps the data and leaves the select-all box as it was.
        if (!isSearch) {
            return
        }
        // Compares counts only. For example, 3 selected with 3 checkable rows checks the box,
        // while 3 selected with 5 rows clears it. A null selection value never matches.
        binding.rbCheckAll.isChecked = pickerViewModel.selectedMembers.value?.size == memberAdapter.getCheckedMembers().size
        allChecked = binding.rbCheckAll.isChecked
    }

    override fun setSideBarData(data: List<AdvancedSideBar.Section>) {
        binding.sideBar.setDataInSideBar(data)
    }

    override fun setContainerVisible(isVisible: Boolean) {
        // The select-all container is hidden whenever isVisible is false.
        binding.cbContainer.setGone(!isVisible)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
