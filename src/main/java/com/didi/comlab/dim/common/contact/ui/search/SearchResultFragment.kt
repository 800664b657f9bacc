/*
 * Shows contact search results for the typed keyword inside a picker and turns taps on them into
 * selections on the shared picker view model. Keyword changes arrive through onChange and are
 * passed to SearchResultViewModel, which answers through the ISearchResultContext callbacks
 * updateSearchData and updateLoadMoreData. Those callbacks fill the adapter, and scrolling to the
 * end asks for the next page with the current row count as offset. Observers on the chosen members
 * and channels recompute every row's check state, so a checkbox is redrawn whenever the selection
 * changes. initViewModel reads mPickParam, so it needs initViews to have set it first.
 */
package com.didi.comlab.dim.common.contact.ui.search

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.didi.comlab.dim.common.contact.BR
import com.didi.comlab.dim.common.contact.ContactPicker
import com.didi.comlab.dim.common.contact.R
import com.didi.comlab.dim.common.contact.core.PickParam
import com.didi.comlab.dim.common.contact.data.model.Channel
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.dim.common.contact.databinding.ContactFragmentSearchResultBinding
import com.didi.comlab.dim.common.contact.ui.base.BaseContactFragment
import com.didi.comlab.dim.common.contact.ui.base.ContactDataHelper
import com.didi.comlab.dim.common.contact.ui.widget.ContactLoadMoreView
import com.didi.comlab.dim.common.contact.ui.widget.ContactSearchView
import com.didi.comlab.dim.common.contact.util.SearchUtil
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration

