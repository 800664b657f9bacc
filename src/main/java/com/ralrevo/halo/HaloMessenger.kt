/*
 * Layers an authenticated messaging channel over a HaloClient connection, keeping the client's own
 * connection state and adding authentication on top. Incoming messages arrive through
 * InternalHaloCallback and go to the distributor stored under their namespace/path key. The
 * default distributor unpacks each payload into a map and uses its call_id to resolve pending send
 * callbacks for the auth, reply and err types. Sends, auth and dispatch all run as tasks on
 * mExecutor. A reply, a timeout or a disconnect can each finish a pending callback, and whichever
 * removes it from mSendTimeoutCallbacks first is the only one to invoke it. getState() combines
 * the client's state with the mAvailable and mAuthenticating flags, which handleStateChanged sets.
 */
package com.ralrevo.halo

import com.ralrevo.CallIdGenerator
import com.ralrevo.CometStatus
import com.ralrevo.ICometCallback
import com.ralrevo.Util
import com.ralrevo.exception.ReceivedException
import com.ralrevo.exception.SendException
import com.ralrevo.log.CometLogger
import com.ralrevo.pack.DefaultDataPacker
import com.ralrevo.IDataPacker
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * getAuthKey is called again on every auth attempt. A null or empty result reports
 * STATE_UNAVAILABLE to the default distributor and sends nothing.
 */
