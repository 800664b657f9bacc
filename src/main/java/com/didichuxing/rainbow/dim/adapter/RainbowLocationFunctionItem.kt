/*
 * Adds a location entry to the chat input function panel. A click opens an address picker for the
 * given channel. If the picker returns an address string under "content", it is sent into that
 * channel as a custom message of type "location". The remaining overrides supply the icon, title
 * and fixed metadata that the panel reads, and the item is offered for every channel.
 */
package com.didichuxing.rainbow.dim.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.didi.comlab.horcrux.chat.message.input.function.item.AbsFunctionItem
import com.didi.comlab.horcrux.chat.message.sender.DIMMessageSender
import com.didi.comlab.horcrux.chat.util.activity.ActivityLauncher
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didichuxing.rainbow.dim.adapter.map.MapSelectAddressActivity

class RainbowLocationFunctionItem : AbsFunctionItem() {

    companion object {}

    override fun onItemClick(activity: Activity, vchannelId: String) {
        val intent = Intent(activity, MapSelectAddressActivity::class.java)
        intent.putExtra("param_vchannel_id", vchannelId)
        // The cast requires a FragmentActivity host. The result arrives in the callback, and
        // resultCode is not inspected, so any returned intent carrying content is sent.
        ActivityLauncher.from(activity as FragmentActivity)
            .startActivityForResult(intent) { resultCode, data ->
                if (data == null) {
                    // A result without an intent logs a warning and sends nothing.
                    Herodotus.w("Cannot send location, select address but no result")
                    return@startActivityForResult
                }
                val location = data.getStringExtra("content")
                if (location != null) {
                    sendLocation(activity, vchannelId, location)
                } else {
                    Herodotus.w("Not select location")
                }
            }
    }

    private fun sendLocation(activity: Activity, vchannelId: String, content: String) {
        // Sends a custom message of type "location" together with the localized location string
        // and the picked content.
        DIMMessageSender.sendCustom(
                activity,
                vchannelId,
                "location",
                activity.getString(R.string.location),
                content
        )
    }

    override fun getIconResId(context: Context): Int {
        return R.drawable.ic_menu_location
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.horcrux_chat_function_location)
    }

    override fun getFunctionId(): String {
        return ""
    }

    override fun getFunctionType(): String {
        return "location"
    }

    override fun getIconUrl(context: Context): String {
        return ""
    }

    override fun getSort(): Int {
        return 0
    }

    override fun shouldShow(vchannelId: String): Boolean {
        return true
    }

}
