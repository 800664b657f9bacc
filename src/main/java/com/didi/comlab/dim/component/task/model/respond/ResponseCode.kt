/*
 * Holds the code, zero, that ResponseToResult treats as success.
 */
package com.didi.comlab.dim.component.task.model.respond

object ResponseCode {
    const val SUCCESS = 0
}
