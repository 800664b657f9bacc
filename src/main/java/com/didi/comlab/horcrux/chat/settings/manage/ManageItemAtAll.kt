/*
 * Builds a channel-management settings row with a switch bound to the channel mode's
 * adminAtAllOnly flag. Tapping the row sends a mode-setting request to the channel API. Visibility
 * depends on the current team context: the row shows for deny-leave channels and channel owners,
 * and for admins only when the service config enables admin atAll. Sort position and type key are
 * fixed constants.
 */
package com.didi.comlab.horcrux.chat.settings.manage

import android.content.Context

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isAdmin
import com.didi.comlab.horcrux.core.data.extension.isDenyLeaveChannel
import com.didi.comlab.horcrux.core.data.extension.isOwner
import com.didi.comlab.horcrux.core.data.json.ChannelModeModel
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.network.model.request.ChannelApiRequestBody
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

open class ManageItemAtAll : AbsManageItem() {

    /**
     * Returns false when there is no current team context. Admin status alone is not enough: the
     * config flag must be exactly true, so a null config hides the row for admins.
     */
    override fun shouldShow(context: Context, channel: Channel): Boolean = TeamContext.current()?.let { teamContext ->
        channel.isDenyLeaveChannel() ||
                channel.isOwner(teamContext.selfUid) ||
                (channel.isAdmin(teamContext.selfUid) && teamContext.serviceInfo?.channelConfig?.admin?.atAll == true)
    } ?: false

    /**
     * Constant position, independent of the channel.
     */
    override fun getSort(channel: Channel): Int = 3

    override fun getType(): String = TYPE

    override fun onBindData(context: Context, view: DIMSettingsItemView, channel: Channel) {
        // If the mode model cannot parse or no team context exists, the view is left unbound, with
        // no reset, title or click listener.
        ChannelModeModel.parse(channel)?.let { modeModel ->
            val checked = modeModel.adminAtAllOnly
            TeamContext.current()?.let { teamContext ->
                view.reset()
                        .setTitle(R.string.horcrux_chat_channel_management_at_all)
                        .setMarginTop(true)
                        .setOption(DIMSettingsItemView.Option.createSwitch(checked))
                        .setDescription(if (checked) R.string.horcrux_chat_channel_management_at_all_tip_open
                                        else R.string.horcrux_chat_channel_management_at_all_tip_close)
                        .setOnItemClickListener { _, _ ->
                            val requestBody = ChannelApiRequestBody.ModeSetting(channelId = channel.id, adminAtAllOnly = !checked)
                            // Click is disabled on subscribe and re-enabled in doFinally on both
                            // success and error. Errors go to DIMExceptionHandler, and the success
                            // value is ignored.
                            teamContext.channelApi().setChannelMode(requestBody)
                                    .map(ResponseToResult<Any?>())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnSubscribe(Consumer { view.setEnableClick(false) })
                                    .doFinally(Action { view.setEnableClick(true) })
                                    .subscribe(Consumer { }, Consumer { DIMExceptionHandler.handle(it) })
                        }
            }
        }
    }

    companion object {
        const val TYPE = "manage_at_all"
    }
}
