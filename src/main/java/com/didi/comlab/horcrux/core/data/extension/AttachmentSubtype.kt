/*
 * String values used as the subtype of a message attachment.
 */
package com.didi.comlab.horcrux.core.data.extension

/**
 * 消息附件的子类型
 */
object AttachmentSubtype {

    const val REFER = "refer"

    const val ROBOT = "robot"

    const val CRAWLER = "crawler"
}
