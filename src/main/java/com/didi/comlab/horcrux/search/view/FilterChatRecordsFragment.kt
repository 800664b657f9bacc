/*
 * Shows chat-record search results for a key and lets the user narrow them by time, conversation,
 * sender and message type. A new key from setKey and any filter change from the filter view both
 * end in the view model's onSearchChange, which gets the current key plus the active filter or
 * null. The active filter is kept in the companion field chatRecordFilterEx, so every instance
 * shares it, and goSearchMessageDetail sends it as JSON to the detail screen. Clicking the
 * conversation or sender filter opens the SDK picker when nothing is selected yet. Otherwise it
 * opens ChatRecordFilterSelectedActivity to edit the selection, and the edited lists come back
 * through onActivityResult into the filter view.
 */
package com.didi.comlab.horcrux.search.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.didi.comlab.horcrux.search.BR
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.SearchSdk
import com.didi.comlab.horcrux.search.adapter.ChatRecordsListFragmentAdapter
import com.didi.comlab.horcrux.search.contact.SearchChannel
import com.didi.comlab.horcrux.search.contact.SearchMember
import com.didi.comlab.horcrux.search.core.PickChannelCallback
import com.didi.comlab.horcrux.search.core.PickMemberCallback
import com.didi.comlab.horcrux.search.databinding.FragmentChatRecordResultsBinding
import com.didi.comlab.horcrux.search.filters.ChatRecordFilterEx
import com.didi.comlab.horcrux.search.interf.IFragmentContext
import com.didi.comlab.horcrux.search.interf.IGroupChatRecordContext
import com.didi.comlab.horcrux.search.log.LogUtil
import com.didi.comlab.horcrux.search.utils.CommonUtils
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.didi.comlab.horcrux.search.utils.SearchConstant
import com.didi.comlab.horcrux.search.utils.SearchTypeHelper
import com.didi.comlab.horcrux.search.viewbean.Account
import com.didi.comlab.horcrux.search.viewbean.ChatRecord
import com.didi.comlab.horcrux.search.viewbean.ChatRecordMessage
import com.didi.comlab.horcrux.search.viewbean.SearchHistory
import com.didi.comlab.horcrux.search.viewmodel.FilterChatRecordsListViewModel
import com.didi.comlab.horcrux.search.widget.ChatRecordFilterView
import com.didi.comlab.horcrux.search.widget.SearchDefaultView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

