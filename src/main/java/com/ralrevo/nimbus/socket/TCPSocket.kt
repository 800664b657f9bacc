/*
 * Wraps a plain or TLS java.net socket behind three executors: a handle executor that queues
 * connect, disconnect and packet scheduling, and separate read and write executors that do the
 * blocking stream I/O. Callers start with connect; readDataToLength and writeData queue packet
 * runnables on the handle executor, and each packet passes its stream work to the read or write
 * executor. Read results, write completions and state changes reach the listener through tasks
 * submitted to callbackExecutor, and I/O errors are turned into disconnect calls. mState is
 * assigned only on callbackExecutor, while mSocket and the current-packet fields are shared by the
 * handle, read and write threads.
 */
package com.ralrevo.nimbus.socket

import com.ralrevo.CometStatus
import com.ralrevo.Util
import com.ralrevo.exception.ConnectionException
import com.ralrevo.log.CometLogger
import java.io.DataInputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.ExecutorService
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * 使用规范：所有解析操作都应该在[callbackExecutor]上进行
 */
class TCPSocket(private val callbackExecutor: ExecutorService, private val listener: TCPSocketListener) {

    /**
     * Replaced on each connect and set to null by disconnect; read and write tasks copy it into a
     * local first, so their checks and their I/O use the same reference.
     */
    private var mSocket: Socket? = null
    /**
     * Holds a CometStatus constant, starts as DISCONNECTED and is exposed read-only through state.
     */
    private var mState = CometStatus.DISCONNECTED
    val state: Int
        get() = mState


    /// ##########################  Socket 执行器 ##########################
    /**
     * 进行连接，读取和写入操作的Runloop
     */
    private var mHandleExecutor = Util.createExecutor(HANDLE_EXECUTOR_NAME)
    /**
     * 读取Runloop
     */
    private var mReadExecutor = Util.createExecutor(READ_EXECUTOR_NAME)
    /**
     * 写入Runloop
     */
    private var mWriteExecutor = Util.createExecutor(WRITE_EXECUTOR_NAME)


    /**
     * Set when a packet runnable starts on the handle executor and cleared by a task submitted
     * back to the handle executor after its I/O ends, so both the set and the clear run there.
     */
    private var mCurrentReadPacket: AsyncReadPacket? = null
    private var mCurrentWritePacket: AsyncWritePacket? = null


    /**
     * 改变当前状态，并且在[callbackExecutor]中回调[TCPSocketListener.onStateChanged]
     */
    fun changeState(newState: Int) {
        // mState is updated on callbackExecutor before onStateChanged runs, so the reads that the
        // listener starts see the new state; the listener receives the old value as oldState.
        if (mState != newState) {
            // The equality check uses mState at call time on the caller's thread; oldState is
            // whatever mState holds when this task later runs.
            callbackExecutor.submit {
                val oldState = mState
                mState = newState
                listener.onStateChanged(oldState, newState)
            }
        }
    }

    /**
     * Shuts down any live executor, discarding its queued tasks (their count is only logged), and
     * creates fresh ones so a new connect starts with empty queues; returns false if any step
     * throws.
     */
    private fun prepare(): Boolean {
        try {
            if (!mHandleExecutor.isShutdown) {
                CometLogger.i(
                    "Prepare to create SocketExecutor with shutdown ${mHandleExecutor.shutdownNow().size}" +
                            " tasks"
                )
            }
            mHandleExecutor = Util.createExecutor(HANDLE_EXECUTOR_NAME)
            if (!mReadExecutor.isShutdown) {
                CometLogger.i(
                    "Prepare to create ReadExecutor with shutdown ${mReadExecutor.shutdownNow().size}" +
                            " tasks"
                )
            }
            mReadExecutor = Util.createExecutor(READ_EXECUTOR_NAME)
            if (!mWriteExecutor.isShutdown) {
                CometLogger.i(
                    "Prepare to create SocketExecutor with shutdown ${mWriteExecutor.shutdownNow().size}" +
                            " tasks"
                )
            }
            mWriteExecutor = Util.createExecutor(WRITE_EXECUTOR_NAME)
            return true
        } catch (e: Exception) {
            CometLogger.e(e)
        }
        return false
    }

