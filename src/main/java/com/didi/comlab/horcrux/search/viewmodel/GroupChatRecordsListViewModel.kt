/*
 * Loads conversation search results within one vchannel. It pages by a cursor taken from the last
 * loaded message rather than by an offset. A filter set through requestData is stored and reused
 * for every later page until it is replaced. Each page's message authors are collected into one
 * name list and resolved in a background request. The accounts that come back go to the context
 * along with a row offset and count.
 */
package com.didi.comlab.horcrux.search.viewmodel

import com.didi.comlab.horcrux.framework.view.adapter.IAdapter
import com.didi.comlab.horcrux.search.SearchSdk
import com.didi.comlab.horcrux.search.filters.ChatRecordFilterEx
import com.didi.comlab.horcrux.search.interf.IGroupChatRecordContext
import com.didi.comlab.horcrux.search.log.LogUtil
import com.didi.comlab.horcrux.search.utils.BaseObserver
import com.didi.comlab.horcrux.search.utils.SearchTypeHelper
import com.didi.comlab.horcrux.search.viewbean.Account
import com.didi.comlab.horcrux.search.viewbean.ChatRecordMessage
import com.didi.comlab.horcrux.search.viewbean.ResultEntity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class GroupChatRecordsListViewModel(context: IGroupChatRecordContext, val adapter: IAdapter<ChatRecordMessage>) : BaseListViewModel<ChatRecordMessage,IGroupChatRecordContext>(context, adapter) {
    /**
     * A refresh sends an empty cursor; a later page sends the last loaded message's createdTs and
     * vchannelSeq. Because last() throws on an empty list, loading more needs at least one message
     * already in the adapter.
     */
    override fun getObservable(offset: Int, refresh: Boolean): Observable<ResultEntity> {
        var sended = ""
        var seq = ""
        if (refresh) {
            sended= ""
            seq = ""
        } else {
            sended = adapter.getData().last().createdTs.toString()
            seq = adapter.getData().last().vchannelSeq
        }

        chatRecordFilterEx?.let {
            LogUtil.d("filter filterChannels ${it.filterChannels} filterSends ${it.filterSends}  filterMessageType ${it.filterMessageType}")
        }

        // Besides the key, vchannel id and cursor, the empty string, true and 0 are passed as
        // fixed values. The stored filter may be null.
        return SearchSdk.getSearchConfig().dataSource.getGlobalSearchData(SearchTypeHelper.getConversationSearchType(),context.getSearchKey().orEmpty(),context.getVchannelId().orEmpty(),"",true,sended,seq,0,filter = chatRecordFilterEx)
    }
    private var chatRecordFilterEx: ChatRecordFilterEx? = null
    /**
     * The filter is stored before loadData(true) because getObservable reads the field when it
     * builds the request.
     */
    fun requestData(filter: ChatRecordFilterEx?) {
        chatRecordFilterEx = filter
        loadData(true)
    }
    override fun handleResult(refresh: Boolean, resultEntity: ResultEntity) {
        // A missing messages block becomes an empty list. loadDataComplete still runs, but no name
        // request is sent.
        var messageList = resultEntity.messages?.items ?: arrayListOf()
        if (messageList.isNotEmpty()) {
            var builder = StringBuilder()
            // Names are joined with commas and deduplicated by whole name; the last message's
            // author is added without the check.
            messageList.forEachIndexed { i, it ->
                it.content?.let {
                    it.author?.let {
                        if (i == messageList.size - 1) {
                            builder.append(it.name)
                        } else {
                            if (builder.toString().split(",").contains(it.name).not()) {
                                builder.append(it.name)
                                builder.append(",")
                            }
                        }
                    }
                }
            }
            getUserRealInfo(builder.toString(),messageList.size)
        }

        loadDataComplete(refresh, messageList)
    }

    private fun getUserRealInfo(names: String,size: Int) {
        LogUtil.d("getUserRealInfo ${names}")
        val provider = SearchSdk.getSearchConfig().dataSource
        val request =provider.getUserRealInfo(names,mPageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object: BaseObserver<HashMap<String,Account>>(){
                    override fun onSuccess(t: HashMap<String, Account>) {
                        // The offset assumes 10 items per page, so page 2 starts at 10. The count
                        // adds header rows to this page's message count.
                        context.addUserInfo((mPageIndex-1)*10,adapter.getHeaderLayoutCount()+size,t)
                    }

                    override fun onFailure(message: String?, throwable: Throwable) {

                    }
                })
        request.addToDisposables()
    }
}
