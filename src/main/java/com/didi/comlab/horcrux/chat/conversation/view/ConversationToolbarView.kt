package com.didi.comlab.horcrux.chat.conversation.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewConversationToolbarBinding
import com.didi.comlab.horcrux.chat.di.view.DiMessageManageActivity
import com.didi.comlab.horcrux.chat.util.setOnFastClickListener

/**
 * The conversation list's default toolbar: a tap on its title area calls the whole-click
 * listener, and the Di button opens the Di message list.
 */
class ConversationToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LifecycleView(context, attrs) {

    private val binding = HorcruxChatViewConversationToolbarBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.menuDi.setOnFastClickListener {
            context.startActivity(Intent(context, DiMessageManageActivity::class.java))
        }
    }

    fun setOnWholeClickListener(listener: () -> Unit) {
        binding.touchView.setOnFastClickListener {
            listener.invoke()
        }
    }
}
