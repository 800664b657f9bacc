/*
 * Mutable request description for HaloClient's send methods; every field starts empty.
 */
package com.ralrevo.halo

class HttpRequest {
    var url: String = ""
    var method: String = ""
    var headers: Map<String, String> = HashMap()
    var body: ByteArray = byteArrayOf()
}
