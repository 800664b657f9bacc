/*
 * Integer states compared with a message's state, such as SENDING and FAILED.
 */
package com.didi.comlab.horcrux.core.data.extension

object MessageState {

    const val DELIVERED = 0
    const val READ = 4

    const val ILLEGAL = 5
    const val SENDING = 1
    const val FAILED = 2
    const val SENT = 3
}
