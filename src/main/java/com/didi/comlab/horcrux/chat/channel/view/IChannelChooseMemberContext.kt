/*
 * Callbacks a choose-member screen offers its logic: scrolling the list, clearing the search
 * input, and opening the preview dialog with a close callback.
 */
package com.didi.comlab.horcrux.chat.channel.view

import com.didi.comlab.horcrux.chat.channel.viewbean.ChooseMemberSectionEntity
import com.didi.comlab.horcrux.framework.view.IContext

interface IChannelChooseMemberContext : IContext {

    fun smoothScrollToPosition(position: Int)

    fun clearSearchInput(clear: Boolean)

    fun showPreviewDialog(data: List<ChooseMemberSectionEntity>, callback: () -> Unit)
}
