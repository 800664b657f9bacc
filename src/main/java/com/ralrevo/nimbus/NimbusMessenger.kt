/*
 * Exchanges map messages over a TCP socket, each framed by a 4-byte length header, and tracks the
 * connection through the socket's state changes. connect stores the key and opens the socket. When
 * the socket reports CONNECTED, the listener sends an auth message and starts a read loop that
 * alternates between reading a header and reading a body. Outgoing sends and heartbeats register
 * handlers in mSendTimeoutCallbacks under a fresh call id. A handler is settled by a matching
 * reply, by a timeout, or by a bulk failure on disconnect. All scheduled work runs on mExecutor,
 * which is shut down once a DISCONNECTED state is reported after destroy.
 */
package com.ralrevo.nimbus

import android.annotation.SuppressLint
import com.ralrevo.CallIdGenerator
import com.ralrevo.CometStatus
import com.ralrevo.ICometCallback
import com.ralrevo.Util
import com.ralrevo.exception.SendException
import com.ralrevo.log.CometLogger
import com.ralrevo.nimbus.socket.TCPSocket
import com.ralrevo.nimbus.socket.TCPSocketListener
import com.ralrevo.pack.DefaultDataPacker
import java.nio.ByteBuffer
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * The callback receives every socket state change and every received message whose type this class
 * does not consume itself.
 */
