/*
 * Builds a SearchBody for a chat-record search from fixed paging and highlight arguments plus the
 * optional filter selections in a ChatRecordFilterEx, then returns the Observable from
 * DichatService.globalSearch without subscribing to it. With a null filter object, every filter
 * field keeps its empty or default value. The object holds no state between calls.
 */
package com.didichuxing.rainbow.dim.search

import com.didi.comlab.horcrux.search.filters.ChatRecordFilterEx
import com.didi.comlab.horcrux.search.viewbean.ResultEntity
import com.didichuxing.rainbow.api.DichatService
import com.didichuxing.rainbow.dim.model.DichatResult
import com.didichuxing.rainbow.dim.model.SearchBody
import com.didichuxing.rainbow.dim.model.SearchSender
import com.didichuxing.rainbow.dim.net.HttpHelper
import io.reactivex.Observable
import java.util.ArrayList

object ChatRecordSearch {

    fun searchChatRecords(
        types: String,
        keyword: String,
        vChannelId: String,
        ignoreChannelIds: String,
        attachCursor: Boolean,
        timeCursor: String,
        cursor: String,
        defaultTimeStamp: Int,
        openSearchLimit: Int,
        preTag: String,
        postTag: String,
        resultEntity: ChatRecordFilterEx?
    ): Observable<DichatResult<ResultEntity>> {
        // Joins the first component of each filter channel with commas and then drops the trailing
        // comma: channels a and b give "a,b," and then "a,b". A null or empty list leaves "".
        val filterChannelIds = StringBuilder()
        val channels = resultEntity?.filterChannels
        channels?.forEach { bean ->
            filterChannelIds.append(bean.component1()).append(",")
        }
        var cutFilterChannelId = ""
        if (filterChannelIds.isNotEmpty()) {
            cutFilterChannelId = filterChannelIds.substring(0, filterChannelIds.length - 1)
        }

        // searchSenders stays null when there is no sender filter, but becomes an empty list when
        // the filter is present and empty; SearchBody receives whichever it is.
        var searchSenders: ArrayList<SearchSender>? = null
        val filterSends = resultEntity?.filterSends
        if (filterSends != null) {
            searchSenders = ArrayList()
            for (bean in filterSends) {
                val didiAccount = bean.component1()
                val sendName = bean.component2()
                searchSenders!!.add(SearchSender(didiAccount, sendName))
            }
        }

        // Only the first selected message type is sent; any others are ignored, and no selection
        // sends "".
        var filterMessageType = ""
        val messageTypes = resultEntity?.filterMessageType
        if (!messageTypes.isNullOrEmpty()) {
            filterMessageType = messageTypes[0].type
        }

        val searchBody = SearchBody()
        val filterTime = resultEntity?.filterTime
        // Start and end times are set only when a time filter exists; otherwise SearchBody keeps
        // its own defaults.
        if (filterTime != null) {
            val startTimeStamp = filterTime.startTime
            val endTimeStamp = filterTime.endTime
            searchBody.setStartTime(startTimeStamp)
            searchBody.setEndTime(endTimeStamp)
        }

        searchBody.setTypes(types)
        searchBody.setVchannelId(vChannelId)
        searchBody.setTerm(keyword)
        searchBody.setIgnoreChannelIds(ignoreChannelIds)
        // defaultTimeStamp is what goes into the offset field.
        searchBody.setOffset(defaultTimeStamp)
        searchBody.setLimit(openSearchLimit)
        searchBody.setPreTag(preTag)
        searchBody.setPostTag(postTag)
        searchBody.setFilterChannels(cutFilterChannelId)
        searchBody.setFilterMessageType(filterMessageType)
        searchBody.setSearchSenders(searchSenders)
        searchBody.setCursor(cursor)
        searchBody.setUseCursor(attachCursor)
        searchBody.setTimeCursor(timeCursor)

        // The service is looked up again on every search.
        val api = HttpHelper.getService(DichatService::class.java)
        return api.globalSearch(searchBody)
    }
}
