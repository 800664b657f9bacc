package com.ralrevo.halo

/**
 * Response to an HttpRequest sent over the halo connection, filled by the native layer.
 */
class HttpResponse {
    var code: Int = 0
    var reason: String? = null
    var headers: Map<String, String> = HashMap()
    var body: ByteArray = byteArrayOf()
}
