/*
 * Adds a group-chat settings row that opens an appeal web page for the current channel. The
 * settings screen calls shouldShow, which hides the row in one-to-one chats, and orders the row by
 * getSort. It then calls onBindData, which styles the row as an arrow item and wires its click. On
 * click, the report URL is refreshed, the channel parameters are appended, and the web view opens
 * only if the URL passes validation.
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

class GroupAppealSettingsItem : AbsSettingsItem() {
    companion object {
        private const val TYPE_APPEAL = "rainbow_group_appeal"
    }

    override fun getType(): String {
        return TYPE_APPEAL
    }

    override fun shouldShow(context: Context, conversation: Conversation): Boolean {
        return !conversation.isP2p()
    }

    override fun getSort(conversation: Conversation): Int {
        return 9
    }

    override fun onBindData(context: Context, view: DIMSettingsItemView, conversation: Conversation) {
        view.reset()
                .setTitle(R.string.horcrux_chat_group_manage_to_appeal)
                .setMarginTop(true)
                .setOption(DIMSettingsItemView.Option.createArrow())
                .setOnItemClickListener { _, _ ->
                    RainbowUtils.refreshReportUrl()
                    // Only '&'-joined parameters are appended, so getReportUrl must already end in
                    // a query string; for example, '...?a=1' with vchannelId 'v9' becomes
                    // '...?a=1&from=group&vchannelId=v9'.
                    val url =
                            RainbowUtils.getReportUrl() + "&from=group&vchannelId=" + conversation.vchannelId
                    if (RainbowUtils.isValidUrl(url)) {
                        HorcruxChatActivityNavigator.startOrangeWebView(context, url)

                    }
                    // The URL is logged whether or not the page opened.
                    Log.i("appeal", url)
                }
    }
}
