/*
 * Hosts the sent-message list. It creates the adapter, attaches it to binding.recycler, then
 * registers DiMessageSendListViewModel with this fragment and the adapter. Unlike the received
 * list, it implements no context interface and has no confirm callback.
 */
package com.didi.comlab.horcrux.chat.di.view

import android.os.Bundle

import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatFragmentDiMessageSendBinding
import com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageSendListViewModel
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseFragment

class DiMessageSendListFragment : DIMBaseFragment<HorcruxChatFragmentDiMessageSendBinding>() {

    override fun getLayoutId(): Int = R.layout.horcrux_chat_fragment_di_message_send

    override fun initViewModel(bundle: Bundle?) {
        val adapter = DiMessageSendListAdapter()
        // The adapter is attached before the view model is built, so the view model gets an
        // adapter already bound to the list.
        adapter.bindToRecyclerView(binding.recycler)
        addViewModel(DiMessageSendListViewModel.newInstance(this, adapter), BR.vm, bundle)
    }

    override fun initViews(bundle: Bundle?) {}
}
