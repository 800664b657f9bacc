/*
 * Kotlin face of a native connection library, loaded when the class is initialised. Its native
 * methods open, close and reconnect the link, send messages and HTTP requests, and report state.
 * Every constructor runs initHalo, and the context constructor passes an empty URL. So connect
 * must rerun initHalo with host and port, push the saved config, then call open. A local config
 * map holds client info: setConfigInfo replaces it and appendConfigInfo merges into it, and each
 * then sends the full copy to native code.
 */
package com.ralrevo.halo

import android.content.Context

open class HaloClient(
        url: String,
        cacheDir: String,
        isSecure: Boolean,
        isAutoConnect: Boolean,
        callback: Callback? = null
) {

    /**
     * Built before the server is known; connect(host, port, ssl, callback) initialises the native
     * side with it.
     */
    constructor(context: Context, logger: Logger?) : this("", context.cacheDir.path, false, true, null) {
        // This runs after the primary constructor's initializers and init block, so initHalo has
        // already run without the logger. The logger takes effect only in connect.
        this.cacheDir = context.cacheDir.path
        this.logger = logger
    }

    private var cacheDir: String = cacheDir
    private var logger: Logger? = null
    /**
     * The last full set of client info. It is resent on each change and on connect, because
     * connect reinitialises the native side.
     */
    private val configInfo = HashMap<String, String>()

    companion object {
        const val STATE_CONNECTED = 3

        init {
            System.loadLibrary("halo_android")
        }
    }

    init {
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

        fun onLog(level: Int, line: String) {}

        fun onNetSpeed(lookupTime: Long, tcpConnectTime: Long, tlsConnectTime: Long) {}
    }

    interface HttpCallback {

        fun onReceive(response: HttpResponse?)

    }

    fun getState() = getHaloState()

    interface Logger {
        fun onLog(level: Int, log: String)
    }

    fun setConfigInfo(info: Map<String, String>) {
        configInfo.clear()
        configInfo.putAll(info)
        updateClientInfo(configInfo)
    }

    fun appendConfigInfo(info: Map<String, String>) {
        configInfo.putAll(info)
        updateClientInfo(configInfo)
    }

    fun connect(host: String, port: Int, ssl: Boolean, callback: Callback) {
        val log = logger
        // When a logger is set, the callback is wrapped by delegation so only onLog is redirected
        // to the logger. All other events still reach the caller's callback.
        val withLog = if (log == null) callback else object : Callback by callback {
            override fun onLog(level: Int, line: String) = log.onLog(level, line)
        }
        // Connect always turns auto-connect on. The address is joined as host:port, so host h with
        // port 443 gives h:443.
        initHalo("$host:$port", cacheDir, ssl, true, withLog)
        // Resends the stored config after initHalo and before open.
        updateClientInfo(configInfo)
        open()
    }

    fun isConnected() = getState() == STATE_CONNECTED

    fun connectImmediately() = forceConnect()

    fun disconnect() = close()

    fun destroy() = close()

    fun send(
            namespace: String,
            path: String,
            meta: Map<String, String>,
            data: ByteArray
    ) {
        // Always sends with qos 1, and the native result code is dropped.
        sendMessage(1, namespace, path, meta, data)
    }

    fun send(
            request: HttpRequest,
            timeout: Long = 10 * 1000
    ): HttpResponse {
        return sendRequest(request, timeout)
    }

    fun send(
            request: HttpRequest,
            timeout: Long = 10 * 1000,
            callback: HttpCallback
    ) {
        sendRequestAsync(request, timeout, callback)
    }
}
