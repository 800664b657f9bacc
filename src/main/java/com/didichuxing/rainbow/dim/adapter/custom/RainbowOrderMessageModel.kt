/*
 * Represents a chat message of custom type "rainbowOrder" that carries an order card. decode reads
 * the incoming text twice: Gson maps it into nested OrderContent, OrderCard and Status objects,
 * and JSONObject keeps the raw form that encode sends back. summaryValue reads its text from the
 * Gson result, and toString shows only the raw JSON.
 */
package com.didichuxing.rainbow.dim.adapter.custom

import android.util.Log
import com.didi.comlab.horcrux.core.message.custom.DIMAbstractCustomMessage
import com.didi.comlab.horcrux.core.message.custom.annotations.DIMCustomMessageAttribute
import com.google.gson.Gson
import org.json.JSONObject

@DIMCustomMessageAttribute(type = "rainbowOrder")
class RainbowOrderMessageModel : DIMAbstractCustomMessage {

    data class OrderData(
            val type: String,
            var content: OrderContent? = null
    )
    data class OrderContent(
            val tip: String,
            var content: OrderCard? = null,
            val noContentMessage: String,
            val url_PC: String,
            val summary: String
    )
    data class OrderCard (
            val proTag: String,
            val time: String,
            var status: Status? = null,
            val tripStart: String,
            val tripEnd: String,
            val money: String
    )

    data class Status (
            val txt: String,
            val color: String
    )

    val TAG = "RainbowOrderMessageModel"
    var data: JSONObject? = null
    var orderData: OrderContent? = null

    constructor() : super()
    /**
     * Only the raw JSON is set here, so orderData stays null and summaryValue returns an empty
     * string until decode runs.
     */
    constructor(wholeJson: JSONObject) {
        data = wholeJson
    }
    override fun decode(content: String) {
        // Gson runs first, so if JSONObject then throws, orderData holds the new content while
        // data keeps its earlier value.
        try {
            val gson = Gson()
            orderData = gson.fromJson<OrderContent>(content, OrderContent::class.java)
            data = JSONObject(content)

        }catch (e: Exception){
            Log.i(TAG, "decode() e = $e")
        }
    }

    /**
     * Each read builds a new map with the same single "search" entry.
     */
    override val metaData: MutableMap<String, Any>
        get() {
            return mutableMapOf("search" to "xxx")
        }

    override fun summaryValue(): String {
        // This returns an empty string when orderData or its summary is null.
        return orderData?.summary ?: ""
    }

    override fun encode(): String {
        // data is set by the JSON constructor or by the last successful decode.
        return data.toString()
    }

    override fun toString(): String {
        return "RainbowOrderMessageModel(data=$data)"
    }


}