    /**
     * Recreates the executor only if it was shut down, for example by destroy, so later submits
     * have a running executor to go to.
     */
    private fun checkHandleExecutor() {
        if (mHandleExecutor.isShutdown) {
            mHandleExecutor = Util.createScheduledExecutor(HANDLE_EXECUTOR_NAME)
        }
    }

    private fun checkReadExecutor() {
        if (mReadExecutor.isShutdown) {
            mReadExecutor = Util.createScheduledExecutor(READ_EXECUTOR_NAME)
        }
    }

    private fun checkWriteExecutor() {
        if (mWriteExecutor.isShutdown) {
            mWriteExecutor = Util.createScheduledExecutor(WRITE_EXECUTOR_NAME)
        }
    }

    /**
     * 连接到指定服务器，如果ssl为true，使用JDK默认的TrustManagers和TLS提供者
     */
    fun connect(host: String, port: Int, ssl: Boolean) {
        // 初始化操作
        if (!prepare()) {
            // A failed prepare still reports DISCONNECTED to the listener through disconnect.
            disconnect(RuntimeException("TCPSocket Thread Executors Prepare failed!"))
            return
        }
        // 创建 Socket 并完成连接操作
        checkHandleExecutor()
        mHandleExecutor.submit {
            CometLogger.d("TCPSocket connecting to $host:$port with ssl[$ssl] since $mState")
            changeState(CometStatus.CONNECTING)
            try {
                // Any socket from an earlier connect is closed first, ignoring errors, before it
                // is replaced.
                runCatching { mSocket?.close() }
                mSocket = if (ssl) {
                    (SSLSocketFactory.getDefault().createSocket() as SSLSocket).apply {
                        // With "HTTPS" identification the TLS handshake also checks the server
                        // certificate against the host name; the handshake happens on first I/O,
                        // so such failures surface in a read or write packet and end in
                        // disconnect.
                        sslParameters = sslParameters.apply {
                            endpointIdentificationAlgorithm = "HTTPS"
                        }
                    }
                } else {
                    Socket()
                }
                // connect ends in CONNECTED, not AVAILABLE; reaching AVAILABLE needs a separate
                // changeState call.
                mSocket!!.connect(InetSocketAddress(host, port), CONNECT_TIMEOUT)
                changeState(CometStatus.CONNECTED)
            } catch (e: Exception) {
                disconnect(
                    RuntimeException(
                        "TCPSocket connecting to $host:$port with ssl[$ssl]" +
                                " occurs an error: $e"
                    )
                )
            }
        }
    }

    /**
     * Requires AVAILABLE specifically, so a socket that is only CONNECTED returns false even
     * though packets are accepted in both states.
     */
    fun isAvailable(): Boolean =
        mState == CometStatus.AVAILABLE && mSocket?.isClosed == false &&
                mSocket?.isConnected == true && !mHandleExecutor.isShutdown &&
                !mWriteExecutor.isShutdown && !mReadExecutor.isShutdown


    /**
     * 开始读取数据，不允许在长度不为[length]时回调数据成功
     */
    fun readDataToLength(length: Int, tag: Long) {
        when {
            // Non-positive lengths are only logged; no read happens and onReadData is never called
            // for this tag.
            length <= 0 -> CometLogger.w("Cannot read length: $length, tag: $tag")

            else -> {
                checkHandleExecutor()
                // Packets queue on the handle executor in call order and each forwards its read to
                // the read executor, so reads are issued in request order.
                mHandleExecutor.submit(AsyncReadPacket(length, tag))
            }
        }
    }

    fun writeData(data: ByteArray, tag: Long) {
        when {
            // Empty data is dropped with a warning and no onWriteData callback.
            data.isEmpty() -> CometLogger.w("Cannot write empty data, tag: $tag")
            else -> {
                try {
                    checkHandleExecutor()
                    // An exception from submitting is logged and the write is dropped without any
                    // callback.
                    mHandleExecutor.submit(AsyncWritePacket(data, tag))
                } catch (e: Exception) {
                    CometLogger.e(e)
                }
            }
        }
    }

    fun disconnect(cause: Throwable? = null, endState: Int = CometStatus.DISCONNECTED) {
        checkHandleExecutor()
        // Queued behind earlier handle tasks; closing the socket makes a read or write blocked on
        // it throw, and that packet's catch then calls disconnect again.
        mHandleExecutor.submit {
            try {
                CometLogger.i("TCPSocket is being disconnect with Throwable: $cause")
                mSocket?.close()
                mSocket = null
            } catch (e: Exception) {
                CometLogger.e("TCPSocket disconnect error: $e")
            } finally {
                // Runs in finally so the state change and destroy happen even if close throws.
                changeState(endState)
                destroy()
            }
        }
    }

