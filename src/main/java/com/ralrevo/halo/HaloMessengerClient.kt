/*
 * Gives request/reply messaging over one namespace and path of a HaloClientProxy. Outgoing maps
 * get a call id, are packed by NimbusDataPacker and sent on a scheduled executor, and their
 * callback is kept by call id until a reply, an error, a timeout or a disconnect claims it.
 * Incoming bytes are unpacked on the same executor and routed by their "type" field: auth and
 * reply complete the kept callback, err fails it, pong is dropped, and anything else goes to the
 * callback given to register. Proxy state events drive availability: CONNECTED starts auth, whose
 * outcome is reported back as AVAILABLE or UNAVAILABLE, and DISCONNECTED fails every pending
 * callback.
 */
package com.ralrevo.halo

import android.annotation.SuppressLint
import com.ralrevo.CallIdGenerator
import com.ralrevo.CometStatus
import com.ralrevo.ICometCallback
import com.ralrevo.Util
import com.ralrevo.exception.ReceivedException
import com.ralrevo.exception.SendException
import com.ralrevo.log.CometLogger
import com.ralrevo.nimbus.NimbusDataPacker
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * getAuthKey is called afresh on every auth attempt, and an exception from it counts as a missing
 * key.
 */
class HaloMessengerClient(internal val haloClientProxy: HaloClientProxy, private val getAuthKey: () -> String) {

    /**
     * Set true only by an AVAILABLE state event, which follows a successful auth; it is read from
     * other threads, and isAvailable also requires a live connection.
     */
    @Volatile
    internal var mAvailable = false

    /**
     * Runs packing, sending, reply timeouts and received-message handling; checkExecutor swaps in
     * a new one once this has been shut down.
     */
    internal var mExecutor = Util.createScheduledExecutor(HALO_THREAD_NAME)

    @SuppressLint("UseSparseArrays")
    internal val mSendTimeoutCallbacks = ConcurrentHashMap<Int, (Throwable?, HashMap<String, Any?>?) -> Unit>()

    internal val mDataPacker = NimbusDataPacker()

    /**
     * Empty meta map sent with every auth request.
     */
    private val mAuthMeta = HashMap<String, String>()

    /**
     * Set by register and cleared by unregister; send and the connect methods address the proxy
     * with this namespace and path.
     */
    internal var mNamespace = ""

    internal var mPath = ""


    /**
     * Without this, scheduling on a shut-down executor such as the one destroy stops would throw
     * RejectedExecutionException.
     */
    internal fun checkExecutor() {
        if (mExecutor.isShutdown || mExecutor.isTerminated) {
            mExecutor = Util.createScheduledExecutor(HALO_THREAD_NAME)
        }
    }


    /**
     * Packs and sends after delay seconds; failures before the send reach the callback directly
     * and are never stored.
     */
    private fun send(callId: Int, meta: HashMap<String, String>,
                     data: HashMap<String, *>, delay: Long,
                     callback: ((Throwable?, HashMap<String, Any?>?) -> Unit)? = null) {
        checkExecutor()
        mExecutor.schedule({
            var bs: ByteArray? = null
            try {
                @Suppress("UNCHECKED_CAST")
                bs = mDataPacker.pack(data as HashMap<String, Any>)
            } catch (e: Exception) {
                // A packing failure ends the task with nothing sent and nothing stored.
                callback?.invoke(e, null)
                return@schedule
            }

            // Connection is checked when the task runs, not when send was called.
            if (haloClientProxy.isConnected()) {
                CometLogger.i("Send [$callId]")
                haloClientProxy.send(mNamespace, mPath, meta, bs)
                if (callback != null) {
                    mSendTimeoutCallbacks[callId] = callback
                    mExecutor.schedule({
                        // A missing entry means a reply, err or disconnect already claimed it, so
                        // the timeout does nothing; once the timeout claims it, a late reply only
                        // logs.
                        mSendTimeoutCallbacks.remove(callId) ?: return@schedule
                        callback(TimeoutException("Callback[$callId] timeout: ${REPLY_TIMEOUT}s"), null)
                    }, REPLY_TIMEOUT, TimeUnit.SECONDS)
                } else {
                    CometLogger.d("Send [$callId] without callback")
                }
            } else {
                callback?.invoke(SendException("Cannot send[$callId], connection not available"), null)
            }
        }, delay, TimeUnit.SECONDS)
    }

