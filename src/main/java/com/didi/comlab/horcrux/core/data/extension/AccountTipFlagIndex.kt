/*
 * Named positions, within the 1..64 range that getTipFlagValue accepts, for individual account tip
 * flags.
 */
package com.didi.comlab.horcrux.core.data.extension

/**
 * Tip Flag Index
 */
object AccountTipFlagIndex {
    const val TIP_CATEGORY = 1
    const val TIP_CATEGORY_COLLAPSE = 3
    const val TIP_CATEGORY_RENAME = 4
    const val TIP_PROCESS_LATER = 5
    const val TIP_STATUS_CENTER = 6
    const val TIP_TASK = 7
}
