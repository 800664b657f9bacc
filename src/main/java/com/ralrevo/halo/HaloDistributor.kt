/*
 * Base for a handler bound to one namespace and path. Raw bytes are turned into D by the converter
 * given at construction, then passed to the subclass's onDataReceived. State changes go straight
 * to onStateChanged. Its key joins namespace and path with a hyphen, so chat and msg give
 * chat-msg.
 */
package com.ralrevo.halo

import com.ralrevo.ICometCallback

abstract class HaloDistributor<D>(
        private val namespace: String,
        private val path: String,
        private val converter: (ByteArray) -> D,
        private val callback: ICometCallback<D>
) {

    abstract fun onDataReceived(meta: Map<String, String>, data: D)

    abstract fun onStateChanged(status: Int, userContext: Int)

    abstract fun convert(data: ByteArray): D

    fun notifyDataReceived(meta: Map<String, String>, data: ByteArray) {
        onDataReceived(meta, converter(data))
    }

    fun notifyStateChanged(status: Int, userContext: Int) {
        onStateChanged(status, userContext)
    }

    fun getKey() = genKey(namespace, path)

    companion object {
        fun genKey(
                namespace: String,
                path: String
        ) = "$namespace-$path"
    }
}
