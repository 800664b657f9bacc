/*
 * Callbacks for a transaction's owner; clients call onTransactionTimeout when timer F expires, and
 * both transaction kinds call onTransactionTerminated.
 */
package com.didi.comlab.quietus.transaction

import com.didi.comlab.quietus.model.Message

interface TransactionListener {

    fun onProvisionalResponse(message: Message, client: TransactionClient)

    fun onTransactionCallback(message: Message)

    fun onTransactionTerminated(message: Message, transaction: Transaction)

    fun onTransactionTimeout(transaction: Transaction)
}
