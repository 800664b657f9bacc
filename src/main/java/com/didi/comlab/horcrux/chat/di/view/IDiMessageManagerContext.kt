/*
 * Lets a view model report unread counts for the received and sent lists.
 */
package com.didi.comlab.horcrux.chat.di.view

import com.didi.comlab.horcrux.framework.view.IContext

interface IDiMessageManagerContext : IContext {

    fun notifyUnReadCount(receivedCount: Int, sentCount: Int)
}
