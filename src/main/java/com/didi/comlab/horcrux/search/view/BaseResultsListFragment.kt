/*
 * Base for the search result tab fragments. It shows the current tab's search history as tag
 * chips, stores that history as JSON in shared preferences, and opens the matching item when a
 * chip is tapped. initHistoryView binds the views and adapter, then calls updateSearchHistory,
 * which loads the tab's stored list, refreshes group names and toggles the empty tip. A chip tap
 * rebuilds a view bean for the search config callbacks and records the entry again through
 * addSearchHistory and addAllSearchHistory, which rewrite the stored list and mirror it to the
 * host activity. The fragment registers with ObserverManager in initViews and unregisters in
 * onDestroy.
 */
package com.didi.comlab.horcrux.search.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.ViewDataBinding
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseFragment
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.SearchSdk
import com.didi.comlab.horcrux.search.adapter.SearchHistoryAdapter
import com.didi.comlab.horcrux.search.interf.IFragmentContext
import com.didi.comlab.horcrux.search.interf.ObserverListener
import com.didi.comlab.horcrux.search.log.LogUtil
import com.didi.comlab.horcrux.search.utils.CommonUtils
import com.didi.comlab.horcrux.search.utils.DisplayUtils
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.didi.comlab.horcrux.search.utils.ObserverManager
import com.didi.comlab.horcrux.search.utils.SearchConstant
import com.didi.comlab.horcrux.search.utils.SpUtil
import com.didi.comlab.horcrux.search.viewbean.Assistant
import com.didi.comlab.horcrux.search.viewbean.Group
import com.didi.comlab.horcrux.search.viewbean.OfficialAccount
import com.didi.comlab.horcrux.search.viewbean.SearchHistory
import com.didi.comlab.horcrux.search.viewbean.Tools
import com.didi.comlab.horcrux.search.viewbean.User
import com.didi.comlab.horcrux.search.widget.TagGroup
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.LinkedList

/**
 * Subclasses supply the footer view and a tab category string. The category picks the preference
 * key, the statistics calls and whether the all-tab recording path is used.
 */
abstract class BaseResultsListFragment<B : ViewDataBinding> : DIMBaseFragment<B>(), IFragmentContext, ObserverListener {
    /**
     * Read when the feedback footer is clicked and passed to onFeedbackViewClick along with the
     * page index and search type.
     */
    protected var mKey: String = ""
    @Volatile
    private lateinit var mSearchHistoryList: LinkedList<SearchHistory>
    private lateinit var mHistoryAdapter: SearchHistoryAdapter

    private lateinit var tvEmpty: AppCompatTextView

    private lateinit var tagHistory: TagGroup
    abstract fun getBottomFootView(): View?
    abstract fun getTabCategory(): String?
    private lateinit var helpView: View


