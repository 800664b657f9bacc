/*
 * String values of a conversation's block status, as matched by the block checks.
 */
package com.didi.comlab.horcrux.core.data.extension

object BlockStatus {

    const val BLOCK = "BLOCK" //拉黑

    const val BE_BLOCK = "BE_BLOCKED" //被拉黑

    const val MUTUAL_BLOCK = "MUTUAL_BLOCK" //相互拉黑
}