class SearchResultFragment : BaseContactFragment<ContactFragmentSearchResultBinding>(),
        ISearchResultContext, ContactSearchView.OnKeywordChangeListener {

    private lateinit var mSearchResultViewModel: SearchResultViewModel
    private lateinit var mPickParam: PickParam

    /**
     * Keyword of the last search that ran; onChange and refreshSearchResultData compare it with
     * mCurrentKeyword to skip a repeated search.
     */
    private var mLastKeyWord = ""
    private var mCurrentKeyword = ""
    /**
     * Counts how many times the keyword became empty. It is passed to the view model on each
     * refresh and used to build the statistics trace id.
     */
    private var mClearCount = 0
    private lateinit var mSearchAdapter: SearchResultAdapter

    /**
     * A footer row hands its search type to the parent fragment. A result row is opened, picked or
     * toggled, depending on the pick mode.
     */
    private val mSearchItemClickListener: BaseQuickAdapter.OnItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            if (adapter != null && view != null) {
                var item: BaseSearchEntity? = mSearchAdapter.getItem(position)
                if (item != null) {
                    if (item is SearchFooterEntity) {
                        var listener: OnClickFooterListener? = getFooterClickListener()
                        if (listener != null) {
                            listener.onClickFooter(item.searchType)
                        }
                    } else if (item is SearchResultEntity) {
                        // Only row views that hold a checkBox are handled; taps on other rows do
                        // nothing.
                        var checkBox: CheckBox? = view?.findViewById(R.id.checkBox)
                        if (null != checkBox) {
                            var modelWrapper = item.data
                            // The wrapped data is a Member or a Channel, so at most one of these
                            // two casts gives a non-null value.
                            var member = modelWrapper.data as? Member
                            var channel = modelWrapper.data as? Channel

                            var baseContactCommonConfig = ContactPicker.getPickerConfig()?.
                                    commonConfig
                            // Without a common config from ContactPicker, a tap on a result does
                            // nothing at all.
                            if (null != baseContactCommonConfig) {
                                // A disabled member whose wrapper has isDidiAccount set is
                                // ignored, unless the pick counts as a conversation.
                                if (mPickParam.isCountAsConversation == false && true == modelWrapper.isDidiAccount && member?.disable == true)
                                    return
                                // In view-only mode a tap opens the member or channel through the
                                // config and never changes the selection.
                                if (mPickParam.isOnlyView) {
                                    if (null != member) {
                                        baseContactCommonConfig.onClickDeptMember(safeContext, member)
                                    }
                                    if (null != channel) {
                                        baseContactCommonConfig.onClickChannel(safeContext, channel)
                                    }
                                    return@onItemClick
                                }
                                //==========statistics===========
                                val clickType = if (mPickParam.isOnlySearch) 2 else 1
                                // Every pick or toggle is reported here with clickType 2 for an
                                // only-search pick and 1 otherwise, before the selection changes.
                                ContactPicker.getPickerConfig()?.contactStatisticConfig
                                        ?.statisticClickSearchData(
                                                mCurrentKeyword,
                                                mSearchResultViewModel.isSearchAll,
                                                modelWrapper.data,
                                                SearchUtil.getSearchTraceId(mClearCount),
                                                position,
                                                clickType
                                        )
                                //==========statistics===========

                                if (mPickParam.isSinglePick) {
                                    // In single pick the item is added directly and the checkbox
                                    // is not toggled.
                                    if (null != member) {
                                        mContactPickerViewModel.addMember(member)
                                    }
                                    if (null != channel) {
                                        mContactPickerViewModel.addChannel(channel)
                                    }
                                    return@onItemClick
                                }

                                if (!checkBox.isChecked) {
                                    // This check runs only when checking a box, never when
                                    // unchecking. A true result means the item must not be added,
                                    // so the tap ends with the box still unchecked.
                                    if (mContactPickerViewModel.preCalCount(checkBox.context,
                                                    null, member, channel, mPickParam.maxCount)) {
                                        return@onItemClick
                                    }
                                }
                                checkBox.toggle()
                                // The new state is copied into the wrapper so the row keeps it
                                // when it is bound again after scrolling or a refresh.
                                modelWrapper.isCheck = checkBox.isChecked
                                // Adding or removing changes the chosen data, which fires the
                                // observers in initViewModel and redraws the list.
                                member?.apply {
                                    if (checkBox.isChecked) {
                                        mContactPickerViewModel.addMember(member)
                                    } else {
                                        mContactPickerViewModel.removeMember(member)
                                    }
                                }
                                channel?.apply {
                                    if (checkBox.isChecked) {
                                        mContactPickerViewModel.addChannel(channel)
                                    } else {
                                        mContactPickerViewModel.removeChannel(channel)
                                    }
                                }

                            }
                        }
                    }
                }

            }
        }
    }

    override fun getLayoutId() = R.layout.contact_fragment_search_result

    override fun initViewModel(savedInstanceState: Bundle?) {
        // A null or empty type means the fragment searches all enabled types at once.
        val type = arguments?.getString(PARAMS_TYPE)
        val isSearchAll = type.isNullOrEmpty()

        val searchTypes = mutableListOf<String>()
        if (isSearchAll) {
            val supportedSearchTypes = ContactPicker.getPickerConfig()?.commonConfig?.enableSearchTypes()
                    ?: emptyList()
            // Requested types are kept only if the config enables them. For example, requested a
            // and b with enabled b and c gives just b. With no requested types, all enabled types
            // are used.
            searchTypes.addAll((mPickParam.searchTypes ?: supportedSearchTypes).filter { type ->
                supportedSearchTypes.contains(type)
            })
        } else {
            // A single given type is used as is, without checking it against the enabled types.
            searchTypes.add(type ?: "")
        }

        // This fragment is passed as the context, so results come back through updateSearchData
        // and updateLoadMoreData.
        mSearchResultViewModel = SearchResultViewModel.newInstance(
                context = this,
                pickerViewModel = mContactPickerViewModel,
                isSearchAll = isSearchAll,
                searchTypes = searchTypes,
                isOnlySearch = mPickParam.isOnlySearch,
                channelId = mPickParam.channelId
        )
        addViewModel(mSearchResultViewModel, BR.vm, savedInstanceState)

        // The whole check state is rebuilt from the current result rows, so a selection change
        // made elsewhere in the picker shows up here too.
        mContactPickerViewModel.chooseMemberData.observe(this, Observer<ArrayList<Member>> {
            ContactDataHelper.updateContactDataState(mContactPickerViewModel,
                    mSearchAdapter.data.filterIsInstance<SearchResultEntity>().map { it.data })
            mSearchAdapter.notifyDataSetChanged()
        })
        mContactPickerViewModel.chooseChannelData.observe(this, Observer<ArrayList<Channel>> {
            ContactDataHelper.updateContactDataState(mContactPickerViewModel,
                    mSearchAdapter.data.filterIsInstance<SearchResultEntity>().map { it.data })
            mSearchAdapter.notifyDataSetChanged()
        })
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Without a pick param this returns before the list and adapter are built.
        mPickParam = pickParam ?: return
        initRecyclerView()
    }

    private fun initRecyclerView() {
        //add item decoration
        var spaceItemDecoration = PinnedHeaderItemDecoration.Builder(1001)
                .enableDivider(false)
                .create()
        binding.recyclerView.addItemDecoration(spaceItemDecoration)

        mSearchAdapter = SearchResultAdapter(mPickParam.isOnlyView, mPickParam.isSinglePick, mPickParam.isCountAsConversation)
        //init LoadMoreView
        mSearchAdapter.setLoadMoreView(ContactLoadMoreView())
        binding.recyclerView.adapter = mSearchAdapter
        // Scrolling to the end of the list asks for the next page.
        mSearchAdapter.setOnLoadMoreListener({
            loadMoreSearchData()
        }, binding.recyclerView)

        mSearchAdapter.onItemClickListener = mSearchItemClickListener

        //set empty view:no match data
        binding.root.findViewById<TextView>(R.id.message_info).setText(R.string.empty_tip)
        // The empty view starts hidden.
        binding.emptyView.apply {
            visibility = View.GONE
        }
    }

    /**
     * Setting mLastKeyWord to the old keyword first lets refreshSearchResultData skip the search
     * when the new keyword equals the old one, for example ab followed by ab again.
     */
    override fun onChange(keyword: String) {
        if (keyword.isEmpty()) {
            mClearCount++
        }
        mLastKeyWord = mCurrentKeyword
        mCurrentKeyword = keyword
        refreshSearchResultData(mCurrentKeyword)
    }

    fun getSearchType(): String? {
        // Gives null when more than one type is searched. With one type it gives that type, and
        // with none it gives null.
        return if (mSearchResultViewModel.searchTypes.size > 1) null
        else mSearchResultViewModel.searchTypes.firstOrNull()
    }

    private fun refreshSearchResultData(searchType: String) {
        // The parameter holds the keyword, not a type. An unchanged keyword triggers no new
        // request.
        if (mLastKeyWord == mCurrentKeyword) return
        mSearchAdapter.currentKeyword = mCurrentKeyword
        mLastKeyWord = mCurrentKeyword
        mSearchResultViewModel.refreshSearchData(searchType, mClearCount)
    }

    private fun loadMoreSearchData() {
        // Only result rows are counted, so headers and footers do not shift the paging offset.
        val currentSize = mSearchAdapter.data.filterIsInstance<SearchResultEntity>().size
        mSearchResultViewModel.loadMoreSearchData(mCurrentKeyword,currentSize)
    }

    /**
     * Replaces every row with the first page of a new search.
     */
    override fun updateSearchData(data: List<BaseSearchEntity>, isSearchAll: Boolean) {
        mSearchAdapter.setNewData(data)
        // A page shorter than PAGE_SIZE is the last one. A search of all types is never
        // paged, so load-more ends at once.
        if (data.size < SearchResultViewModel.PAGE_SIZE || isSearchAll) {
            mSearchAdapter.loadMoreEnd()
        }
    }

    /**
     * Data and error are handled separately. Rows, if present, are appended, and an error, if
     * present, marks load-more as failed.
     */
    override fun updateLoadMoreData(data: List<BaseSearchEntity>?, error: Throwable?) {
        data?.apply {
            mSearchAdapter.addData(data)
            mSearchAdapter.loadMoreComplete()
            // With fewer than PAGE_SIZE new rows there is nothing further to load. A full page keeps
            // load-more enabled.
            if (data.size < SearchResultViewModel.PAGE_SIZE) {
                mSearchAdapter.loadMoreEnd()
            }
        }
        error?.apply {
            mSearchAdapter.loadMoreFail()
        }
    }

    /**
     * Footer taps are dropped unless the parent fragment implements OnClickFooterListener.
     */
    private fun getFooterClickListener(): OnClickFooterListener? {
        return parentFragment as? OnClickFooterListener
    }

    companion object {
        private const val PARAMS_TYPE = "type"
        /**
         * Passing no type makes the fragment search all enabled types, as decided in
         * initViewModel.
         */
        fun newInstance(pickParam: PickParam, type: String? = null): SearchResultFragment {
            val fragment = SearchResultFragment()
            val args = Bundle()
            args.putSerializable(PARAMS_TYPE, type)
            args.putSerializable("pick_params", pickParam)
            fragment.arguments = args
            return fragment
        }
    }
}
