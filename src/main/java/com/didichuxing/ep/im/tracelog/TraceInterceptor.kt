/*
 * Tags each outgoing OkHttp request with trace id and span id headers and records the outcome as a
 * trace. Requests that already carry either header pass through untouched and produce no record.
 * Otherwise intercept builds the target from scheme, host and path, collects request parameters
 * through parseRequestBody, opens a trace, and proceeds with the tagged request. It then reads a
 * JSON response through readResponseBody, which uses isPlaintext as a guard. The trace is marked
 * successful or failed from the HTTP status and the body's "code" field.
 */
package com.didichuxing.ep.im.tracelog

import android.content.Context

import com.didichuxing.ep.im.tracelog.trace.Trace
import com.didichuxing.ep.im.tracelog.utils.GsonUtil
import com.didichuxing.ep.im.tracelog.utils.LogUtil
import com.didichuxing.ep.im.tracelog.utils.NetworkUtil

import java.io.EOFException
import java.nio.charset.Charset
import java.util.HashMap

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer

class TraceInterceptor(val context: Context) : Interceptor {

    private val gson = GsonUtil.getGson()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        //已经包含didi-header-rid 或 didi-header-spanid，不做处理
        val hasTraceHeader = request.headers.names().run {
            // A check of either name is enough to skip, so a request carrying only one of the two
            // headers is still left alone.
            contains("didi-header-rid") || contains("didi-header-spanid")
        }
        if (hasTraceHeader) {
            return chain.proceed(request)
        }

        //去掉域名携带的参数等等
        val uri = request.url.toUri()
        // Only scheme, host and path are kept, so port, query string and fragment never reach the
        // trace.
        val urlBase = "${uri.scheme}://${uri.host}${uri.path}"

        val methodParam = parseRequestBody(request)

        val trace = Trace.`in`("http/intercept").deriveHTTP(urlBase, methodParam)
        val traceContext = trace.nextContext()
        val newRequest = request.newBuilder()
            .addHeader("didi-header-rid", traceContext.traceId)
            .addHeader("didi-header-spanid", traceContext.spanId)
            .build()

        val response: Response
        var netType = "unknown"
        try {
            // A transport failure is recorded and the same throwable is rethrown, so callers still
            // see the original error.
            response = chain.proceed(newRequest)
        } catch (t: Throwable) {
            LogUtil.e("TraceInterceptor HTTP Request Failed:${t.message}")
            trace.failure(t).out()
            throw t
        }
        try {
            // Any failure here leaves netType as "unknown".
            netType = NetworkUtil.getNetworkTypeName(context)
        } catch (t: Exception) {
        }

