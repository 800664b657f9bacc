/*
 * Binds each reaction on a message to one list row, showing its icon, how many users reacted, and
 * a highlighted background and text color when the current user is among them. The host passes in
 * the reaction list, whether the message is the user's own, and two callbacks. Each bound row
 * sends taps through checkFastClick to onClickReaction. Long presses go to onLongClickReaction,
 * whose Boolean return decides whether the long press is consumed.
 */
package com.didi.comlab.horcrux.chat.message.reaction

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.util.checkFastClick
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageReactionModel

import kotlinx.android.synthetic.main.horcrux_chat_item_message_reaction.view.*

class ReactionItemAdapter(private val context: Context,
                          private val teamContext: TeamContext,
                          list: List<MessageReactionModel>?,
                          private val selfMessage: Boolean,
                          val onClickReaction: (item: MessageReactionModel) -> Unit,
                          private val onLongClickReaction: (item: MessageReactionModel) -> Boolean) :
        BaseQuickAdapter<MessageReactionModel, BaseViewHolder>(R.layout.horcrux_chat_item_message_reaction, list) {

    override fun convert(helper: BaseViewHolder, item: MessageReactionModel?) {

        item?.run {
            // Self-selection is decided by matching any reacting user's id against the team's
            // selfUid; an empty users list gives false.
            val hasSelf = item.users.any { it.id == teamContext.selfUid }
            //添加当前用户文本的选中颜色效果
            val user_state = hasSelf

            helper.itemView.apply {
                ll_reaction.setBackgroundResource(if (user_state) R.drawable.horcrux_chat_bg_reaction_selected_item else R.drawable.horcrux_chat_bg_reaction_item)
                iv_action.setImageResource(getReactionResId(item.reaction))
                tv_action.text = item.users.size.toString()
                tv_action.setTextColor(this@ReactionItemAdapter.context.resources.getColor(if (user_state) R.color.horcrux_chat_orange4 else R.color.horcrux_base_black3))

                // The cast only succeeds when ll_reaction's parent is the RecyclerView, that is,
                // when it is the row's root view in the item layout.
                val param = ll_reaction.layoutParams as RecyclerView.LayoutParams

                val margin = DensityUtil.dip2px(this@ReactionItemAdapter.context, 6f)
                // The 6dp gap goes on the start side for the user's own messages and on the end
                // side otherwise, and it is the same for every row of one adapter.
                if (selfMessage) {
                    param.marginStart = margin
                } else {
                    param.marginEnd = margin
                }

                helper.itemView.setOnClickListener {
                    checkFastClick {
                        onClickReaction(item)
                    }
                }
                helper.itemView.setOnLongClickListener {
                    onLongClickReaction(item)
                }
            }
        }
    }

    // Maps the three known reaction keys to icons; any other key yields -1 instead of a drawable
    // id.
    private fun getReactionResId(reaction: String): Int {
        return when (reaction) {
            "+1" -> R.drawable.ic_reaction_up
            "-1" -> R.drawable.ic_reaction_down
            "ok" -> R.drawable.ic_reaction_ok
            else -> -1
        }
    }
}
