/*
 * Shows user search results in a list and reacts to taps on them. The host pushes each new query
 * through setKey, which stores it, forwards it to a UsersListViewModel and toggles
 * pull-to-refresh. initViewModel must build the adapter before that view model, since the view
 * model is given the adapter. Tapping a user runs the configured click handler, reports a
 * statistics event with the host activity's trace id, and saves the user as a contact search
 * history entry. Each call to addFootView adds a help footer that opens feedback for the current
 * key and that call's page.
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
import com.didi.comlab.horcrux.search.adapter.UserResultsListAdapter
import com.didi.comlab.horcrux.search.databinding.FragmentUserResultsBinding
import com.didi.comlab.horcrux.search.log.LogUtil
import com.didi.comlab.horcrux.search.utils.CommonUtils
import com.didi.comlab.horcrux.search.utils.SearchConstant
import com.didi.comlab.horcrux.search.utils.SearchTypeHelper
import com.didi.comlab.horcrux.search.viewbean.SearchHistory
import com.didi.comlab.horcrux.search.viewbean.User
import com.didi.comlab.horcrux.search.viewmodel.UsersListViewModel
import com.didi.comlab.horcrux.search.widget.SearchDefaultView

class UsersFragment : BaseResultsListFragment<FragmentUserResultsBinding>() {

    private lateinit var adapter: UserResultsListAdapter

    /**
     * An empty key disables pull-to-refresh, so an empty query cannot start a refresh. mKey is
     * stored first because the click and feedback callbacks read it later.
     */
    override fun setKey(key: String) {
        mKey = key
        (getViewModel<IFragmentContext, UsersListViewModel>() as UsersListViewModel).onSearchChange(key)
        binding.refreshLayout.isEnabled = !TextUtils.isEmpty(key)
    }

    override fun setTabIndex(index: Int) {
        (getViewModel<IFragmentContext, UsersListViewModel>() as UsersListViewModel).setTabIndex(index)
    }

    override fun getLayoutId(): Int = R.layout.fragment_user_results

    override fun initViewModel(savedInstanceState: Bundle?) {
        adapter = UserResultsListAdapter(true, { it: User, pageIndex: Int ->
            SearchSdk.searchConfig.searchCommonConfig?.onUserItemClick(requireActivity(), it)
            // Throws ClassCastException unless the fragment is hosted by a
            // GlobalSearchResultActivity; the cast is needed to read traceId.
            val resultActivity = requireActivity() as GlobalSearchResultActivity
            SearchSdk.searchConfig.searchStatisticConfig?.statisticUserClick(mKey, it, resultActivity.traceId, pageIndex)
            val searchHistory = SearchHistory(it.name,
                CommonUtils.getOriginalSearchResult(it.fullName),
                it.avatarUrl,
                it.isManager(),
                SearchHistory.TYPE_CONTACT)
            addSearchHistory(SearchConstant.SP_KEY_SEARCH_USER_WORD, searchHistory)
        })
        binding.recycler.adapter = adapter
        addViewModel(UsersListViewModel(this, adapter), BR.vm, savedInstanceState)
    }

    override fun initSearchHistoryView() {
        initHistoryView(binding.viewDefault.getView(SearchDefaultView.State.DEFAULT))
    }

    override fun getBottomFootView(): View? {
        return binding.viewHelp
    }

    override fun addFootView(pageIndex:Int) {
        LogUtil.d(javaClass.toString() + "  addFootView  getFooterLayoutCount " + adapter.footerLayoutCount)
        val view = LayoutInflater.from(context).inflate(R.layout.view_search_help, null, false)
        // pageIndex is captured when the footer is built, so feedback reports the page that added
        // this footer.
        view.setOnClickListener {
            SearchSdk.searchConfig.searchCommonConfig?.onFeedbackViewClick(requireContext(), mKey,
                pageIndex,
                SearchTypeHelper.getUserSearchType())
            SearchSdk.searchConfig.searchStatisticConfig?.statisticFeedbackClick()
        }
        adapter.addFooterView(view)
    }

    override fun getTabCategory(): String? {
        return "TAB_USER"
    }
}
