/*
 * Lets a VoIP chat view model switch fragments by index and reach the VoIPService.
 */
package com.didi.comlab.horcrux.chat.di.view

import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.voip.voip.VoIPService

interface VoipChatContext : IContext {

    fun enterFragment(index: Int)

    fun getVoipChatService(): VoIPService
}