    /**
     * Exceptions from unpacking or from the register callback are logged and not passed on.
     */
    internal fun handleReceived(map: Map<String, String>, bs: ByteArray, callback: ICometCallback<HashMap<String, Any?>>?) {
        try {
            // Copied into a HashMap so it matches the HashMap<String, Any?> type the callbacks
            // take.
            val intentMap = HashMap<String, Any?>(mDataPacker.unpack(bs))
            val type = intentMap[KEY_TYPE] as? String
            if (type == null) {
                CometLogger.e("No $KEY_TYPE in: $intentMap")
                return
            } else {
                CometLogger.d("Received [$type]:$intentMap")
            }
            when (type) {
                TYPE_AUTH, TYPE_REPLY -> {
                    // The safe cast yields null for any non-Int value, so a call id unpacked as,
                    // say, a Long is logged as missing.
                    val callId = intentMap[KEY_CALL_ID] as? Int
                    if (callId != null) {
                        val cb = mSendTimeoutCallbacks.remove(callId)
                        if (cb == null) {
                            CometLogger.e("Received [$type][$callId] but no callback handle it")
                        } else {
                            try {
                                cb(null, intentMap)
                            } catch (e: Exception) {
                                // If the callback throws on success it is logged, not invoked again.
                                CometLogger.e("Callback[$callId] failed: $e")
                            }
                        }
                    } else {
                        CometLogger.e("No $KEY_CALL_ID in: $intentMap")
                    }
                }
                // Pong frames are consumed without reaching any callback.
                TYPE_PONG -> {
                }
                TYPE_ERR -> {
                    val callId = intentMap[KEY_CALL_ID] as? Int
                    if (callId != null) {
                        val cb = mSendTimeoutCallbacks.remove(callId)
                        if (cb == null) {
                            CometLogger.e("Received [$type][$callId] but no callback handle it")
                        } else {
                            try {
                                // The error text is the "msg" string if present, else the whole
                                // map; {type=err, call_id=7, msg="bad"} fails callback 7 with
                                // ReceivedException("bad").
                                cb(ReceivedException(intentMap["msg"] as? String ?: intentMap.toString()), null)
                            } catch (e: Exception) {
                                CometLogger.e("Callback[$callId] failed: $e")
                            }
                        }
                    } else {
                        CometLogger.e("No $KEY_CALL_ID in: $intentMap")
                    }
                }

                else -> {
                    // Every other type goes to the register callback together with the frame's
                    // meta map.
                    callback?.onReceived(map, intentMap)
                }

            }
        } catch (e: Exception) {
            CometLogger.e("Handle received with callback[$callback] error: $e")
            // do not call back e
        }
    }

    /**
     * Fails every pending callback with a RuntimeException rather than waiting for the timeouts;
     * called on DISCONNECTED and from destroy.
     */
    internal fun clearAllReplyCallbacksWhenDisconnected() {
        // Each entry is removed before it is called, so a send registering during the loop is
        // called or left to its own timeout, never dropped.
        val callbacks = mSendTimeoutCallbacks.values
        if (callbacks.isNotEmpty()) {
            CometLogger.i("Clear ${callbacks.size} pending callbacks")
            mSendTimeoutCallbacks.keys.forEach { key ->
                mSendTimeoutCallbacks.remove(key)?.invoke(RuntimeException("Disconnect when callback not finished"), null)
            }
        } else {
            CometLogger.i("No need clear pending callbacks")
        }
    }


    /**
     * Only one namespace and path are kept, so a second register replaces the first; if already
     * connected, auth is queued at once instead of waiting for a CONNECTED event.
     */
    fun register(namespace: String, path: String, callback: ICometCallback<HashMap<String, Any?>>?) {
        mNamespace = namespace
        mPath = path
        haloClientProxy.register(namespace, path, object : IHaloDistributor {
            override fun onReceived(meta: Map<String, String>, data: ByteArray) {
                checkExecutor()
                // Frames are handled on the executor, not on the thread that calls onReceived.
                mExecutor.submit {
                    handleReceived(meta, data, callback)
                }
            }

            override fun onStateChanged(oldState: Int, newState: Int) {
                // state codes as reported by the proxy
                when (newState) {
                    CometStatus.CONNECTING -> { mAvailable = false}
                    CometStatus.AVAILABLE -> {
                        CometLogger.i("HaloMessageClient now available!")
                        mAvailable = true
                    }
                    CometStatus.UNAVAILABLE -> {
                        CometLogger.i("HaloMessageContent now unavailable!")
                        mAvailable = false
                    }
                    CometStatus.CONNECTED -> {
                        // CONNECTED leaves mAvailable unchanged; auth later reports AVAILABLE or
                        // UNAVAILABLE through the listener the proxy returns.
                        auth(namespace, path)
                    }
                    CometStatus.DISCONNECTED -> {
                        mAvailable = false
                        clearAllReplyCallbacksWhenDisconnected()
                    }
                }
                checkExecutor()
                mExecutor.submit {
                    // The callback sees every state change, CONNECTED included.
                    callback?.onStateChanged(oldState, newState)
                }
            }
        })
        if (haloClientProxy.isConnected()) {
            checkExecutor()
            mExecutor.submit {
                auth(namespace, path)
            }
        }
    }

    fun unregister(namespace: String, path: String) {
        haloClientProxy.unregister(namespace, path)
        mNamespace = ""
        mPath = ""
        mAvailable = false
    }

