/*
 * Turns an OkHttp request's parameters into bytes and parses such bytes back into a map. Query and
 * form parameters become a JSON object, and any other body is copied raw.
 */
package com.didi.comlab.horcrux.core.network.trans

import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.google.gson.JsonObject
import java.io.EOFException
import okhttp3.FormBody
import okhttp3.Request
import okio.Buffer

internal object Utils {

    fun convertRequestParamToByteArray(request: Request): ByteArray? {
        // GET requests are read only from the URL query, whatever body they carry.
        if (request.method == "GET") {
            return convertQueryParamToByteArray(request)
        }
        return when {
            request.body == null -> null
            // An empty body falls back to the query string, so a POST whose parameters sit only in
            // the URL still yields them.
            request.body!!.contentLength() == 0L -> convertQueryParamToByteArray(request)
            request.body is FormBody -> convertFormParamToByteArray(request.body as FormBody)
            else -> convertBodyParamToByteArray(request)
        }
    }

    private fun convertQueryParamToByteArray(request: Request): ByteArray {
        val dataMap = JsonObject()
        val httpUrl = request.url
        for (key in httpUrl.queryParameterNames) {
            // A repeated name keeps a single value, since queryParameter returns the first one and
            // addProperty replaces any earlier entry.
            dataMap.addProperty(key, httpUrl.queryParameter(key))
        }
        return dataMap.toString().toByteArray()
    }

    private fun convertFormParamToByteArray(body: FormBody): ByteArray {
        val dataMap = JsonObject()
        for (i in 0 until body.size) {
            dataMap.addProperty(body.name(i), body.value(i))
        }
        return dataMap.toString().toByteArray()
    }

    private fun convertBodyParamToByteArray(request: Request): ByteArray? {
        val copy = request.newBuilder().build()
        try {
            val buffer = Buffer()
            copy.body?.writeTo(buffer)
            return buffer.readByteArray()
        } catch (e: EOFException) {
            e.printStackTrace()
            return null
        }


    }

    fun convertByteArrayToMap(data: ByteArray): HashMap<String, Any>? {
        try {
            // Non-JSON text or a top-level JSON array makes Gson throw, and that gives null rather
            // than an exception.
            return GsonSingleton.get().fromJson(String(data), HashMap::class.java) as HashMap<String, Any>?
        } catch (t: Throwable) {
            t.printStackTrace()
            return null
        }
    }
}
