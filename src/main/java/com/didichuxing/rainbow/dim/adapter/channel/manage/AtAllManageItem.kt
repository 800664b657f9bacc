/*
 * Provides the group-management switch that limits @all to admins and sends the toggled setting to
 * the server. onBindData reads the current adminAtAllOnly flag from the channel's parsed mode
 * model and shows it as the switch state with a matching description. On tap, it calls
 * setChannelMode through the current TeamContext's channel API. Results are observed on the main
 * thread, success is ignored and errors go to DIMExceptionHandler.
 */
package com.didichuxing.rainbow.dim.adapter.channel.manage

import android.content.Context
import com.didi.comlab.horcrux.chat.settings.manage.ManageItemAtAll
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isAdmin
import com.didi.comlab.horcrux.core.data.extension.isDenyLeaveChannel
import com.didi.comlab.horcrux.core.data.extension.isOwner
import com.didi.comlab.horcrux.core.data.json.ChannelModeModel
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.ChannelApiRequestBody
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didichuxing.rainbow.dim.adapter.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class AtAllManageItem: ManageItemAtAll() {

  override fun onBindData(context: Context, view: DIMSettingsItemView, channel: Channel) {
    // Nothing is bound when the mode model cannot be parsed or no TeamContext is current.
    val model = ChannelModeModel.parse(channel)
    model?.also {
      val adminAtAllOnly = it.adminAtAllOnly
      TeamContext.current()?.also {
        view.reset().setTitle(R.string.rainbow_horcrux_chat_channel_management_at_all)
            .setMarginTop(true)
            .setOption(DIMSettingsItemView.Option.createSwitch(adminAtAllOnly))
            .setDescription(if (adminAtAllOnly)
              R.string.rainbow_horcrux_chat_channel_management_at_all_tip_open
            else
              R.string.rainbow_horcrux_chat_channel_management_at_all_tip_close)
            .setOnItemClickListener { v, isChecked ->

              val mode = ChannelApiRequestBody.ModeSetting(channel.id, null, null, !adminAtAllOnly, null, null)
              // The request carries the inverse of the flag captured at bind time, so a switch
              // that is on sends false. Here `it` is the TeamContext, not the model.
              it.channelApi().setChannelMode(mode)
                  .map(ResponseToResult())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(NO_OP_CONSUMER, ERROR_HANDLER)
            }
      }
    }
  }

  /**
   * Deny-leave channels show the switch to any user, and owners always see it. Admins see it only
   * when the team config sets atAll. Everyone else, and any user with no current TeamContext, gets
   * false.
   */
  override fun shouldShow(context: Context, channel: Channel): Boolean {
    TeamContext.current()?.also {
      if (channel.isDenyLeaveChannel()) {
        return true
      } else if (channel.isOwner(it.selfUid)) {
        return true
      } else if (channel.isAdmin(it.selfUid)) {
        return it.serviceInfo?.channelConfig?.admin?.atAll == true
      }
    }
    return false
  }

  override fun getSort(channel: Channel): Int {
    return 3
  }

  override fun getType(): String {
    return "rainbow_manage_at_all"
  }

  private object NO_OP_CONSUMER : Consumer<Any?> {
    override fun accept(t: Any?) {
    }
  }

  private object ERROR_HANDLER : Consumer<Throwable> {
    override fun accept(t: Throwable) {
      DIMExceptionHandler.handle(t)
    }
  }
}
