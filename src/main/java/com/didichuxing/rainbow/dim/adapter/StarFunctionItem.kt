/*
 * Adds a star entry to the chat input's function panel that shows in every channel. A tap forwards
 * the channel id to the app's RainbowEventHandler as a numbered event.
 */
package com.didichuxing.rainbow.dim.adapter

import android.app.Activity
import android.content.Context

import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.message.input.function.item.AbsFunctionItem

class StarFunctionItem() : AbsFunctionItem() {

    override fun getFunctionId(): String {
        return ""
    }

    override fun getFunctionType(): String {
        return "TYPE_STAR"
    }

    override fun getIconResId(context: Context): Int {
        return R.drawable.ic_image_star_black
    }

    override fun getIconUrl(context: Context): String {
        return ""
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.horcrux_chat_action_star)
    }

    override fun getSort(): Int {
        return 0
    }

    override fun shouldShow(vchannelId: String): Boolean {
        return true
    }

    /**
     * Does nothing when DIM's UI event handler is not a RainbowEventHandler. The map carries the
     * id under the key "vchannelId".
     */
    override fun onItemClick(activity: Activity, vchannelId: String) {
        (DIM.getUIEventHandler() as? RainbowEventHandler)?.handle(30002, mapOf("vchannelId" to vchannelId), context = activity)
    }

    companion object StarFunctionCompanion
}
