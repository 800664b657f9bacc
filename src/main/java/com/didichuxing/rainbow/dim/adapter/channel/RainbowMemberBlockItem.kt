/*
 * Provides a switch row in a one-to-one conversation's settings for blocking or unblocking the
 * other user. shouldShow limits the row to p2p conversations whose peer the current user may
 * block, decided by comparing both users' userFlag values. An already blocked conversation always
 * qualifies so that it can be unblocked. Turning the switch on goes through a confirmation bottom
 * sheet before a BLOCK request is sent, while turning it off sends UNBLOCK at once. Results are
 * only logged, or failures are passed to the shared exception handler.
 */
package com.didichuxing.rainbow.dim.adapter.channel

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.didi.comlab.horcrux.chat.conversation.ConversationActionHelper
import com.didi.comlab.horcrux.chat.settings.item.AbsSettingsItem
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.view.CommonBottomSheet
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isBlock
import com.didi.comlab.horcrux.core.data.extension.isP2p
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didichuxing.rainbow.dim.adapter.R
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class RainbowMemberBlockItem : AbsSettingsItem() {

    companion object {}

    override fun getType(): String = "rainbow_block_user"

    override fun getSort(conversation: Conversation): Int = 8

    override fun shouldShow(context: Context, conversation: Conversation): Boolean {
        if (!conversation.isP2p) {
            return false
        }
        return canBeBlocked(conversation)
    }

    override fun onBindData(context: Context, view: DIMSettingsItemView, conversation: Conversation) {
        // block is captured at bind time, so the click handler acts on the state the row was bound
        // with, not on later changes to the conversation.
        val block = conversation.isBlock
        view.reset()
                .setTitle(R.string.horcrux_chat_block_user)
                .setOption(DIMSettingsItemView.Option.createSwitch(block))
                .setOnItemClickListener { _, _ ->
                    if (!block) {
                        StatisticUtil.traceEvent(StatisticConst.TraceEvent.MEMBER_PROFILE_BLOCK_CLICK)
                        // Blocking asks for confirmation first, and the switch is reset to off
                        // there if the confirm row is not chosen.
                        showConfirmDialog(context, conversation.vchannelId, view)
                    } else {
                        StatisticUtil.traceEvent(StatisticConst.TraceEvent.MEMBER_PROFILE_UNBLOCK_CLICK)
                        // Unblocking is sent without confirmation.
                        updateBlockStatus(context, conversation.vchannelId, "UNBLOCK")
                    }
                }
    }

    /**
     * Lists the tip text and the confirm text as rows, grey and orange. Any chosen row other than
     * the confirm one resets the switch to off.
     */
    private fun showConfirmDialog(context: Context, vchannelId: String, view: DIMSettingsItemView) {
        val tips = context.getString(R.string.horcrux_chat_block_tip)
        val sure = context.getString(R.string.horcrux_chat_sure)
        CommonBottomSheet.StringBuilder(context)
                .items(listOf(tips, sure)) { v, _, t ->
                    val tv = v.findViewById<TextView>(R.id.tv_name)
                    // Rows are matched by their text, so the tip and confirm strings must differ
                    // for the colours and the listener to tell them apart.
                    when (t.data) {
                        tips -> tv.setTextColor(ContextCompat.getColor(context, R.color.color_text_gray))
                        sure -> tv.setTextColor(ContextCompat.getColor(context, R.color.horcrux_base_orange2))
                    }
                    tv.text = t.data
                }
                .cancelView()
                .cancelable(false)
                .listener { _, t ->
                    if (t.data == sure) {
                        updateBlockStatus(context, vchannelId, "BLOCK")
                    } else {
                        view.setOption(DIMSettingsItemView.Option.createSwitch(false))
                    }

                }
                .build()
                .show()
    }

    /**
     * The returned disposable is discarded, which is what the CheckResult suppression allows.
     */
    @SuppressLint("CheckResult")
    private fun updateBlockStatus(context: Context, vchannelId: String, type: String) {
        // type is the literal BLOCK or UNBLOCK string passed by the callers above.
        ConversationActionHelper.updateConversationBlockStatus(vchannelId, type)
                .subscribe(UpdateBlockSuccessAction.instance, UpdateBlockErrorConsumer(context))
    }

    private fun canBeBlocked(conversation: Conversation): Boolean {
        // Without a current team context or a peer user, blocking is denied.
        val current = TeamContext.current() ?: return false
        val user = conversation.user ?: return false

        // An already blocked peer is always allowed, so the row stays visible for unblocking even
        // when the flags below would deny it.
        if (conversation.isBlock) return true

        val selfType = current.self.userFlag
        val type = user.userFlag ?: return false

        // Both flags must be present. For example, self 8 with peer 12 is allowed, self 4 with
        // peer 8 is denied, and self 6 or 10 allows any peer; a self flag not listed denies.
        if (selfType == null) return false
        when (selfType) {
            "4" -> {
                // 只能拉黑 userFlag 为 4 的用户
                return type == "4"
            }
            "6", "10" -> {
                // 所有人都可以blocked
                return true
            }
            "8", "12", "14", "16" -> {
                // 可拉黑 userFlag 为 4、8、12、14、16 的用户
                return type in listOf("4", "8", "12", "14", "16")
            }
            else -> return false
        }
    }


    /**
     * Single shared, stateless success callback that only logs.
     */
    private class UpdateBlockSuccessAction : Action {
        override fun run() {
            Herodotus.i("Update conversation block status success")
        }

        companion object {
            val instance = UpdateBlockSuccessAction()
        }
    }

    /**
     * Keeps the row's context so that failures can be passed to DIMExceptionHandler with it.
     */
    private class UpdateBlockErrorConsumer(private val context: Context) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            handleError(t)
        }

        private fun handleError(e: Throwable) {
            DIMExceptionHandler.handle(context, e)
        }
    }
}
