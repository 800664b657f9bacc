/*
 * Shared request and result codes for starting activities for a result.
 */
package com.didi.comlab.dim.component.task.constant

object ActivityResult {
    const val CODE_REQUEST = 100
    const val CODE_RESULT = 200
}
