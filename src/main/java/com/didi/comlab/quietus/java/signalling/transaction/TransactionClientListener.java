/*
 * Receives a client transaction's results: onProvisionalResponse for each accepted 1xx, one
 * success or failure per final response, onTransactionTimeout when the timeout timer fires, and
 * onTransactionTerminated when the transaction ends on its own.
 */
package com.didi.comlab.quietus.java.signalling.transaction;

import com.didi.comlab.quietus.java.signalling.message.Message;

public interface TransactionClientListener {

    void onTransactionSuccessResponse(Message response, TransactionClient client);

    void onProvisionalResponse(Message response, TransactionClient client);

    void onTransactionFailureResponse(Message failureResponse, TransactionClient client);

    void onTransactionTimeout(TransactionClient client);

    void onTransactionTerminated(TransactionClient client);

}
