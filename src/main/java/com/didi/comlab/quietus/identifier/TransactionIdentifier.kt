/*
 * Keys a transaction by one string, from a method alone or from call id, sender, method, sequence
 * number and branch; equality and hash use it.
 */
package com.didi.comlab.quietus.identifier

class TransactionIdentifier : Identifier {
    override var id: String

    constructor(method: String) {
        // Unlike the five-field form, the method here is not wrapped in parentheses.
        id = "transaction-identifier-$method"
    }

    constructor(callId: String, fromUid: String, method: String, cseq: Int, branch: String) {
        // An ACK is keyed to the same transaction as its INVITE
        val modifiedMethod = if (method == "ACK") "INVITE" else method
        id =
                "transaction-identifier-($callId)-($fromUid)-($modifiedMethod)-($cseq)-($branch)"
    }

    override fun equals(other: Any?): Boolean {
        return this.id == (other as? TransactionIdentifier)?.id
    }

    override fun hashCode(): Int {
        return this.id.hashCode()
    }

    override fun toString(): String {
        return this.id
    }
}
