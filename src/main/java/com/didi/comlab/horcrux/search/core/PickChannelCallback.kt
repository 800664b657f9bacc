/*
 * Receives the members and channels chosen through SearchDataSource.startPickChannel.
 */
package com.didi.comlab.horcrux.search.core

import com.didi.comlab.horcrux.search.contact.SearchChannel
import com.didi.comlab.horcrux.search.contact.SearchMember

interface PickChannelCallback {
    fun onContactPicked(members: List<SearchMember>, channels: List<SearchChannel>)
}
