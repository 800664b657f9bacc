/*
 * Shows the "all" tab of global search results in a RecyclerView fed by AllResultsListViewModel,
 * and turns a click on each kind of result into an SDK callback, usually a statistics event, and a
 * saved search-history entry. The key given to setKey is kept in mKey, passed to the view model,
 * and decides whether pull-to-refresh is enabled. initViewModel must build the adapter before the
 * view model, because the view model is constructed with it, and addFootView later appends
 * feedback footers to that same adapter. The activity casts expect a GlobalSearchResultActivity
 * host, and any other host throws ClassCastException.
 */
package com.didi.comlab.horcrux.search.view

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.horcrux.search.BR
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.interf.IFragmentContext
import com.didi.comlab.horcrux.search.SearchSdk
import com.didi.comlab.horcrux.search.adapter.AllResultsListAdapter
import com.didi.comlab.horcrux.search.databinding.FragmentAllCategoryBinding
import com.didi.comlab.horcrux.search.interf.IAllResultsHelper
import com.didi.comlab.horcrux.search.log.LogUtil
import com.didi.comlab.horcrux.search.utils.CommonUtils
import com.didi.comlab.horcrux.search.utils.ObserverManager
import com.didi.comlab.horcrux.search.utils.SearchConstant
import com.didi.comlab.horcrux.search.utils.SearchTypeHelper
import com.didi.comlab.horcrux.search.viewbean.Assistant
import com.didi.comlab.horcrux.search.viewbean.ChatRecord
import com.didi.comlab.horcrux.search.viewbean.Group
import com.didi.comlab.horcrux.search.viewbean.OfficialAccount
import com.didi.comlab.horcrux.search.viewbean.SearchHistory
import com.didi.comlab.horcrux.search.viewbean.Tools
import com.didi.comlab.horcrux.search.viewbean.User
import com.didi.comlab.horcrux.search.viewmodel.AllResultsListViewModel
import com.didi.comlab.horcrux.search.widget.SearchDefaultView

