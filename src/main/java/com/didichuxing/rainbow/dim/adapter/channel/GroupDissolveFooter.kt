/*
 * Adds a dissolve-group footer button to conversation settings and sends taps into group
 * management. shouldShow gates the footer on the current TeamContext and the channel's state.
 * getView inflates the footer layout and attaches a listener that carries the conversation's
 * vchannelId. On tap, the listener records a statistics event before starting
 * GroupManagementHostActivity.
 */
package com.didichuxing.rainbow.dim.adapter.channel

import android.content.Context
import android.view.View
import android.widget.TextView
import com.didi.comlab.horcrux.chat.settings.GroupManagementHostActivity
import com.didi.comlab.horcrux.chat.settings.footer.AbsSettingsFooter
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isChannelHide
import com.didi.comlab.horcrux.core.data.extension.isDenyLeaveChannel
import com.didi.comlab.horcrux.core.data.extension.isOwner
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didichuxing.rainbow.dim.adapter.R

class GroupDissolveFooter: AbsSettingsFooter() {

  override fun shouldShow(context: Context, conversation: Conversation): Boolean {
    val context = TeamContext.current()
    context?.let {
      // Here `it` is the channel, while `context` is the TeamContext from above and shadows the
      // parameter. The footer shows only to the owner of a visible channel that allows leaving and
      // has more than one member, so a channel with memberCount 1 hides it.
      conversation.channel?.let {
        return (!it.isDenyLeaveChannel() && !it.isChannelHide() && it.isOwner(context.selfUid)
                && it.memberCount > 1)
      }
    }
    return false
  }

  override fun getView(context: Context, conversation: Conversation): View {
    val vchannelId = conversation.vchannelId

    val view =
        View.inflate(context, R.layout.rainbow_view_settings_footer_group_dissolve, null)
    view.findViewById<TextView>(R.id.tv_btn_dissolve_channel)
        .setOnClickListener(DissolveClickListener(context, vchannelId))
    return view
  }

  override val type: String
    get() = "dchat_settings_footer_group_dissolve"

  private class DissolveClickListener(private val context: Context,
      private val vchannelId: String) : View.OnClickListener {

    override fun onClick(view: View?) {
      StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION,
          StatisticConst.TraceEvent.TRACE_EVENT_GROUP_MANAGEMENT)
      GroupManagementHostActivity.start(context, vchannelId)
    }
  }

}
