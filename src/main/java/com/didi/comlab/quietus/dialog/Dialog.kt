/*
 * Holds the mutable state of one dialog: call id, local and remote tags, URIs and CSeq counters,
 * the via list, the authentication and the body. destroy and incLocalCseqNumber do nothing here,
 * and subclasses may override them.
 */
package com.didi.comlab.quietus.dialog

import com.didi.comlab.quietus.model.Authentication
import com.didi.comlab.quietus.model.Message

open class Dialog {
    enum class Type { UAC, UAS }

    var callId: String = ""
    var localTag: String? = null
    var remoteTag: String? = null
    var localUri: String? = null
    var remoteUri: String? = null
    var localCseqNumber: Int = 0
    var remoteCseqNumber: Int = 0
    var via: List<Message.ViaComponent>? = null
    var authentication: Authentication? = null
    var body: Message.Body? = null

    open fun destroy() {}

    open fun incLocalCseqNumber() {}
}
