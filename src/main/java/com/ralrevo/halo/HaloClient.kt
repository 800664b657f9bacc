package com.ralrevo.halo

/**
 * Thin wrapper over the native halo library; every instance is initialised natively as soon as it
 * is constructed.
 */
internal open class HaloClient(
        url: String,
        cacheDir: String,
        isSecure: Boolean,
        isAutoConnect: Boolean,
        callback: Callback? = null
) {

    companion object {
        /**
         * The native library loads once, when the companion is first touched, before any external
         * method can run.
         */
        init {
            System.loadLibrary("halo_android")
        }
    }

    init {
        // Runs in the constructor, so the native side holds the callback from the start; the
        // Boolean result is ignored.
        initHalo(url, cacheDir, isSecure, isAutoConnect, callback)
    }

    external fun open(): Int

    external fun close()

    external fun tryConnect()

    external fun forceConnect()

    external fun onNetworkChanged()

    external fun onGroundChanged(isForeground: Boolean)

    fun updateConfigInfo(info: Map<String, String>) {
        updateClientInfo(info)
    }

    private external fun getHaloState(): Int

    private external fun getConnectSpeed(): Int

    private external fun initHalo(
            url: String,
            cacheDir: String,
            isSecure: Boolean,
            isAutoConnect: Boolean,
            callback: Callback?
    ): Boolean

    private external fun sendMessage(
            qos: Short,
            namespace: String,
            path: String,
            meta: Map<String, String>,
            data: ByteArray
    ): Int

    private external fun updateClientInfo(info: Map<String, String>)

    private external fun sendRequest(
            request: HttpRequest,
            timeout: Long
    ): HttpResponse

    private external fun sendRequestAsync(
            request: HttpRequest,
            timeout: Long,
            callback: HttpCallback
    ): Int

    interface Callback {

        fun onStateChanged(status: Int, userContext: Int)

        fun onReceive(message: HaloMessage)

        fun onLog(level: Int, line: String)
    }

    interface HttpCallback {

        fun onReceive(response: HttpResponse?)

    }

    fun getState() = getHaloState()

    fun send(
            namespace: String,
            path: String,
            meta: Map<String, String>,
            data: ByteArray
    ) {
        // Every message is sent with qos fixed at 1; the returned Int is discarded.
        sendMessage(1, namespace, path, meta, data)
    }

    fun send(
            request: HttpRequest,
            timeout: Long = 10 * 1000
    ): HttpResponse? {
        // Blocks the calling thread until the native request completes or times out.
        return sendRequest(request, timeout)
    }

    fun send(
            request: HttpRequest,
            timeout: Long = 10 * 1000,
            callback: HttpCallback
    ) {
        // Returns at once; the result arrives later through callback, possibly null.
        sendRequestAsync(request, timeout, callback)
    }
}
