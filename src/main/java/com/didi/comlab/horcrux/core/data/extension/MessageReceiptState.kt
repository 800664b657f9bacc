/*
 * Receipt state strings in confirmed and unconfirmed forms for channel and P2P; BLANK holds a
 * single space, not an empty string.
 */
package com.didi.comlab.horcrux.core.data.extension

object MessageReceiptState {

    const val CONFIRMED_CHANNEL = "confirmedChannel"
    const val CONFIRMED_P2P = "confirmedP2P"
    const val SENT = "sent"
    const val READ = "read"
    const val BLANK = " "
    const val UNCONFIRMED_CHANNEL = "unconfirmedChannel"
    const val UNCONFIRMED_P2P = "unconfirmedP2P"
}