class FilterChatRecordsFragment : BaseResultsListFragment<FragmentChatRecordResultsBinding>(),
    IGroupChatRecordContext, ChatRecordFilterView.OnFilterItemClickListener,
    ChatRecordFilterView.OnFiltersChangedListener {

    /**
     * Assigned in initViewModel, so setKey checks isInitialized before touching it.
     */
    private lateinit var chatRecordFilterView: ChatRecordFilterView

    private lateinit var adapter: ChatRecordsListFragmentAdapter

    override fun getSearchKey(): String {
            return mKey
        }

    override fun getBottomFootView(): View? {
            return binding.viewHelp
        }

    /**
     * A new key drops every filter: the filter view is cleared, the shared filter is set to null
     * and the search restarts with the key alone.
     */
    override fun setKey(key: String) {
        mKey = key
        if (this::chatRecordFilterView.isInitialized) {
            chatRecordFilterView.clearFilterView()
        }
        chatRecordFilterEx = null
        (getViewModel<IFragmentContext, FilterChatRecordsListViewModel>() as FilterChatRecordsListViewModel).onSearchChange(key)
        if (this::adapter.isInitialized) {
            adapter.setKey(key)
        }
        // chatRecordFilterEx was set to null a few lines above, so here pull-to-refresh depends
        // only on the key: "abc" enables it, "" disables it.
        binding.refreshLayout.isEnabled = !TextUtils.isEmpty(key) || chatRecordFilterEx != null
    }

    override fun setTabIndex(index: Int) {
        (getViewModel<IFragmentContext, FilterChatRecordsListViewModel>() as FilterChatRecordsListViewModel).setTabIndex(index)
    }

    /**
     * Only nickInfo is used; the adapter merges it and redraws the whole list, and nothing happens
     * before initViewModel has created the adapter.
     */
    override fun addUserInfo(
        accountCustomId: Int,
        accountId: Int,
        nickInfo: HashMap<String, Account>
    ) {
        if (this::adapter.isInitialized) {
            adapter.addUserInfo(nickInfo)
            adapter.notifyDataSetChanged()
        }
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        // The fragment listens for both filter-item clicks and filter changes, so every filter
        // action comes back to the overrides below.
        chatRecordFilterView = binding.chatRecordFilter.apply {
            onFilterItemClickListener = (this@FilterChatRecordsFragment)
            onFiltersChangedListener = (this@FilterChatRecordsFragment)
        }

        adapter =
            ChatRecordsListFragmentAdapter().apply {
                setOnItemClickListener(object :
                    ChatRecordsListFragmentAdapter.OnChatRecordItemClickListener {
                    // The host config handles opening the message if one is configured; either way
                    // the current key is saved as a chat-record search history entry.
                    override fun onMessageClick(message: ChatRecordMessage) {
                        val searchCommonConfig =
                            SearchSdk.searchConfig.searchCommonConfig
                        if (searchCommonConfig != null) {
                            searchCommonConfig.onChatRecordItemClick(requireActivity(), message)
                        }
                        val searchHistory =
                            SearchHistory(
                                mKey,
                                SearchHistory.TYPE_KEY
                            )
                        addSearchHistory(SearchConstant.SP_KEY_SEARCH_CHAT_RECORD_WORD, searchHistory)
                    }

                    // Opens the record, or its detail list, and then records the key in search
                    // history exactly as onMessageClick does.
                    override fun onGetMoreClick(recordEntry: ChatRecord) {
                        goSearchMessageDetail(recordEntry)
                        val searchHistory =
                            SearchHistory(
                                mKey,
                                SearchHistory.TYPE_KEY
                            )
                        addSearchHistory(SearchConstant.SP_KEY_SEARCH_CHAT_RECORD_WORD, searchHistory)
                    }
                })

            }
        binding.recycler.adapter = adapter
        // The view model gets the same adapter instance the RecyclerView shows, so results it
        // pushes to the adapter appear in the list.
        addViewModel(
            FilterChatRecordsListViewModel(
                this@FilterChatRecordsFragment,
                adapter
            ), BR.vm, savedInstanceState
        )
    }

    /**
     * A record with exactly one match opens that message through the host config. Any other count,
     * such as 3, opens FragmentDetailActivity with the key, the conversation and the active
     * filter, so the detail search uses the same filtering.
     */
    fun goSearchMessageDetail(recordEntry: ChatRecord) {
        if (recordEntry.matchCount == 1) {
            val searchCommonConfig =
                SearchSdk.searchConfig.searchCommonConfig
            if (searchCommonConfig != null) {
                searchCommonConfig.onChatRecordItemClick(requireActivity(), recordEntry)
            }
        } else {
            // 点击查看更多
            CommonUtils.launchActivity(requireContext(), FragmentDetailActivity::class.java,
                    "title", getString(R.string.chat_record),
                    "vchannel_id", recordEntry.vchannelId,
                    "key", mKey,
                    "name", if (TextUtils.equals(recordEntry.type, "user")) recordEntry.fullName
                    else recordEntry.name,
                    "type", recordEntry.type,
                    "filters", GsonSingleton.get().toJson(chatRecordFilterEx),
                    "BUNDLE_KEY_DISPLAY_TYPE", 1
            )
        }
    }

    override fun initSearchHistoryView() {
        initHistoryView(
            binding.viewDefault.getView(SearchDefaultView.State.DEFAULT)
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment_chat_record_results

    override fun onConversationFilterItemClicked(
        chatRecordFilterView: ChatRecordFilterView,
        channels: List<SearchChannel>,
        members: List<SearchMember>
    ) {
        // With nothing selected yet, the SDK picker is started and its picks go straight into the
        // filter view. With an existing selection, the lists are copied into ArrayLists, which are
        // Serializable, so they can travel as intent extras to the edit screen.
        if (channels.isEmpty() && members.isEmpty()) {
            SearchSdk.searchConfig.dataSource.startPickChannel(
                activity as AppCompatActivity,
                3, members, channels, object : PickChannelCallback {
                    override fun onContactPicked(
                        sendMembers: List<SearchMember>,
                        sendChannels: List<SearchChannel>
                    ) {
                        chatRecordFilterView.setFilterConversations(sendChannels, sendMembers)
                    }
                })

        } else {
            val searchChannelList = ArrayList(channels)
            val searchMemberList = ArrayList(members)
            val intent = Intent(context, ChatRecordFilterSelectedActivity::class.java)
            intent.putExtra("channels", searchChannelList)
            intent.putExtra("members", searchMemberList)
            intent.putExtra("selectType", 0) // 0 代表频道; 1 代表发送人
            startActivityForResult(intent, REQUEST_SELECTED_CHANNEL_CODE)

        }
    }

    override fun onSendsFilterItemClicked(
        chatRecordFilterView: ChatRecordFilterView,
        members: List<SearchMember>
    ) {
        // Same split as the conversation filter: empty opens the SDK member picker, non-empty
        // opens the edit screen, whose result comes back under REQUEST_SELECTED_MEMBER_CODE.
        if (members.isEmpty()) {
            SearchSdk.searchConfig.dataSource.startPickMembers(
                activity as AppCompatActivity,
                3, members, object : PickMemberCallback {
                    override fun onMemberPicked(members: List<SearchMember>) {
                        chatRecordFilterView.setFilterSenders(members)
                    }
                })
        } else {
            val searchMemberList = ArrayList(members)
            val intent = Intent(context, ChatRecordFilterSelectedActivity::class.java)
            intent.putExtra("members", searchMemberList)
            intent.putExtra("selectType", 1) // 0 代表频道; 1 代表发送人
            startActivityForResult(intent, REQUEST_SELECTED_MEMBER_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled screen or a missing result intent leaves the current filter unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // 设置筛选后的频道
            if (requestCode == REQUEST_SELECTED_CHANNEL_CODE) {
                // The conversation edit screen returns both channels and members, because
                // conversations hold both kinds of entry.
                val selectedChannels = data.getSerializableExtra("channels") as List<SearchChannel>
                val selectedMembers = data.getSerializableExtra("members") as List<SearchMember>
                chatRecordFilterView.setFilterConversations(selectedChannels, selectedMembers)
            } else if (requestCode == REQUEST_SELECTED_MEMBER_CODE) {
                val selectedMembers = data.getSerializableExtra("members") as List<SearchMember>
                chatRecordFilterView.setFilterSenders(selectedMembers)
            }
        }
    }

    /**
     * The filter counts as empty only when the time is null and every list is null or empty. For
     * example, an empty channel list with all other fields null stores null and searches with the
     * key alone.
     */
    override fun onFilterChanged(filterEx: ChatRecordFilterEx) {
        val filterTime = filterEx.filterTime
        val filterChannels = filterEx.filterChannels
        val filterSends = filterEx.filterSends//成员
        val filterMessageType = filterEx.filterMessageType

        // dump info
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val startTimeStr = if (filterTime != null) sdf.format(Date(filterTime.startTime)) else "empty"
        val endTimeStr = if (filterTime != null) sdf.format(Date(filterTime.endTime)) else "empty"
        // The log is written only when at least one filter is set, so clearing every filter
        // produces no log entry.
        if (filterTime != null || !filterChannels.isNullOrEmpty() || !filterSends.isNullOrEmpty() || !filterMessageType.isNullOrEmpty()) {
            LogUtil.i(
                "onFilterChanged()\n" +
                        "time: startTime = $startTimeStr endTime: $endTimeStr \n" +
                        "channels: size = ${filterChannels?.size}\n" +
                        "senders: size = ${filterSends?.size}\n" +
                        "types: type = ${filterMessageType?.firstOrNull()?.type}\n" +
                        " mKey = $mKey"
            )
        }

        if (filterTime == null
            && (filterChannels == null || filterChannels.isEmpty())
            && (filterSends == null || filterSends.isEmpty())
            && (filterMessageType == null || filterMessageType.isEmpty())) {
            // Storing null rather than an empty filter object means the detail screen also
            // receives no filter.
            chatRecordFilterEx = null
            (getViewModel<IFragmentContext, FilterChatRecordsListViewModel>() as FilterChatRecordsListViewModel).onSearchChange(mKey, null)
        } else {
            chatRecordFilterEx = filterEx
            (getViewModel<IFragmentContext, FilterChatRecordsListViewModel>() as FilterChatRecordsListViewModel).onSearchChange(mKey, filterEx)
        }
    }

    /**
     * Clearing resets the shared filter and reruns the search with only the current key.
     */
    override fun onFilterClearedClicked() {
        chatRecordFilterEx = null
        (getViewModel<IFragmentContext, FilterChatRecordsListViewModel>() as FilterChatRecordsListViewModel).onSearchChange(mKey, null)
    }

    override fun getTabCategory(): String? {
        return "TAB_RECORD"
    }

    /**
     * Each call inflates a new help view and adds it as one more footer. Tapping it sends the key,
     * the page index and the chat-record search type to the host's feedback handler, then reports
     * a statistics event if that config is set.
     */
    override fun addFootView(pageIndex: Int) {
        LogUtil.d("${this.javaClass}  addFootView  getFooterLayoutCount ${adapter.footerLayoutCount}")
        val view = LayoutInflater
            .from(context).inflate(R.layout.view_search_help, null, false)
        view.setOnClickListener {
            val searchCommonConfig =
                SearchSdk.searchConfig.searchCommonConfig
            if (searchCommonConfig != null) {
                searchCommonConfig.onFeedbackViewClick(
                    requireContext(),
                    mKey,
                    pageIndex,
                    SearchTypeHelper.getChatRecordSearchType()
                )
            }
            //统计
            SearchSdk.searchConfig.searchStatisticConfig?.statisticFeedbackClick()
        }
        adapter.addFooterView(view)
    }

    override fun getVchannelId(): String = ""

    companion object {
        /**
         * These two codes tell onActivityResult which edit screen returned, conversation or
         * sender.
         */
        private const val REQUEST_SELECTED_CHANNEL_CODE = 100
        private const val REQUEST_SELECTED_MEMBER_CODE = 101

        /**
         * Shared by every instance and readable from other classes. setKey, onFilterChanged and
         * onFilterClearedClicked write it, and goSearchMessageDetail reads it.
         */
        var chatRecordFilterEx: ChatRecordFilterEx? = null
    }

}
