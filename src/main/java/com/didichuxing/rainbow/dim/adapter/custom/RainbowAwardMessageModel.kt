/*
 * Models a custom chat message of type "rainbowAward" and keeps its JSON body in two forms. decode
 * parses the same string twice: Gson maps it into the nested AwardContent classes, used for the
 * summary, and a JSONObject copy is kept for encode. encode writes back only that JSONObject.
 */
package com.didichuxing.rainbow.dim.adapter.custom

import android.util.Log
import com.didi.comlab.horcrux.core.message.custom.DIMAbstractCustomMessage
import com.didi.comlab.horcrux.core.message.custom.annotations.DIMCustomMessageAttribute
import com.google.gson.Gson
import java.util.LinkedHashMap
import org.json.JSONObject

@DIMCustomMessageAttribute(type = "rainbowAward")
class RainbowAwardMessageModel : DIMAbstractCustomMessage {

    var awardData: AwardContent? = null
    val TAG = "RainbowAwardMessageModel"
    public var data: JSONObject? = null

    constructor() {
    }

    /**
     * Keeps the given object without parsing it, so awardData stays null and summaryValue returns
     * an empty string until decode runs.
     */
    constructor(wholeJson: JSONObject) {
        this.data = wholeJson

    }

    override fun decode(content: String) {
        try {
            val content = content
            val gson = Gson()
            // Gson runs first, so if it throws, data keeps its previous value and the exception is
            // only logged.
            awardData = gson.fromJson(content, AwardContent::class.java)
            data = JSONObject(content)
        } catch (e: Exception) {
            Log.i(TAG, "decode() e = $e")
        }
    }

    override fun encode(): String {
        // Encodes the JSONObject from the constructor, or the one kept by the last successful
        // decode.
        return data.toString()
    }

    /**
     * Builds a new map on each access, holding the single fixed "search" entry.
     */
    override val metaData: MutableMap<String, Any>
        get() {
            var infoMap = LinkedHashMap<String, Any>()
            infoMap["search"] = "xxx"
            return infoMap
        }

    override fun summaryValue(): String {
        // Returns an empty string when awardData or its summary is absent.
        return awardData?.summary ?: ""
    }

    override fun toString(): String {
        return "RainbowAwardMessageModel(data=$data)"
    }

    data class AwardData(
            val type: String,
            val content: AwardContent
    )

    /**
     * Gson fills these fields by name, so keys such as url_PC must match the JSON exactly.
     */
    data class AwardContent(
            val tip: String,
            var content: AwardCard? = null,
            val noContentMessage: String,
            val url_PC: String,
            val summary: String
    )

    data class AwardCard(
            val title: String,
            val awardInfo: List<AwardInfo>,
            var awardStatus: AwardStatus? = null
    )

    data class AwardInfo(
            val title: String,
            val content: String
    )

    data class AwardStatus(
            var award: Award? = null,
            var status: Status? = null
    )

    data class Award(
            val symbol: String,
            val number: String,
            val unit: String
    )

    data class Status(
            val txt: String,
            val color: String
    )
}
