/*
 * Shows the members followed in the picker's channel as a lettered list with a side bar index.
 * initViews reads the PickParam from the arguments and builds the adapter, and initViewModel then
 * starts the load and re-marks selection whenever the picker's chosen members change.
 * FollowViewModel calls back into updateFollowData and updateSideBarData, and touching a letter in
 * the side bar scrolls the list to the first row under that letter.
 */
package com.didi.comlab.dim.common.contact.ui.follow

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.didi.comlab.dim.common.contact.BR
import com.didi.comlab.dim.common.contact.R
import com.didi.comlab.dim.common.contact.core.PickParam
import com.didi.comlab.dim.common.contact.data.model.BaseContactModel
import com.didi.comlab.dim.common.contact.data.other.ContactModelWrapper
import com.didi.comlab.dim.common.contact.data.other.ContactSectionModel
import com.didi.comlab.dim.common.contact.databinding.ContactFragmentFollowBinding
import com.didi.comlab.dim.common.contact.ui.base.BaseContactFragment
import com.didi.comlab.dim.common.contact.ui.base.ContactDataHelper
import com.didi.comlab.dim.common.contact.ui.base.OnClickContactDataListener
import com.didi.comlab.dim.common.contact.util.FragmentUtils
import com.didi.comlab.dim.common.widget.contact.AdvancedSideBar.ImageSection
import com.didi.comlab.dim.common.widget.contact.AdvancedSideBar.OnTouchSectionListener
import com.didi.comlab.dim.common.widget.contact.AdvancedSideBar.Section

class FollowFragment : BaseContactFragment<ContactFragmentFollowBinding>(),
    IFollowContext, OnTouchSectionListener {

    private lateinit var mPickParam: PickParam
    private lateinit var mAdapter: FollowMemberAdapter

    override fun getLayoutId(): Int = R.layout.contact_fragment_follow

    /**
     * Reads mPickParam and mAdapter, so initViews must already have run with a PickParam in the
     * arguments; otherwise the lateinit access throws.
     */
    override fun initViewModel(savedInstanceState: Bundle?) {
        val vm = FollowViewModel(this)
        addViewModel(vm, BR.vm, savedInstanceState)
        vm.fetchFollowMemberData(mPickParam.channelId, mContactPickerViewModel)
        mContactPickerViewModel.chooseMemberData.observe(this, Observer {
            updateFollowMemberState()
        })
    }

    private fun updateFollowMemberState() {
        // Only rows whose payload is a ContactModelWrapper get their state updated; header rows
        // with a null t, and any other payload type, are dropped before the call. The whole list
        // is then redrawn.
        ContactDataHelper.updateContactDataState(
            mContactPickerViewModel,
            mAdapter.data
                .filter { it.t != null }
                .mapNotNull { it.t as? ContactModelWrapper<BaseContactModel> })
        mAdapter.notifyDataSetChanged()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val pickParam = arguments?.getSerializable("pick_params") as? PickParam
        // Without a "pick_params" argument nothing in this block runs, and both lateinit fields
        // stay unset.
        pickParam?.run {
            mPickParam = pickParam
            mAdapter = FollowMemberAdapter(pickParam)

            mAdapter.setOnItemClickListener(
                OnClickContactDataListener(safeContext, pickParam, mContactPickerViewModel)
            )

            binding.run {
                rvFollow.adapter = mAdapter
                toolbar.setOnStartClickListener(View.OnClickListener {
                    FragmentUtils.popBack(mFragmentManager)
                })
                hintSideBar.setOnTouchSectionListener(this@FollowFragment)
            }
        }
    }

    override fun updateFollowData(data: List<ContactSectionModel>) {
        mAdapter.setNewData(data)
    }

    override fun updateSideBarData(data: List<Section>) {
        binding.hintSideBar.setDataInSideBar(data)
    }

    override fun onTouchLetterSection(position: Int, section: Section?) {
        // A null section passes a null letter. A result of -1 means no row starts with that
        // letter, so the list stays where it is; an offset of 0 puts the found row at the top.
        val scrollPosition = mAdapter.getFirstPositionByChar(section?.letter)
        scrollPosition.takeIf { it != -1 }?.apply {
            (binding.rvFollow.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                scrollPosition, 0
            )
        }
    }

    /**
     * Image sections in the side bar are ignored on this screen.
     */
    override fun onTouchImageSection(position: Int, section: ImageSection?) {}

    companion object {
        /**
         * The argument key must match the one that initViews reads back.
         */
        fun newInstance(pickParam: PickParam) = FollowFragment().apply {
            arguments = Bundle().apply {
                putSerializable("pick_params", pickParam)
            }
        }
    }
}
