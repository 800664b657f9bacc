/*
 * Integer codes for collection categories, with -1 covering anything else.
 */
package com.didi.comlab.dim.component.task.constant

object CollectionType {
    const val OTHERS = -1
    const val FILE = 1
    const val MEDIA = 2
    const val CARD = 3
    const val LINK = 4
}
