/*
 * Turns a Message into the map that is sent: type is fixed to "message", a null text becomes "", a
 * null subtype becomes "normal", and content is converted through GsonSingleton.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.didichuxing.ep.im.tracelog.trace.TraceContext

object MessagePacker {

    fun packMessage(message: Message, traceContext: TraceContext? = null): HashMap<String, Any> {
        val data = HashMap<String, Any>()
        data["type"] = "message"
        data["text"] = message.text ?: ""
        data["subtype"] = message.subtype ?: "normal"
        data["vchannel_id"] = message.vchannelId
        data["content"] = GsonSingleton.convertToMap(message.content)
        traceContext?.let {
            data["trace"] = mapOf("trace_id" to it.traceId, "span_id" to it.spanId)
        }
        // The trace and resource_key entries appear only when present, so the map has between five
        // and seven keys.
        message.resourceKey?.let { data["resource_key"] = it }
        return data
    }
}
