/*
 * Receives a TCPSocket's results: each complete read buffer, each finished write and each state
 * change, all delivered on the callback executor.
 */
package com.ralrevo.nimbus.socket

interface TCPSocketListener {

    /**
     * 在回调线程中回调
     */
    fun onReadData(data: ByteArray, tag: Long)

    /**
     * 在回调线程中回调
     */
    fun onWriteData(tag: Long)

    /**
     * 状态改变时会触发改函数并在[oldState]状态已关闭前回调
     *
     * 在回调过程中进行异步解析操作时，需要注意在子线程操作完解析或其他操作后再真正关闭会话
     *
     * 回调将会在回调线程中回调
     */
    fun onStateChanged(oldState: Int, newState: Int)
}
