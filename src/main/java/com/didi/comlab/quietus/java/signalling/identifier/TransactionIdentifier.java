/*
 * Builds transaction keys, either from the CSeq method alone or from the call ID, from URI, CSeq
 * method, CSeq number and top Via branch, and compares instances by the key text.
 */
package com.didi.comlab.quietus.java.signalling.identifier;

import java.util.Locale;

public class TransactionIdentifier extends Identifier {
    /**
     * Short form for messages with no Via entry, so all such messages with the same CSeq method
     * share one key.
     */
    public TransactionIdentifier(String cseqMethod) {
        id = String.format("transaction-identifier-%s", cseqMethod);
    }

    public TransactionIdentifier(String callId, String fromURI, String cseqMethod, int cseqNumber, String viaBranch) {
        // ACK 归入 INVITE 事务
        if ("ACK".equals(cseqMethod)) {
            cseqMethod = "INVITE";
        }
        // The number is formatted with the default locale: ("c1", "u1", "INVITE", 3, "b1") gives
        // transaction-identifier-(c1)-(u1)-(INVITE)-(3)-(b1), and an ACK with the same parts gives
        // that same key.
        id = String.format(Locale.getDefault(), "transaction-identifier-(%s)-(%s)-(%s)-(%d)-(%s)", callId, fromURI, cseqMethod, cseqNumber, viaBranch);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj instanceof TransactionIdentifier) {
            return this.id.equals(((TransactionIdentifier) obj).id);
        }
        return false;
    }

    @Override
    public String toString() {
        return this.id;
    }
}
