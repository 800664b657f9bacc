/*
 * Keys a dialog by one string built from call id and tags; equality, hash and text all use that
 * string.
 */
package com.didi.comlab.quietus.identifier

class DialogIdentifier : Identifier {
    override var id: String

    constructor(callId: String, localTag: String?, remoteTag: String?) {
        // A null remoteTag drops the last group; a null localTag prints as null.
        id = if (remoteTag != null) {
            "dialog-identifier-($callId)-($localTag)-($remoteTag)"
        } else {
            "dialog-identifier-($callId)-($localTag)"
        }
    }

    override fun equals(other: Any?): Boolean {
        return this.id == (other as? DialogIdentifier)?.id
    }

    override fun hashCode(): Int {
        return this.id.hashCode()
    }

    override fun toString(): String {
        return this.id
    }
}
