/*
 * Callbacks a channel member screen implements so ChannelMemberViewModel can push member rows,
 * search mode and side bar sections to its views.
 */
package com.didi.comlab.dim.common.contact.ui.channel

import com.didi.comlab.dim.common.contact.data.other.ContactSectionModel
import com.didi.comlab.dim.common.widget.contact.AdvancedSideBar
import com.didi.comlab.horcrux.framework.view.IContext

interface IChannelMemberContext : IContext{
    fun updateMemberSection(table: List<ContactSectionModel>, showAll: Boolean)
    fun updateSearchMode(isSearch: Boolean)
    fun updateSideBarData(data: List<AdvancedSideBar.Section>)
}