        //自定义参数
        val params: HashMap<String, Any> = hashMapOf(
            "p2" to netType,
            "p3" to "http",
            "p4" to 0
        )
        try {
            val body = readResponseBody(response.body)
            // The custom params are merged into the body map too, so a business-error record built
            // from body also carries them.
            body?.putAll(params)
            // Gson parses JSON numbers in a raw map as Double, so a body code of 3.0 becomes 3 and
            // a missing code becomes 0; a non-numeric code fails the cast and is caught below as a
            // failure.
            val code: Int = body?.get("code")?.run { (this as Double).toInt() } ?: 0
            // The order matters: HTTP status is judged first, then a missing or non-JSON body
            // counts as success, then code 0 is success and any other code is a business failure.
            if (!response.isSuccessful) {
                trace.failure(Throwable("Server Not Available[code: ${response.code}]"), params).out()
            } else if (body == null) {
                trace.success(null, params).out()
            } else if (code == 0) {
                trace.success(body, params).out()
            } else {
                trace.failure(Throwable("Business Error[code: $code]"), body).out()
            }
        } catch (error: Throwable) {
            LogUtil.e("TraceInterceptor Read Response Body Error:$error")
            trace.failure(error, params).out()
        }
        // The body was read from a copy of the buffered source, so the caller can still consume
        // it.
        return response
    }

    /**
     * Returns query parameters for GET and for body methods with an empty body, and form fields
     * for a FormBody. It parses JSON for a json subtype and returns null for other content types,
     * a null body, an empty form or any other method.
     */
    private fun parseRequestBody(request: Request): Map<String, Any>? {
        var result: MutableMap<String, Any>? = null
        val method = request.method
        if (method == "GET") {
            return parseQueryParameter(request)
        } else if (method == "POST" || method == "PUT" || method == "DELETE" || method == "PATCH") {
            val rqBody = request.body
            if (rqBody != null) {
                // A length of -1, meaning unknown, is not treated as empty.
                if (rqBody.contentLength() == 0L) {
                    //POST请求有些吧参数加在url里面了，需要单独解析
                    return parseQueryParameter(request)
                }

                if (rqBody is FormBody) {
                    // body为key-value形式
                    val size = rqBody.size
                    if (size == 0) return null
                    result = HashMap()
                    for (i in 0 until size) {
                        val key = rqBody.name(i)
                        val value = rqBody.value(i)
                        // A repeated form field name keeps its last value.
                        result[key] = value
                    }
                } else {
                    val contentType = rqBody.contentType()
                    if (contentType != null && contentType.subtype == "json") {
                        //body为json形式
                        try {
                            // The body is written into a fresh Buffer only to read its JSON text;
                            // any parse error is swallowed and leaves result null.
                            val clone = request.newBuilder().build()
                            val buffer = Buffer()
                            clone.body?.writeTo(buffer)
                            result = gson.fromJson(buffer.readUtf8(), Map::class.java) as MutableMap<String, Any>?
                        } catch (e: Exception) {
                            //ignore
                        }
                    }
                    return result
                }
            }
        }

        return result
    }

    private fun parseQueryParameter(request: Request): Map<String, Any> {
        val url = request.url
        val keys = url.queryParameterNames
        val result = HashMap<String, Any>()
        // Only the first value of each parameter name is kept; a parameter without a value is
        // recorded as an empty string.
        keys.forEach { s -> result[s] = url.queryParameter(s) ?: "" }
        return result
    }

    /**
     * Returns null for a null body, a non-JSON content type or any error, which the catch below
     * turns into null.
     */
    private fun readResponseBody(body: ResponseBody?): HashMap<String, Any>? {
        if (body == null) return null
        try {
            val source = body.source()
            // This loads the whole body into the source's buffer; the clone read below leaves
            // those bytes in place for later readers.
            source.request(Long.MAX_VALUE) // Buffer the entire body.
            val contentType = body.contentType()
            val charset = Charset.forName("UTF-8")
            return if (contentType != null && contentType.subtype == "json") {
                var content: String? = null
                // The charset comes from the content type and falls back to UTF-8.
                val contentCharset = contentType.charset(charset)
                val buffer = source.buffer()
                // When the bytes do not look like text, content stays null, Gson returns null and
                // the cast to a non-null map throws, so the catch returns null.
                if (buffer != null && isPlaintext(buffer)) {
                    content = buffer.clone().readString(contentCharset!!)
                }
                return gson.fromJson(content, HashMap::class.java) as HashMap<String, Any>
            } else {
                null
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return null
        }
    }

    /**
     * Looks at no more than 64 bytes and 16 code points. It answers false when a control character
     * other than whitespace appears or a UTF-8 sequence is cut off; an empty buffer answers true.
     */
    private fun isPlaintext(buffer: Buffer): Boolean {
        return try {
            val prefix = Buffer()
            val byteCount = if (buffer.size < 64) buffer.size else 64.toLong()
            buffer.copyTo(prefix, 0, byteCount)
            for (i in 0..15) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            true
        } catch (e: EOFException) {
            false // Truncated UTF-8 sequence.
        }
    }

}
