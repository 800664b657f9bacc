/*
 * View contract letting mute logic ask the user to confirm muting everyone.
 */
package com.didi.comlab.horcrux.chat.channel.view

import com.didi.comlab.horcrux.framework.view.IContext

interface IChannelMuteContext : IContext {

    fun showAllMuteConfirmDialog(onConfirm: () -> Unit, onCancel: () -> Unit)
}
