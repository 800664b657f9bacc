/*
 * Provides the exit-channel footer, shown only for channel conversations as a centered orange
 * settings item. Tapping it opens a yes/no confirmation dialog. Confirming traces an analytics
 * event and calls the server to leave the channel. On success the channel and its messages are
 * deleted from the personal realm; failures go to the exception handler.
 */
package com.didi.comlab.horcrux.chat.settings.footer

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.AlertDialogUnit
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import io.reactivex.android.schedulers.AndroidSchedulers

open class FooterGroupExit : AbsSettingsFooter() {
    override fun shouldShow(context: Context, conversation: Conversation): Boolean {
        return conversation.isChannel()
    }

    override fun getView(context: Context, conversation: Conversation): View {
        // A conversation with no channel yields an empty id, and that id is still what the exit
        // call receives.
        val id = conversation.channel?.id ?: ""
        return DIMSettingsItemView(context)
                .setMarginTop(true)
                .setMarginBottom(true)
                .setCenter(true)
                .setTitleColor(R.color.horcrux_chat_orange1)
                .setTitle(R.string.horcrux_chat_exit_channel)
                .setOnItemClickListener { _, _ ->
                    val listener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { _, _ ->
                        StatisticUtil.traceEvent(eventCategory = StatisticConst.TraceCat.TRACE_CAT_CONVERSATION,
                                eventId = StatisticConst.TraceEvent.TRACE_EVENT_EXIT_GROUPS)
                        handleExitChannel(context, id)
                    }
                    val title = context.getString(R.string.horcrux_base_exit_confirm_title)
                    val message = context.getString(R.string.horcrux_base_exit_confirm_text)
                    AlertDialogUnit.showAlertDialog(context, null, title,
                            message, context.getString(R.string.horcrux_base_yes), context.getString(R.string.horcrux_base_no), listener, null)
                }
    }

    @SuppressLint("CheckResult")
    internal fun handleExitChannel(context: Context, channelId: String) {
        // Without a current team context nothing happens and nothing is reported; on success the
        // realm opened for the delete is closed by use afterwards.
        TeamContext.current()?.let { teamContext ->
            teamContext.channelApi().leaveChannel(channelId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ _ ->
                        teamContext.personalRealm().use { realm ->
                            ConversationHelper.deleteWithChannelAndMessageByCid(realm, channelId)
                        }
                    }, {
                        // The context passed in is used here, and no local data is deleted when
                        // leaving fails.
                        DIMExceptionHandler.handle(context, it)
                    })
        }
    }

    /**
     * This string is the key used both for equality and for registration from config.
     */
    override val type: String
        get() = TYPE

    companion object {
        const val TYPE = "group_exit"
    }
}
