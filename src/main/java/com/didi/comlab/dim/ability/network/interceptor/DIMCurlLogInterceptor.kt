/*
 * Logs each HTTP exchange as a curl-style command followed by the response status, headers and
 * body. The call proceeds first, so nothing is logged until the server answers, and the body is
 * buffered in memory so it can be both printed and returned.
 */
package com.didi.comlab.dim.ability.network.interceptor

import com.didi.comlab.dim.ability.network.DIMNetwork
import com.didi.comlab.dim.ability.network.DIMNetworkLogger
import java.io.ByteArrayOutputStream
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.buffer
import okio.sink

class DIMCurlLogInterceptor : DIMInterceptor {

    /**
     * Chosen once, when the interceptor is built, falling back to the default logger when
     * DIMNetwork has none.
     */
    private val logger: DIMNetworkLogger = DIMNetwork.logger ?: DIMNetworkLogger.DEFAULT

    override fun getPriority() = DIMInterceptor.Priority.MAX_PRIORITY

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val response: Response = chain.proceed(request)
        // Above level 3 nothing is logged, and the response comes back untouched with its body
        // unread.
        if (logger.logLevel > 3) return response

        val curlCommand = generateCURLCommandString(request)
        logger.log(String.format("--> Request: %s", curlCommand))

        val code = response.code
        val headers = response.headers
        // bytes() reads the whole body into memory and closes it, so the response must be rebuilt
        // with a fresh body before it is returned.
        val contentType = response.body!!.contentType()
        val bodyBytes = response.body!!.bytes()
        // Uses the Content-Type charset, or UTF-8 when none is named or the type is absent.
        val body = String(bodyBytes, contentType?.charset(Charsets.UTF_8) ?: Charsets.UTF_8)
        logger.log(String.format("<-- Response: %d %n%s %n%s ", response.code, headers, body))

        return response.newBuilder()
                .code(code)
                .headers(headers)
                .body(ResponseBody.create(contentType, bodyBytes))
                .build()
    }

    private fun generateCURLCommandString(request: Request): String {
        val url = request.url.toString()
        val method = request.method
        val headers = request.headers
        val builder = StringBuilder()

        builder.append(String.format(CURL_COMMAND, method))

        // Each header name contributes one value, the last one OkHttp holds for it.
        headers.names().forEach {
            builder.append(String.format(CURL_HEADER_FORMAT, it, headers.get(it)))
        }

        try {
            val outputStream = ByteArrayOutputStream()
            val bufferedSink = outputStream.sink().buffer()
            val body = request.body
            // Multipart bodies are left out; any other body is written to memory and inlined as a
            // -d argument.
            if (body != null && body !is MultipartBody) {
                body.writeTo(bufferedSink)
                bufferedSink.close()
                builder.append(String.format("-d '%s' %n", outputStream.toString()))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        builder.append(url)

        return builder.toString()
    }

    companion object {
        private const val CURL_COMMAND = "curl -X %s %n"
        private const val CURL_HEADER_FORMAT = " -H %s: %s %n"
    }

}
