/*
 * Wraps a HaloStringClient to send and receive Message objects as JSON over a comet channel, and
 * records a trace-log event in each direction. Data arriving on a registered namespace and path is
 * parsed, traced, and then handed to distribute. distribute gives it to exactly one listener,
 * looked up by transaction, then dialog, then method identifier. Listeners live in one map keyed
 * by Identifier and are managed through addListener, removeListener and clearListeners. Call
 * setUserInfo before messages arrive, because distribute stamps the stored tag onto untagged
 * requests.
 */
package com.didi.comlab.quietus.comet

import android.os.Build
import com.didi.comlab.quietus.identifier.Identifier
import com.didi.comlab.quietus.log.QuietusLogger
import com.didi.comlab.quietus.model.Message
import com.didi.comlab.quietus.util.GsonSingle
import com.didichuxing.ep.im.tracelog.TraceLog
import com.ralrevo.ICometCallback
import com.ralrevo.halo.HaloClientProxy
import com.ralrevo.halo.HaloStringClient

class CometManager(haloClientProxy: HaloClientProxy) {

    /**
     * Keyed by Identifier, so adding a listener under an equal key replaces the earlier one.
     */
    private val mListenerMap = HashMap<Identifier, CometListener>()
    private val mClient = HaloStringClient(haloClientProxy)
    private var listener: ((Int, Int) -> Unit)? = null

    private var uri: String? = null
    private var tag: String? = null

    fun setUserInfo(uri: String, tag: String) {
        this.uri = uri
        this.tag = tag
    }

    fun setNetworkChangedListener(listener: (status: Int, extra: Int) -> Unit) {
        this.listener = listener
    }

    fun register(namespace: String, path: String) {
        mClient.register(namespace, path, object : ICometCallback<String> {
            override fun onReceived(meta: Map<String, String>, data: String) {
                // These keys are the same ones send writes into meta, so the trace continues
                // across the hop. A missing key gives null, and inputTraceLog then starts a new
                // trace.
                val traceId = meta["_halo_trace_id"]
                val spanId = meta["_halo_span_id"]
                val message = GsonSingle.get().fromJson(data, Message::class.java)
                inputTraceLog(message, isSend = false, traceId = traceId, spanId = spanId)
                distribute(message, traceId = traceId)
            }

            override fun onStateChanged(status: Int, extra: Int) {
                // status and extra are forwarded unchanged, and the event is dropped if no
                // listener has been set.
                listener?.invoke(status, extra)
            }
        })
    }

    fun unregister(namespace: String, path: String) {
        mClient.unregister(namespace, path)
    }

    fun isAvailable(): Boolean {
        return mClient.isAvailable()
    }

    fun send(message: Message, traceId: String?) {
        QuietusLogger.i("CometManager send data", message, "send_message")
        val data = GsonSingle.get().toJson(message)
        // The returned trace and span ids go into the outgoing meta so that the receiving side can
        // join the same trace.
        val traceCtx = inputTraceLog(message, isSend = true, traceId = traceId)
        val meta = hashMapOf("_halo_trace_id" to traceCtx.first, "_halo_span_id" to traceCtx.second)
        mClient.send(meta, data, null)
    }

    /**
     * Builds a new TraceLog when traceId is null and otherwise continues the given trace and span.
     * It posts an in event, then one TCP success event describing the message, then an out event.
     * It returns the trace id with the TCP event's span id.
     */
    private fun inputTraceLog(message: Message, isSend: Boolean, traceId: String?, spanId: String? = null): Pair<String/* traceId */, String/* spanId */> {
        val logAction = if (isSend) "voip/halo/send" else "voip/halo/received"
        val traceLogger = when (traceId) {
            null -> TraceLog(logAction)
            else -> TraceLog.createByTraceId(traceId, spanId, logAction)
        }
        val tLogEvent = traceLogger.postInEvent().createTcpEvent(message)
        // A null code becomes 0 and null method names become empty strings, so no value in the
        // description is null.
        val description = hashMapOf(
                "client" to Build.MODEL.toLowerCase().trim(),
                "type" to if (isSend) "send" else "received",
                "code" to (message.code ?: 0),
                "cseq_method" to (message.cseqMethod ?: ""),
                "method" to (message.method ?: ""),
                "cseqNo" to message.cseqNo
        )
        tLogEvent.postTcpSuccessEvent(null, hashMapOf("description" to description)).postOutEvent()
        return traceLogger.getTraceId() to tLogEvent.cspanId
    }

    fun distribute(message: Message, traceId: String? = null) {
        QuietusLogger.i("CometManager Distribute", message, "receive_message")
        // If setUserInfo was never called, tag is still null and the request stays untagged.
        if (message.isRequest() && message.toTag == null) {
            QuietusLogger.d("Message is request and tag is null! set new one: $tag")
            message.toTag = tag
        }
        // The most specific match wins: a transaction listener takes precedence over a dialog
        // listener, and a dialog listener over a method listener. Only the first match receives
        // the message.
        val transactionListener = mListenerMap[message.transactionId()]
        if (transactionListener != null) {
            QuietusLogger.i("CometManager Distribute to ${message.transactionId()}")
            transactionListener.onReceived(message, traceId)
            return
        }
        val dialogListener = mListenerMap[message.dialogId()]
        if (dialogListener != null) {
            QuietusLogger.i("CometManager Distribute to ${message.dialogId()}")
            dialogListener.onReceived(message, traceId)
            return
        }
        val methodListener = mListenerMap[message.methodId()]
        if (methodListener != null) {
            QuietusLogger.i("CometManager Distribute to ${message.methodId()}")
            methodListener.onReceived(message, traceId)
            return
        }
        // A message with no matching listener is only logged and then dropped.
        QuietusLogger.i("CometManager Cannot Distribute!")
    }

    fun addListener(id: Identifier, listener: CometListener) {
        QuietusLogger.d("CometManager addListener: $id")
        mListenerMap[id] = listener
    }

    fun removeListener(id: Identifier) {
        QuietusLogger.d("CometManager removeListener: $id")
        mListenerMap.remove(id)
    }

    fun clearListeners() {
        QuietusLogger.d("CometManager clear ${mListenerMap.keys.size} listeners")
        // Only the INVITE method listener survives
        mListenerMap.entries.removeAll {
            it.key.toString() != "method-identifier-(INVITE)"
        }
    }

    /**
     * Always returns false.
     */
    fun isReliable(): Boolean {
        return false
    }
}