    override fun initViews(bundle: Bundle?) {
        ObserverManager.getInstance().add(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        ObserverManager.getInstance().remove(this)
    }

    /**
     * A missing or empty JSON value gives a new empty list. tvEmpty and tagHistory are set at the
     * end without a guard, so initHistoryView must have bound them before this runs.
     */
    override fun updateSearchHistory() {
        var json: String?
        SpUtil.initDefault(requireContext())
        json = SpUtil.prefs.getString(getPreferenceKey(), "") as String
        LogUtil.d("updateSearchHistory  " + getPreferenceKey() + " json " + json)
        mSearchHistoryList = if (TextUtils.isEmpty(json)) {
            LinkedList()
        } else {
            // The anonymous TypeToken keeps the generic element type, so Gson builds SearchHistory
            // objects rather than generic maps.
            GsonSingleton.get().fromJson<LinkedList<SearchHistory>>(json, object : TypeToken<LinkedList<SearchHistory?>?>() {}.type) as LinkedList<SearchHistory>

        }
        // Before initHistoryView creates the adapter, group names are not refreshed and no data is
        // pushed; only the list field and visibility change.
        if (::mHistoryAdapter.isInitialized) {
            updateGroupSearchHistory(mSearchHistoryList)
            LogUtil.d("updateSearchHistory  setData ")
            mHistoryAdapter.setData(mSearchHistoryList, false)
        }
        // For example, with 0 entries the empty tip is shown and the chips are hidden; with 1 or
        // more it is the other way round.
        tvEmpty.visibility = if (mSearchHistoryList.size > 0) View.GONE else View.VISIBLE
        tagHistory.visibility = if (mSearchHistoryList.size > 0) View.VISIBLE else View.GONE
    }


    fun initHistoryView(historyView: View) {

        tvEmpty = historyView.findViewById<AppCompatTextView>(R.id.tv_empty_tip)
        tvEmpty.visibility = View.VISIBLE
        // The empty tip fills its parent with 48dp top and bottom margins, converted to pixels for
        // the activity's display density.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val margin = DisplayUtils.dip2px(requireActivity(), 48f)
        layoutParams.setMargins(0, margin, 0, DisplayUtils.dip2px(requireActivity(), 48f))
        tvEmpty.layoutParams = layoutParams

        val clearButton: AppCompatImageView = historyView.findViewById(R.id.iv_clear)
        // The history is cleared first, then one statistic is reported for the tab. A category
        // outside the five listed reports nothing.
        clearButton.setOnClickListener {
            clearSearchHistory()
            when (getTabCategory()) {
                "TAB_RECORD" -> SearchSdk.searchConfig.searchStatisticConfig?.statisticClearChatRecordSearchHistory()
                "TAB_All" -> SearchSdk.searchConfig.searchStatisticConfig?.statisticClearAllSearchHistory()
                "TAB_TOOL" -> SearchSdk.searchConfig.searchStatisticConfig?.statisticClearToolsSearchHistory()
                "TAB_USER" -> SearchSdk.searchConfig.searchStatisticConfig?.statisticClearUserSearchHistory()
                "TAB_GROUP" -> SearchSdk.searchConfig.searchStatisticConfig?.statisticClearGroupSearchHistory()
            }
        }

        tagHistory = historyView.findViewById(com.didi.comlab.horcrux.search.R.id.tag_history) as TagGroup
        // Chips wrap to at most three lines.
        tagHistory.setIsLimitLine(true)
        tagHistory.setLimitLine(3)

        mHistoryAdapter = SearchHistoryAdapter(requireActivity(), com.didi.comlab.horcrux.search.R.layout.view_item_search_history)
        tagHistory.setAdapter(mHistoryAdapter)
        // Runs after mHistoryAdapter is assigned, so the isInitialized guard in
        // updateSearchHistory passes and the adapter receives the loaded list.
        updateSearchHistory()

        tagHistory.setOnTagClickListener(object : TagGroup.OnTagClickListener {
            override fun onItemClick(parent: TagGroup, view: View, position: Int) {
                //处理点击
                val history = mSearchHistoryList[position]

                // Each type branch replaces this default with the preference key that type is
                // stored under. A type outside the six listed keeps the all-word key and opens
                // nothing, but is still recorded below.
                var key: String = SearchConstant.SP_KEY_SEARCH_ALL_WORD
                when (history.type) {
                    // contact
                    SearchHistory.TYPE_CONTACT -> {
                        key = SearchConstant.SP_KEY_SEARCH_USER_WORD
                        LogUtil.d("history TYPE_CONTACT " + history.name)

                        val user = User()
                        user.name = history.name
                        user.fullName = history.fullName
                        user.setManager(history.manager)
                        user.avatarUrl = history.imgUrl
                        SearchSdk.searchConfig.searchCommonConfig?.onUserItemClick(requireActivity(), user)
                    }
                    // group
                    SearchHistory.TYPE_GROUP -> {
                        key = SearchConstant.SP_KEY_SEARCH_GROUP_WORD
                        LogUtil.d("history TYPE_GROUP " + history.name)
                        val group = Group()
                        group.name = history.name
                        group.channel_id = history.channelId
                        group.avatar_url = history.imgUrl
                        SearchSdk.searchConfig.searchCommonConfig?.onGroupItemClick(requireActivity(), group)


                    }
                    // tool
                    SearchHistory.TYPE_TOOL -> {
                        key = SearchConstant.SP_KEY_SEARCH_TOOL_WORD
                        LogUtil.d("history TYPE_TOOL " + history.name)

                        val tool = Tools()
                        tool.displayName = history.name
                        tool.id = history.id
                        tool.jumpTo = history.jumpTo
                        tool.iconUrl = history.imgUrl
                        tool.nativeId = history.nativeId
                        SearchSdk.searchConfig.searchCommonConfig?.onToolsItemClick(requireActivity(), tool)

                    }
                    // search keyword
                    SearchHistory.TYPE_KEY -> {
                        // Keyword entries are stored under the chat record key. Choosing one puts
                        // the word back into the host activity's search box and broadcasts it to
                        // observers. Neither step opens an item.
                        key = SearchConstant.SP_KEY_SEARCH_CHAT_RECORD_WORD
                        LogUtil.d("history TYPE_KEY " + history.name)

                        (requireActivity() as GlobalSearchResultActivity).setSearchKey(history.name)
                        ObserverManager.getInstance().setKey(history.name)
                    }
                    // official account
                    SearchHistory.TYPE_OFFICIAL_ACCOUNT -> {
                        key = SearchConstant.SP_KEY_SEARCH_OFFICIAL_ACCOUNT_WORD
                        LogUtil.d("history TYPE_OFFICIAL_ACCOUNT " + history.name)

                        val officialAccount = OfficialAccount()
                        officialAccount.name = history.name
                        officialAccount.fullName = history.fullName
                        officialAccount.vchannelId = history.channelId
                        officialAccount.avatarUrl = history.imgUrl
                        SearchSdk.searchConfig.searchCommonConfig?.onOfficialAccountItemClick(requireActivity(), officialAccount)

                    }
                    // function / assistant
                    SearchHistory.TYPE_FUNCTION -> {
                        key = SearchConstant.SP_KEY_SEARCH_FUNCTION_WORD
                        LogUtil.d("history TYPE_FUNCTION " + history.name)
                        val assistant = Assistant()
                        assistant.displayName = history.name
                        assistant.vchannelId = history.channelId
                        assistant.avatarUrl = history.imgUrl
                        SearchSdk.searchConfig.searchCommonConfig?.onAssistantItemClick(requireActivity(), assistant)
                    }
                }

                // On the all tab, the entry is recorded under its type's key through
                // addAllSearchHistory. On any other tab, addSearchHistory records it and then
                // mirrors it into the all list itself.
                if (TextUtils.equals(getTabCategory(), "TAB_All")) {
                    addAllSearchHistory(key, history)
                } else {
                    addSearchHistory(key, history)

                }
                when (getTabCategory()) {
                    "TAB_RECORD" -> SearchSdk.searchConfig.searchStatisticConfig?.statisticChatRecordSearchHistoryClick()
                    "TAB_All" -> SearchSdk.searchConfig.searchStatisticConfig?.statisticAllSearchHistoryClick()
                    "TAB_TOOL" -> SearchSdk.searchConfig.searchStatisticConfig?.statisticToolsSearchHistoryClick()
                    "TAB_USER" -> SearchSdk.searchConfig.searchStatisticConfig?.statisticUserSearchHistoryClick()
                    "TAB_GROUP" -> SearchSdk.searchConfig.searchStatisticConfig?.statisticGroupSearchHistoryClick()
                }
            }

        })
    }

    /**
     * The entry is always forwarded to the activity. Only on the all tab is it also written under
     * prefKey and the chips reloaded. Other tabs reach this method from addSearchHistory, and
     * because of the tab check the two methods do not call each other in a loop.
     */
    fun addAllSearchHistory(prefKey: String, history: SearchHistory?) {
        (requireActivity() as GlobalSearchResultActivity).addAllSearchHistory(history)
        if (TextUtils.equals(getTabCategory(), "TAB_All")) {
            addSearchHistory(prefKey, history)
            //更新历史
            updateSearchHistory()
        }
    }

    /**
     * Null entries and entries with a null or blank name are ignored. The stored list for prefKey
     * is read fresh, rewritten with the entry at the front and saved back.
     */
    fun addSearchHistory(prefKey: String, history: SearchHistory?) {
        if (history == null) {
            return
        }
        if (!history.name.isNullOrBlank()) {
            var json: String?
            SpUtil.initDefault(requireContext())
            json = SpUtil.prefs.getString(
                    prefKey,
                    ""
            ) as String
            LogUtil.d("addSearchHistory json " + json)
            val mSearchHistoryList =
                    if (TextUtils.isEmpty(json)) {
                        LinkedList()
                    } else {
                        GsonSingleton.get().fromJson<LinkedList<SearchHistory>>(json, object : TypeToken<LinkedList<SearchHistory?>?>() {}.type) as LinkedList<SearchHistory>
                    }
            LogUtil.d("addSearchHistory " + prefKey + " begin " + mSearchHistoryList)

            // Every stored entry of a different type is dropped, so the saved list holds only the
            // new entry's type. Same-type entries whose non-empty channelId equals the new one are
            // also removed. Example: adding group ch1 to [group A ch1, tool T, group B ch2] leaves
            // [B], which becomes [new ch1, B].
            val iterator = mSearchHistoryList.iterator()
            while (iterator.hasNext()) {
                val searchHistory = iterator.next()
                if (searchHistory.type != history.type) {
                    iterator.remove()
                    continue
                }
                if (!TextUtils.isEmpty(searchHistory.channelId)) {
                    if (TextUtils.equals(searchHistory.channelId, history.channelId)) {
                        iterator.remove()
                    }
                }
            }


            if (mSearchHistoryList.size > 0) {
                // remove uses SearchHistory equality to drop an equal entry still present, such as
                // one without a channelId. Both branches end with the new entry at index 0.
                mSearchHistoryList.remove(history)
                mSearchHistoryList.addFirst(history)
            } else {
                mSearchHistoryList.addFirst(history)
            }

            val searchHistoryJson = GsonSingleton.get().toJson(mSearchHistoryList)
            CommonUtils.saveSearchHistory(requireActivity(), prefKey, searchHistoryJson)


            // On a specific tab, the chips are reloaded from the just-saved key and the entry is
            // then forwarded to the activity's all-tab history.
            if (!TextUtils.equals(getTabCategory(), "TAB_All")) {
                updateSearchHistory()
                addAllSearchHistory(SearchConstant.SP_KEY_SEARCH_ALL_WORD, history)

            }
        }
    }


    /**
     * 更新群的名称缓存
     */
    private fun updateGroupSearchHistory(
            mSearchHistoryList: LinkedList<SearchHistory>
    ) {
        // Collects the channel ids of group entries with a non-empty id. Only those ids are sent
        // to fetchNamesByIds.
        val ids: MutableList<String> = ArrayList()
        for (sh in mSearchHistoryList.iterator()) {
            if (sh.type == SearchHistory.TYPE_GROUP && !TextUtils.isEmpty(sh.channelId)) {
                ids.add(sh.channelId)
            }
        }
        //解析群的名称
        val map: Map<String, String>? = SearchSdk.searchConfig.searchCommonConfig?.fetchNamesByIds(ids)
        // A null map leaves every name unchanged. Otherwise any entry, of any type, whose
        // channelId is a key in the map takes that name, and a null value becomes an empty string.
        map?.let {
            for (sh in mSearchHistoryList) {
                if (it.containsKey(sh.channelId)) {
                    sh.name = it[sh.channelId] ?: ""
                }
            }
        }
    }

    /**
     * Maps the tab category to its preference key. An unknown category gives an empty key.
     */
    private fun getPreferenceKey(): String {
        return when (getTabCategory()) {
            "TAB_RECORD" -> SearchConstant.SP_KEY_SEARCH_CHAT_RECORD_WORD
            "TAB_All" -> SearchConstant.SP_KEY_SEARCH_ALL_WORD
            "TAB_TOOL" -> SearchConstant.SP_KEY_SEARCH_TOOL_WORD
            "TAB_USER" -> SearchConstant.SP_KEY_SEARCH_USER_WORD
            "TAB_GROUP" -> SearchConstant.SP_KEY_SEARCH_GROUP_WORD
            else -> ""
        }
    }

    /**
     * On the all tab, the whole default preference store is cleared. On other tabs, the current
     * list is passed to the activity and only this tab's key is removed. In both cases the
     * in-memory list is then emptied and the adapter notified.
     */
    private fun clearSearchHistory() {
        if (TextUtils.equals(getTabCategory(), "TAB_All")) {
            SpUtil.clear(requireContext())
        } else {
            (requireActivity() as GlobalSearchResultActivity).clearSearchHistories(mSearchHistoryList)
            SpUtil.remove(requireActivity(), getPreferenceKey())

        }
        mSearchHistoryList.clear()
        mHistoryAdapter.notifyDataSetChanged()
        toggleSearchHistoryView()
    }

    /**
     * Shows the chips when entries exist, and otherwise shows the empty tip.
     */
    private fun toggleSearchHistoryView() {
        if (mSearchHistoryList.size > 0) {
            tagHistory.visibility = View.VISIBLE
            tvEmpty.visibility = View.GONE
        } else {
            tagHistory.visibility = View.GONE
            tvEmpty.visibility = View.VISIBLE
        }
    }

    /**
     * The footer is fetched once, on first use, and kept afterwards. The !! means
     * getBottomFootView must return a view by then.
     */
    override fun setBottomFootViewVisible(visible: Boolean, searchType: String, pageIndex: Int) {
        LogUtil.d("setBottomFootViewVisible " + visible + " " + "")
        if (!::helpView.isInitialized) {
            helpView = getBottomFootView()!!
        }
        if (visible) {
            helpView.visibility = View.VISIBLE
            // The listener is set again each time the footer is shown, so a click reports the
            // latest pageIndex and searchType. mKey is read at click time.
            helpView.setOnClickListener {
                SearchSdk.searchConfig.searchCommonConfig?.onFeedbackViewClick(requireContext(), mKey, pageIndex, searchType)
                SearchSdk.searchConfig.searchStatisticConfig?.statisticFeedbackClick()
            }
        } else {
            helpView.visibility = View.GONE
        }
    }

    /**
     * No-op here; subclasses can override it to scroll their list.
     */
    override fun scrollToPositionWithOffset(position: Int, offset: Int) {    }
}
