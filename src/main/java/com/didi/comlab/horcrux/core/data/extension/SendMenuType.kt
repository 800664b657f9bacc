/*
 * A single string constant naming one send-menu entry type.
 */
package com.didi.comlab.horcrux.core.data.extension

object SendMenuType {
    const val TYPE_CREATE_ISSUE = "answer-quest"
}
