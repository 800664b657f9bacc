/*
 * Base for conversation views: a LifecycleView that can scroll, receives a TeamContext through
 * setup and takes a provider that decides whether the section manage tip is shown.
 */
package com.didi.comlab.horcrux.chat.conversation

import android.content.Context
import android.util.AttributeSet

import com.didi.comlab.horcrux.chat.conversation.view.LifecycleView
import com.didi.comlab.horcrux.core.TeamContext

abstract class AbsConversationView(context: Context, attr: AttributeSet?): LifecycleView(context, attr) {

    abstract fun scrollToPosition(position: Int)

    abstract fun scrollToNextUnreadItem()

    abstract fun setup(teamContext: TeamContext)

    abstract fun setShowSectionManageTipProvider(provider: () -> Boolean)
}
