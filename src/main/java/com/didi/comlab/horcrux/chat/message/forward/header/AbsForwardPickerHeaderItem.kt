/*
 * Base class for the tappable rows shown above a forward picker. Each subclass supplies a type
 * key, a title resource and a click action. createView inflates a shared row layout and sends taps
 * to onClick. The companion constants are the keys and pick types of the map a row reports through
 * onPicked, which PickedResultHandler reads.
 */
package com.didi.comlab.horcrux.chat.message.forward.header

import android.content.Context
import android.view.View
import android.widget.TextView

import com.didi.comlab.horcrux.chat.R

abstract class AbsForwardPickerHeaderItem {
    /**
     * The registry keys items by this value, so two items with the same type replace each other.
     */
    abstract fun getItemType(): String
    abstract fun getItemTitleResId(): Int
    abstract fun onClick(context: Context, onPicked: OnPicked?)

    companion object {
        const val TYPE_SINGLE = "single"
        const val TYPE_MULTIPLE = "multiple"
        const val KEY_PICK_TYPE = "pick_type"
        const val KEY_LDAP = "ldap"
        const val KEY_LDAPS = "ldaps"
        const val KEY_NAME = "name"
        const val KEY_AVATAR_URL = "avatar_url"
        const val KEY_VCHANNEL_ID = "vchannelId"
        const val KEY_DEPTS = "depts"
    }

    /**
     * The layout is inflated with no parent; the caller attaches the returned View and must keep
     * the onPicked it passes for click time.
     */
    open fun createView(context: Context, onPicked: OnPicked?): View {
        return View.inflate(context, R.layout.horcrux_chat_item_forward_header, null)
                .apply {
                    findViewById<TextView>(R.id.item_title).setText(getItemTitleResId())

                    setOnClickListener {
                        onClick(context, onPicked)
                    }
                }
    }
}
