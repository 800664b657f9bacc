/*
 * Mutable holder for one message; qos starts at 0 and every other field starts empty.
 */
package com.ralrevo.halo

class HaloMessage {
    var qos: Short = 0
    var namespace: String = ""
    var path: String = ""
    var meta: Map<String, String> = HashMap()
    var payload: ByteArray = byteArrayOf()
}
