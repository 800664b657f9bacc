/*
 * Contract for a choose-member list adapter beyond plain data binding: filtering by keyword and
 * undoing it, locating a position by character, reporting counts and the selection, and loading
 * the full set.
 */
package com.didi.comlab.horcrux.chat.channel.view

import com.didi.comlab.horcrux.chat.channel.viewbean.ChooseMemberSectionEntity
import com.didi.comlab.horcrux.chat.channel.viewbean.ChooseMemberViewBean
import com.didi.comlab.horcrux.framework.view.adapter.IAdapter

interface IChannelChooseMemberAdapter : IAdapter<ChooseMemberSectionEntity> {

    fun search(keyword: String)

    fun restoreSearch()

    fun getFirstPositionByChar(k: Char): Int

    fun getAllCount(): Int

    val selectedCount: Int

    fun getSelectedMemberList(): ArrayList<ChooseMemberViewBean>

    fun setAllData(content: List<ChooseMemberSectionEntity>)
}
