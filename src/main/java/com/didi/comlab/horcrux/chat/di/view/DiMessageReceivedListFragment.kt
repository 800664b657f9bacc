/*
 * Hosts the received-message list and serves as IDiMessageReceiveContext for its view model.
 * initViewModel builds the adapter, attaches it to binding.recycler, then registers the view model
 * with this fragment and the adapter. A confirm tap on the label reaches the view model's
 * markDiMessageReply through the adapter callback.
 */
package com.didi.comlab.horcrux.chat.di.view

import android.os.Bundle

import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatFragmentDiMessageReceivedBinding
import com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageReceivedListViewModel
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.DiMessage
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseFragment

import io.reactivex.Observable

class DiMessageReceivedListFragment : DIMBaseFragment<HorcruxChatFragmentDiMessageReceivedBinding>(),
    IDiMessageReceiveContext {

    override fun getLayoutId(): Int = R.layout.horcrux_chat_fragment_di_message_received

    override fun initViewModel(bundle: Bundle?) {
        // The view model is looked up when the label is tapped, not when the adapter is built. By
        // then addViewModel below has registered it.
        val adapter = DiMessageReceivedListAdapter {
            (getViewModel<DiMessageReceivedListViewModel>(TAG_DEFAULT_VIEW_MODEL) as DiMessageReceivedListViewModel).markDiMessageReply(it)
        }
        adapter.bindToRecyclerView(binding.recycler)
        // Passing this lets the view model call getToMeDiMessageList through the interface.
        addViewModel(DiMessageReceivedListViewModel.newInstance(this, adapter), BR.vm, bundle)
    }

    /**
     * The Observable is returned without subscribing; the caller decides when the request runs.
     */
    override fun getToMeDiMessageList(
        teamContext: TeamContext,
        first: Long,
        second: Long
    ): Observable<BaseResponse<List<DiMessage>>> {
        // The API takes the two values in reverse order
        return teamContext.diMessageApi.getToMeDiMessageList(second, first)
    }

    /**
     * All view wiring happens in initViewModel.
     */
    override fun initViews(bundle: Bundle?) {}
}
