/*
 * Shows a picker list of channels. The pick parameters passed through newInstance configure the
 * adapter and its click handling, and a MyChannelViewModel bound to this fragment loads the data.
 * Each delivered list replaces the adapter data, then its state is refreshed from the shared
 * picker view model before redrawing.
 */
package com.didi.comlab.dim.common.contact.ui.channel

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.dim.common.contact.BR
import com.didi.comlab.dim.common.contact.R
import com.didi.comlab.dim.common.contact.core.PickParam
import com.didi.comlab.dim.common.contact.data.model.BaseContactModel
import com.didi.comlab.dim.common.contact.data.model.Channel
import com.didi.comlab.dim.common.contact.data.other.ContactModelWrapper
import com.didi.comlab.dim.common.contact.databinding.ContactFragmentMyChannelBinding
import com.didi.comlab.dim.common.contact.ui.base.BaseContactFragment
import com.didi.comlab.dim.common.contact.ui.base.CommonContactAdapter
import com.didi.comlab.dim.common.contact.ui.base.ContactDataHelper
import com.didi.comlab.dim.common.contact.ui.base.OnClickContactDataListener

class MyChannelFragment : BaseContactFragment<ContactFragmentMyChannelBinding>(), IMyChannelContext {

    override fun getLayoutId(): Int {
        return R.layout.contact_fragment_my_channel
    }

    /**
     * Created in initViews only when pick params are present.
     */
    private lateinit var adapter: CommonContactAdapter<Channel>

    companion object {
        fun newInstance(pickParam: PickParam): MyChannelFragment {
            val fragment = MyChannelFragment()
            val bundle = Bundle()
            // This key must match the one initViews reads back.
            bundle.putSerializable("pick_params", pickParam)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun updateChannelDataState() {
        // Recomputes each row's state from mContactPickerViewModel, then redraws all rows because
        // the state of any row may have changed.
        ContactDataHelper.updateContactDataState(mContactPickerViewModel, adapter.data as List<ContactModelWrapper<BaseContactModel>>)
        adapter.notifyDataSetChanged()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Without pick params, the views stay unconfigured and the adapter is never created.
        val pickParam = arguments?.getSerializable("pick_params") as? PickParam
                ?: return

        adapter = CommonContactAdapter()
        adapter.initWithPickParam(pickParam)
        binding.rvMyChannel.adapter = adapter
        adapter.onItemClickListener = OnClickContactDataListener(safeContext, pickParam, mContactPickerViewModel)

        binding.rvMyChannel.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Hides the keyboard as soon as the user starts dragging the list, so it does not
                // cover results while scrolling.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    closeKeyBoard(binding.searchView.getEditText())
                }
            }
        })
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        // The view model is registered under BR.vm for binding before fetchMyChannelData starts
        // the load.
        MyChannelViewModel(this).also { addViewModel(it, BR.vm, savedInstanceState) }.fetchMyChannelData()
    }

    override fun updateMyChannelData(data: List<ContactModelWrapper<Channel>>) {
        adapter.setNewData(data)
        updateChannelDataState()
    }
}
