/*
 * Declares the asynchronous contact queries: a department's data, followed members in pages, a
 * channel's members, keyword search and the user's channels. Each returns an RxJava Single, so it
 * gives one result or an error.
 */
package com.didi.comlab.dim.common.contact.core

import com.didi.comlab.dim.common.contact.data.model.Channel
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.dim.common.contact.data.other.ContactDepartmentBean
import com.didi.comlab.dim.common.contact.data.other.ContactSearchBean

import io.reactivex.Single

interface ContactStaticDataSource {
    fun getDepartmentData(deptId: String, userId: String?): Single<ContactDepartmentBean>

    fun getFollowMemberData(userId: String?, page: Int?, pageSize: Int?): Single<List<Member>>

    fun getChannelMemberById(channelId: String?): Single<List<Member>>

    /**
     * Page and pageSize are plain Ints here, unlike the nullable paging of getFollowMemberData.
     */
    fun getSearchData(types: MutableList<String>,
                      userId: String?,
                      keyword: String,
                      page: Int,
                      pageSize: Int,
                      preTag: String,
                      postTag: String): Single<ContactSearchBean>

    fun getMyChannelData(): Single<List<Channel>>
}
