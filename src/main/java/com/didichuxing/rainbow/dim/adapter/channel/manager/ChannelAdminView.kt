/*
 * Defines the screen contract that receives a channel's admin list to display.
 */
package com.didichuxing.rainbow.dim.adapter.channel.manager

import com.didi.comlab.horcrux.core.data.json.ChannelAdminModel
import com.didi.comlab.horcrux.framework.view.IContext

interface ChannelAdminView: IContext {

    fun showAdmins(admins: List<ChannelAdminModel>)

}
