/*
 * Adds a callback for the ACK that confirms an InviteTransactionServer failure response.
 */
package com.didi.comlab.quietus.java.signalling.transaction;

import com.didi.comlab.quietus.java.signalling.message.Message;

public interface InviteTransactionServerListener extends TransactionServerListener {
    void onTransactionFailureAck(Message ack, InviteTransactionServer server);
}
