/*
 * Builds a dialog key from the call ID and remote tag, plus the local tag when there is one, and
 * compares instances by that key alone.
 */
package com.didi.comlab.quietus.java.signalling.identifier;

import android.text.TextUtils;

public class DialogIdentifier extends Identifier {
    public DialogIdentifier(String callId, String remoteTag, String localTag) {
        // TextUtils.isEmpty treats null and "" alike, so both give the two-part form: ("c1", "r1",
        // null) becomes dialog-identifier-(c1)-(r1), which never equals a key for the same call
        // that has a local tag.
        if (TextUtils.isEmpty(localTag)) {
            id = String.format("dialog-identifier-(%s)-(%s)", callId, remoteTag);
        } else {
            id = String.format("dialog-identifier-(%s)-(%s)-(%s)", callId, remoteTag, localTag);
        }
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj instanceof DialogIdentifier) {
            return this.id.equals(((DialogIdentifier) obj).id);
        }
        return false;
    }

    @Override
    public String toString() {
        return this.id;
    }
}
