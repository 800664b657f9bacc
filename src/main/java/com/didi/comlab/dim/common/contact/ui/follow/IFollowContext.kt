/*
 * Callbacks that FollowViewModel uses to hand over the loaded member sections and the matching
 * side bar sections.
 */
package com.didi.comlab.dim.common.contact.ui.follow

import com.didi.comlab.dim.common.contact.data.other.ContactSectionModel
import com.didi.comlab.dim.common.widget.contact.AdvancedSideBar
import com.didi.comlab.horcrux.framework.view.IContext

interface IFollowContext : IContext {
    fun updateFollowData(data: List<ContactSectionModel>)

    fun updateSideBarData(data: List<AdvancedSideBar.Section>)
}
