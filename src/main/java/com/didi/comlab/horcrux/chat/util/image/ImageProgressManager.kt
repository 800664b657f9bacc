/*
 * Tracks download progress of image requests made through one shared OkHttp client and sends it to
 * listeners stored by URL. A network interceptor wraps each response body in ProgressResponseBody,
 * whose callbacks reach internalProgressListener. That listener maps redirect targets back to the
 * registered URL and forwards the percentage. Callers register with addListener before the request
 * runs, and a listener is dropped once a complete report reaches it.
 */
package com.didi.comlab.horcrux.chat.util.image

import com.didi.comlab.horcrux.core.network.snitch.ExceptionHandler
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

class ImageProgressManager private constructor() {

    private val mProgressListenerMap = ConcurrentHashMap<String, WeakReference<OnProgressListener>>() // 监听的集合
    // 重定向后的origin url,
    private val mImageUrlRedirectMap = ConcurrentHashMap<String, String>()

    /**
     * The network interceptor runs for each network response, including redirect hops, so every
     * hop's body is wrapped for progress and redirects can be recorded first.
     */
    private val okHttpClient = OkHttpClient.Builder()
            .readTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
            .connectTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
            .addNetworkInterceptor(Interceptor { chain ->
                val request = chain.request()
                val requestUrl = request.url.toString()

                val originalResponse = chain.proceed(request)

                // The redirect mapping is stored before the body is wrapped, so later progress for
                // the redirect target can be translated back to the registered URL.
                handleRedirectResponse(originalResponse, requestUrl)

                originalResponse.newBuilder().body(ProgressResponseBody(request.url.toString(),
                        internalProgressListener, originalResponse.body!!)).build()
            }).build()

    private val internalProgressListener: ProgressResponseBody.InternalProgressListener = object : ProgressResponseBody.InternalProgressListener {
        override fun onProgress(realLoadUrl: String, isComplete: Boolean, percentage: Int) {
            if (mProgressListenerMap.isEmpty()) {
                return
            }
            // If origin A redirected to B, reads of B arrive here as B and are reported to the
            // listener stored under A. URLs with no mapping are used as they are.
            val realUrl = mImageUrlRedirectMap[realLoadUrl] ?: realLoadUrl
            // The listener is held weakly, so if it was collected the report is silently dropped.
            mProgressListenerMap[realUrl]?.get()?.let {
                it.onProgress(isComplete, percentage)
                // A complete report is the last one delivered, and removing the listener also
                // clears its redirect entry.
                if (isComplete) {
                    removeListener(realUrl)
                }
            }
        }

    }

    fun getOkHttpClient(): OkHttpClient = okHttpClient

    /**
     * Acts only on redirect responses: it parses the body as JSON and takes its location field. It
     * then maps that location to the request URL, but only when a listener waits on the request
     * URL. Any failure, such as a non-JSON body, goes to ExceptionHandler and the response
     * continues.
     */
    private fun handleRedirectResponse(response: Response, requestUrl: String) {
        try {
            if (!response.isRedirect) {
                return
            }

            val responseText = response.body?.string()
            if (responseText.isNullOrEmpty()) {
                return
            }

            val realLocation = JSONObject(responseText).optString("location")

            if (requestUrl != realLocation && mProgressListenerMap[requestUrl] != null) {
                mImageUrlRedirectMap[realLocation] = requestUrl
            }
        } catch (e: Throwable) {
            ExceptionHandler.handle(e)
        }
    }

    /**
     * Empty URLs are ignored. The listener is held through a WeakReference, so the caller must
     * keep its own reference for callbacks to arrive.
     */
    fun addListener(originUrl: String, listener: OnProgressListener) {
        if (originUrl.isEmpty()) {
            return
        }
        if (mProgressListenerMap.contains(originUrl)) {
            return
        }

        mProgressListenerMap[originUrl] = WeakReference(listener)
    }

    fun removeListener(originUrl: String) {
        if (originUrl.isEmpty()) {
            return
        }
        mProgressListenerMap.remove(originUrl)
        // 进度监听下载完成后, 清除相关的缓存.
        // key: redirectUrl ; value: origin url
        mImageUrlRedirectMap.entries.firstOrNull {
            it.value == originUrl
        }?.run {
            mImageUrlRedirectMap.remove(this.key)
        }
    }

    companion object {
        private const val TIMEOUT_IN_SECONDS = 60L
        private var instance: ImageProgressManager? = null

        /**
         * Lazy singleton; locking ensures only one client is ever built.
         */
        @Synchronized
        fun getInstance() =
                instance
                        ?: ImageProgressManager().also { instance = it }
    }
}
