/*
 * Runs the global search result screen: a toolbar search field, a tab indicator and a ViewPager of
 * result fragments. Typed text is trimmed and debounced by 300 ms, then published through
 * ObserverManager, and the selected tab index is published the same way. Search history is kept in
 * memory as a most-recent-first LinkedList and mirrored as JSON in shared preferences under
 * SP_KEY_SEARCH_ALL_WORD. The list is loaded in initViews, so the history methods depend on that
 * having run. Statistics calls share one trace id built from the user name, mClearCount and a
 * timestamp fixed at first use.
 */
package com.didi.comlab.horcrux.search.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.didi.comlab.horcrux.search.BR
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.SearchSdk
import com.didi.comlab.horcrux.search.base.BaseActivity
import com.didi.comlab.horcrux.search.databinding.ActivityGlobalSearchResultBinding
import com.didi.comlab.horcrux.search.log.LogUtil
import com.didi.comlab.horcrux.search.utils.CommonUtils
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.didi.comlab.horcrux.search.utils.ObserverManager
import com.didi.comlab.horcrux.search.utils.SearchConstant
import com.didi.comlab.horcrux.search.utils.SearchTypeHelper
import com.didi.comlab.horcrux.search.utils.SpUtil
import com.didi.comlab.horcrux.search.viewbean.SearchHistory
import com.didi.comlab.horcrux.search.viewmodel.GlobalSearchViewModel
import com.didi.comlab.horcrux.search.widget.CustomTouchView
import com.didi.comlab.horcrux.search.widget.SearchView
import com.google.gson.reflect.TypeToken

import java.util.ArrayList
import java.util.LinkedList

class GlobalSearchResultActivity : BaseActivity<ActivityGlobalSearchResultBinding>() {
    /**
     * Page i shows mFragments[i]. getCount uses mTitles.size while getItem indexes this list, so
     * the title array must be as long as this list.
     */
    private val mFragments = ArrayList<Fragment>()
    private lateinit var mAdapter: FragmentPagerAdapter
    private lateinit var mTitles: Array<String>

    private lateinit var mAllSearchHistoryList: LinkedList<SearchHistory>
    private lateinit var mSearchView: SearchView
    /**
     * Last trimmed key handled by the text watcher. It is compared against new text to skip
     * changes that don't alter the trimmed key.
     */
    private var mSearchKey = ""
    private var mTimeStamp = ""
    private var mClearCount = 0
    private var mCurTabIndex = 0
    /**
     * setSearchKey sets this to false so that its own setText does not post the runner.
     * afterTextChanged sets it back to true once it handles a change.
     */
    private var isDelay = true
    /**
     * Points at the group tab's fragment. instantiateItem replaces it with the instance the pager
     * actually shows, so setLocationType reaches the live fragment.
     */
    private lateinit var mGroupFragment: Fragment
    // Posted with a delay after typing, so the search only starts once input settles
    private val runner = Runnable {
        LogUtil.d("afterTextChanged setKey $mSearchKey")
        // Trimmed again before publishing. The statistics call labels the search with the title of
        // the tab that is current when the delay ends.
        ObserverManager.getInstance().setKey(mSearchKey.trim())
        SearchSdk.searchConfig.searchStatisticConfig?.statisticBeginToSearch(
            mSearchKey.trim(), tabsTitle[mCurTabIndex], traceId
        )
    }

    override fun getLayoutId() = R.layout.activity_global_search_result