    @Synchronized
    fun auth(namespace: String, path: String) {
        // Fetched before the connection check, so getAuthKey runs even when the attempt goes no
        // further.
        val key = try {
            getAuthKey()
        } catch (e: Exception) {
            CometLogger.e(e)
            null
        }
        if (!haloClientProxy.isConnected()) {
            CometLogger.w("HaloMessengerClient auth when not connected")
            // Not connected: DISCONNECTED is reported to whatever listener the proxy returns for
            // this namespace and path.
            haloClientProxy.get(namespace, path)?.onStateChanged(haloClientProxy.getState(), CometStatus.DISCONNECTED)
        } else {
            if (key.isNullOrEmpty()) {
                CometLogger.w("HaloMessengerClient auth key is null, set UNAVAILABLE")
                // A null or empty key sends nothing and reports UNAVAILABLE.
                haloClientProxy.get(namespace, path)?.onStateChanged(haloClientProxy.getState(), CometStatus.UNAVAILABLE)
            } else {
                // Goes through the public send, so the request gets a call id and the 10-second
                // timeout; an err reply or a timeout ends in UNAVAILABLE.
                send(mAuthMeta, hashMapOf(KEY_TYPE to TYPE_AUTH, KEY_KEY to key)) {err, result ->
                    if (err == null && result != null) {
                        CometLogger.i("HaloMessengerClient auth successful!")
                        haloClientProxy.get(namespace, path)?.onStateChanged(haloClientProxy.getState(), CometStatus.AVAILABLE)
                    } else {
                        CometLogger.w("HaloMessengerClient auth failed: $err, $result")
                        haloClientProxy.get(namespace, path)?.onStateChanged(haloClientProxy.getState(), CometStatus.UNAVAILABLE)
                    }
                }
            }
        }

    }


    fun isAvailable(): Boolean {
        // Both are needed, since mAvailable can still be true for a moment after the connection
        // drops.
        return haloClientProxy.isConnected() && mAvailable
    }
    fun getState(): Int {
        // Before auth succeeds this returns the proxy's own state, such as CONNECTED.
        if (isAvailable()) return CometStatus.AVAILABLE
        return haloClientProxy.getState()
    }

    @Synchronized
    fun connectImmediately() {
        // An open connection is re-authenticated rather than reopened, with CONNECTING reported
        // first.
        if (haloClientProxy.isConnected()) {
            haloClientProxy.get(mNamespace, mPath)?.onStateChanged(haloClientProxy.getState(), CometStatus.CONNECTING)
            auth(mNamespace, mPath)
        } else {
            haloClientProxy.connectImmediately()
        }
    }

    @Synchronized
    fun connectIfNeed(host: String, port: Int, sslEnable: Boolean) {
        if (isAvailable()) {
            // Already available: the current state is reported as both old and new, with no
            // connection work.
            haloClientProxy.get(mNamespace, mPath)?.onStateChanged(haloClientProxy.getState(), haloClientProxy.getState())
        } else if (haloClientProxy.isConnected()) {
            haloClientProxy.get(mNamespace, mPath)?.onStateChanged(haloClientProxy.getState(), CometStatus.CONNECTING)
            auth(mNamespace, mPath)
        } else {
            haloClientProxy.get(mNamespace, mPath)?.onStateChanged(haloClientProxy.getState(), CometStatus.CONNECTING)
            haloClientProxy.connect(host, port, sslEnable)
        }
    }

    @Synchronized
    fun disconnect() {
        // Reported before the proxy disconnects, so availability and pending callbacks are cleared
        // at once.
        haloClientProxy.get(mNamespace, mPath)?.onStateChanged(haloClientProxy.getState(), CometStatus.DISCONNECTED)
        haloClientProxy.disconnect()
    }

    fun send(meta: HashMap<String, String>, data: HashMap<String, Any?>,
             callback: ((Throwable?, HashMap<String, Any?>?) -> Unit)?) {
        val callId = CallIdGenerator.getAndInc()
        // The call id is written into the caller's map, so reusing one map for two sends
        // overwrites it.
        data[KEY_CALL_ID] = callId
        send(callId, meta, data, 0, callback)
    }

    @Synchronized
    fun destroy() {
        CometLogger.i("HaloMessengerClient is being destroyed")
        disconnect()
        unregister(mNamespace, mPath)
        clearAllReplyCallbacksWhenDisconnected()
        mExecutor.shutdownNow()
    }

    companion object {
        const val HALO_THREAD_NAME = "com.ralrevo.halo.executor"
        /**
         * Seconds, as passed to schedule with TimeUnit.SECONDS.
         */
        const val REPLY_TIMEOUT = 10L
        const val KEY_TYPE = "type"
        const val KEY_CALL_ID = "call_id"
        const val KEY_KEY = "key"
        const val TYPE_REPLY = "reply"
        const val TYPE_AUTH = "auth"
        const val TYPE_PONG = "pong"
        const val TYPE_ERR = "err"
    }
}
