package com.ralrevo

/**
 * Callback for received comet data and connection state changes
 *
 */
interface ICometCallback<D> {

    /**
     * Invoked when a data is received
     *
     * @param meta    message meta data
     * @param data the msgBody of received message
     */
    fun onReceived(meta: Map<String, String>, data: D)

    /**
     * @param status      the status of conn changed
     * @param userContext user-defined context
     */
    fun onStateChanged(status: Int, userContext: Int)
}