    private fun destroy() {
        // 主动断开时，线程池关闭
        disconnect(ConnectionException("TCPSocket destroy with shutdown all thread pools"))
        try {
            // shutdownNow interrupts running tasks and returns queued ones that never started;
            // these lists are only counted, so their packets get no callback.
            val waitReadTasks = mReadExecutor.shutdownNow()
            val waitWriteTasks = mWriteExecutor.shutdownNow()
            val waitHandleTasks = mHandleExecutor.shutdownNow()
            CometLogger.i(
                "TCPSocket thread pool shutdown with ${waitReadTasks.size} waiting ReadTasks, " +
                        "${waitWriteTasks.size} waiting WriteTasks, " +
                        "${waitHandleTasks.size} waiting HandleTasks"
            )
        } catch (e: Exception) {
            CometLogger.e(e)
        }
    }

    /**
     * 异步写入数据包
     */
    private inner class AsyncWritePacket(val data: ByteArray, val tag: Long) : Runnable {
        override fun run() {
            mCurrentWritePacket = this
            checkWriteExecutor()
            mWriteExecutor.submit {
                val socket = mSocket
                when {
                    // Writes proceed only in CONNECTED or AVAILABLE; otherwise the data is dropped
                    // with a warning and no onWriteData.
                    mState != CometStatus.CONNECTED && mState != CometStatus.AVAILABLE -> CometLogger.w(
                        "Cannot write data in $mState"
                    )
                    socket == null -> {
                        CometLogger.w(
                            "Cannot write data ${data.toString(Charsets.UTF_8)} " +
                                    "with tag $tag, Socket is null!"
                        )
                    }
                    else -> {
                        try {
                            socket.getOutputStream().write(data)
                            // Reported once write returns, meaning the bytes were handed to the
                            // output stream, not that the peer received them.
                            callbackExecutor.submit {
                                listener.onWriteData(tag)
                            }
                        } catch (e: Exception) {
                            // socketError
                            disconnect(e)
                        } finally {
                            // after write block, remove packet
                            mHandleExecutor.submit {
                                mCurrentWritePacket = null
                            }
                        }
                    }
                }
            }
        }
    }

    private inner class AsyncReadPacket(val length: Int, val tag: Long) : Runnable {

        override fun run() {
            mCurrentReadPacket = this
            checkReadExecutor()
            mReadExecutor.submit {
                val socket = mSocket
                when {
                    mState != CometStatus.CONNECTED && mState != CometStatus.AVAILABLE -> CometLogger.w(
                        "Cannot read data in $mState"
                    )
                    socket == null -> {
                        CometLogger.w(
                            "Cannot read to $length " +
                                    "with tag $tag, Socket is null!"
                        )
                    }
                    else -> {
                        try {
                            // readFully blocks until the buffer is full or throws EOFException;
                            // for example, length 4 with only 3 bytes before the peer closes ends
                            // in disconnect, so onReadData only ever gets exactly length bytes.
                            val buffer = ByteArray(length)
                            // DataInputStream does not buffer ahead, so a fresh wrapper per packet
                            // consumes exactly length bytes and the next packet starts where this
                            // one ended.
                            val dataInput = DataInputStream(socket.getInputStream())
                            dataInput.readFully(buffer)
                            callbackExecutor.submit {
                                listener.onReadData(buffer, tag)
                            }
                        } catch (e: Exception) {
                            // socketError
                            disconnect(e)
                        } finally {
                            // after block, remove packet
                            mHandleExecutor.submit {
                                mCurrentReadPacket = null
                            }
                        }
                    }
                }
            }
        }
    }


    companion object {
        /**
         * Milliseconds passed to Socket.connect, so a connect attempt gives up after 5 seconds.
         */
        private const val CONNECT_TIMEOUT = 5000

        private const val HANDLE_EXECUTOR_NAME = "nimbus.tcp.handle"
        private const val READ_EXECUTOR_NAME = "nimbus.tcp.read"
        private const val WRITE_EXECUTOR_NAME = "nimbus.tcp.write"
    }

}
