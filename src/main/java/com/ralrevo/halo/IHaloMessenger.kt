package com.ralrevo.halo

import com.ralrevo.CometStatus
import com.ralrevo.ICometCallback

interface IHaloMessenger {

    /**
     * Open connection
     *
     * User must call open first
     *
     * then send and recv message
     *
     */
    fun open()

    /**
     * Send a http synchronous request
     *
     * @param request the http request
     * @param timeout time out duration in ms
     */
    fun send(request: HttpRequest,
             timeout: Long): HttpResponse

    fun send(request: HttpRequest, timeout: Long,
             callback: (HttpResponse) -> Unit)

    /**
     * Close connection
     */
    fun close()

    /**
     * Try connect, if is not connected
     */
    fun tryConnect()

    /**
     * Passes the map straight to the native layer as client info.
     */
    fun updateConfigInfo(info: Map<String, String>)

    /**
     * Do immediate reconnection regardless of whether you are waiting to retry
     *
     */
    fun forceConnect()

    /**
     * Notify network changed
     *
     */
    fun onNetworkChanged()

    /**
     * Notify application ground changed
     *
     * @param isForeground current foreground state
     */
    fun onGroundChanged(isForeground: Boolean)

    /**
     * Untyped registration: payloads are delivered as a mutable map of String to Any.
     */
    fun register(callback: ICometCallback<Map<String, Any>>)

    /**
     * Register the typed callback of specified namespace and path
     *
     * @param namespace namespace of target
     * @param path path of target
     * @param converter converts the received bytes to type D
     * @param callback the callback
     */
    fun <D> register(namespace: String, path: String, converter: (ByteArray) -> D, callback: ICometCallback<D>)

    /**
     * Unregister callback by namespace and path
     *
     * @param namespace namespace of target
     * @param path path of target
     */
    fun unregister(namespace: String, path: String)

    /**
     * Send a message
     *
     * @param namespace namespace of target
     * @param path path of target
     * @param meta message meta data
     * @param convert builds the payload bytes
     * @param callback invoked with the result of the send
     */
    fun <D> send(namespace: String, path: String,
                 meta: Map<String, String>, convert: (Int) -> ByteArray,
                 callback: ((Throwable?, D?) -> Unit)?)


    /**
     * Get connection status
     *
     * @return  an integer that describes the status
     */
    fun getState(): Int

    /**
     * Whether the connection is connected
     *
     * @return true or false
     */
    fun isConnected(): Boolean

    /**
     * Whether the connection is closed
     *
     * @return true or false
     */
    fun isClosed(): Boolean

    /**
     * Whether the connection is available
     *
     * @return true or false
     */
    fun isAvailable(): Boolean

    /**
     * Whether the connection is in the authenticating phase
     *
     * @return true or false
     */
    fun isAuthenticating(): Boolean

    companion object {
        const val STATE_UNAVAILABLE = CometStatus.UNAVAILABLE
        const val STATE_AVAILABLE = CometStatus.AVAILABLE
        const val STATE_AUTHENTICATING = CometStatus.AUTHENTICATING
        const val STATE_CONNECTED = CometStatus.CONNECTED
    }
}
