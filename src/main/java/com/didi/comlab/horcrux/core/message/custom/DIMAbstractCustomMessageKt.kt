/*
 * Reads a custom message's type from the DIMCustomMessageAttribute on its runtime class; the class
 * must carry that annotation, since no fallback exists.
 */
@file:JvmName("DIMAbstractCustomMessageKt")

package com.didi.comlab.horcrux.core.message.custom

import com.didi.comlab.horcrux.core.message.custom.annotations.DIMCustomMessageAttribute

fun DIMAbstractCustomMessage.getCustomMessageType(): String {
    val annotation = javaClass.getAnnotation(DIMCustomMessageAttribute::class.java)
    return annotation.type
}
