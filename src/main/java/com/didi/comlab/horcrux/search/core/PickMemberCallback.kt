/*
 * Receives the members chosen through SearchDataSource.startPickMembers.
 */
package com.didi.comlab.horcrux.search.core

import com.didi.comlab.horcrux.search.contact.SearchMember

interface PickMemberCallback {
    fun onMemberPicked(members: List<SearchMember>)
}
