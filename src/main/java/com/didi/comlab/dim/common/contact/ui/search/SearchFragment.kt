/*
 * Hosts a search screen where the keyword typed into the search view is pushed to every result
 * page of a view pager driven by a tab bar. The pages and their titles are built once in
 * initSearchFragments, with one page per search type that is both requested and enabled, plus an
 * untyped page placed first when more than one type is available. getPageTitle reads the titles by
 * the same position as the pages. Clearing the keyword and switching tabs feed a statistics hook
 * with the current keyword and a trace id derived from a clear counter.
 */
package com.didi.comlab.dim.common.contact.ui.search

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.didi.comlab.dim.common.contact.ContactPicker
import com.didi.comlab.dim.common.contact.R
import com.didi.comlab.dim.common.contact.core.PickParam
import com.didi.comlab.dim.common.contact.databinding.ContactFragmentSearchBinding
import com.didi.comlab.dim.common.contact.ui.base.BaseContactFragment
import com.didi.comlab.dim.common.contact.ui.widget.ContactSearchView
import com.didi.comlab.dim.common.contact.ui.widget.InterceptTouchView
import com.didi.comlab.dim.common.contact.util.FragmentUtils
import com.didi.comlab.dim.common.contact.util.KeyboardUtil
import com.didi.comlab.dim.common.contact.util.SearchUtil
import com.google.android.material.tabs.TabLayout

class SearchFragment : BaseContactFragment<ContactFragmentSearchBinding>(), OnClickFooterListener {

    companion object {

        fun newInstance(pickParam: PickParam): SearchFragment {
            val fragment = SearchFragment()
            val bundle = Bundle()
            bundle.putSerializable("pick_params", pickParam)
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * Incremented each time the keyword becomes empty, so the trace id reported with tab changes
     * depends on how often the search was cleared.
     */
    private var mClearCount = 0

    private lateinit var mPickParam: PickParam

    /**
     * Pages in pager order, where instantiateItem swaps entries for the instances the pager
     * actually attaches, so keyword updates reach live fragments.
     */
    private val mFragments = arrayListOf<SearchResultFragment>()

    private val mTabTitles = arrayListOf<String>()

    private var mCurrentKeyword: String = ""

    override fun getLayoutId(): Int = R.layout.contact_fragment_search

    override fun initViewModel(savedInstanceState: Bundle?) {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Without pick parameters nothing is set up.
        mPickParam = pickParam ?: return
        initSearchView()
        initSearchFragments()
        initOthers()
    }

    /**
     * Jumps to the first page with a matching search type, and an unknown type leaves the current
     * page unchanged.
     */
    override fun onClickFooter(searchType: String) {
        val index = mFragments.indexOfFirst {
            it.getSearchType() == searchType
        }
        if (index == -1) {
            return
        }
        binding.viewPager.currentItem = index
    }

    private fun initOthers() {
        // Touching the overlay view hides the soft keyboard.
        binding.interceptView.onTouchEventListener = (object : InterceptTouchView.OnTouchEventListener {
            override fun onTouch() {
                closeKeyBoard(binding.searchView.getEditText())
            }
        })
    }

    private fun initSearchFragments() {
        // An absent config gives an empty list, so no typed pages are created.
        val enableSearchTypes = ContactPicker.getPickerConfig()?.commonConfig?.enableSearchTypes() ?: listOf()
        // Requested types take priority but are kept only if also enabled, e.g. requested
        // [CHANNEL, X] with enabled [MEMBER, CHANNEL] gives [CHANNEL].
        val availableSearch = (mPickParam.searchTypes?.toList()
                ?: enableSearchTypes)
                .filter {
                    enableSearchTypes.contains(it)
                }
        availableSearch.forEach {
            mFragments.add(SearchResultFragment.newInstance(mPickParam, it))
            when (it) {
                "SEARCH_TYPE_MEMBER" -> {
                    mTabTitles.add(safeContext.getString(R.string.contact_search_member))
                }
                "SEARCH_TYPE_CHANNEL" -> {
                    mTabTitles.add(safeContext.getString(R.string.contact_search_channel))
                }
                "SEARCH_TYPE_DIDI_ACCOUNT" -> {
                    mTabTitles.add(safeContext.getString(R.string.contact_search_didi_account))
                }
                else -> {
                }
            }
        }
        // With two or more types, an untyped page titled with the all string goes in front, and
        // with one or none the tab bar is hidden.
        if (availableSearch.size > 1) {
            mFragments.add(0, SearchResultFragment.newInstance(mPickParam))
            mTabTitles.add(0, safeContext.getString(R.string.contact_search_all))
        } else {
            binding.tabLayout.visibility = View.GONE
        }

        binding.viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {

            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }

            // After a restore, the fragment manager can return an existing fragment without
            // calling getItem, so the list entry is replaced by that instance.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val fragment = super.instantiateItem(container, position)
                if (fragment is SearchResultFragment) {
                    mFragments[position] = fragment
                }
                return fragment
            }

            override fun getCount(): Int {
                return mFragments.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return mTabTitles[position]
            }
        }
        // Keeps every page alive so each receives keyword changes and keeps its results across tab
        // switches.
        binding.viewPager.offscreenPageLimit = mFragments.size
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Maps the tab title back to a statistics label, where member and account tabs
                // both report user and any other title reports all.
                val tabType = when (tab?.text) {
                    getString(R.string.contact_search_member) -> {
                        "user"
                    }
                    getString(R.string.contact_search_channel) -> {
                        "group"
                    }
                    getString(R.string.contact_search_didi_account) -> {
                        "user"
                    }
                    else -> {
                        "all"
                    }
                }
                // Reported status is 2 in search-only mode and 1 otherwise.
                val searchContactStatus = if (mPickParam.isOnlySearch) {
                    2
                } else {
                    1
                }
                ContactPicker.getPickerConfig()?.contactStatisticConfig?.statisticTabToChange(mCurrentKeyword, tabType, SearchUtil.getSearchTraceId(mClearCount), searchContactStatus)
            }
        })
    }

    private fun initSearchView() {
        binding.searchView.onKeywordChangeListener = (object : ContactSearchView.OnKeywordChangeListener {

            // An empty keyword counts as a clear before it is forwarded to all pages.
            override fun onChange(keyword: String) {
                mCurrentKeyword = keyword
                if (keyword.isEmpty()) {
                    mClearCount++
                }
                mFragments.forEach {
                    it.onChange(keyword)
                }
            }

        })
        binding.tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.let {
                    KeyboardUtil.hideSoftKeyboard(it, binding.searchView.getEditText())
                }
                // In search-only mode the activity handles back, and otherwise this fragment is
                // popped from the fragment manager.
                if (mPickParam.isOnlySearch) {
                    activity?.onBackPressed()
                } else {
                    FragmentUtils.popBack(mFragmentManager)
                }
            }
        })
        mPickParam.searchPlaceHolder?.let {
            binding.searchView.getEditText().hint = it
        }
        // Focus and keyboard appear at once so typing can start immediately.
        binding.searchView.getEditText().requestFocus()
        KeyboardUtil.showSoftKeyboard(safeContext, binding.searchView.getEditText())
    }

    override fun onDestroy() {
        // The listener is cleared first so later edit-text changes no longer reach the page
        // fragments.
        binding.searchView.onKeywordChangeListener = null
        closeKeyBoard(binding.searchView.getEditText())
        super.onDestroy()
    }

}
