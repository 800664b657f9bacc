/*
 * Shows official accounts in a list: initViews binds a new adapter to the recycler view, and
 * initViewModel passes that adapter to OfficialAccountListViewModel, registering it under BR.vm
 * only if newInstance returns non-null.
 */
package com.didi.comlab.horcrux.chat.officialAccount.view

import android.os.Bundle
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityOfficialAccountListBinding
import com.didi.comlab.horcrux.chat.officialAccount.viewmodel.OfficialAccountListViewModel
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity

class OfficialAccountListActivity : DIMBaseActivity<HorcruxChatActivityOfficialAccountListBinding>() {

    private lateinit var mAdapter: OfficialAccountRecyclerAdapter

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_official_account_list
    override fun initViews(savedInstanceState: Bundle?) {
        mAdapter = OfficialAccountRecyclerAdapter()
        mAdapter.bindToRecyclerView(binding.rvOfficialAccount)
        // Keeps the search view from taking input focus on this screen.
        binding.searchOfficialAccount.isFocusable = false
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        // Reads mAdapter, so initViews must have run first; otherwise reading the lateinit
        // property throws.
        OfficialAccountListViewModel.newInstance(this, mAdapter)?.let { addViewModel(it, BR.vm, savedInstanceState) }
    }
}
