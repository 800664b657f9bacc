/*
 * Shows tool search results and records tool clicks as search history. `initViewModel` builds the
 * adapter and registers a `ToolsListViewModel` with it. Later calls look that view model up
 * through `getViewModel` and do not keep it in a field.
 */
package com.didi.comlab.horcrux.search.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.didi.comlab.horcrux.search.BR
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.interf.IFragmentContext
import com.didi.comlab.horcrux.search.SearchSdk
import com.didi.comlab.horcrux.search.adapter.ToolsResultListAdapter
import com.didi.comlab.horcrux.search.databinding.FragmentToolResultsBinding
import com.didi.comlab.horcrux.search.log.LogUtil
import com.didi.comlab.horcrux.search.utils.CommonUtils
import com.didi.comlab.horcrux.search.utils.SearchConstant
import com.didi.comlab.horcrux.search.utils.SearchTypeHelper
import com.didi.comlab.horcrux.search.viewbean.SearchHistory
import com.didi.comlab.horcrux.search.viewmodel.ToolsListViewModel
import com.didi.comlab.horcrux.search.widget.SearchDefaultView

class ToolsFragment : BaseResultsListFragment<FragmentToolResultsBinding>() {

    /**
     * Set in `initViewModel`; using it in `addFootView` before that throws.
     */
    private lateinit var adapter: ToolsResultListAdapter

    /**
     * Stores `mKey` first so the click and feedback callbacks report the current key. It then
     * fetches the view model and casts it on every call.
     */
    override fun setKey(key: String) {
        mKey = key

        (getViewModel<IFragmentContext, ToolsListViewModel>() as ToolsListViewModel).onSearchChange(key)

        // Refresh is enabled only when the key is non-empty.
        binding.refreshLayout.isEnabled = key.isNullOrEmpty().not()
    }

    /**
     * The tab index is forwarded to the view model fetched through the same lookup that `setKey`
     * uses.
     */
    override fun setTabIndex(index: Int) {
        (getViewModel<IFragmentContext, ToolsListViewModel>() as ToolsListViewModel).setTabIndex(index)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tool_results
    }

    /**
     * The click opens the tool through the SDK config and sends statistics with the key, trace id
     * and index. It then saves a history entry built from the tool's id, name, icon, target and
     * native id. The host must be a `GlobalSearchResultActivity`.
     */
    override fun initViewModel(savedInstanceState: Bundle?) {
        adapter = ToolsResultListAdapter(true) { tool, index ->
            SearchSdk.searchConfig.searchCommonConfig?.onToolsItemClick(requireActivity(), tool)
            val activity = requireActivity() as GlobalSearchResultActivity
            SearchSdk.searchConfig.searchStatisticConfig?.statisticToolsClick(mKey, tool, activity.traceId, index)
            val searchHistory = SearchHistory(
                tool.id,
                CommonUtils.getOriginalSearchResult(tool.displayName), tool.iconUrl,
                tool.jumpTo, tool.nativeId, SearchHistory.TYPE_TOOL
            )
            addSearchHistory(SearchConstant.SP_KEY_SEARCH_TOOL_WORD, searchHistory)
        }
        binding.recycler.adapter = adapter
        // No load-more listener is registered here. The view model receives the adapter and is
        // bound to `vm`.
        addViewModel(ToolsListViewModel(this, adapter), BR.vm, savedInstanceState)
    }

    override fun initSearchHistoryView() {
        initHistoryView(binding.viewDefault.getView(SearchDefaultView.State.DEFAULT))
    }


    override fun getBottomFootView(): View {
        return binding.viewHelp

    }

    /**
     * Adds a help footer whose click passes the current `mKey` and this call's `pageIndex` to the
     * feedback handler, then records a feedback statistic.
     */
    override fun addFootView(pageIndex: Int) {
        LogUtil.d(javaClass.toString() + "  addFootView  getFooterLayoutCount " + adapter.getFooterLayoutCount())
        val helpView = LayoutInflater.from(context)
            .inflate(R.layout.view_search_help, null, false)
        helpView.setOnClickListener {
            SearchSdk.searchConfig.searchCommonConfig?.onFeedbackViewClick(
                requireContext(),mKey,pageIndex,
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
        return "TAB_TOOL"
    }
}
