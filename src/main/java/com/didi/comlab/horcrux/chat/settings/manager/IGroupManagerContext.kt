/*
 * Lets the view model push the current admin list to whatever screen implements it.
 */
package com.didi.comlab.horcrux.chat.settings.manager

import com.didi.comlab.horcrux.core.data.json.ChannelAdminModel
import com.didi.comlab.horcrux.framework.view.IContext

interface IGroupManagerContext : IContext {
    fun showChannelAdmins(admins: List<ChannelAdminModel>)
}
