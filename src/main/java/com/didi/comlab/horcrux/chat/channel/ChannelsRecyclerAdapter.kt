/*
 * Binds each Channel from a Realm result set to a row with avatar, name and member count, and sets
 * what a tap does. With no callback the tap opens the channel's message screen and records a
 * statistic event; with a callback the channel is passed to it and the hosting activity finishes.
 * ChannelsViewModel builds this adapter over the joined channels and later swaps in search
 * results.
 */
package com.didi.comlab.horcrux.chat.channel

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.DIMMessageActivityLauncher
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.view.HorcruxRealmResultQuickAdapter
import com.didi.comlab.horcrux.core.data.personal.model.Channel

import io.realm.RealmResults

class ChannelsRecyclerAdapter(
        private val activity: Activity,
        private val data: RealmResults<Channel>,
        private val callback: ((Channel) -> Unit)?
) : HorcruxRealmResultQuickAdapter<Channel, BaseViewHolder>(data, true) {

    override fun onCreateDefViewHolder(group: ViewGroup?, viewType: Int): BaseViewHolder {
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself.
        return BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.horcrux_chat_view_item_common_channel, group, false))
    }

    override fun convert(helper: BaseViewHolder, item: Channel?) {
        // A null item leaves the row unbound.
        item ?: return
        ImageLoader.loadCircleImage(item.avatarUrl, helper.getView<View>(R.id.item_avatar) as ImageView)
        helper.setText(R.id.item_channel_name, item.name)
        // The member count is filled into a localized format string, e.g. 12 members into the
        // app's member-count text.
        helper.setText(R.id.item_channel_member_count, String.format(activity.getString(R.string.horcrux_chat_format_member_count), item.memberCount))
        helper.itemView.setOnClickListener {
            // The Realm object may have been deleted or its Realm closed since binding, so a tap
            // on an invalid item does nothing.
            if (!item.isValid) return@setOnClickListener
            // Without a callback open the channel; otherwise return the picked channel to the caller
            if (callback == null) {
                DIMMessageActivityLauncher.launch(activity, item.vchannelId)
                StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONTACTS, StatisticConst.TraceEvent.TRACE_EVENT_ITEM_CLICK_MY_GROUPS)
            } else {
                callback.invoke(item)
                // Finishing right after the callback closes the picker once the channel is
                // delivered, so only one channel is picked per launch.
                activity.finish()
            }
        }
    }
}