    override fun initViewModel(savedInstanceState: Bundle?) {
        addViewModel(GlobalSearchViewModel(this), BR.vm, savedInstanceState)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setSupportActionBar(binding.toolbar.findViewById(R.id.common_toolbar))

        inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // DChat gets five tabs and the other mode four (see initFragments), each with its own tab
        // padding.
        val indicatorHorizontalPadding = if (SearchTypeHelper.isDChat()) {
            resources.getDimensionPixelSize(R.dimen.qb_px_29)
        } else {
            resources.getDimensionPixelSize(R.dimen.qb_px_50)
        }
        mTitles = tabsTitle
        binding.viewpagerIndicator
            .setIndicatorFixedWidth(true)
            .setIndicatorWidth(resources.getDimensionPixelSize(R.dimen.qb_px_56))
            .setIndicatorColor(Color.parseColor("#ff8822"))
            .setIndicatorHeight(2)
            .setTabTextColor(Color.parseColor("#ff999999"))
            .setSelectedTabTypefaceStyle(Typeface.NORMAL)
            .setSelectedTabTextColor(Color.parseColor("#333333"))
            .setTabPadding(indicatorHorizontalPadding)

        initFragments()

        mAdapter = object : FragmentPagerAdapter(supportFragmentManager) {

            override fun getCount(): Int {
                return mTitles.size
            }

            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }

            // The superclass may hand back a fragment already held by the FragmentManager instead
            // of calling getItem, for example after recreation. The list slot and mGroupFragment
            // are swapped to that instance so that later calls hit the visible fragment.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val fragment = super.instantiateItem(container, position) as Fragment
                if (mFragments[position] === mGroupFragment) mGroupFragment = fragment
                mFragments[position] = fragment
                return fragment
            }

