/*
 * Renders location chat messages from a JSON content string whose nested "location" object holds
 * coordinates, an address name and an address detail. Both view builders inflate the same layout,
 * parse the content, fill two text views and attach a click handler. That handler opens
 * MapDisplayAddressActivity with the coordinates, address text, message key and vchannel id as
 * intent extras. Parsing is redone on every call and no state is kept between calls, while the
 * remaining overrides return fixed flags, a background and a preview label.
 */
package com.didichuxing.rainbow.dim.adapter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.didi.comlab.horcrux.chat.message.view.CustomMessageItem
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didichuxing.rainbow.dim.adapter.map.MapDisplayAddressActivity

import org.json.JSONObject

class LocationMessageItem : CustomMessageItem() {

    /**
     * TYPE_ADDRESS and LOCATION hold the same value but play different roles: one is the item type
     * reported to the chat library, the other is the key of the nested JSON object.
     */
    companion object {
        const val TYPE_ADDRESS = "location"
        const val LOCATION = "location"
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        const val ADDRESS_NAME = "address_name"
        const val ADDRESS_DETAIL = "address_detail"
    }

    override fun getItemType(): String {
        return TYPE_ADDRESS
    }

    override fun getSupportMultiSelect(): Boolean = true

    override fun getShowReadState(): Boolean = true

    override fun getShowPop(): Boolean = true

    override fun createMessageItemView(
        context: Context,
        message: Message
    ): View {
        // Inflating with a null parent means the layout root's own layout_* attributes are not
        // applied.
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.rainbow_horcrux_chat_message_item_location, null)
        // A null content skips parsing, so the inflated view is returned with its layout defaults
        // and no click listener.
        message.content?.apply {
            try {
                // Example:
                // {"location":{"latitude":39.9,"longitude":116.4,"address_name":"A","address_detail":"B"}}
                // shows A and B in the two text views; a missing name or detail key just leaves
                // that view's text empty.
                val locationContent = JSONObject(this)
                // If the "location" key is absent this is null, and the first call on it throws.
                // The catch below turns that into a log line and leaves the view without text or
                // click handling.
                val locationJSON = locationContent.optJSONObject(LOCATION)

                val addressNameTv =
                    itemView.findViewById<TextView>(R.id.tv_item_address_name)
                addressNameTv.text = locationJSON.optString(ADDRESS_NAME)

                val addressDetailTv =
                    itemView.findViewById<TextView>(R.id.tv_item_address_detail)
                addressDetailTv.text = locationJSON.optString(ADDRESS_DETAIL)


                // The values are read only when the view is tapped; a missing latitude or
                // longitude arrives as NaN, which is optDouble's fallback.
                itemView.setOnClickListener {
                    val intent = Intent(context, MapDisplayAddressActivity::class.java)
                    intent.putExtra("param_location_lat", locationJSON.optDouble(LATITUDE))
                    intent.putExtra("param_location_lng", locationJSON.optDouble(LONGITUDE))
                    intent.putExtra("param_address_name", locationJSON.optString(ADDRESS_NAME))
                    intent.putExtra("param_address_detail", locationJSON.optString(ADDRESS_DETAIL))
                    intent.putExtra("param_msg_key", message.key)
                    intent.putExtra("param_vchannel_id", message.vchannelId)
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                // Any parse failure is logged together with the raw content, and the view is still
                // returned.
                Herodotus.e("parse json error:$e with input: $this")
            }
        }

        return itemView
    }

    override fun createMessageCardView(
        root: ViewGroup,
        message: Message,
        inflater: LayoutInflater
    ): View {
        val itemView =
            inflater.inflate(R.layout.rainbow_horcrux_chat_message_item_location, null)
        // Cards set the container background explicitly, which createMessageItemView does not do.
        itemView.setBackgroundResource(R.drawable.horcrux_chat_bg_item_message_incoming_container)
        message.content?.apply {
            try {
                val locationContent = JSONObject(this)
                val locationJSON = locationContent.optJSONObject(LOCATION)

                val addressNameTv =
                    itemView.findViewById<TextView>(R.id.tv_item_address_name)
                addressNameTv.text = locationJSON.optString(ADDRESS_NAME)

                val addressDetailTv =
                    itemView.findViewById<TextView>(R.id.tv_item_address_detail)
                addressDetailTv.text = locationJSON.optString(ADDRESS_DETAIL)


                itemView.setOnClickListener {
                    // The activity is started from the parent's context, since this method is
                    // given no separate Context.
                    val intent = Intent(root.context, MapDisplayAddressActivity::class.java)
                    intent.putExtra("param_location_lat", locationJSON.optDouble(LATITUDE))
                    intent.putExtra("param_location_lng", locationJSON.optDouble(LONGITUDE))
                    intent.putExtra("param_address_name", locationJSON.optString(ADDRESS_NAME))
                    intent.putExtra("param_address_detail", locationJSON.optString(ADDRESS_DETAIL))
                    intent.putExtra("param_msg_key", message.key)
                    intent.putExtra("param_vchannel_id", message.vchannelId)
                    root.context.startActivity(intent)
                }
            } catch (e: Exception) {
                // Unlike the item view, only the exception is logged here, not the raw content.
                Herodotus.e(e)
            }
        }

        return itemView
    }

    /**
     * Reuses the same drawable that createMessageCardView sets as the card background.
     */
    override fun createOutGoingMessageBg(context: Context): Drawable? {
        return context.getDrawable(R.drawable.horcrux_chat_bg_item_message_incoming_container)
    }

    override fun createLatestMessageText(context: Context, message: Message): CharSequence {
        // Every location message gets this fixed bracketed label as its conversation preview,
        // whatever its content.
        return "[位置]"
    }
}
