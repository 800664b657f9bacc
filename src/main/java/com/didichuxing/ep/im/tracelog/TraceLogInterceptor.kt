/*
 * Acts as an OkHttp interceptor that records each outgoing request as a trace event. It tags the
 * request with trace headers, captures the request parameters and the JSON response as maps, and
 * posts a success or failure event followed by an out event. A request that already carries either
 * trace header passes through untouched, so a chain holding this interceptor twice records each
 * call once. Bodies are read from buffered copies, so the caller can still consume the response.
 */
package com.didichuxing.ep.im.tracelog

import android.util.Log

import java.io.EOFException
import java.nio.charset.Charset

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer

/**
 * @description: trace log okhttp拦截器
 */
class TraceLogInterceptor : Interceptor {

    private val gson = TraceLogUtil.gson

    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val headerNames = originRequest.headers.names()
        //已被拦截过
        if (headerNames.contains("didi-header-rid") || headerNames.contains("didi-header-spanid")) {
            return chain.proceed(originRequest)
        }
        val httpEvent = TraceLog("http/intercept").postInEvent()
        val uri = originRequest.url.toUri()
        val url = uri.scheme + "://" + uri.host + uri.path
        val event = httpEvent.createHttpEvent(url, parseRequestBody(originRequest))
        //重新build请求
        val request = originRequest.newBuilder()
                .addHeader("didi-header-rid", event.traceId)
                .addHeader("didi-header-spanid", event.cspanId)
                .build()
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Throwable) {
            Log.e("TraceLogInterceptor", "HTTP Request Failed:" + e.message)
            event.postHttpFailureEvent(e).postOutEvent()
            // The failure and out events are posted before rethrowing, so the caller still sees
            // the original exception.
            throw e
        }
        try {
            // A body that cannot be parsed, such as a non-object JSON payload, lands in the catch
            // below and is logged as a failure even though the response itself is still returned.
            event.postHttpSuccessEvent(readResponseBody(response.body), response.code).postOutEvent()
        } catch (e: Throwable) {
            //可能不是jsonObject形式的序列化应用层协议（e.g.thrift协议、自定义协议）
            Log.d("TraceLogInterceptor", "Read Response Body Error:$e")
            event.postHttpFailureEvent(e).postOutEvent()
        }

        return response
    }

    //解析请求参数
    private fun parseRequestBody(request: Request): Map<String, Any?>? {
        return when (request.method) {
            "GET" -> {
                parseQueryParameter(request)
            }
            "PUT", "POST", "PATCH", "DELETE" -> {
                val originBody = request.body ?: return null
                //body为空时取url参数
                if (originBody.contentLength() == 0L) {
                    // An empty body falls back to the URL query parameters; an unknown length of
                    // -1 does not take this path.
                    parseQueryParameter(request)
                } else if (originBody is FormBody) {
                    //form 表单提交
                    val size = originBody.size
                    // A form with no fields yields null rather than an empty map.
                    if (size == 0) return null
                    val paramsMap = HashMap<String, Any?>()
                    for (i in 0 until size) {
                        val name = originBody.name(i)
                        val value = originBody.value(i)
                        paramsMap[name] = value
                    }
                    paramsMap
                } else {
                    val mediaType = originBody.contentType()
                    //json 序列化格式
                    if (mediaType?.subtype == "json") {
                        try {
                            val requestClone = request.newBuilder().build()
                            val buffer = Buffer()
                            requestClone.body?.writeTo(buffer)
                            // Malformed JSON or a top-level array makes this throw, and the
                            // request is then logged without args.
                            gson.fromJson(buffer.readUtf8(), Map::class.java) as Map<String, Any?>?
                        } catch (e: Exception) {
                            null
                        }
                    } else {
                        null
                    }
                }
            }
            else -> null
        }
    }

    private fun parseQueryParameter(request: Request): Map<String, Any?> {
        val httpUrl = request.url
        val queryParameterNames = httpUrl.queryParameterNames
        val results = HashMap<String, Any?>()
        for (name in queryParameterNames) {
            // Only the first value of a repeated name is kept: a=1&a=2 gives a="1". A name without
            // a value maps to null.
            val value = httpUrl.queryParameter(name)
            results[name] = value
        }
        return results
    }

    private fun readResponseBody(body: ResponseBody?): Map<String, Any?>? {
        body ?: return null
        val source = body.source()
        try {
            // Buffers the whole body; reading from a clone of that buffer leaves the body intact
            // for the caller.
            source.request(java.lang.Long.MAX_VALUE)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        val mediaType = body.contentType()
        val charset = Charset.forName("UTF-8")
        if (mediaType != null && mediaType.subtype == "json") {
            val responseCharset = mediaType.charset(charset) ?: charset
            val buffer = source.buffer()
            var bodyString: String? = null
            // A non-text body leaves bodyString null, and Gson returns null for it.
            if (isPlaintext(buffer)) {
                bodyString = buffer.clone().readString(responseCharset)
            }
            return gson.fromJson(bodyString, Map::class.java) as Map<String, Any?>?
        }
        return null
    }

    private fun isPlaintext(byteString: Buffer): Boolean {
        try {
            val prefix = Buffer()
            // Checks at most 64 bytes and 16 code points; any control character other than
            // whitespace means binary. A multibyte character cut off at the 64-byte limit raises
            // EOFException and also counts as binary.
            val byteCount = if (byteString.size < 64) byteString.size else 64L
            byteString.copyTo(prefix, 0, byteCount)
            for (i in 0..15) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            return true
        } catch (e: EOFException) {
            return false
        }
    }

}
