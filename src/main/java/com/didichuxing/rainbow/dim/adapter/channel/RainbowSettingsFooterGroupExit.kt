/*
 * Provides the exit-group footer button for channel settings and routes the exit by the user's
 * role and the channel's size. shouldShow hides the button when the channel denies leaving. On
 * click, the owner flag, member count and name are read from the personal Realm. An owner with
 * other members gets a bottom sheet leading to the member list instead of leaving. Everyone else
 * confirms in a dialog, after which a sole member disbands the channel and others leave it. Both
 * network calls deliver results on the main thread and pass errors to DIMExceptionHandler.
 */
package com.didichuxing.rainbow.dim.adapter.channel

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.channel.GroupMemberListActivity
import com.didi.comlab.horcrux.chat.settings.footer.FooterGroupExit
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.AlertDialogUnit
import com.didi.comlab.horcrux.chat.view.CommonBottomSheet
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isDenyLeaveChannel
import com.didi.comlab.horcrux.core.data.extension.isOwner
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 退出群聊，如果群主退群要选择移交群主，或者解散群
 */
class RainbowSettingsFooterGroupExit : FooterGroupExit() {

    override fun shouldShow(context: Context, conversation: Conversation): Boolean {
        val channel = conversation.channel
        return channel != null && !channel.isDenyLeaveChannel()
    }

    override fun getView(context: Context, conversation: Conversation): View {
        // The id is captured once when the view is built; each click re-reads the channel by this
        // id, so the data reflects click time.
        val channelId = conversation.channel?.id ?: ""
        val view = DIMSettingsItemView(context)
                .setMarginTop(true)
                .setMarginBottom(true)
                .setCenter(true)
                .setTitleColor(R.color.horcrux_chat_orange1)
                .setTitle(R.string.horcrux_chat_exit_channel)
        view.setOnItemClickListener { _, _ ->
            val teamContext = TeamContext.current() ?: return@setOnItemClickListener
            // Plain values are copied into a Triple so that use can close the Realm before any
            // dialog runs; an early return from inside the block still closes it.
            val (isOwner, memberCount, channelName) = teamContext.personalRealm().use {
                val channel = ChannelHelper.fetchById(it, channelId) ?: return@setOnItemClickListener
                Triple(channel.isOwner(teamContext.selfUid), channel.memberCount, channel.name)
            }
            // For example, an owner with memberCount 3 sees the transfer sheet, while an owner
            // with memberCount 1 falls through to the confirm dialog and disbands the channel.
            if (isOwner && memberCount > 1) {
                showOwnerExitSheet(context, channelId)
                return@setOnItemClickListener
            }
            val listener = DialogInterface.OnClickListener { dialog, which ->
                val statistics = StatisticUtil
                statistics.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION,
                        StatisticConst.TraceEvent.TRACE_EVENT_EXIT_GROUPS)
                // memberCount is the value read at click time; a count of 1 deletes the channel on
                // the server rather than leaving it.
                if (memberCount == 1) {
                    disbandChannel(context, teamContext, channelId, channelName)
                } else {
                    leaveChannel(context, teamContext, channelId)
                }
            }
            AlertDialogUnit.showAlertDialog(context,
                    null,
                    context.getString(R.string.horcrux_base_exit_confirm_title),
                    context.getString(R.string.horcrux_base_exit_confirm_text),
                    context.getString(R.string.horcrux_base_yes),
                    context.getString(R.string.horcrux_base_no),
                    listener, null)
        }
        return view
    }

    /**
     * 显示应该 显示群主退群弹窗
     */
    private fun showOwnerExitSheet(context: Context, vchannelId: String) {
        // Item 0 is a disabled tip line drawn grey at 14sp; item 1 is the actionable entry drawn
        // in orange.
        CommonBottomSheet.StringBuilder(context)
                .items(listOf(context.getString(com.didichuxing.rainbow.dim.adapter.R.string.horcrux_chat_channel_transfer_tip), context.getString(R.string.horcrux_chat_channel_trans_up)),
                        R.layout.horcrux_chat_view_bottom_sheet_item_default) { view, position, item ->
                    view.isEnabled = position != 0
                    // If the item layout has no tv_name, the row keeps its default look apart from
                    // the enabled flag.
                    val tvName: TextView? = view.findViewById(R.id.tv_name)
                    if (tvName != null) {
                        tvName.text = item.data
                        tvName.setTextColor(ContextCompat.getColor(context,
                                if (position == 0) R.color.horcrux_chat_colorBlack999 else R.color.horcrux_chat_orange4))
                        if (position == 0) {
                            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        }
                    }
                }
                .cancelView()
                .cancelable(true)
                .listener { position, _ ->
                    if (position == 1) {
                        // Only item 1 acts, opening GroupMemberListActivity for this channel; taps
                        // on the tip or on cancel do nothing.
                        GroupMemberListActivity.start(context, vchannelId, 4, false)
                    }
                }
                .build()
                .show()
    }

    /**
     * 解散群聊
     */
    @SuppressLint("CheckResult")
    private fun disbandChannel(
            context: Context,
            teamContext: TeamContext,
            channelId: String,
            channelName: String?
    ) {
        // observeOn moves both callbacks to the main thread so that dialogs and UI events can be
        // issued there.
        teamContext.channelApi().deleteChannel(channelId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The success dialog cannot be dismissed by back or outside touch, so event
                    // 10017 is dispatched only through its confirm button, and only if a UI event
                    // handler is registered.
                    DIMCommonAlertDialog.Builder(context)
                            .title(String.format(context.getString(R.string.horcrux_chat_channel_delete_format),
                                    channelName))
                            .rightButtonText(R.string.horcrux_chat_confirm)
                            .rightButtonClickCallback {
                                DIM.getUIEventHandler()?.handle(10017, null,
                                        context = context.applicationContext)
                            }
                            .cancelable(false)
                            .cancelableOnTouchOutSize(false)
                            .build()
                            .show()
                }, {
                    DIMExceptionHandler.handle(context, it)
                })
    }

    /**
     * 主动离开群聊
     */
    @SuppressLint("CheckResult")
    private fun leaveChannel(context: Context, teamContext: TeamContext, channelId: String) {
        teamContext.channelApi().leaveChannel(channelId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // After the server accepts the leave, the local conversation, channel and
                    // messages for this id are deleted in a Realm closed by use; this happens
                    // before the UI event is sent.
                    teamContext.personalRealm().use {
                        ConversationHelper.deleteWithChannelAndMessageByCid(it, channelId)
                    }
                    DIM.getUIEventHandler()?.handle(10017, null, context = context)
                }, {
                    // On failure nothing local is deleted, and the error goes to the shared
                    // exception handler.
                    DIMExceptionHandler.handle(context, it)
                })
    }
}
