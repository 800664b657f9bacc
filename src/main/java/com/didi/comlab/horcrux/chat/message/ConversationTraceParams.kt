package com.didi.comlab.horcrux.chat.message

import com.didichuxing.ep.im.tracelog.trace.Trace

/**
 * The "ShowConversation" trace of the conversation being opened: begun by
 * [DIMMessageActivityLauncher], which records the kind of conversation and how it opens, and
 * closed once when its messages are loaded or the open fails.
 */
object ConversationTraceParams {

    var globalTrace: Trace? = null

    /** conversation_channel, conversation_p2bot or conversation_p2p. */
    var category: String? = null

    /** conversation_native (the chat screen) or conversation_web. */
    var openWay: String? = null

    fun transformConversationParams(): HashMap<String, Any?> =
            hashMapOf("category" to category, "open_way" to openWay)

    /** Closes the global trace with the error or the parameters; later calls do nothing. */
    fun globalOut(t: Throwable?, params: HashMap<String, Any?>?) {
        globalTrace?.out(t, params)
        globalTrace = null
    }
}
