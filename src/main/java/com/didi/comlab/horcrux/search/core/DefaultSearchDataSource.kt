/*
 * No-op SearchDataSource that SearchConfig.Builder uses until another source is set. Every query
 * returns an empty Observable or an empty list. Both pick calls return Unit without opening any
 * screen or calling their callback.
 */
package com.didi.comlab.horcrux.search.core

import android.app.Activity

import com.didi.comlab.horcrux.search.contact.SearchChannel
import com.didi.comlab.horcrux.search.contact.SearchMember
import com.didi.comlab.horcrux.search.filters.ChatRecordFilterEx
import com.didi.comlab.horcrux.search.filters.SearchMessageType
import com.didi.comlab.horcrux.search.viewbean.Account
import com.didi.comlab.horcrux.search.viewbean.ResultEntity

import io.reactivex.Observable

import java.util.HashMap

class DefaultSearchDataSource : SearchDataSource {
    /**
     * Observable.empty completes at once without emitting, so subscribers see onComplete only and
     * onNext never runs.
     */
    override fun getUserRealInfo(names: String, limit: Int): Observable<HashMap<String, Account>> =
        Observable.empty()

    override fun getMessageFilterTypes(): List<SearchMessageType> = listOf()

    override fun getGlobalSearchData(
        types: String,
        keyword: String,
        vChannelId: String,
        ignoreChannelIds: String,
        isExact: Boolean,
        timeCursor: String,
        cursor: String,
        offset: Int,
        limit: Int ,
        preTag: String,
        postTag: String,
        filter: ChatRecordFilterEx?
    ): Observable<ResultEntity> = Observable.empty()

    /**
     * The callback is never invoked, so a caller waiting on onContactPicked or onMemberPicked gets
     * nothing.
     */
    override fun startPickChannel(
        activity: Activity,
        requestCode: Int,
        selectedMembers: List<SearchMember>,
        selectedChannels: List<SearchChannel>,
        callback: PickChannelCallback
    ) = Unit

    override fun startPickMembers(
        activity: Activity,
        requestCode: Int,
        selectedMembers: List<SearchMember>,
        callback: PickMemberCallback
    ) = Unit
}
