package com.didi.comlab.horcrux.chat.message.vm

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatDialogReactionListBinding
import com.didi.comlab.horcrux.core.data.json.MessageReactionModel

/**
 * Shown on a long press of a reaction under a message: the reaction's icon over the names of the
 * users who gave it; a tap anywhere closes it.
 */
class MessageItemReactionFloatManager(private val activity: Activity, private val reaction: MessageReactionModel) {

    fun show() {
        if (activity.isFinishing) return
        val binding = HorcruxChatDialogReactionListBinding.inflate(LayoutInflater.from(activity))
        val icon = when (reaction.reaction) {
            "+1" -> R.drawable.ic_reaction_up
            "-1" -> R.drawable.ic_reaction_down
            "ok" -> R.drawable.ic_reaction_ok
            else -> 0
        }
        binding.ivReactionIcon.setImageResource(icon)
        binding.tvReactionNames.text = reaction.users.joinToString(", ") { it.displayName() ?: it.name }
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        dialog.setCanceledOnTouchOutside(true)
        binding.flReactionListContainer.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
