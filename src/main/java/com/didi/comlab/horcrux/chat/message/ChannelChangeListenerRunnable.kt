/*
 * Refreshes the message toolbar for the view model's vchannelId; it runs later from the root
 * view's queue.
 */
package com.didi.comlab.horcrux.chat.message

import com.didi.comlab.horcrux.core.data.personal.model.Channel

class ChannelChangeListenerRunnable(private val listener: ChannelChangeListener<*>) : Runnable {
    override fun run() {
        listener.viewModel.mMessageToolBar.run {
            refresh(listener.binding.toolbar, listener.viewModel.vchannelId)
        }
    }
}
