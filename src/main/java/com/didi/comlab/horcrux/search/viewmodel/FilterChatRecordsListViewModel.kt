/*
 * Runs a chat-record search and flattens each returned conversation into typed rows for a
 * multi-layout adapter: header, matched messages, an optional more row, and a divider. Totals are
 * set only while mPageIndex is below 2, using 10 items per page. While flattening, the matched
 * messages are gathered so their authors' names can be sent in one background request. The
 * accounts that come back are handed to the fragment together with a row offset and count. Loading
 * more by scrolling is switched off.
 */
package com.didi.comlab.horcrux.search.viewmodel

import com.didi.comlab.horcrux.framework.view.adapter.IAdapter
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.SearchSdk
import com.didi.comlab.horcrux.search.log.LogUtil
import com.didi.comlab.horcrux.search.utils.BaseObserver
import com.didi.comlab.horcrux.search.utils.SearchTypeHelper
import com.didi.comlab.horcrux.search.view.FilterChatRecordsFragment
import com.didi.comlab.horcrux.search.viewbean.Account
import com.didi.comlab.horcrux.search.viewbean.ChatRecord
import com.didi.comlab.horcrux.search.viewbean.ChatRecordMessage
import com.didi.comlab.horcrux.search.viewbean.ChatRecordResult
import com.didi.comlab.horcrux.search.viewbean.ResultEntity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class FilterChatRecordsListViewModel(val content: FilterChatRecordsFragment, val adapter: IAdapter<ChatRecordResult<*>>) : BaseResultsListViewModel<ChatRecordResult<*>>(content, adapter) {
    override fun getSearchType(): String {
        return SearchTypeHelper.getChatRecordSearchType()
    }

    override fun handleResult(refresh: Boolean, resultEntity: ResultEntity) {
        val vchannels = resultEntity.vchannels
        if (vchannels != null) {
            // Uses the same rounding as the other lists: 10 hits give 1 page and 11 hits give 2.
            if (mPageIndex < 2) {
                mTotal = vchannels.total
                mTotalPage = vchannels.total / 10
                if (vchannels.total % 10 != 0) {
                    mTotalPage++
                }
            }

            loadDataComplete(refresh, convertToViewBean(refresh, vchannels.items))
        } else {
            loadDataComplete(refresh, null)
        }
    }

    /**
     * Row order for each record is header, one row per matched message, a more row when matchCount
     * exceeds 3, then a divider. A refresh with at least one record also starts with a divider.
     * For example, a record with 2 matched messages and matchCount 5 gives header, 2 message rows,
     * more, divider.
     */
    private fun convertToViewBean(refresh: Boolean, list: List<ChatRecord>?): List<ChatRecordResult<*>> {
        val viewBeanList = arrayListOf<ChatRecordResult<*>>()
        val messageList = arrayListOf<ChatRecordMessage>()
        if (!list.isNullOrEmpty() && refresh) {
            viewBeanList.add(ChatRecordResult<Any?>(null,R.layout.fragment_chat_record_vchannel_div_item))
        }
        list?.let {
            it.forEach {
                viewBeanList.add(ChatRecordResult(it, R.layout.fragment_chat_record_vchannel_item))
                it.matchMessages?.let {
                    it.forEach {
                        viewBeanList.add(ChatRecordResult(it, R.layout.item_results_list_group_chat_record))
                        messageList.add(it)
                    }
                }

                // more than three matches: hide the last divider and show a "more" row
                if (it.matchCount > 3) {
                    // The last row added is the record's final matched message, or the header
                    // itself if the record carried no matches.
                    viewBeanList[viewBeanList.count() - 1].dividerVisible = false
                    viewBeanList.add(ChatRecordResult(it, R.layout.fragment_chat_record_vchannel_more_item))
                }

                viewBeanList.add(ChatRecordResult<Any?>(null,R.layout.fragment_chat_record_vchannel_div_item))
            }


        }
        // Runs on every conversion. When no messages were matched, getUserInfo sends no request.
        getUserInfo(messageList)
        return viewBeanList
    }

    /**
     * Builds a comma-joined name list. Earlier authors are skipped if their whole name is already
     * present and are followed by a comma. The last message's author is appended without that
     * check. For example, authors a, b, a give "a,b,a".
     */
    private fun getUserInfo(list: List<ChatRecordMessage>) {
        val builder = StringBuilder()
        if (list.isNotEmpty()) {
            list.forEachIndexed { i, it ->
                it.content?.let {
                    it.author?.let {
                        if (i == list.size - 1) {
                            builder.append(it.name)
                        } else {
                            // Whole-name check, so a name already collected is skipped.
                            if (builder.toString().split(",").contains(it.name).not()) {
                                builder.append(it.name)
                                builder.append(",")
                            }
                        }
                    }
                }
            }
            getUserRealInfo(builder.toString(), list.size)
        }

    }

    private fun getUserRealInfo(names: String, size: Int) {
        LogUtil.d("getUserRealInfo ${names}")
        val provider = SearchSdk.getSearchConfig().dataSource
        val request = provider.getUserRealInfo(names, mPageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<HashMap<String, Account>>() {
                    override fun onSuccess(t: HashMap<String, Account>) {
                        // The first value is mPageIndex minus 1, times 10, so page 1 gives 0 and
                        // page 2 gives 10. The second is header rows plus matched messages, not
                        // the count of flattened rows.
                        content.addUserInfo((mPageIndex - 1) * 10, adapter.getHeaderLayoutCount() + size, t)
                    }

                    override fun onFailure(message: String?, throwable: Throwable) {

                    }
                })
        request.addToDisposables()
    }

    override fun isEnableLoadMore(): Boolean {
        return false
    }
}
