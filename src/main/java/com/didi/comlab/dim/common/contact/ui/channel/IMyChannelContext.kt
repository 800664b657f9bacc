/*
 * Callback through which the screen receives the list of wrapped channels it should display.
 */
package com.didi.comlab.dim.common.contact.ui.channel

import com.didi.comlab.dim.common.contact.data.model.Channel
import com.didi.comlab.dim.common.contact.data.other.ContactModelWrapper
import com.didi.comlab.horcrux.framework.view.IContext

interface IMyChannelContext : IContext {
    fun updateMyChannelData(data: List<ContactModelWrapper<Channel>>)
}
