/*
 * Integer codes for a message's confirmation state, zero meaning not yet confirmed.
 */
package com.didi.comlab.horcrux.core.data.extension

object MessageConfirmState {
    const val UN_CONFIRM = 0
    const val CONFIRM = 1
}
