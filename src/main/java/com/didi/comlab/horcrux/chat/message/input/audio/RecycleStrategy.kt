/*
 * Supplies a file path and a filter and a recycle action for items of type T.
 */
package com.didi.comlab.horcrux.chat.message.input.audio

interface RecycleStrategy<T> {

    fun getFilePath(): String

    fun recycle(item: T)

    fun filter(item: T): Boolean
}