class HaloMessenger(
    private val url: String,
    private val cacheDir: String,
    private val defaultNamespace: String,
    private val defaultPath: String,
    private val debug: Boolean,
    private val quicEnable: Boolean,
    private val getAuthKey: () -> String?,
) : IHaloMessenger {
    companion object {
        const val KEY_KEY = "key"
        const val KEY_TYPE = "type"
        const val KEY_CALL_ID = "call_id"

        const val TYPE_PONG = "pong"
        const val TYPE_AUTH = "auth"
        const val TYPE_REPLY = "reply"
        const val TYPE_ERR = "err"

        const val HALO_THREAD_NAME = "com.ralrevo.halo.executor"

        /**
         * Measured in seconds: a send callback that has no reply within 10 seconds is handed a
         * TimeoutException.
         */
        const val REPLY_TIMEOUT = 10L
    }

    /**
     * The flag is written by handleStateChanged and close() and read by isAuthenticating() and
     * getState() from any thread, so it is volatile.
     */
    @Volatile
    private var mAuthenticating: Boolean = false

    @Volatile
    private var mAvailable: Boolean = false

    internal val mHaloClient: HaloClient = HaloClient(
        url,
        cacheDir,
        debug,
        quicEnable,
        InternalHaloCallback()
    )

    internal var mExecutor: ScheduledExecutorService =
        Util.createScheduledExecutor(HALO_THREAD_NAME)
    /**
     * close() shuts the executor down with shutdownNow, so any later send, auth or dispatch first
     * replaces it with a new one. The default delay is 0 seconds.
     */
    private fun executeInExecutor(
        function: () -> Unit,
        l: Long = 0,
        unit: TimeUnit = TimeUnit.SECONDS
    ) {
        if (mExecutor.isShutdown) {
            mExecutor = Util.createScheduledExecutor(HALO_THREAD_NAME)
        }
        mExecutor.schedule(function, l, unit)
    }

    internal val mDataPacker: IDataPacker<ByteArray, Map<String, Any>> = DefaultDataPacker()

    /**
     * Maps each call id to its pending callback. Every path that finishes a callback uses remove()
     * and invokes only a non-null result, so a reply that races a timeout or a disconnect fires
     * the callback once.
     */
    internal val mSendTimeoutCallbacks = ConcurrentHashMap<Int, (Throwable?, Any?) -> Unit>()
    /**
     * Keys come from HaloDistributor.genKey(namespace, path), so registering the same pair again
     * replaces the earlier distributor.
     */
    internal val mDistributorMap = ConcurrentHashMap<String, HaloDistributor<*>>()

    /**
     * Sent as the meta of every auth message; nothing shown here adds entries to it.
     */
    internal val mAuthMeta = hashMapOf<String, String>()

    override fun register(callback: ICometCallback<Map<String, Any>>) {
        // Registers the default distributor under defaultNamespace/defaultPath; it decodes bytes
        // through mDataPacker into a map.
        val distributor = InternalHaloDistributor({ mDataPacker.unpack(it) }, callback)
        mDistributorMap[distributor.getKey()] = distributor
    }

    override fun <D> register(
        namespace: String,
        path: String,
        converter: (ByteArray) -> D,
        callback: ICometCallback<D>
    ) {
        // Unlike the default distributor, this one hands converted data straight to the callback
        // and does not interpret type or call_id.
        val distributor = object : HaloDistributor<D>(namespace, path, converter, callback) {
            override fun convert(data: ByteArray): D {
                return converter.invoke(data)
            }

            override fun onDataReceived(meta: Map<String, String>, data: D) {
               callback.onReceived(meta, data)
            }

            override fun onStateChanged(oldStatus: Int, newStatus: Int) {
               callback.onStateChanged(oldStatus, newStatus)
            }
        }
        mDistributorMap[distributor.getKey()] = distributor
    }

    override fun unregister(namespace: String, path: String) {
        mDistributorMap.remove(HaloDistributor.genKey(namespace, path))
    }

    @Suppress("UNCHECKED_CAST")
    private fun handleReceivedData(
        meta: Map<String, String>,
        data: Map<String, Any>,
        callback: ICometCallback<Map<String, Any>>?,
    ) {
        // A message without a String "type" is logged and dropped; it never reaches the callback.
        val type = data[KEY_TYPE] as? String
        if (type == null) {
            CometLogger.e("No $KEY_TYPE in: $data")
            return
        }
        CometLogger.v("Received [$type]:$data")

        when (type) {
            TYPE_PONG -> {
                //Nothing to do
            }

            TYPE_AUTH, TYPE_REPLY -> {
                // The call id must unpack as an Int. A value of any other numeric type fails the
                // as? cast and the message is dropped.
                val id = data[KEY_CALL_ID] as? Int
                if (id == null) {
                    CometLogger.e("No $KEY_CALL_ID in: $data")
                    return
                }
                // Removing the entry here means the timeout task scheduled in send later finds
                // nothing and stays silent.
                val func = mSendTimeoutCallbacks.remove(id)
                if (func == null) {
                    CometLogger.e("Received [$type][$id] but no callback handle it")
                    return
                }
                try {
                    func(null, data)
                } catch (e: Exception) {
                    // If the callback itself throws, the exception is logged and the callback is
                    // not invoked again.
                    CometLogger.e("Callback[$id] failed: $e")
                }
            }

            TYPE_ERR -> {
                val id = data[KEY_CALL_ID] as? Int
                if (id == null) {
                    CometLogger.e("No $KEY_CALL_ID in: $data")
                    return
                }
                val func = mSendTimeoutCallbacks.remove(id)
                if (func == null) {
                    CometLogger.e("Received [$type][$id] but no callback handle it")
                    return
                }
                try {
                    // The server's "msg" field becomes the exception text. Without it, the whole
                    // map's toString() is used.
                    val msg = data["msg"] as? String
                    func(
                        ReceivedException(msg ?: data.toString()),
                        null
                    )
                } catch (e: Exception) {
                    CometLogger.e("Callback[$id] failed: $e")
                }
            }

            else -> {
                // Every type not handled above, for example a pushed message, goes to the
                // registered callback with its meta.
                callback?.onReceived(meta, data)
            }
        }
    }

    /**
     * Every pending callback is removed from the map and then gets a RuntimeException; a callback
     * already taken by a reply or timeout is not invoked again here.
     */
    private fun clearAllReplyCallbacksWhenDisconnected() {
        // Called both from close() and from handleStateChanged when the new state matches none of
        // its named cases.
        val values = mSendTimeoutCallbacks.values
        if (values.isNotEmpty()) {
            CometLogger.i("Clear ${values.size} pending callbacks")
            // Iterates over a snapshot of the keys. remove() returns null for an entry that a
            // reply or timeout took in the meantime, so that entry is skipped.
            mSendTimeoutCallbacks.keys.toList().forEach { id ->
                mSendTimeoutCallbacks.remove(id)
                    ?.invoke(RuntimeException("Disconnect when callback not finished"), null)
            }
        } else {
            CometLogger.i("No need clear pending callbacks")
        }
    }

    /**
     * Runs on the executor and reports each step to the distributor for namespace/path. For the
     * default distributor this reaches handleStateChanged: AUTHENTICATING sets mAuthenticating, so
     * getState() returns STATE_AUTHENTICATING until the reply arrives.
     */
    private fun auth(
        namespace: String,
        path: String,
        fetchKey: () -> String?
    ) {
        executeInExecutor({
            val key = HaloDistributor.genKey(namespace, path)
            val distributor = mDistributorMap[key]
            if (!isConnected()) {
                CometLogger.w("Auth when not connected, state: ${mHaloClient.getState()}")
                distributor?.onStateChanged(getState(), CometStatus.DISCONNECTED)
                return@executeInExecutor
            }
            val authKey = fetchKey()
            if (authKey.isNullOrEmpty()) {
                CometLogger.w("Auth key is null, set state to UNAVAILABLE")
                distributor?.onStateChanged(getState(), IHaloMessenger.STATE_UNAVAILABLE)
                return@executeInExecutor
            }
            distributor?.onStateChanged(getState(), IHaloMessenger.STATE_AUTHENTICATING)
            // Uses the three-argument send, so the auth message always goes to
            // defaultNamespace/defaultPath whatever namespace was passed in. Its call_id is the id
            // that send provides.
            send(mAuthMeta, { id ->
                mDataPacker.pack(hashMapOf<String, Any>().also {
                    it[KEY_TYPE] = TYPE_AUTH
                    it[KEY_KEY] = authKey
                    it[KEY_CALL_ID] = id
                })
            }) { err: Throwable?, data: Map<String, Any>? ->
                if (err == null && data != null) {
                    CometLogger.i("HaloMessenger auth successful!")
                    distributor?.onStateChanged(
                        IHaloMessenger.STATE_AUTHENTICATING,
                        IHaloMessenger.STATE_AVAILABLE
                    )
                } else {
                    CometLogger.w("HaloMessenger auth failed: $err, $data")
                    distributor?.onStateChanged(
                        IHaloMessenger.STATE_AUTHENTICATING,
                        IHaloMessenger.STATE_UNAVAILABLE
                    )
                }
            }
        })
    }

    /**
     * the TCP is connected
     */
    override fun isConnected(): Boolean {
        return mHaloClient.getState() == HaloClient.STATE_CONNECTED
    }

    /**
     * if the TCP connection is connected but not authenticated
     */
    override fun isAuthenticating(): Boolean {
        // The flag counts only while the client is connected, so a flag left set after a
        // connection drop is ignored.
        return isConnected() && mAuthenticating
    }

    /**
     * if the TCP connection is connected and authenticated
     */
    override fun isAvailable(): Boolean {
        return isConnected() && mAvailable
    }

    override fun isClosed(): Boolean {
        return getState() == CometStatus.CLOSED
    }

    /**
     * States value:
     * 200 -> authentication successful
     * 100 -> authenticating
     * otherwise the state of the halo client
     */
    override fun getState(): Int {
        // Availability is checked first. Example: client connected and mAvailable true gives
        // STATE_AVAILABLE. If the client is not connected, its own state is returned whatever the
        // flags hold.
        return if (isAvailable()) {
            IHaloMessenger.STATE_AVAILABLE
        } else if (isAuthenticating()) {
            IHaloMessenger.STATE_AUTHENTICATING
        } else {
            mHaloClient.getState()
        }
    }

    /**
     * Open messenger and connect to server
     */
    override fun open() {
        CometLogger.i("Open halo client")
        mHaloClient.open()
    }

    /**
     * Chooses one of three paths: if closed, reopen the client; if connected, only
     * re-authenticate; otherwise ask the client to reconnect.
     */
    override fun tryConnect() {
        CometLogger.i("Try to connect to halo server, current state: ${getState()}")
        if (isClosed()) {
            mHaloClient.open()
        } else if (isConnected()) {
            auth(defaultNamespace, defaultPath, getAuthKey)
        } else {
            mHaloClient.tryConnect()
        }
    }

    /**
     * Never authenticates directly. Auth follows once the client reports STATE_CONNECTED and
     * handleStateChanged queues it.
     */
    override fun forceConnect() {
        CometLogger.i("Force connect to halo server, current state: ${getState()}")
        if (isClosed()) {
            mHaloClient.open()
        } else {
            mHaloClient.forceConnect()
        }
    }

    /**
     * Close messenger and disconnect connection with server
     */
    override fun close() {
        // The client is closed first and pending callbacks then fail with RuntimeException. After
        // that, shutdownNow discards queued tasks, including the timeout tasks of those callbacks.
        CometLogger.i("HaloMessenger is being closing")
        mHaloClient.close()
        clearAllReplyCallbacksWhenDisconnected()
        mExecutor.shutdownNow()
        // Only the default distributor is told of the state change to 4; isClosed() reads the
        // client's own state.
        mDistributorMap[HaloDistributor.genKey(defaultNamespace, defaultPath)]?.onStateChanged(
            getState(),
            CometStatus.DISCONNECTED
        )
        // The flags are reset here as well, because handleStateChanged skips changes whose old and
        // new states are equal.
        mAvailable = false
        mAuthenticating = false
    }

    override fun onGroundChanged(onGround: Boolean) {
        mHaloClient.onGroundChanged(onGround)
    }

    override fun onNetworkChanged() {
        mHaloClient.onNetworkChanged()
    }

    /**
     * Convenience overload that sends on the default namespace and path.
     */
    fun <Output> send(
        meta: Map<String, String>,
        dataProvider: (Int) -> ByteArray,
        function: ((Throwable?, Output?) -> Unit)?
    ) {
        send(defaultNamespace, defaultPath, meta, dataProvider, function)
    }

    /**
     * @param dataProvider a call_id will be provided
     * @param function a callback with call_id
     */
    override fun <Output> send(
        namespace: String,
        path: String,
        meta: Map<String, String>,
        dataProvider: (Int) -> ByteArray,
        function: ((Throwable?, Output?) -> Unit)?
    ) {
        // The call id is drawn from CallIdGenerator when this is called, before the task is
        // scheduled with no delay.
        send(CallIdGenerator.getAndInc(), namespace, path, meta, dataProvider, 0, function)
    }

    /**
     * @param dataProvider a call_id will be provided
     * @param callback a callback with call_id
     * @param delay the time between current time and send time
     */
    @Suppress("UNCHECKED_CAST")
    private fun <Output> send(
        id: Int,
        namespace: String,
        path: String,
        meta: Map<String, String>,
        dataProvider: (Int) -> ByteArray,
        delay: Long,
        callback: ((Throwable?, Output?) -> Unit)?
    ) {
        executeInExecutor({
            // The connection is checked when the task runs, not when send was called. A dropped
            // connection gives the callback a SendException.
            if (!isConnected()) {
                callback?.invoke(SendException("Cannot send[$id], connection not available"), null)
                return@executeInExecutor
            }
            // The provider receives the call id so it can embed it in the payload, as auth does
            // under call_id. If it throws, the callback gets that exception and nothing is sent.
            val data = try {
                dataProvider.invoke(id)
            } catch (e: Exception) {
                callback?.invoke(e, null)
                return@executeInExecutor
            }
            CometLogger.i("Send [$id]")
            mHaloClient.send(namespace, path, meta, data)
            if (callback == null) {
                CometLogger.d("Send [$id] without callback")
                return@executeInExecutor
            }
            // The cast is unchecked. handleReceivedData passes the unpacked reply map as the
            // Output value, so Output must accept that map.
            mSendTimeoutCallbacks[id] = callback as (Throwable?, Any?) -> Unit
            // Once the reply, an err or a disconnect has removed the entry, this timeout task
            // finds nothing and does not fire.
            mExecutor.schedule({
                mSendTimeoutCallbacks.remove(id)?.let {
                    it.invoke(TimeoutException("Callback[$id] timeout: ${REPLY_TIMEOUT}s"), null)
                }
            }, REPLY_TIMEOUT, TimeUnit.SECONDS)
        }, delay, TimeUnit.SECONDS)
    }

    /**
     * Synchronous HTTP request passed straight to the client with its timeout.
     */
    override fun send(request: HttpRequest, timeout: Long): HttpResponse {
        return mHaloClient.send(request, timeout)
    }

    override fun send(
        request: HttpRequest,
        timeout: Long,
        callback: (HttpResponse) -> Unit
    ) {
        mHaloClient.send(request, timeout, object : HaloClient.HttpCallback {
            override fun onReceive(message: HttpResponse?) {
                // A null response is dropped, so the callback is not called for it.
                message?.let(callback)
            }
        })
    }

    override fun updateConfigInfo(info: Map<String, String>) {
        mHaloClient.updateConfigInfo(info)
    }

    inner class InternalHaloCallback : HaloClient.Callback {
        /**
         * The lookup runs on the client's calling thread, and only the delivery is moved to the
         * executor. A message for an unregistered key is logged and dropped.
         */
        override fun onReceive(message: HaloMessage) {
            val key = HaloDistributor.genKey(message.namespace, message.path)
            val distributor = mDistributorMap[key]
            if (distributor == null) {
                CometLogger.w("Received message on namespace:${message.namespace}, but no distributor handle it in:${mDistributorMap.keys}")
                return
            }
            executeInExecutor({
                try {
                    distributor.notifyDataReceived(message.meta, message.payload)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
        }

        override fun onStateChanged(oldStatus: Int, newStatus: Int) {
            executeInExecutor({
                // Every registered distributor receives every client state change. Each call is
                // wrapped separately, so one throwing distributor does not stop the rest.
                mDistributorMap.values.forEach {
                    try {
                        it.onStateChanged(oldStatus, newStatus)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }

        override fun onLog(level: Int, log: String) {
            CometLogger.i("Halo Log $level: $log")
        }
    }

    /**
     * Reached only through InternalHaloDistributor. A change whose old and new states are equal is
     * ignored entirely, including the callback. Example: the client reaching STATE_CONNECTED
     * clears both flags and queues auth, and auth then reports STATE_AUTHENTICATING.
     */
    private fun handleStateChanged(
        oldStatus: Int,
        newStatus: Int,
        callback: ICometCallback<Map<String, Any>>
    ) {
        if (oldStatus != newStatus) {
            when (newStatus) {
                IHaloMessenger.STATE_CONNECTED -> {
                    //connected
                    mAvailable = false
                    mAuthenticating = false
                    //auth
                    auth(defaultNamespace, defaultPath, getAuthKey)
                }
                CometStatus.CONNECTING -> {
                    mAvailable = false
                    mAuthenticating = false
                }
                IHaloMessenger.STATE_AVAILABLE -> {
                    //available -> authenticated
                    mAvailable = true
                    mAuthenticating = false
                }
                IHaloMessenger.STATE_AUTHENTICATING -> {
                    mAvailable = false
                    mAuthenticating = true
                }
                IHaloMessenger.STATE_UNAVAILABLE -> {
                    //auth failed
                    mAvailable = false
                    mAuthenticating = false
                }
                else -> {
                    // Any other new state fails all pending send callbacks as well as clearing the
                    // flags.
                    mAvailable = false
                    mAuthenticating = false
                    clearAllReplyCallbacksWhenDisconnected()
                }
            }
            callback.onStateChanged(oldStatus, newStatus)
        }
    }

    /**
     * Bound to defaultNamespace/defaultPath, so it handles auth and reply traffic and drives the
     * messenger's own flags through handleStateChanged.
     */
    open inner class InternalHaloDistributor(
        private val converter: (ByteArray) -> Map<String, Any>,
        private val callback: ICometCallback<Map<String, Any>>,
    ) : HaloDistributor<Map<String, Any>>(defaultNamespace, defaultPath, converter, callback) {
        override fun convert(data: ByteArray): Map<String, Any> {
            return converter.invoke(data)
        }

        override fun onDataReceived(meta: Map<String, String>, data: Map<String, Any>) {
            handleReceivedData(meta, data, callback)
        }

        override fun onStateChanged(oldStatus: Int, newStatus: Int) {
            handleStateChanged(oldStatus, newStatus, callback)
        }
    }
}