            override fun getPageTitle(position: Int): CharSequence {
                return mTitles[position]
            }
        }
        this.binding.viewpager.adapter = mAdapter
        // One less than the tab count (5 → 4, 4 → 3), so every page stays alive once created.
        this.binding.viewpager.offscreenPageLimit = if (SearchTypeHelper.isDChat()) 4 else 3
        this.binding.viewpager.currentItem = mCurTabIndex
        this.binding.viewpagerIndicator.setViewPager(this.binding.viewpager)
        mSearchView = binding.toolbar.findViewById(R.id.tvSearch)
        mSearchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                val key = editable.toString().trim()
                LogUtil.d("afterTextChanged $key")
                // A change that only adds or removes surrounding spaces trims to the same key and
                // starts no new search.
                if (TextUtils.equals(mSearchKey, key)) return
                mSearchKey = key
                // Each change cancels the pending runner and reposts it. Typing "abc" quickly
                // therefore triggers one search, for "abc", 300 ms after the last keystroke.
                if (isDelay) {
                    mSearchView.removeCallbacks(runner)
                    mSearchView.postDelayed(runner, 300)
                }
                // An emptied field still posts the runner when delayed, so an empty key is
                // published too. Only the clear icon differs.
                if (TextUtils.isEmpty(key)) {
                    mSearchView.setClearIconVisible(View.INVISIBLE)
                    mSearchKey =""
                } else {
                    mSearchView.setClearIconVisible(View.VISIBLE)
                }

                isDelay = true
            }
        })
        this.binding.viewpagerIndicator.setOnPageChangeListener(mPageChangeListener)
        this.binding.viewpager.addOnPageChangeListener(mPageChangeListener)
        mSearchView.requestFocus()

        val searchHistoryKey = SearchConstant.SP_KEY_SEARCH_ALL_WORD
        SpUtil.initDefault(this)
        // A missing preference reads as "" and yields an empty list. Otherwise the TypeToken
        // supplies the generic LinkedList<SearchHistory> type that Gson needs to deserialize the
        // entries.
        val historyString = SpUtil.getPrefs().getString(searchHistoryKey, "") as String
        mAllSearchHistoryList = if (TextUtils.isEmpty(historyString)) {
            LinkedList()
        } else {
            val listType = object : TypeToken<LinkedList<SearchHistory>>() {
            }.type
            GsonSingleton.get().fromJson(historyString, listType)
        }

        // Any touch on this overlay hides the soft keyboard when the input method is active.
        this.binding.touchView.onTouchEventListener = (object : CustomTouchView.OnTouchEventListener {
            override fun onTouch() {
                if (inputManager?.isActive == true) {
                    inputManager?.hideSoftInputFromWindow(this@GlobalSearchResultActivity.mSearchView.tvSearch.windowToken, 0)
                }

            }
        })
    }

    /**
     * Re-read from resources on each access. The array chosen must match the fragment order built
     * in initFragments.
     */
    private val tabsTitle: Array<String>
        get() {
            return if (SearchTypeHelper.isDChat()) resources.getStringArray(R.array.search_tab_titles) else resources.getStringArray(R.array.rainbow_search_tab_titles)
        }

    /**
     * The order here fixes the tab positions: All, Users, group, Tools (DChat only), then chat
     * records last.
     */
    private fun initFragments() {
        mFragments.add(AllCategoryFragment())
        mFragments.add(UsersFragment())
        mGroupFragment = if (SearchTypeHelper.isDChat())
            GroupsMultiFragment()
        else
            GroupCategoryFragment()
        mFragments.add(mGroupFragment)
        if (SearchTypeHelper.isDChat()) {
            mFragments.add(ToolsFragment())
        }
        mFragments.add(FilterChatRecordsFragment())
    }

    private val mPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        // Keeps mCurTabIndex in step for the runner's statistics and publishes the new index to
        // observers.
        override fun onPageSelected(position: Int) {
            mCurTabIndex = position
            ObserverManager.getInstance().setTabIndex(mCurTabIndex)
            SearchSdk.searchConfig.searchStatisticConfig?.statisticTabToChange(mSearchKey, tabsTitle[mCurTabIndex], traceId)
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    /**
     * Returns the same Runnable instance that afterTextChanged posts, so removeCallbacks with it
     * matches the pending search.
     */
    fun getRunner(): Runnable {
        return runner
    }

    fun setTab(tab: Int) {
        this.binding.viewpager.currentItem = tab
    }

    /**
     * The text change goes through afterTextChanged with isDelay false, so the field updates
     * without scheduling the debounced runner.
     */
    fun setSearchKey(key: String) {
        isDelay = false
        mSearchView.setText(key)
    }

    /**
     * Has an effect only when the group tab is a GroupsMultiFragment, which is the DChat case. An
     * empty type is ignored.
     */
    fun setLocationType(type: String) {
        if (!TextUtils.isEmpty(type)) {
            val groupFragment = mGroupFragment as? GroupsMultiFragment
            groupFragment?.setLocationType(type)
        }
    }

    /**
     * The timestamp is set on first read and then reused, so every statistics event from this
     * activity carries the same trace id unless mClearCount changes.
     */
    val traceId: String
        get() {
            if (TextUtils.isEmpty(mTimeStamp)) {
                mTimeStamp = System.currentTimeMillis().toString()
            }
            val searchConfig = SearchSdk.searchConfig.searchCommonConfig
            val userName = searchConfig?.getUserName()
            return CommonUtils.getTraceId(userName, mClearCount, mTimeStamp)
        }


    /**
     * Move-to-front: an equal existing entry is removed and the new one put first, so adding a to
     * [b, a] gives [a, b]. The whole list is then de-duplicated and saved as JSON; null is
     * ignored.
     */
    fun addAllSearchHistory(searchHistory: SearchHistory?) {
        if (searchHistory == null) {
            return
        }
        mAllSearchHistoryList.remove(searchHistory)
        mAllSearchHistoryList.addFirst(searchHistory)
        mAllSearchHistoryList = CommonUtils.removeDuplicateWithOrder(mAllSearchHistoryList)
        val json = GsonSingleton.get().toJson(mAllSearchHistoryList)
        LogUtil.d("addAllSearchHistory end $json")
        CommonUtils.saveSearchHistory(this, SearchConstant.SP_KEY_SEARCH_ALL_WORD, json)
    }

    /**
     * Synchronized on the activity and skipped before initViews has loaded the list. When nothing
     * remains, the key is deleted, which the loader treats as an empty history.
     */
    @Synchronized
    fun clearSearchHistories(searchHistories: LinkedList<SearchHistory>) {
        if (::mAllSearchHistoryList.isInitialized) {
            mAllSearchHistoryList.removeAll(searchHistories)
            if (mAllSearchHistoryList.size == 0) {
                SpUtil.remove(this, SearchConstant.SP_KEY_SEARCH_ALL_WORD)
            } else {
                val json = GsonSingleton.get().toJson(mAllSearchHistoryList)
                CommonUtils.saveSearchHistory(this, SearchConstant.SP_KEY_SEARCH_ALL_WORD, json)
            }
        }
    }

    /**
     * Null until initViews fetches the service, hence the safe calls in the touch listener.
     */
    private var inputManager: InputMethodManager? = null

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_search, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        // Cancel closes the screen, but the item is still passed to the superclass.
        if (id == R.id.action_cancel) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
