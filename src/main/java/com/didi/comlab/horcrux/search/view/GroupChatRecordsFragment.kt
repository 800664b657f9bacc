/*
 * Lists chat record search results inside one channel. newInstance packs five strings into the
 * fragment arguments, and the getters read them back with empty-string defaults. initViewModel
 * builds the adapter and a header naming the channel. It then decodes the filters JSON, starts the
 * data request and registers the view model. Through IGroupChatRecordContext the view model can
 * query the channel id and key and push account info back via addUserInfo, which refreshes only
 * the affected rows.
 */
package com.didi.comlab.horcrux.search.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.didi.comlab.horcrux.framework.view.ui.DIMBaseFragment
import com.didi.comlab.horcrux.search.BR
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.SearchSdk
import com.didi.comlab.horcrux.search.adapter.GroupChatRecordsListAdapter
import com.didi.comlab.horcrux.search.databinding.FragmentGroupChatRecordResultsBinding
import com.didi.comlab.horcrux.search.filters.ChatRecordFilterEx
import com.didi.comlab.horcrux.search.interf.IGroupChatRecordContext
import com.didi.comlab.horcrux.search.log.LogUtil
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.didi.comlab.horcrux.search.viewbean.Account
import com.didi.comlab.horcrux.search.viewbean.ChatRecordMessage
import com.didi.comlab.horcrux.search.viewmodel.GroupChatRecordsListViewModel
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.HashMap

class GroupChatRecordsFragment : DIMBaseFragment<FragmentGroupChatRecordResultsBinding>(),
    IGroupChatRecordContext {

    companion object {
        fun newInstance(
            key: String,
            vchannelId: String,
            name: String,
            type: String,
            filters: String
        ) = GroupChatRecordsFragment().apply {
            arguments = Bundle().apply {
                putString("key", key)
                putString("vchannel_id", vchannelId)
                putString("name", name)
                putString("type", type)
                putString("filters", filters)
            }
        }
    }

    /**
     * Both getters return "" when arguments or the entry are missing; they implement
     * IGroupChatRecordContext for the view model built with this fragment.
     */
    override fun getVchannelId(): String {
        return arguments?.getString("vchannel_id") ?: ""
    }

    override fun getSearchKey(): String {
        return arguments?.getString("key") ?: ""
    }

    /**
     * Assigned in initViewModel; addUserInfo checks isInitialized so that calls arriving earlier
     * are dropped instead of throwing.
     */
    lateinit var adapter: GroupChatRecordsListAdapter
    override fun getLayoutId() = R.layout.fragment_group_chat_record_results
    override fun initViewModel(savedInstanceState: Bundle?) {
        // The adapter receives the key once here, while the click lambda calls getSearchKey again
        // when a click happens.
        val searchKey = getSearchKey()
        val onGroupItemClick: (ChatRecordMessage, Int) -> Unit = { data: ChatRecordMessage, position: Int ->
            SearchSdk.searchConfig.searchCommonConfig?.onChatRecordItemClick(requireActivity(), data)
            SearchSdk.searchConfig.searchStatisticConfig?.statisticConversationMessagelick(getSearchKey(), data, position)
        }



        adapter = GroupChatRecordsListAdapter(searchKey, onGroupItemClick)
        binding.recycler.adapter = adapter
        // Inflated against the recycler without attaching, then given LinearLayout params: full
        // width, height from the dimension truncated to int, and a 20-pixel top margin in raw
        // pixels.
        val chatRecordHeaderView = LayoutInflater.from(activity).inflate(R.layout.view_chat_record_header, binding.recycler, false)
        val itemHeight = resources.getDimension(R.dimen.chat_record_header_height).toInt()
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)
        layoutParams.setMargins(0, 20, 0, 0)
        chatRecordHeaderView.layoutParams = layoutParams
        val tv = chatRecordHeaderView.findViewById<AppCompatTextView>(R.id.tv_tip)
        // The channel name from the arguments is inserted into the header tip template.
        val formatTip = String.format(getString(R.string.tip_chat_record_header), arguments?.getString("name"))
        tv.text = formatTip

        // The header is added before the view model exists, so it is in place before any data is
        // requested.
        adapter.addHeaderView(chatRecordHeaderView)

        val viewModel = GroupChatRecordsListViewModel(this, adapter)
        var infoFilters: ChatRecordFilterEx? = null
        // The key is always present when the fragment is built by newInstance, even when filters
        // is "". Gson returns null for empty input, so infoFilters stays null in that case.
        if(arguments?.containsKey("filters") == true) {
            // The anonymous TypeToken subclass captures the ChatRecordFilterEx type for reflective
            // deserialization.
            val type: Type = object : TypeToken<ChatRecordFilterEx?>() {}.type
            val filters = arguments?.getString("filters")
            val gson = GsonSingleton.get()
            infoFilters = gson.fromJson<ChatRecordFilterEx>(filters, type)
        }
        if (infoFilters != null) {
            LogUtil.d(
                "GroupChatRecordsFragment filter" + " filterChannels " +
                        infoFilters.filterChannels + " filterSends " +
                        infoFilters.filterSends + "  filterMessageType " + infoFilters.filterMessageType
            )
        }
        // The request starts before addViewModel binds the view model to the layout. A null filter
        // is passed on unchanged when no filters were given.
        viewModel.requestData(infoFilters)

        addViewModel(viewModel, BR.vm, savedInstanceState)
    }

    /**
     * positionStart and itemCount mark the rows to redraw. For example 3 and 5 refresh positions 3
     * to 7 with the "update" payload, so the adapter can rebind them partially instead of fully.
     */
    override fun addUserInfo(positionStart: Int, itemCount:Int,  userInfoList: HashMap<String, Account>) {
        if (this::adapter.isInitialized) {
            adapter.addUserInfo(userInfoList)
            adapter.notifyItemRangeChanged(positionStart, itemCount, "update")
        }
    }

    /**
     * Intentionally empty; all view setup happens in initViewModel.
     */
    override fun initViews(savedInstanceState: Bundle?) {

    }
}
