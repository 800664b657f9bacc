/*
 * Restyles the stock dissolve-group row in group management and limits who sees it. After the base
 * class binds the row, its title is centered and colored orange. It sorts at position 7 among
 * management rows.
 */
package com.didichuxing.rainbow.dim.adapter.channel.manage

import android.content.Context
import com.didi.comlab.horcrux.chat.settings.manage.ManageItemDissolveGroup
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isDenyLeaveChannel
import com.didi.comlab.horcrux.core.data.extension.isOwner
import com.didi.comlab.horcrux.core.data.json.ChannelModeModel
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didichuxing.rainbow.dim.adapter.R

class DissolveGroupManageItem: ManageItemDissolveGroup() {

  override fun onBindData(context: Context, view: DIMSettingsItemView, channel: Channel) {
    super.onBindData(context, view, channel)
    view.setCenter(true)
        .setTitleColor(R.color.horcrux_base_orange2)
  }

  override fun getSort(channel: Channel): Int {
    return 7
  }

  /**
   * The row is shown only when a TeamContext is current, the mode model parses, the channel allows
   * leaving, deleteChannelHide is false and the current user owns the channel.
   */
  override fun shouldShow(context: Context, channel: Channel): Boolean {
    TeamContext.current()?.also {
      val model = ChannelModeModel.parse(channel)
      if (model != null && !channel.isDenyLeaveChannel() && !model.deleteChannelHide && channel.isOwner(it.selfUid)) {
        return true
      }
    }
    return false
  }
}
