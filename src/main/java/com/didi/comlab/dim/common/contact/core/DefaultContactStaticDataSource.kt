/*
 * Provides a ContactStaticDataSource whose five queries all ignore their arguments and succeed at
 * once with empty lists or newly constructed department and search beans.
 */
package com.didi.comlab.dim.common.contact.core

import com.didi.comlab.dim.common.contact.data.model.Channel
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.dim.common.contact.data.other.ContactDepartmentBean
import com.didi.comlab.dim.common.contact.data.other.ContactSearchBean

import io.reactivex.Single

class DefaultContactStaticDataSource : ContactStaticDataSource {
    
    /**
     * The expression body builds a new ContactDepartmentBean on every call, so callers never share
     * one instance.
     */
    override fun getDepartmentData(deptId: String, userId: String?): Single<ContactDepartmentBean> =
            Single.just(ContactDepartmentBean())
    
    /**
     * Null page or size is accepted and ignored; every page comes back empty.
     */
    override fun getFollowMemberData(userId: String?,
                                     page: Int?,
                                     pageSize: Int?): Single<List<Member>> =
            Single.just(emptyList())
    
    override fun getChannelMemberById(channelId: String?): Single<List<Member>> =
            Single.just(emptyList())
    
    /**
     * Keyword, types and tags are unused, so any search, blank or not, yields a default
     * ContactSearchBean.
     */
    override fun getSearchData(types: MutableList<String>,
                               userId: String?,
                               keyword: String,
                               page: Int,
                               pageSize: Int,
                               preTag: String,
                               postTag: String): Single<ContactSearchBean> =
            Single.just(ContactSearchBean())
    
    override fun getMyChannelData(): Single<List<Channel>> =
            Single.just(emptyList())
}