internal open class NimbusMessenger(
    private val callback: ICometCallback<Map<String, Any>>
) {

    companion object {
        /**
         * toInt reads the header as a big-endian Int, so the bytes 00 00 01 00 announce a 256-byte
         * body.
         */
        const val HEADER_SIZE = 4

        const val KEY_TYPE = "type"
        const val KEY_KEY = "key"
        const val KEY_CALL_ID = "call_id"

        const val TYPE_AUTH = "auth"
        const val TYPE_PING = "ping"
        const val TYPE_PONG = "pong"
        const val TYPE_OK = "ok"
        const val TYPE_REPLY = "reply"

        /**
         * The read tags tell onReadData which read finished; the write tag is ignored by
         * onWriteData.
         */
        const val TAG_WRITE = 1L
        const val TAG_READ_HEAD = 2L
        const val TAG_READ_BODY = 3L

        /**
         * Both values are in seconds, since every schedule call here uses TimeUnit.SECONDS.
         */
        const val HEARTBEAT_INTERVALS = 20L
        const val REPLY_TIMEOUT = 10L
    }

    /**
     * The socket, sends, heartbeats and reply timeouts all share this one scheduled executor.
     */
    internal val mExecutor: ScheduledExecutorService = Util.createScheduledExecutor("nimbus.tcp.executor")

    internal val mTCPSocket = TCPSocket(mExecutor, InnerTCPSocketListener())

    internal inner class InnerTCPSocketListener : TCPSocketListener {
        override fun onStateChanged(oldState: Int, newState: Int) {
            CometLogger.d("TCPSocket State changed: $oldState --> $newState")
            callback.onStateChanged(oldState, newState)
            // Both reconnecting and losing the connection fail the pending handlers, because
            // replies to them cannot arrive on a new connection.
            when (newState) {
                CometStatus.CONNECTING ->
                    clearAllReplyHandlerWhenDisconnected()

                CometStatus.UNAVAILABLE, CometStatus.DISCONNECTED -> {
                    clearAllReplyHandlerWhenDisconnected()
                    mHeartbeat = false
                    // released only after destroy's disconnect has been told
                    if (mDestroyed && newState == CometStatus.DISCONNECTED) mExecutor.shutdown()
                }

                CometStatus.CONNECTED -> {
                    val key = mCurrentKey
                    // Auth needs the key passed to connect; without one, the connection ends as
                    // UNAVAILABLE rather than DISCONNECTED.
                    if (key.isNullOrEmpty()) {
                        disconnect(RuntimeException("TCP Socket connected but key is null!"), CometStatus.UNAVAILABLE)
                    } else {
                        // Only a successful auth reply moves the state to AVAILABLE; an error or a
                        // timeout marks the connection UNAVAILABLE.
                        auth(key) { err, result ->
                            if (err == null && result != null) {
                                mTCPSocket.changeState(CometStatus.AVAILABLE)
                            } else {
                                disconnect(err, CometStatus.UNAVAILABLE)
                            }
                        }
                        // Queuing the first header read starts the header/body loop, and that loop
                        // is what delivers the auth reply.
                        readToNextHead()
                    }
                }

                CometStatus.AVAILABLE ->
                    CometLogger.i("NimbusClient now available!")

                else -> return
            }
        }

        override fun onWriteData(tag: Long) {
            // do nothing
        }

        // A finished header read queues the body read, and a finished body read queues the next
        // header read, so one read is outstanding at a time.
        override fun onReadData(data: ByteArray, tag: Long) {
            when (tag) {
                TAG_READ_HEAD -> handleHeaderThenReadBody(data)
                TAG_READ_BODY -> handleBodyThenReadNextHeader(data)
                else -> throw RuntimeException("Cannot read data for tag: $tag")
            }
        }
    }

    private var mCurrentKey: String? = null

    /**
     * Volatile, so the listener sees the flag that destroy sets from the caller's thread.
     */
    @Volatile
    private var mDestroyed = false

    @SuppressLint("UseSparseArrays")
    internal val mSendTimeoutCallbacks = HashMap<Int, Fun>()

    internal val mDataPacker = DefaultDataPacker()

    /**
     * Assigning cancels the previous task without interrupting it, so only the latest heartbeat
     * stays scheduled; assigning null just cancels.
     */
    private var mPendingHeartbeatTask: Future<*>? = null
        set(task) {
            field?.let {
                it.cancel(false)
            }
            field = task
        }

    /**
     * Setting true schedules a heartbeat after HEARTBEAT_INTERVALS; setting false cancels the
     * pending one.
     */
    private var mHeartbeat: Boolean = false
        set(value) {
            CometLogger.d("NimbusClient set Heartbeat: $field -> $value")
            field = value
            if (value) {
                heartbeat(HEARTBEAT_INTERVALS)
            } else {
                mPendingHeartbeatTask = null
            }
        }

    /**
     * The same ping map is reused, and each heartbeat overwrites its call_id.
     */
    internal var mHeartbeatBaseData: HashMap<String, Any> = hashMapOf(KEY_TYPE to TYPE_PING)

    /********************* base function wrapper *********************/

    init {
        CometLogger.i("NimbusClient[${hashCode()}] creating...")
    }

    /**
     * Each pending handler gets a RuntimeException and a null result, and then the map is emptied.
     */
    private fun clearAllReplyHandlerWhenDisconnected() {
        val replyHandlers = mSendTimeoutCallbacks.values
        if (replyHandlers.isEmpty()) {
            CometLogger.i("No need clear pending callbacks")
        } else {
            CometLogger.i("Clear ${replyHandlers.size} pending callbacks")
            replyHandlers.forEach { it(RuntimeException("Disconnect when callback not finished"), null) }
            mSendTimeoutCallbacks.clear()
        }
    }

    /**
     * Only UNAVAILABLE, CONNECTING and DISCONNECTED can be set from outside. CONNECTED and
     * AVAILABLE come only from the socket and the auth flow; any other value is logged and
     * ignored.
     */
    var state: Int
        get() = mTCPSocket.state
        set(newState) = when (newState) {
            CometStatus.UNAVAILABLE -> mTCPSocket.changeState(newState)
            CometStatus.CONNECTING -> mTCPSocket.changeState(newState)
            CometStatus.DISCONNECTED -> mTCPSocket.changeState(newState)
            else -> CometLogger.w("Cannot set state[$newState] when state is:$state")
        }

    fun connect(host: String, port: Int, secure: Boolean, key: String?) {
        mCurrentKey = key
        mTCPSocket.connect(host, port, secure)
    }

    val isAvailable: Boolean
        get() = mTCPSocket.isAvailable()

    /**
     * Sends a ping at once; if no pong arrives within REPLY_TIMEOUT, the heartbeat handler
     * disconnects.
     */
    fun checkConnection() {
        heartbeat(0L)
    }

    /**
     * Writes a new call id into the caller's own map before queuing it with no delay.
     */
    fun send(data: HashMap<String, Any>, callback: Fun?) {
        val callId = CallIdGenerator.getAndInc()
        data[KEY_CALL_ID] = callId
        send(callId, data, 0L, callback)
    }

    /**
     * Packing, the state check and the write all run later on the executor. A packing failure or a
     * socket that is not connected is reported only to the callback, and no handler is registered.
     */
    private fun send(callId: Int, data: HashMap<String, Any>, delay: Long, callback: Fun? = null): Future<*> {
        return mExecutor.schedule({
            val binary = try {
                mDataPacker.pack(data)
            } catch (ex: Exception) {
                callback?.invoke(ex, null)
                return@schedule
            }
            if (mTCPSocket.state != CometStatus.CONNECTED &&
                mTCPSocket.state != CometStatus.AVAILABLE
            ) {
                callback?.invoke(
                    SendException("Send [$callId] when TCP Socket not connected"), null
                )
            } else {
                write(binary)
                // Each write pushes the next heartbeat HEARTBEAT_INTERVALS into the future,
                // because the setter cancels the earlier task.
                heartbeat() // reschedule the next heartbeat
                if (callback != null) {
                    // If the entry is still present after REPLY_TIMEOUT seconds, it is removed and
                    // failed with a TimeoutException. If a reply already removed it, the timeout
                    // does nothing.
                    mSendTimeoutCallbacks[callId] = callback
                    // timeout callback
                    mExecutor.schedule({
                        // remove callback and call it
                        mSendTimeoutCallbacks[callId]?.let {
                            mSendTimeoutCallbacks.remove(callId)
                            it(TimeoutException("Callback[$callId] timeout: ${REPLY_TIMEOUT}s"), null)
                        }
                    }, REPLY_TIMEOUT, TimeUnit.SECONDS)
                } else {
                    CometLogger.d("Send [$callId] with no callback")
                }
            }
        }, delay, TimeUnit.SECONDS)
    }

    /**
     * The auth reply or error is passed straight to the listener's handler.
     */
    private fun auth(key: String, callback: Fun) {
        send(hashMapOf(KEY_TYPE to TYPE_AUTH, KEY_KEY to key)) { err, result ->
            callback(err, result)
        }
    }

    /**
     * The default code DISCONNECTED is the one that lets a destroyed instance shut down its
     * executor in the listener.
     */
    fun disconnect(e: Throwable? = null, code: Int = CometStatus.DISCONNECTED) {
        mTCPSocket.disconnect(e, code)
    }

    /**
     * The flag is set before disconnecting so the resulting DISCONNECTED notification shuts the
     * executor down. The handler clear is queued only while the executor still accepts tasks.
     */
    fun destroy() {
        CometLogger.i("NimbusClient[${hashCode()}] is being destroyed...")
        mDestroyed = true
        if (!mExecutor.isShutdown) {
            mExecutor.execute { clearAllReplyHandlerWhenDisconnected() }
        }
        disconnect()
    }

    /**
     * Each call replaces the pending heartbeat task. When it fires while CONNECTED or AVAILABLE,
     * it writes a ping with a new call id and registers a handler that disconnects on an error
     * with no result, such as the timeout ten seconds later. A pong settles the handler with a
     * result instead, so no disconnect happens.
     */
    private fun heartbeat(delay: Long = HEARTBEAT_INTERVALS) {
        mPendingHeartbeatTask = mExecutor.schedule({
            if (mTCPSocket.state != CometStatus.CONNECTED && mTCPSocket.state != CometStatus.AVAILABLE) {
                CometLogger.w("Cannot heartbeat in State:${mTCPSocket.state}")
            } else {
                val callId = CallIdGenerator.getAndInc()
                mHeartbeatBaseData[KEY_CALL_ID] = callId
                write(mDataPacker.pack(mHeartbeatBaseData))

                mSendTimeoutCallbacks[callId] = { err, result ->
                    if (err != null && result == null) {
                        disconnect(RuntimeException("Heartbeat timeout with error:$err"))
                    }
                }
                // timeout callback
                mExecutor.schedule({
                    // remove callback and call it
                    mSendTimeoutCallbacks[callId]?.let {
                        mSendTimeoutCallbacks.remove(callId)
                        it(TimeoutException("Heartbeat[$callId] timeout: ${REPLY_TIMEOUT}s"), null)
                    }
                }, REPLY_TIMEOUT, TimeUnit.SECONDS)
            }
        }, delay, TimeUnit.SECONDS)
    }

    /********************* data IO *********************/

    private fun write(bytes: ByteArray) {
        mTCPSocket.writeData(bytes, TAG_WRITE)
    }

    private fun readToNextHead() {
        mTCPSocket.readDataToLength(HEADER_SIZE, TAG_READ_HEAD)
    }

    /**
     * A header of the wrong size throws. A negative length, such as FF FF FF FF giving -1,
     * disconnects and queues no further read.
     */
    private fun handleHeaderThenReadBody(data: ByteArray) {
        if (data.size != HEADER_SIZE) {
            throw RuntimeException("Handle header size error: ${data.size} != $HEADER_SIZE")
        } else {
            val bodyLength = toInt(data)
            if (bodyLength < 0) {
                disconnect(RuntimeException("Handle header with invalid body length: $bodyLength"))
                return
            }
            // read body next
            mTCPSocket.readDataToLength(bodyLength, TAG_READ_BODY)
        }
    }

    /**
     * Every body with a type reschedules the heartbeat. The finally block always queues the next
     * header read, even after an unpack error, a missing type or the early return.
     */
    private fun handleBodyThenReadNextHeader(data: ByteArray) {
        try {
            val json = mDataPacker.unpack(data)
            val type = json[KEY_TYPE] as? String
            if (type == null) {
                CometLogger.e("No type in: $json")
                return
            } else {
                CometLogger.d("Received [$type]")
                heartbeat(HEARTBEAT_INTERVALS)
                // Types other than pong, ok and reply go to the outer callback with an empty map
                // as the first argument.
                when (type) {
                    TYPE_PONG -> {
                        // settle the pending heartbeat handler, if any
                        (json[KEY_CALL_ID] as? Int)?.let { id ->
                            mSendTimeoutCallbacks.remove(id)?.invoke(null, json)
                        }
                    }

                    TYPE_OK -> {
                        // skip
                    }

                    TYPE_REPLY -> {
                        // first check call id
                        val callId = json[KEY_CALL_ID] as? Int?
                        if (callId == null) {
                            CometLogger.e("No $KEY_CALL_ID in $json")
                        } else {
                            val handler = mSendTimeoutCallbacks[callId]
                            if (handler == null) {
                                CometLogger.e("Received reply[$callId] but no callback handle it")
                            } else {
                                // The handler is removed before it runs, so one that throws causes
                                // a disconnect but cannot be called again by its timeout.
                                try {
                                    // 1. remove from list, anyway
                                    mSendTimeoutCallbacks.remove(callId)
                                    // 2. handle reply data
                                    handler(null, json)
                                } catch (ex: Exception) {
                                    disconnect(ex)
                                }
                            }
                        }
                    }

                    else -> {
                        // callback
                        callback.onReceived(hashMapOf(), json)
                    }
                }
            }
        } catch (ex: Exception) {
            CometLogger.e("Handle read body error: $ex with data: $data")
        } finally {
            // next
            readToNextHead()
        }
    }

    /**
     * ByteBuffer reads in big-endian order by default, and the header size check guarantees
     * exactly four bytes.
     */
    private fun toInt(bytes: ByteArray): Int {
        return ByteBuffer.wrap(bytes).int
    }
}
