/*
 * Reads a view subclass's DIMCustomMessageViewAttribute annotation through reflection to get its
 * message type, payload class and per-action flags. The annotation is re-read on every call, and
 * nothing is cached. Without the annotation the type is an empty string, the class is null and
 * every flag is false. isSupportReaction ignores the annotation and always returns false.
 */
@file:JvmName("DIMAbstractCustomMessageViewKt")

package com.didi.comlab.horcrux.chat.message.custom

import com.didi.comlab.horcrux.chat.message.custom.annotations.DIMCustomMessageViewAttribute
import com.didi.comlab.horcrux.core.message.custom.DIMAbstractCustomMessage

/**
 * The result is the key that DIMCustomMessageViewRegister stores the view under, so all
 * unannotated views share one key and the last one registered replaces the others.
 */
fun DIMAbstractCustomMessageView.getCustomMessageType(): String {
    val annotation = this.javaClass.getAnnotation(DIMCustomMessageViewAttribute::class.java)
    return annotation?.let {
        it.type
    } ?: ""
}

/**
 * Converts the annotation's KClass to a Java Class, so the result is null only when the annotation
 * is missing.
 */
fun DIMAbstractCustomMessageView.getCustomMessageClass(): Class<out DIMAbstractCustomMessage>? {
    val annotation = this.javaClass.getAnnotation(DIMCustomMessageViewAttribute::class.java)
    return annotation?.let {
        it.cls.java
    }
}

fun DIMAbstractCustomMessageView.isSupportCopy(): Boolean {
    val annotation = this.javaClass.getAnnotation(DIMCustomMessageViewAttribute::class.java)
    return annotation?.let {
        it.enableCopy
    } ?: false
}

fun DIMAbstractCustomMessageView.isSupportReply(): Boolean {
    val annotation = this.javaClass.getAnnotation(DIMCustomMessageViewAttribute::class.java)
    return annotation?.let {
        it.enableReply
    } ?: false
}

fun DIMAbstractCustomMessageView.isSupportRePost(): Boolean {
    val annotation = this.javaClass.getAnnotation(DIMCustomMessageViewAttribute::class.java)
    return annotation?.let {
        it.enableRePost
    } ?: false
}

fun DIMAbstractCustomMessageView.isSupportRead(): Boolean {
    val annotation = this.javaClass.getAnnotation(DIMCustomMessageViewAttribute::class.java)
    return annotation?.let {
        it.enableRead
    } ?: false
}

fun DIMAbstractCustomMessageView.isSupportReadList(): Boolean {
    val annotation = this.javaClass.getAnnotation(DIMCustomMessageViewAttribute::class.java)
    return annotation?.let {
        it.enableReadList
    } ?: false
}

fun DIMAbstractCustomMessageView.isSupportReCall(): Boolean {
    val annotation = this.javaClass.getAnnotation(DIMCustomMessageViewAttribute::class.java)
    return annotation?.let {
        it.enableReCall
    } ?: false
}

// Reactions are not supported for custom message views.
fun DIMAbstractCustomMessageView.isSupportReaction(): Boolean {
    return false
}
