/*
 * Callbacks from a TransactionServer: one per message received, and at most one on termination.
 */
package com.didi.comlab.quietus.java.signalling.transaction;

import com.didi.comlab.quietus.java.signalling.message.Message;

public interface TransactionServerListener {
    public void onReceiveRequest(Message message, TransactionServer transactionServer);

    public void onTransactionTerminated(TransactionServer transactionServer);
}
