/*
 * Lists the members of one read-receipt group inside DiMessageDetailActivity's pager. initViews
 * builds a recycler adapter with load-more turned off, and initViewModel hands that adapter to a
 * DiMessageDetailMemberViewModel. updateMemberList forwards new lists to that view model, so a
 * list can only be applied after both init steps have run.
 */
package com.didi.comlab.horcrux.chat.di.view

import android.os.Bundle

import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatFragmentDiMessageDetailBinding
import com.didi.comlab.horcrux.chat.di.viewbean.DiMessageMemberViewBean
import com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageDetailMemberViewModel
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseFragment

class DiMessageDetailFragment : DIMBaseFragment<HorcruxChatFragmentDiMessageDetailBinding>() {



    companion object {
        const val TYPE_CONFIRMED = 0
        const val TYPE_UNCONFIRMED = 1
        private const val TYPE = "type"

        /**
         * The group type is stored in the arguments under the private "type" key.
         */
        fun newInstance(type: Int): DiMessageDetailFragment {
            val fragment = DiMessageDetailFragment()
            val bundle = Bundle()
            bundle.putInt(TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var adapter: DiMessageMemberRecyclerAdapter

    override fun initViews(savedInstanceState: Bundle?) {

        adapter = DiMessageMemberRecyclerAdapter()
        adapter.setEnableLoadMore(false)
        adapter.bindToRecyclerView(binding.rvMessage)

    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        val viewModel = DiMessageDetailMemberViewModel.newInstance(this, adapter)
        addViewModel(viewModel, BR.vm, savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.horcrux_chat_fragment_di_message_detail
    public fun updateMemberList(list: List<DiMessageMemberViewBean>) {
        // Fetches the view model registered in initViewModel by its default tag, then casts it.
        val viewModel = getViewModel<DiMessageDetailMemberViewModel>(TAG_DEFAULT_VIEW_MODEL) as DiMessageDetailMemberViewModel
        viewModel.updateMemberList(list)
    }



}
