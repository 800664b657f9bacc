/*
 * Status strings compared with putMessageStatus; isIllegalMeesage checks ILLEGAL.
 */
package com.didi.comlab.horcrux.core.data.extension

object MessagePutStatus {

    const val REPETITION = "REPETITION"
    const val ILLEGAL = "ILLEGAL"
    const val OK = "PUT_OK"
}
