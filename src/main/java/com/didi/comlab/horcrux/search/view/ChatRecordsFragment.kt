/*
 * Shows the chat-record tab of the search results by binding a ChatRecordsListAdapter to a
 * ChatRecordsListViewModel and passing search key changes to both. initViewModel creates the
 * adapter before the view model because the view model takes it as an argument. Tapping a record
 * either opens it directly through the SDK config or opens a detail screen listing its matches.
 * Either way the current key is then saved to the search history.
 */
package com.didi.comlab.horcrux.search.view

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.didi.comlab.horcrux.search.BR
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.interf.IFragmentContext
import com.didi.comlab.horcrux.search.SearchSdk
import com.didi.comlab.horcrux.search.adapter.ChatRecordsListAdapter
import com.didi.comlab.horcrux.search.databinding.FragmentChatRecordResultsDBinding
import com.didi.comlab.horcrux.search.log.LogUtil
import com.didi.comlab.horcrux.search.utils.CommonUtils
import com.didi.comlab.horcrux.search.utils.SearchConstant
import com.didi.comlab.horcrux.search.utils.SearchTypeHelper
import com.didi.comlab.horcrux.search.viewbean.ChatRecord
import com.didi.comlab.horcrux.search.viewbean.SearchHistory
import com.didi.comlab.horcrux.search.viewmodel.ChatRecordsListViewModel
import com.didi.comlab.horcrux.search.widget.SearchDefaultView

class ChatRecordsFragment : BaseResultsListFragment<FragmentChatRecordResultsDBinding>() {
    override fun getTabCategory(): String {
        return "TAB_RECORD"
    }

    /**
     * Keeps the key in mKey, which the click handlers read later. The key goes to the view model
     * through a safe cast and to the adapter only once the adapter exists. Pull-to-refresh is
     * enabled only for a non-empty key.
     */
    override fun setKey(key: String) {
        mKey = key
        (getViewModel<IFragmentContext, ChatRecordsListViewModel>() as? ChatRecordsListViewModel)?.onSearchChange(key)
        if (this::adapter.isInitialized) {
            adapter.setKey(key)
        }
        binding.refreshLayout.setEnabled(!TextUtils.isEmpty(key))
    }

    override fun setTabIndex(tabIndex: Int) {
        (getViewModel<IFragmentContext, ChatRecordsListViewModel>() as ChatRecordsListViewModel).setTabIndex(tabIndex)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_chat_record_results_d
    }

    private lateinit var adapter: ChatRecordsListAdapter

    override fun initViewModel(savedInstanceState: Bundle?) {
        // Row click handler. It receives the record and its position, and after either branch it
        // saves mKey under the chat-record history key.
        val onItemClickAction: (ChatRecord,Int) -> Unit = { record,postion ->
            if (record.matchCount == 1) {
                run {
                    SearchSdk.searchConfig.searchCommonConfig?.onChatRecordItemClick(
                        requireActivity(), record)
                }
                val activity = requireActivity() as GlobalSearchResultActivity
                SearchSdk.searchConfig.searchStatisticConfig?.statisticChatRecordClick(mKey,record,activity.traceId,postion)
            } else {
                // For a record of type "user" the detail title uses fullName. Every other type
                // uses name.
                val name = if (TextUtils.equals(
                        record.type,
                        "user"
                    )
                )
                    record.fullName
                else
                    record.name
                // Opens the match list for this vchannel, passing the key, name, type and display
                // type 1.
                CommonUtils.launchActivity(
                    requireContext(), FragmentDetailActivity::class.java,
                    "title", getString(R.string.chat_record),
                    "vchannel_id", record.vchannelId,
                    "key",
                    mKey,
                    "name", name,
                    "type", record.type,
                    "BUNDLE_KEY_DISPLAY_TYPE",
                    1
                )
            }
            val bean =
                SearchHistory(
                    mKey,
                    SearchHistory.TYPE_KEY
                )
            addSearchHistory(SearchConstant.SP_KEY_SEARCH_CHAT_RECORD_WORD, bean)
        }

        adapter = ChatRecordsListAdapter(onItemClickAction)
        binding.recycler.setAdapter(adapter)
        addViewModel(ChatRecordsListViewModel(this, adapter), BR.vm, savedInstanceState)
    }

    override fun initSearchHistoryView() {
        // Search history is shown inside the DEFAULT state view of the empty-state widget.
        initHistoryView(binding.viewDefault.getView(SearchDefaultView.State.DEFAULT))
    }

    override fun getBottomFootView(): View? {
        return binding.viewHelp
    }

    /**
     * Each call inflates a new help view and appends it as another adapter footer. The log line
     * prints the footer count before the view is added.
     */
    override fun addFootView(pageIndex:Int) {
        LogUtil.d(javaClass.toString() + "  addFootView  getFooterLayoutCount " + adapter.footerLayoutCount)
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_search_help, null, false)
        // A footer tap passes the key, the page index captured when the footer was added, and the
        // chat-record search type to the feedback handler, then records a feedback statistic.
        view.setOnClickListener {
            SearchSdk.searchConfig.searchCommonConfig?.onFeedbackViewClick(requireContext(), mKey
                ,pageIndex,SearchTypeHelper.getChatRecordSearchType())
            SearchSdk.searchConfig.searchStatisticConfig?.statisticFeedbackClick()

        }
        adapter.addFooterView(view)
    }
}
