/*
 * Keeps a map from each custom message type, read from the class's DIMCustomMessageAttribute, to
 * the class registered for it, so a type string can be resolved back to a class.
 */
package com.didi.comlab.horcrux.core.message.custom

import com.didi.comlab.horcrux.core.message.custom.annotations.DIMCustomMessageAttribute

object DIMCustomMessageRegister {

    private val mMessageMap = HashMap<String, Class<*>>()

    fun <T : DIMAbstractCustomMessage> register(cls: Class<T>) {
        val type = getDIMCustomMessageType(cls)
        // Registering a second class with the same type replaces the first.
        mMessageMap[type] = cls
    }

    fun getCustomMessage(type: String?): Class<*>? = if (type == null) null else mMessageMap[type]

    private fun <T : DIMAbstractCustomMessage> getDIMCustomMessageType(clazz: Class<T>): String {
        val annotation =
            clazz.getAnnotation(DIMCustomMessageAttribute::class.java)
        // Unannotated classes all share the empty key, and each one replaces the last.
        return if (annotation != null) annotation.type else ""
    }
}
