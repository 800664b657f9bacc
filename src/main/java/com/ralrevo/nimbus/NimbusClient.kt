/*
 * Runs a length-prefixed message client over a TCPSocket, turning its state changes into
 * authentication, heartbeats and pending-reply bookkeeping. Outgoing maps are packed and written
 * on mExecutor; a message sent with a callback gets a call_id, and the callback waits in
 * mSendTimeoutCallbacks until a reply, a timeout or a disconnect settles it. Incoming data is read
 * as a 4-byte length header and then a body, and each handled body requests the next header, so
 * the read loop keeps itself going once started. After the socket reports CONNECTED, the stored
 * key goes out as an auth message, and only a successful reply moves the state to AVAILABLE.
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
import java.nio.ByteBuffer
import java.util.HashMap
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class NimbusClient(
    private val callback: ICometCallback<HashMap<String, Any>>
) {

    /**
     * Message keys and type values, timings in seconds, the header length in bytes, and the tags
     * that tell onReadData which read has finished.
     */
    companion object {
        const val KEY_CALL_ID = "call_id"
        const val KEY_TYPE = "type"
        const val KEY_KEY = "key"

        const val TYPE_REPLY = "reply"
        const val TYPE_AUTH = "auth"
        const val TYPE_OK = "ok"
        const val TYPE_PING = "ping"
        const val TYPE_PONG = "pong"

        const val HEARTBEAT_INTERVALS = 20L
        const val REPLY_TIMEOUT = 10L
        const val HEADER_SIZE = 4

        const val TAG_WRITE = 1L
        const val TAG_READ_HEAD = 2L
        const val TAG_READ_BODY = 3L
    }

    /**
     * Shared with the socket and used for every send, heartbeat and timeout task in this class.
     */
    internal val mExecutor = Util.createScheduledExecutor("nimbus.tcp.executor")

    /**
     * Holds the next scheduled ping, so each new schedule cancels the one before it.
     */
    private var mPendingHeartbeatTask: Future<*>? = null
    private var mHeartbeat = false
    internal val mTCPSocket = TCPSocket(
        mExecutor,
        InnerTCPSocketListener()
    )

    /**
     * Pending reply callbacks keyed by call_id; an entry is removed before it is invoked, so a
     * later reply or timeout for the same id finds nothing.
     */
    @SuppressLint("UseSparseArrays")
    internal val mSendTimeoutCallbacks = hashMapOf<Int, (Throwable?, NimbusData?) -> Unit>()

    internal val mDataPacker = NimbusDataPacker()

    /**
     * One map reused for every ping; only its call_id is overwritten each time.
     */
    private var mHeartbeatBaseData = hashMapOf<String, Any>(
        KEY_TYPE to TYPE_PING
    )

    /**
     * Set by connect and read when the socket reports CONNECTED, to authenticate.
     */
    private var mCurrentKey: String? = null

    /**
     * Read from socket state callbacks to decide whether the executor may be shut down.
     */
    @Volatile
    private var mDestroyed = false

    init {
        CometLogger.i("NimbusClient[${hashCode()}] creating...")
    }

    /**
     * Turning the flag off cancels any pending ping; turning it on schedules one after the default
     * interval.
     */
    private fun setMHeartbeat(new: Boolean) {
        val old = mHeartbeat
        CometLogger.d("NimbusClient set Heartbeat: $old -> $new")
        mHeartbeat = new
        if (new) {
            heartbeat()
        } else {
            setMPendingHeartbeatTask(null)
        }
    }

    private fun setMPendingHeartbeatTask(new: Future<*>?) {
        // cancel(false) stops a ping that has not started but lets a running one finish.
        mPendingHeartbeatTask?.cancel(false)
        mPendingHeartbeatTask = new
    }

    /**
     * Fails every waiting callback with a RuntimeException and empties the map; heartbeat
     * callbacks react to that error by calling disconnect.
     */
    private fun clearAllReplyHandlerWhenDisconnected() {
        val list = mSendTimeoutCallbacks.values
        if (list.isEmpty()) {
            CometLogger.i("No need clear pending callbacks")
        } else {
            CometLogger.i("Clear ${list.size} pending callbacks")
            list.forEach {
                it(RuntimeException("Disconnect when callback not finished"), null)
            }
            mSendTimeoutCallbacks.clear()
        }
    }

    // Only states -200, 2 and 4 may be set from outside
    var state: Int
        get() = mTCPSocket.state
        set(newState) {
            // Any other value, for example CONNECTED or AVAILABLE, is only logged and ignored.
            when (newState) {
                CometStatus.UNAVAILABLE -> {
                    mTCPSocket.changeState(newState)
                }
                CometStatus.CONNECTING -> {
                    mTCPSocket.changeState(newState)
                }
                CometStatus.DISCONNECTED -> {
                    mTCPSocket.changeState(newState)
                }
                else -> {
                    CometLogger.w("Cannot set state[$newState] when state is:${mTCPSocket.state}")
                }
            }
        }


    @Synchronized
    fun connect(host: String, port: Int, secure: Boolean, key: String?) {
        // The key is stored before connecting so the CONNECTED handler can authenticate with it.
        mCurrentKey = key
        mTCPSocket.connect(host, port, secure)
    }

    fun isAvailable(): Boolean {
        return mTCPSocket.isAvailable()
    }

    fun checkConnection() {
        // Zero delay replaces the pending ping with an immediate one; a missing pong within
        // REPLY_TIMEOUT then disconnects.
        heartbeat(0)
    }

    fun send(data: NimbusData, callback: ((Throwable?, NimbusData?) -> Unit)?) {
        // The call_id is written into the caller's map so a reply can be matched to this callback.
        val callId = CallIdGenerator.getAndInc()
        data[KEY_CALL_ID] = callId
        send(callId, data, 0, callback)
    }

    private fun send(
        callId: Int,
        data: NimbusData,
        delaySeconds: Long,
        callback: ((Throwable?, NimbusData?) -> Unit)? = null
    ): Future<*> {
        // Packing, the state check, the write and the timeout registration all run as one task on
        // the executor.
        return mExecutor.schedule({
            val packed = try {
                mDataPacker.pack(data)
            } catch (e: Exception) {
                // A packing failure reaches the callback at once and nothing is written.
                callback?.invoke(e, null)
                return@schedule
            }
            // 3: socket connected, 200: authenticated
            if (mTCPSocket.state != CometStatus.CONNECTED && mTCPSocket.state != CometStatus.AVAILABLE) {
                // Sending is allowed in CONNECTED as well as AVAILABLE because the auth message
                // must go out before the state can become AVAILABLE.
                callback?.invoke(SendException("Send [$callId] when TCP Socket not connected"), null)
            } else {
                write(packed)
                // Outgoing traffic pushes the next ping back by HEARTBEAT_INTERVALS.
                heartbeat()
                callback?.let {
                    // Without a callback nothing is stored and no timeout is armed.
                    mSendTimeoutCallbacks[callId] = it
                    // set timeout reply task
                    mExecutor.schedule({
                        // Fires only if neither a reply nor a disconnect removed the entry within
                        // REPLY_TIMEOUT seconds.
                        mSendTimeoutCallbacks[callId]?.let { cb ->
                            mSendTimeoutCallbacks.remove(callId)
                            cb.invoke(
                                TimeoutException("Callback[$callId] timeout: ${REPLY_TIMEOUT}s"),
                                null
                            )
                        }
                    }, REPLY_TIMEOUT, TimeUnit.SECONDS)
                } ?: CometLogger.d("Send [$callId] with no callback")
            }
        }, delaySeconds, TimeUnit.SECONDS)
    }

    private fun auth(key: String, callback: (Throwable?, NimbusData?) -> Unit) {
        // Goes through the public send, so the auth message gets its own call_id and the usual
        // reply timeout.
        send(hashMapOf<String, Any>(KEY_TYPE to TYPE_AUTH, KEY_KEY to key)) { th, data ->
            callback(th, data)
        }
    }

    @Synchronized
    fun disconnect(th: Throwable? = null, newState: Int = CometStatus.DISCONNECTED) {
        // The resulting socket state change drives the cleanup in InnerTCPSocketListener.
        mTCPSocket.disconnect(th, newState)
    }

    @Synchronized
    fun destroy() {
        CometLogger.i("NimbusClient[${hashCode()}] is being destroyed...")
        // Set before disconnecting so the DISCONNECTED state change sees it and shuts the executor
        // down.
        mDestroyed = true
        if (!mExecutor.isShutdown) {
            // Queued on the executor rather than run here, and skipped once the executor is shut
            // down.
            mExecutor.execute { clearAllReplyHandlerWhenDisconnected() }
        }
        disconnect()
    }

    private fun heartbeat(seconds: Long = HEARTBEAT_INTERVALS) {
        setMPendingHeartbeatTask(mExecutor.schedule({
            // A ping scheduled before a disconnect does nothing once the state has moved on.
            if (mTCPSocket.state != CometStatus.CONNECTED && mTCPSocket.state != CometStatus.AVAILABLE) {
                CometLogger.w("Cannot heartbeat in State:${mTCPSocket.state}")
                return@schedule
            }
            val callId = CallIdGenerator.getAndInc()
            mHeartbeatBaseData[KEY_CALL_ID] = callId
            write(mDataPacker.pack(mHeartbeatBaseData))
            Unit.let {
                // Any error without data, from the timeout below or from a clear on disconnect,
                // drops the connection; a matching pong removes this entry first, so nothing
                // fires.
                mSendTimeoutCallbacks[callId] = { th, data ->
                    if (th != null && data == null) {
                        disconnect(RuntimeException("Heartbeat timeout with error:$th"))
                    }
                }
                mExecutor.schedule({
                    mSendTimeoutCallbacks[callId]?.let {
                        mSendTimeoutCallbacks.remove(callId)
                        it.invoke(TimeoutException("Heartbeat[$callId] timeout: ${REPLY_TIMEOUT}s"), null)
                    }
                }, REPLY_TIMEOUT, TimeUnit.SECONDS)
            }
        }, seconds, TimeUnit.SECONDS))
    }

    internal fun write(data: ByteArray) {
        mTCPSocket.writeData(data, TAG_WRITE)
    }

    private fun readToNextHead() {
        // Starts one turn of the read loop: HEADER_SIZE bytes tagged TAG_READ_HEAD come back
        // through onReadData.
        mTCPSocket.readDataToLength(HEADER_SIZE, TAG_READ_HEAD)
    }

    private fun handleHeaderThenReadBody(data: ByteArray) {
        // Throws for a wrong-sized header or a negative length before any body read is requested.
        if (data.size != HEADER_SIZE) throw RuntimeException("Handle header size error: ${data.size} != $HEADER_SIZE")
        // ByteBuffer reads big-endian, so header bytes 00 00 01 00 give a 256-byte body.
        val bodyLength = toInt(data)
        if (bodyLength < 0) throw RuntimeException("Handle header body length error: $bodyLength")
        mTCPSocket.readDataToLength(bodyLength, TAG_READ_BODY)
    }

    private fun handleBodyThenReadNextHeader(data: ByteArray) {
        try {
            // The finally block requests the next header on every path, including early returns
            // and caught errors, so one bad body does not stop reading.
            val unpacked = mDataPacker.unpack(data)
            val type = unpacked[KEY_TYPE] as? String ?: run {
                CometLogger.e("No type in: $unpacked")
                return
            }
            CometLogger.d("Received [$type]")
            // Any typed incoming message postpones the next ping.
            heartbeat()
            when (type) {
                TYPE_OK -> {
                    return
                }
                TYPE_PONG -> {
                    (unpacked[KEY_CALL_ID] as? Int)?.let { mSendTimeoutCallbacks.remove(it) }
                    return
                }

                TYPE_REPLY -> {
                    val callId = unpacked[KEY_CALL_ID] as? Int
                    if (callId == null) {
                        CometLogger.e("No call_id in $unpacked")
                        return
                    }
                    callId.let { id ->
                        mSendTimeoutCallbacks[id]?.let {
                            try {
                                // Removed before invoking so the timeout task cannot fire it
                                // again; an exception from the callback drops the connection.
                                mSendTimeoutCallbacks.remove(id)
                                it.invoke(null, unpacked)
                            } catch (e: Exception) {
                                disconnect(e)
                            }
                        } ?: run {
                            CometLogger.e("Received reply[$id] but no callback handle it")
                            return
                        }
                    }
                    return
                }
                else -> {
                }
            }
            // Only types other than ok, pong and reply reach the outer callback, with an empty
            // extra map.
            callback.onReceived(hashMapOf(), unpacked)
        } catch (e: Exception) {
            CometLogger.e("Handle read body error: $e with data: $data")
        } finally {
            readToNextHead()
        }
    }

    private fun toInt(bytes: ByteArray): Int {
        return ByteBuffer.wrap(bytes).int
    }

    inner class InnerTCPSocketListener : TCPSocketListener {
        override fun onReadData(data: ByteArray, tag: Long) {
            // A read with any other tag throws out of the listener.
            when (tag) {
                TAG_READ_HEAD -> {
                    handleHeaderThenReadBody(data)
                }
                TAG_READ_BODY -> {
                    handleBodyThenReadNextHeader(data)
                }
                else -> {
                    throw RuntimeException("Cannot read data for tag: $tag")
                }
            }
        }

        override fun onWriteData(tag: Long) {

        }

        override fun onStateChanged(oldState: Int, newState: Int) {
            CometLogger.d("TCPSocket State changed: $oldState --> $newState")
            // The outer callback hears every transition before this class reacts to it.
            callback.onStateChanged(oldState, newState)
            when (newState) {
                CometStatus.CONNECTING -> {
                    // Fails callbacks left from a previous connection before a new attempt.
                    clearAllReplyHandlerWhenDisconnected()
                }
                // socket connected, authenticate with the current key
                CometStatus.CONNECTED -> {
                    val key = mCurrentKey
                    // A null or empty key ends the attempt as UNAVAILABLE without sending
                    // anything.
                    if (key == null || key.isEmpty()) {
                        disconnect(
                            RuntimeException("TCP Socket connected but key is null!"),
                            CometStatus.UNAVAILABLE
                        )
                    } else {
                        auth(key) { th, data ->
                            if (th == null && data != null) {
                                mTCPSocket.changeState(CometStatus.AVAILABLE)
                            } else {
                                disconnect(th, CometStatus.UNAVAILABLE)
                            }
                        }
                        // The read loop starts here, after the auth send is queued, so the auth
                        // reply can be read.
                        readToNextHead()
                    }
                }
                CometStatus.AVAILABLE -> {
                    CometLogger.i("NimbusClient now available!")
                }
                CometStatus.DISCONNECTED,
                CometStatus.UNAVAILABLE -> {
                    // Fails every waiting callback and cancels the pending ping.
                    clearAllReplyHandlerWhenDisconnected()
                    setMHeartbeat(false)
                    // released only after destroy's disconnect has been told
                    if (mDestroyed && newState == CometStatus.DISCONNECTED) mExecutor.shutdown()
                }
            }
        }
    }
}