class AllCategoryFragment : BaseResultsListFragment<FragmentAllCategoryBinding>(), IAllResultsHelper {
    /**
     * Assigned only in initViewModel, so calling addFootView before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: AllResultsListAdapter
    override fun getSearchKey(): String? {
        return mKey
    }

    override fun setKey(key: String) {
        mKey = key
        (getViewModel<IFragmentContext, AllResultsListViewModel>() as AllResultsListViewModel).onSearchChange(key)
        // An empty key turns pull-to-refresh off, so "" gives isEnabled false and "abc" gives
        // true.
        binding.refreshLayout.isEnabled = !TextUtils.isEmpty(key)
    }

    override fun setTabIndex(index: Int) {
        (getViewModel<IFragmentContext, AllResultsListViewModel>() as AllResultsListViewModel).setTabIndex(index)
    }

    override fun setTab(index: Int) {
        (requireActivity() as GlobalSearchResultActivity).setTab(index)
        // Besides switching the activity's tab, the index is published through the ObserverManager
        // singleton so other listeners see the same tab.
        ObserverManager.getInstance().setTabIndex(index)
    }

    override fun onUserItemClick(user: User, position: Int) {
        SearchSdk.searchConfig.searchCommonConfig?.onUserItemClick(requireActivity(), user)
        val activity = requireActivity() as GlobalSearchResultActivity
        SearchSdk.searchConfig.searchStatisticConfig?.statisticUserClick(mKey, user, activity.traceId, position, true)
        // The history entry keeps the display name, the full name passed through
        // getOriginalSearchResult, the avatar and the manager flag, and is saved under the user
        // history key.
        val searchHistory = SearchHistory(user.name, CommonUtils.getOriginalSearchResult(user.fullName), user.avatarUrl, user.isManager(), SearchHistory.TYPE_CONTACT)
        addAllSearchHistory(SearchConstant.SP_KEY_SEARCH_USER_WORD, searchHistory)

    }

    override fun onGroupItemClick(group: Group, position: Int) {
        SearchSdk.searchConfig.searchCommonConfig?.onGroupItemClick(requireActivity(), group)
        val activity = requireActivity() as GlobalSearchResultActivity
        SearchSdk.searchConfig.searchStatisticConfig?.statisticGroupClick(mKey,
            group, activity.traceId, position, true)
        // Groups are remembered by cleaned name, avatar and channel id under the group history
        // key.
        val searchHistory = SearchHistory(CommonUtils.getOriginalSearchResult(group.name),  group.avatar_url, group.channel_id, SearchHistory.TYPE_GROUP)
        addAllSearchHistory(SearchConstant.SP_KEY_SEARCH_GROUP_WORD, searchHistory)
    }

    override fun onChatRecordItemClick(record: ChatRecord, position: Int) {
        // Exactly one matching message opens that record directly and logs the click; a count of 0
        // or 2 and more opens a FragmentDetailActivity that lists the chat-record matches instead.
        if (record.matchCount == 1) {
            SearchSdk.searchConfig.searchCommonConfig?.onChatRecordItemClick(requireActivity(), record)
            val activity = requireActivity() as GlobalSearchResultActivity
            SearchSdk.searchConfig.searchStatisticConfig?.statisticChatRecordClick(mKey, record, activity.traceId, position, true)
        } else {
            // For a record of type "user" the title uses fullName, and for any other type it uses
            // name.
            val name = if (TextUtils.equals(record.type, "user")) record.fullName else record.name
            // Extras are passed as alternating key and value arguments, with an empty token and
            // display type 1.
            CommonUtils.launchActivity(requireActivity(), FragmentDetailActivity::class.java,
                "title", getString(R.string.chat_record),
                "vchannel_id", record.vchannelId,
                "key", mKey, "token", "",
                "name", name,
                "type", record.type,
                "BUNDLE_KEY_DISPLAY_TYPE", 1)
        }
        // History is saved in both branches, and it records the search key itself rather than the
        // record that was clicked.
        addAllSearchHistory(SearchConstant.SP_KEY_SEARCH_CHAT_RECORD_WORD, SearchHistory(mKey, SearchHistory.TYPE_KEY))
    }

    override fun onToolsItemClick(tools: Tools, position: Int) {
        SearchSdk.searchConfig.searchCommonConfig?.onToolsItemClick(requireActivity(), tools)
        val activity = requireActivity() as GlobalSearchResultActivity
        SearchSdk.searchConfig.searchStatisticConfig?.statisticToolsClick(mKey, tools, activity.traceId, position, true)
        // Tools keep their id, jump target and native id in the history entry, so a later history
        // click can reopen the same tool.
        val searchHistory = SearchHistory(tools.id, CommonUtils.getOriginalSearchResult(tools.displayName), tools.iconUrl, tools.jumpTo, tools.nativeId, SearchHistory.TYPE_TOOL)
        addAllSearchHistory(SearchConstant.SP_KEY_SEARCH_TOOL_WORD, searchHistory)
    }

    override fun onOfficialAccountItemClick(officialAccount: OfficialAccount) {
        SearchSdk.searchConfig.searchCommonConfig?.onOfficialAccountItemClick(requireActivity(), officialAccount)
        // Unlike user, group, chat-record and tool clicks, this statistics call gets no key, trace
        // id or position.
        SearchSdk.searchConfig.searchStatisticConfig?.statisticOfficialAccountClick()
        val searchHistory = SearchHistory(officialAccount.name, CommonUtils.getOriginalSearchResult(officialAccount.fullName), officialAccount.avatarUrl, officialAccount.vchannelId, SearchHistory.TYPE_OFFICIAL_ACCOUNT)
        addAllSearchHistory(SearchConstant.SP_KEY_SEARCH_OFFICIAL_ACCOUNT_WORD, searchHistory)
    }

    override fun onAssistantItemClick(assistant: Assistant) {
        // Assistant clicks report no statistics event; only the callback and the history entry
        // happen.
        SearchSdk.searchConfig.searchCommonConfig?.onAssistantItemClick(requireActivity(), assistant)
        val searchHistory = SearchHistory(CommonUtils.getOriginalSearchResult(assistant.displayName), assistant.avatarUrl,assistant.vchannelId, SearchHistory.TYPE_FUNCTION)
        addAllSearchHistory(SearchConstant.SP_KEY_SEARCH_FUNCTION_WORD, searchHistory)
    }

    override fun onShowOfficialAccountListClick() {
        SearchSdk.searchConfig.searchCommonConfig?.onShowOfficialAccountListClick(requireActivity(), mKey)
    }

    override fun onInnerSearchViewClick(key: String) {
        SearchSdk.searchConfig.searchCommonConfig?.onInnerSearchViewClick(requireActivity(), key)
        SearchSdk.searchConfig.searchStatisticConfig?.statisticInnerSearchClick(key)
    }

    override fun setLocationType(locationType: String?) {
        (requireActivity() as GlobalSearchResultActivity).setLocationType(locationType.orEmpty())
    }

    override fun getLayoutId(): Int = R.layout.fragment_all_category

    override fun initViewModel(savedInstanceState: Bundle?) {
        adapter = AllResultsListAdapter(this)
        binding.recycler.adapter = adapter
        val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.shape_recycleview_divider)
        drawable?.let { divider.setDrawable(it) }
        // The search_div layout is inflated without a parent and added as the list header, so the
        // first row of the list is always this header view.
        val tempView = layoutInflater.inflate(R.layout.search_div, null, false)
        adapter.addHeaderView(tempView)
        binding.recycler.addItemDecoration(divider)
        // The view model is bound to the layout's vm variable; savedInstanceState is handed on
        // with it.
        addViewModel(AllResultsListViewModel(this, adapter), BR.vm, savedInstanceState)
    }

    override fun getBottomFootView(): View {
        return binding.viewHelp
    }

    override fun initSearchHistoryView() {
        LogUtil.d("All initSearchHistoryView")
        // The history list is hosted in the DEFAULT-state view of the default view widget.
        initHistoryView(binding.viewDefault.getView(SearchDefaultView.State.DEFAULT))
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        binding.refreshLayout.isEnabled = !TextUtils.isEmpty(mKey)
        // Pull-to-refresh is only allowed while the list is scrolled to its top
        binding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // getChildAt(0) is the first child currently laid out, not necessarily adapter
            // position 0; with no children the block is skipped and the refresh state stays as it
            // was.
            override fun onScrolled(recycler: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recycler, dx, dy)
                recycler.getChildAt(0)?.let {
                    // A first child whose top is at or below the list's top (for example 0)
                    // enables refresh, while one scrolled partly off screen (for example top -40)
                    // disables it.
                    binding.refreshLayout.isEnabled = (if (recycler.childCount == 0) 0 else it.top) >= 0
                }
            }
        })
    }

    /**
     * Each call adds one more footer, and pageIndex is captured so the feedback callback reports
     * the page the footer was added for.
     */
    override fun addFootView(pageIndex: Int) {
        // The logged footer count is read before the new footer is added.
        LogUtil.d(this.javaClass.toString() + "  addFootView  getFooterLayoutCount " + adapter.footerLayoutCount)
        val feedbackView: View = LayoutInflater.from(context).inflate(R.layout.view_search_help, null, false)
        feedbackView.setOnClickListener {
            // The feedback callback gets the current key at click time, not at the time the footer
            // was added, since mKey is read inside the listener.
            SearchSdk.searchConfig.searchCommonConfig?.onFeedbackViewClick(requireContext(), mKey, pageIndex, SearchTypeHelper.getAllSearchType())
            SearchSdk.searchConfig.searchStatisticConfig?.statisticFeedbackClick()
        }
        adapter.addFooterView(feedbackView)
    }

    override fun getTabCategory(): String = "TAB_All"
}
