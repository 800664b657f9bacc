/*
 * Sends eligible OkHttp requests through the halo client and rebuilds its reply as an OkHttp
 * Response. It falls back to chain.proceed when Http2HaloManager rejects the request, when the
 * body can't be converted to bytes, or when halo returns nothing or a code from 1 to 99.
 * Http2HaloManager decides eligibility and performs the send, and Utils converts bodies between
 * bytes and maps. Each halo attempt is wrapped in a derived HTTP trace whose ids are sent as
 * request headers, and that trace is closed with success or failure before the method returns.
 */
package com.didi.comlab.horcrux.core.network.trans

import android.content.Context
import com.didi.comlab.dim.ability.connection.DIMConnectivity
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.dim.ability.network.interceptor.DIMInterceptor
import com.didi.comlab.horcrux.core.connection.DIMConnectionService
import com.didichuxing.ep.im.tracelog.trace.Trace
import com.ralrevo.halo.HttpRequest
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.internal.http.RealResponseBody

class Http2HaloInterceptor(val context: Context) : DIMInterceptor {

    private val logger = DIMLogger.getLogger("Http2HaloService")

    private val contentType = "application/json;charset=utf-8"

    override fun getPriority(): Int = 5

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        if (!Http2HaloManager.checkAvailable(originalRequest)) {
            return chain.proceed(originalRequest)
        }

        // If the body can't be turned into bytes, the request goes through the normal chain
        // untouched and no trace is started.
        val requestData = Utils.convertRequestParamToByteArray(originalRequest) ?: return chain.proceed(originalRequest)
        val uri = originalRequest.url.toUri()
        val requestUrl = uri.scheme + "://" + uri.host + uri.path
        val trace = Trace.`in`("http/intercept", hashMapOf("requestURL" to requestUrl))
                .deriveHTTP(requestUrl, Utils.convertByteArrayToMap(requestData))
        val nextContext = trace.nextContext()

        val halRequestHeader = HashMap<String, String>()
        // A header name that appears more than once keeps only its last value, because the map
        // holds one value per name.
        halRequestHeader.putAll(originalRequest.headers)

        // Only these two spellings count as already present; in any other case the JSON content
        // type is added.
        if (!halRequestHeader.containsKey("content-type") && !halRequestHeader.containsKey("Content-Type")) {
            halRequestHeader["Content-Type"] = contentType
        }

        // The same trace and span ids are sent under two header pairs.
        halRequestHeader["didi-header-rid"] = nextContext.traceId
        halRequestHeader["didi-header-spanid"] = nextContext.spanId

        halRequestHeader["_halo_trace_id"] = nextContext.traceId
        halRequestHeader["_halo_span_id"] = nextContext.spanId

        val halRequest = HttpRequest()
        halRequest.url = originalRequest.url.toUri().toString()
        halRequest.method = originalRequest.method
        halRequest.headers = halRequestHeader
        halRequest.body = requestData

        logger.i("HttpRequest: method -> ${halRequest.method} url: ${halRequest.url}")

        // sendRequest also updates the per-endpoint failure count that checkAvailable later uses
        // to stop routing this endpoint through halo.
        val httpResponse = Http2HaloManager.sendRequest(halRequest)

        logger.i("HttpResponse: code -> ${httpResponse?.code} message: ${httpResponse?.reason}")

        // No response or a halo-level error code: fall back to the plain http request
        return if (httpResponse == null || httpResponse.code in 1..99) {
            // The failure records the halo code, or null when there was no reply, and the trace is
            // closed before the plain request is sent.
            trace.failure(Throwable("Halo request failure, degrade to http request, errno: ${httpResponse?.code}"))
                    .out()
            chain.proceed(originalRequest)
        } else {
            // If reading the network type throws, the value "unknown" is used and the response is
            // still built.
            val networkType = try {
                DIMConnectivity.getNetworkTypeName(context)
            } catch (e: Exception) {
                "unknown"
            }
            val quic = if (DIMConnectionService.quicEnable) 1 else 0
            // These fields go into the parsed body map and the trace only; the bytes returned to
            // the caller are not changed.
            val extra = hashMapOf<String, Any>("p2" to networkType, "p3" to "halo", "p4" to quic)
            val response = Utils.convertByteArrayToMap(httpResponse.body)
            response?.putAll(extra)

            // The cast expects the parsed JSON number to be a Double. A missing code or a body
            // that didn't parse gives 0.
            val code = (response?.get("code") as Double?)?.toInt() ?: 0

            logger.i("HttpResponse: body -> ${httpResponse.body}")
            // Example: status 200 with body code 1001 ends the trace as Business Error[code:
            // 1001], while status 503 ends it as Server Not Available. The response is returned to
            // the caller in every case.
            if (httpResponse.code in 200..299) {
                if (response == null) {
                    trace.success(httpData = extra).out()
                } else {
                    if (code == 0) {
                        trace.success(responseObject = response, httpData = extra).out()
                    } else {
                        trace.failure(
                                reason = Throwable("Business Error[code: $code]"),
                                responseObject = response
                        ).out()
                    }
                }
            } else {
                trace.failure(Throwable("Server Not Available[code: ${httpResponse.code.toInt()}]"),
                        extra)
                        .out()
            }
            // Header values are copied from the halo reply for each response-header key.
            val headerBuilder = Headers.Builder().apply {
                for (key in httpResponse.headers.keys) {
                    // A null header value is added as an empty string.
                    this.add(key, httpResponse.headers[key] ?: "")
                }
            }
            // The raw halo bytes become the body, and it is always labelled with the JSON content
            // type whatever the reply headers say.
            val buffer = okio.Buffer().write(httpResponse.body)

            var responseBuilder = Response.Builder()
                    .code(httpResponse.code.toInt())
                    .headers(headerBuilder.build())
                    .message(httpResponse.reason ?: "")
                    .body(RealResponseBody(contentType, buffer.size, buffer))
            responseBuilder = responseBuilder.request(originalRequest.newBuilder().build())
            // The protocol is always reported as HTTP/1.1, whatever transport halo used.
            responseBuilder.protocol(Protocol.HTTP_1_1).build()
        }
    }
}
