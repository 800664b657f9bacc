/*
 * Tracks image download progress per URL through one shared OkHttp client. A network interceptor
 * wraps each response body in a ProgressResponseBody, which reports byte progress to an internal
 * listener. That listener finds the caller's OnProgressListener by URL, following any recorded
 * redirect back to the original URL, and drops the registration once the download completes.
 * Progress reaches only listeners registered under a URL with addListener.
 */
package com.didi.comlab.horcrux.chat.util.image.progress

import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

class ImageProgressManager private constructor() {

    /**
     * Keyed by the original request URL. The values are weak references, so registering here does
     * not keep a listener alive, and a collected listener simply stops getting updates.
     */
    private val mProgressListenerMap: ConcurrentHashMap<String, WeakReference<OnProgressListener>> = ConcurrentHashMap()
    val okHttpClient: OkHttpClient
    /**
     * Assigned in init after the client is built. The interceptor reads it only when a request
     * runs, and that can only happen after construction has finished.
     */
    private lateinit var internalProgressListener: ProgressResponseBody.InternalProgressListener

    /**
     * if user request an image which has a Redirect address at first,
     * that will be automatically redirect to a new address first,
     * and than request the new address again and then return the image
     *
     * so cache the redirect-address to ensure the request progress is callback before redirect
     */
    private val mImageUrlRedirectMap = ConcurrentHashMap<String, String>()

    init {
        okHttpClient = OkHttpClient.Builder()
                .readTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .addNetworkInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val request: Request = chain.request()
                        val responseUrl = request.url.toString()
                        val response = chain.proceed(request)

                        // This runs before the response is returned. When OkHttp follows a
                        // redirect, the target URL is therefore already mapped back to the
                        // original URL before the target's body reports progress.
                        handleRedirectResponse(response, responseUrl)

                        // Progress is keyed by this request's own URL. For a redirect target that
                        // is the new address, and onProgress translates it back.
                        val newResp: Response = response.newBuilder()
                                .body(ProgressResponseBody(request.url.toString(), internalProgressListener, response.body!!))
                                .build()
                        return newResp
                    }
                })
                .build()

        internalProgressListener = object : ProgressResponseBody.InternalProgressListener {
            override fun onProgress(url: String, isComplete: Boolean, percentage: Int) {
                if (mProgressListenerMap.isEmpty()) {
                    return
                }

                // Example: a listener is registered on A, and A's response redirects to B.
                // Progress for B is delivered to A's listener because B maps to A here. Without a
                // mapping, the URL is its own key.
                var actualUrlKey = mImageUrlRedirectMap[url]
                if (actualUrlKey == null) {
                    actualUrlKey = url
                }

                val listener = mProgressListenerMap[actualUrlKey]?.get()
                if (listener != null) {
                    listener.onProgress(isComplete, percentage)

                    // Completion removes both the listener and its redirect entry, so a later load
                    // of the same URL needs a new addListener call.
                    if (isComplete) removeListener(actualUrlKey)
                }
            }
        }
    }

    /**
     * Only redirect responses with a non-empty body are read. The body is parsed as JSON, and its
     * "location" is mapped back to url only when a listener is registered for url and the location
     * differs from it. Read or parse errors go to DIMExceptionHandler instead of failing the
     * request.
     */
    private fun handleRedirectResponse(response: Response, url: String) {
        runCatching {
            if (!response.isRedirect) return@runCatching

            val responseBody = response.body?.string()
            if (responseBody == null || responseBody.isEmpty()) return@runCatching

            val location = JSONObject(responseBody).optString("location")
            if (url != location && mProgressListenerMap[url] != null) {
                mImageUrlRedirectMap[location] = url
            }
        }.onFailure {
            DIMExceptionHandler.handle(it)
        }
    }

    fun addListener(originUrl: String, listener: OnProgressListener) {
        if (originUrl.isEmpty()) return
        if (mProgressListenerMap.contains(originUrl)) {
            return
        }
        // Only a weak reference is kept, so the caller must hold the listener for as long as it
        // wants updates.
        mProgressListenerMap[originUrl] = WeakReference(listener)
    }

    /**
     * Also drops the first redirect entry that points at this URL. The loop stops after one match,
     * so at most one entry is removed per call.
     */
    fun removeListener(originUrl: String) {
        if (originUrl.isEmpty()) return
        mProgressListenerMap.remove(originUrl)

        val iterator = mImageUrlRedirectMap.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.value == originUrl) {
                mImageUrlRedirectMap.remove(entry.key)
                break
            }
        }
    }

    companion object {

        /**
         * Used alike for the connect, read and write timeouts.
         */
        private const val TIMEOUT_IN_SECONDS: Long = 60
        private var instance: ImageProgressManager? = null

        /**
         * Lazy singleton; locking ensures only one client is ever built.
         */
        @Synchronized
        fun getInstance(): ImageProgressManager {
            return instance
                    ?: ImageProgressManager().also { instance = it }
        }
    }

}
