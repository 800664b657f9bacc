/*
 * Shows group search results in a list and connects it to a view model that holds the per-section
 * sizes and loads more pages. `initViewModel` must run first: it builds the adapter, hooks the
 * adapter's load-more callback to the view model, then creates and binds the view model. After
 * that, the host drives the screen through `setKey`, `setTabIndex`, `setLocationType` and the
 * scroll method. Item clicks and footer clicks go out to the SDK's configured handlers and
 * statistics hooks.
 */
package com.didi.comlab.horcrux.search.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.didi.comlab.horcrux.search.BR
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.SearchSdk
import com.didi.comlab.horcrux.search.adapter.GroupMultiResultsListAdapter
import com.didi.comlab.horcrux.search.databinding.FragmentGroupMultiResultsBinding
import com.didi.comlab.horcrux.search.interf.IGroupMultiResultsHelper
import com.didi.comlab.horcrux.search.log.LogUtil
import com.didi.comlab.horcrux.search.utils.CommonUtils
import com.didi.comlab.horcrux.search.utils.SearchConstant
import com.didi.comlab.horcrux.search.utils.SearchTypeHelper
import com.didi.comlab.horcrux.search.viewbean.SearchHistory
import com.didi.comlab.horcrux.search.viewmodel.GroupsMultiListViewModel
import com.didi.comlab.horcrux.search.widget.SearchDefaultView

class GroupsMultiFragment : BaseResultsListFragment<FragmentGroupMultiResultsBinding>(), IGroupMultiResultsHelper {
    /**
     * Null until `initViewModel`; before then the size getters return 0 and the forwarding calls
     * do nothing.
     */
    private var viewModel: GroupsMultiListViewModel? = null

    /**
     * Assigned only in `initViewModel`, so calling `addFootView` earlier throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var adapter: GroupMultiResultsListAdapter

    override fun getMyGroupListSize(): Int {
        return viewModel?.myGroupsSize ?: 0
    }

    override fun getPublicGroupListSize(): Int {
        return viewModel?.publicGroupsSize ?: 0
    }

    /**
     * `mKey` is stored before the view model is told, and the click callbacks read `mKey` when
     * they fire, so they report the most recent key.
     */
    override fun setKey(key: String) {
        mKey = key

        viewModel?.onSearchChange(key)

        // Pull-to-refresh is on only for a non-empty key: "" disables it and "a" enables it.
        binding.refreshLayout.isEnabled = key.isNullOrEmpty().not()
    }

    override fun setTabIndex(index: Int) {
        viewModel?.setTabIndex(index)
    }



    /**
     * The cast assumes the recycler's layout manager is a `LinearLayoutManager`; any other kind
     * throws `ClassCastException`.
     */
    override fun scrollToPositionWithOffset(position: Int, offset: Int) {
        LogUtil.d("scrollToPositionWithOffset " + " position " + position + " offset " + offset)

        (binding.recycler.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, offset)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_group_multi_results
    }


    override fun initViewModel(savedInstanceState: Bundle?) {
        // The click opens the group, sends click statistics with the key, trace id and list index,
        // then saves a group history entry. The cast means the host activity must be a
        // `GlobalSearchResultActivity`.
        adapter = GroupMultiResultsListAdapter(this) { group, index ->
            SearchSdk.searchConfig.searchCommonConfig?.onGroupItemClick(requireActivity(), group)
            val activity = requireActivity() as GlobalSearchResultActivity
            SearchSdk.searchConfig.searchStatisticConfig?.statisticGroupClick(
                mKey,
                group,
                activity.traceId,
                index
            )
            val searchHistory = SearchHistory(
                CommonUtils.getOriginalSearchResult(group.name), group.avatar_url, group.channel_id,
                SearchHistory.TYPE_GROUP
            )
            addSearchHistory(SearchConstant.SP_KEY_SEARCH_GROUP_WORD, searchHistory)
        }
        binding.recycler.adapter = adapter
        // Load more path: the adapter passes the next page index here, then `requestNextPageData`
        // passes it on to `loadNextPageData` on the view model.
        adapter.setLoadMoreListener(object : GroupMultiResultsListAdapter.LoadMoreListener {
            override fun loadMore(pageIndex: Int) {
                requestNextPageData(pageIndex)
            }
        })
        // The view model is built after the adapter so it receives a ready adapter; `addViewModel`
        // binds it to the layout variable `vm`.
        viewModel = GroupsMultiListViewModel(this, adapter)
        addViewModel(viewModel!!, BR.vm, savedInstanceState)
    }

    override fun initSearchHistoryView() {
        initHistoryView(binding.viewDefault.getView(SearchDefaultView.State.DEFAULT))
    }


    private fun requestNextPageData(pageIndex: Int) {
        viewModel?.loadNextPageData(pageIndex)
    }

    fun setLocationType(type: String) {
        LogUtil.d("setLocationType $type")
        viewModel?.scrollByLocationType(type)
    }

    override fun getBottomFootView(): View {
        return binding.viewHelp
    }

    /**
     * The help view is inflated without a parent and added as an adapter footer. Its click
     * captures this call's `pageIndex`, but reads `mKey` at click time. The footer count is only
     * logged.
     */
    override fun addFootView(pageIndex: Int) {
        LogUtil.d(javaClass.toString() + "  addFootView  getFooterLayoutCount " + adapter.getFooterLayoutCount())
        val helpView = LayoutInflater.from(context)
            .inflate(R.layout.view_search_help, null, false)
        helpView.setOnClickListener {
            SearchSdk.searchConfig.searchCommonConfig?.onFeedbackViewClick(
                requireContext(), mKey, pageIndex,
                SearchTypeHelper.getGroupSearchType()
            )

            SearchSdk.searchConfig.searchStatisticConfig?.statisticFeedbackClick()
        }
        adapter.addFooterView(helpView)
    }

    /**
     * The category is a fixed string that names this tab.
     */
    override fun getTabCategory(): String? {
        return "TAB_GROUP"
    }

}
