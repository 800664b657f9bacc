/*
 * Adds an appeal row to the settings of one-to-one conversations, and the row opens a report page
 * in a web view. It sorts at position 9 and is offered only for p2p conversations.
 */
package com.didichuxing.rainbow.dim.adapter.channel

import android.content.Context
import android.util.Log
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.settings.item.AbsSettingsItem
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.core.data.extension.isP2p
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didichuxing.rainbow.dim.adapter.R
import com.didichuxing.rainbow.dim.adapter.d.RainbowUtils

class SingleAppealItem : AbsSettingsItem() {
  override fun shouldShow(context: Context, conversation: Conversation): Boolean {
    return conversation.isP2p()
  }

  override fun onBindData(context: Context, view: DIMSettingsItemView, conversation: Conversation) {
    view.reset().setTitle(R.string.horcrux_chat_single_manage_to_appeal)
        .setMarginTop(true)
        .setOption(DIMSettingsItemView.Option.createArrow())
        .setOnItemClickListener { v, isChecked ->
          RainbowUtils.refreshReportUrl()
          // The report URL is refreshed before it is read. The conversation's vchannelId and peer
          // user id are then appended as query parameters. The web view opens only if
          // RainbowUtils.isValidUrl accepts the result, but the URL is logged either way.
          var url =
              "${RainbowUtils.getReportUrl()}&from=person&vchannelId=${conversation.vchannelId}&dchatId=${conversation.user?.id}"
          if (RainbowUtils.isValidUrl(url)) {
            HorcruxChatActivityNavigator.startOrangeWebView(context, url);
          }

          Log.i("appeal", url)
        }
  }

  override fun getSort(conversation: Conversation): Int {
    return 9
  }

  override fun getType(): String {
    return "rainbow_single_appeal"
  }
}
