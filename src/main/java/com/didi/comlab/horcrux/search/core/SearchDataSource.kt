/*
 * Backend contract for search. User lookups and global search return RxJava Observables, filter
 * types come back at once as a list, and member or channel picking starts from an Activity.
 * Picking results arrive through a callback.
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

interface SearchDataSource {

    fun getUserRealInfo(names: String, limit: Int): Observable<HashMap<String, Account>>

    fun getMessageFilterTypes(): List<SearchMessageType>

    /**
     * Kotlin callers may omit isExact, limit, preTag and postTag, getting false, 10 and the marker
     * strings shown. Overrides inherit these defaults and cannot restate them. Java callers must
     * pass every argument.
     */
    fun getGlobalSearchData(
        types: String,
        keyword: String,
        vChannelId: String,
        ignoreChannelIds: String,
        isExact: Boolean = false,
        timeCursor: String,
        cursor: String,
        offset: Int,
        limit: Int = 10,
        preTag: String = "§§",
        postTag: String = "§/§",
        filter: ChatRecordFilterEx?
    ): Observable<ResultEntity>

    /**
     * Takes the members and channels already selected. Since it returns Unit, the new choice can
     * only come back through the callback.
     */
    fun startPickChannel(
        activity: Activity,
        requestCode: Int,
        selectedMembers: List<SearchMember>,
        selectedChannels: List<SearchChannel>,
        callback:PickChannelCallback
        )

    fun startPickMembers(
        activity: Activity,
        requestCode: Int,
        selectedMembers: List<SearchMember>,
        callback: PickMemberCallback
    )
}
