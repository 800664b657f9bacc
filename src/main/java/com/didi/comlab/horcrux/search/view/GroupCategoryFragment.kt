/*
 * Shows the group tab of search results. setKey stores the query, forwards it to
 * GroupsListViewModel and turns pull-to-refresh on only for a non-empty key. initViewModel builds
 * the adapter with the click callback, attaches it to the recycler and registers a view model that
 * drives that same adapter, so it must run before setKey, setTabIndex or addFootView. A click
 * notifies the host's configured handler, reports statistics and saves the group as search
 * history. addFootView appends a feedback footer that reports the key and page index it was given.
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
import com.didi.comlab.horcrux.search.adapter.GroupResultsListAdapter
import com.didi.comlab.horcrux.search.databinding.FragmentGroupCategoryBinding
import com.didi.comlab.horcrux.search.log.LogUtil
import com.didi.comlab.horcrux.search.utils.CommonUtils
import com.didi.comlab.horcrux.search.utils.SearchConstant
import com.didi.comlab.horcrux.search.utils.SearchTypeHelper
import com.didi.comlab.horcrux.search.viewbean.Group
import com.didi.comlab.horcrux.search.viewbean.SearchHistory
import com.didi.comlab.horcrux.search.viewmodel.GroupsListViewModel
import com.didi.comlab.horcrux.search.widget.SearchDefaultView

class GroupCategoryFragment : BaseResultsListFragment<FragmentGroupCategoryBinding>() {
    private lateinit var adapter: GroupResultsListAdapter
    /**
     * mKey is read by the click and footer lambdas when they fire, so they always use the latest
     * key rather than the one current at creation.
     */
    override fun setKey(key: String) {
        mKey = key
        (getViewModel<IFragmentContext, GroupsListViewModel>() as GroupsListViewModel).onSearchChange(key)

        // For example "" disables refresh and "abc" enables it.
        binding.refreshLayout.isEnabled = !TextUtils.isEmpty(key)
    }

    override fun setTabIndex(searchTypeTabIndex: Int) {
        (getViewModel<IFragmentContext, GroupsListViewModel>() as GroupsListViewModel).setTabIndex(searchTypeTabIndex)
    }

    override fun getLayoutId() = R.layout.fragment_group_category
    override fun getTabCategory(): String {
        return "TAB_GROUP"
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        // position is whatever index the adapter reports. The host must be
        // GlobalSearchResultActivity, because the cast throws ClassCastException at click time
        // under any other activity; its traceId ties the click statistic to the current search.
        val onGroupItemClick = { data: Group, position: Int ->
            SearchSdk.searchConfig.searchCommonConfig?.onGroupItemClick(requireActivity(), data)
            val activity = requireActivity() as GlobalSearchResultActivity
            SearchSdk.searchConfig.searchStatisticConfig?.statisticGroupClick(mKey,data, activity.traceId, position)

            val history = SearchHistory(CommonUtils.getOriginalSearchResult(data.name), data.avatar_url, data.channel_id, SearchHistory.TYPE_GROUP) // TODO 团群要判断
            addSearchHistory(SearchConstant.SP_KEY_SEARCH_GROUP_WORD, history)
        }

        adapter = GroupResultsListAdapter(true, onGroupItemClick)
        binding.recycler.adapter = adapter

        // The view model gets the same adapter instance bound to the recycler, so its updates
        // appear in this list.
        addViewModel(GroupsListViewModel(this, adapter), BR.vm, savedInstanceState)
    }

    override fun initSearchHistoryView() {
        // History is shown inside the DEFAULT state view of viewDefault, the view visible before
        // results arrive.
        initHistoryView(binding.viewDefault.getView(SearchDefaultView.State.DEFAULT))
    }

    override fun getBottomFootView(): View {
        return binding.viewHelp
    }

    /**
     * Each call adds another footer to the adapter; the log reports the footer count before this
     * one is added. pageIndex is captured by the listener, so each footer reports the page it was
     * added for.
     */
    override fun addFootView(pageIndex: Int) {
        LogUtil.d(javaClass.toString()+"  addFootView  getFooterLayoutCount "+adapter.footerLayoutCount)
        val footView = LayoutInflater.from(context).inflate(R.layout.view_search_help, null, false)
        footView.setOnClickListener {
            SearchSdk.searchConfig.searchCommonConfig?.onFeedbackViewClick(requireContext(), mKey, pageIndex, SearchTypeHelper.getGroupSearchType()) // TODO 判断团群、专题
            SearchSdk.searchConfig.searchStatisticConfig?.statisticFeedbackClick()
        }
        adapter.addFooterView(footView)
    }
}
