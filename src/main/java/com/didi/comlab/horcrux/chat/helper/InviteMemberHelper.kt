/*
 * Opens the shared member picker for two flows: starting a new chat and adding people to an
 * existing channel. createGroupFromMemberPicker hides the current user from the picker and caps
 * the selection, then opens a private chat or a group chat. addChannelMember checks the channel's
 * member threshold and caps picks at the remaining room. It then passes the picked ids to
 * handlePickResult, which either sends an invite request or adds the members directly and handles
 * the outcome on the main thread. With no current TeamContext, neither flow sends anything.
 */
package com.didi.comlab.horcrux.chat.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.DIMMessageActivityLauncher
import com.didi.comlab.horcrux.chat.util.UserBanExceptionHandler
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.ChannelAdminModel
import com.didi.comlab.horcrux.core.data.json.ChannelAttributesModel
import com.didi.comlab.horcrux.core.data.json.ChannelModeModel
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.ChannelApiRequestBody

import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.HttpException

object InviteMemberHelper {

    /**
     * Fallback cap, used when the account or the channel gives no limit of its own.
     */
    private const val MAX_CHANNEL_MEMBER_COUNT = 1000

    fun createGroupFromMemberPicker(context: Context, callback: (() -> Unit)? = null) {
        TeamContext.current()?.let { teamContext ->
            val selectedItem = listOf(teamContext.self.name)
            val accountPermission = teamContext.accountPermission
            // One slot is kept for the current user, who is excluded from the picker; e.g. a
            // create limit of 500 allows 499 picks, and the fallback allows 999.
            val maxChoice = (accountPermission?.channelCreateLimit ?: MAX_CHANNEL_MEMBER_COUNT) - 1
            val showExternal = !DIMCore.isRainbowBusinessType()
            HorcruxChatActivityNavigator.startCommonMemberPicker(
                    context, excludedIds = selectedItem, maxCount = maxChoice,
                    originalCallback = { depts, members, _ ->
                        callback?.invoke()
                        if (members.size == 1 && depts.isEmpty()) {
                            // A single member with no departments gives a one-to-one chat; any
                            // other mix, including several members or any department, creates a
                            // group.
                            DIMMessageActivityLauncher.createPrivateAndLaunch(context, members.first().id)
                        } else {
                            DIMMessageActivityLauncher.createGroupAndLaunch(context, names = members.map { it.id }, depts = depts.map { it.id })
                        }
                    })
        }
    }

    fun addChannelMember(context: Context, channel: Channel, onSuccess: () -> Unit) {
        // Any context that is not an AppCompatActivity makes this call a silent no-op.
        if (context !is AppCompatActivity) {
            return
        }

        val ownerApproval = ChannelModeModel.parse(channel)?.ownerApproval ?: false
        val memberCount = channel.memberCount
        val maxMemberLimit = ChannelAttributesModel.parse(channel)?.memberThresholdCount ?: MAX_CHANNEL_MEMBER_COUNT
        val ownerName = ChannelAdminModel.parse(channel)?.fullname.orEmpty()

        // A full channel shows a toast naming the admin and opens no picker; e.g. 1000 members
        // against the default limit of 1000 stops here.
        if (memberCount >= maxMemberLimit) {
            context.toast(context.getString(R.string.horcrux_chat_channel_member_limit, ownerName))
            return
        }

        // Remaining room, e.g. a limit of 200 with 150 members allows 50 picks; the check above
        // keeps this at least 1.
        val maxChoice = maxMemberLimit - memberCount
        val showExternal = !DIMCore.isRainbowBusinessType()

        HorcruxChatActivityNavigator.startCommonMemberPicker(
                context, channel.id, maxCount = maxChoice,
                idCallback = { depts, ldaps, _ -> handlePickResult(channel, ldaps, depts, context, onSuccess) })
    }

    /**
     * The subscription is not kept, so the lint check for unused results is suppressed. members is
     * a comma-separated id string that is split for the invite request but passed whole to the
     * direct add, together with depts.
     */
    @SuppressLint("CheckResult")
    private fun handlePickResult(channel: Channel, members: String, depts: String, context: Context, onSuccess: () -> Unit) {
        TeamContext.current()?.let { teamContext ->
            val ownerApproval = ChannelModeModel.parse(channel)?.ownerApproval ?: false
            val channelOwner = ChannelAdminModel.parse(channel)?.id
            val currentUserId = teamContext.selfUid

            // Only the channel admin may add members directly when owner approval is on
            val needSendRequest = ownerApproval && channelOwner != currentUserId
            // Both branches yield a stream that is subscribed to below, so the success and error
            // handling is shared.
            val downstream = if (needSendRequest) {
                teamContext.channelApi().inviteMembersRequest(channel.id, ChannelApiRequestBody.MembersRequest(
                        names = members.split(",").toList()))
            } else {
                teamContext.channelApi().addChannelMembers(channel.id, members, depts)
            }
            // Results are handled on the main thread because both callbacks show toasts, and the
            // error path may finish the activity.
            downstream.observeOn(AndroidSchedulers.mainThread()).subscribe({
                        if (needSendRequest) {
                            // Only the request path tells the user that approval is pending;
                            // onSuccess runs on both paths.
                            context.toast(R.string.horcrux_chat_channel_need_approval)
                        }
                        onSuccess()
                    },
                    {
                        // The block runs as the fallback for the error. Only the ban dialog's
                        // button (a 403) finishes the hosting activity; any other error is shown
                        // and the activity stays open.
                        UserBanExceptionHandler.handle(context, it) {
                            // Errors that are not HttpException have no code here, so they take
                            // the else branch.
                            if ((it as? HttpException)?.code() == 403) {
                                (context as? Activity)?.finish()
                                DIMExceptionHandler.handle(it)
                            } else DIMExceptionHandler.handle(context, it)
                        }
                    })
        }
    }
}
