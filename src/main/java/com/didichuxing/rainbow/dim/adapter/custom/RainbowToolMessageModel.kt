package com.didichuxing.rainbow.dim.adapter.custom

import android.util.Log
import com.didi.comlab.horcrux.core.message.custom.DIMAbstractCustomMessage
import com.didi.comlab.horcrux.core.message.custom.annotations.DIMCustomMessageAttribute
import com.google.gson.Gson
import org.json.JSONObject

@DIMCustomMessageAttribute(type = "rainbowTool")
class RainbowToolMessageModel() : DIMAbstractCustomMessage() {

    val TAG = "RainbowToolMessageModel"
    var data: JSONObject? = null
    var toolData: ToolContent? = null

    /**
     * Keeps the whole payload only for encode; toolData stays null until decode runs.
     */
    constructor(wholeJson: JSONObject) : this() {
        this.data = wholeJson
    }

    override val metaData: MutableMap<String, Any>
        get() {
            return mutableMapOf<String, Any>(Pair("search", "xxx"))
        }

    override fun summaryValue(): String {
        return toolData?.summary ?: ""
    }

    override fun encode(): String {
        // encode writes the raw JSON from the secondary constructor or from decode, not toolData.
        return data.toString()
    }

    override fun decode(content: String) {
        try {
            // A parse failure is logged and leaves toolData as it was, so summaryValue then falls
            // back to an empty string.
            toolData = Gson().fromJson(content, ToolContent::class.java)
            data = JSONObject(content)
        } catch (e: Exception) {
            Log.i(TAG, "decode() e = $e")
        }
    }

    override fun toString(): String {
        return "RainbowToolMessageModel(data=$data)"
    }

    data class ToolData(val type: String, val content: ToolContent)
    data class ToolContent(val tip: String, var content: ToolCard? = null, val type: Int, val url: String, var summary: String, var toDchatId: String)
    data class ToolCard(val title: String, val desc: String, val icon: String)

}
