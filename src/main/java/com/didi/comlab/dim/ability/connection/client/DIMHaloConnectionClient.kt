/*
 * Adapts a HaloMessenger from the comet library to the abstract client API. The messenger is built
 * lazily with a token provider backed by tokenCallback. The constructor registers a default
 * callback that forwards received maps to eventDispatcher and state changes to
 * connectionDispatcher, caching events while disconnected and resetting the backoff once
 * available. tryConnect chooses between doing nothing, connecting now, scheduling a delayed
 * connect from the shared backoff, or forcing a connection at the backoff ceiling. Most other
 * methods log and delegate to the messenger.
 */
package com.didi.comlab.dim.ability.connection.client

import android.content.Context

import com.didi.comlab.dim.ability.connection.DIMConnectionCallback
import com.didi.comlab.dim.ability.connection.DIMConnectionLogger
import com.didi.comlab.dim.ability.connection.DIMConnectionTokenCallback
import com.didi.comlab.dim.ability.connection.DIMConnectivity
import com.didi.comlab.dim.ability.connection.listener.DIMConnectionChangeDispatcher
import com.didi.comlab.dim.ability.connection.listener.DIMConnectionEventDispatcher
import com.ralrevo.CometStatus
import com.ralrevo.ICometCallback
import com.ralrevo.halo.HaloMessenger
import com.ralrevo.halo.HttpRequest
import com.ralrevo.halo.HttpResponse
import com.ralrevo.log.CometLogger
import com.ralrevo.log.ICometLogger
import com.ralrevo.pack.DefaultDataPacker

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class DIMHaloConnectionClient(
    context: Context,
    debug: Boolean,
    quicEnable: Boolean,
    logger: DIMConnectionLogger,
    tokenCallback: DIMConnectionTokenCallback,
    connectionDispatcher: DIMConnectionChangeDispatcher,
    eventDispatcher: DIMConnectionEventDispatcher,
    url: String
) : DIMAbsConnectionClient(
    context, debug, logger, tokenCallback, connectionDispatcher, eventDispatcher
) {

    private val mDataPacker = DefaultDataPacker()

    /**
     * Created on first access, which is the register call in the init block. Each token fetch goes
     * through tokenCallback; an exception there is logged and yields null instead of reaching the
     * messenger.
     */
    private val mClient: HaloMessenger by lazy {
        val filesDir = context.filesDir.absolutePath
        val tokenProvider: (() -> String?) = {
            try {
                tokenCallback.fetchToken()?.token
            } catch (e: Exception) {
                logger.e(e)
                null
            }
        }
        HaloMessenger(url, filesDir, "messenger", "", debug, quicEnable, tokenProvider)
    }

    /**
     * Logging is routed into DIMConnectionLogger before the register call below first builds the
     * messenger.
     */
    init {
        initLogger()
        mClient.register(object : ICometCallback<Map<String, Any>> {
            override fun onReceived(meta: Map<String, String>, data: Map<String, Any>) {
                logger.d("DIMHaloConnectionClient: received message: $data")
                eventDispatcher.internalDispatch("messenger", data)
            }

            override fun onStateChanged(oldState: Int, newState: Int) {
                logger.d("DIMHaloConnectionClient: state changed, old: $oldState, new: $newState")
                connectionDispatcher.invokeConnectionChanged("messenger", oldState, newState)
                // A disconnect starts caching events in eventDispatcher, which releaseCachedEvents
                // later flushes; reaching AVAILABLE resets the backoff so the next non-immediate
                // retry waits 200 ms.
                when (newState) {
                    CometStatus.DISCONNECTED, CometStatus.UNAVAILABLE -> {
                        eventDispatcher.createCacheEvents()
                    }
                    CometStatus.AVAILABLE -> {
                        resetRetryDelayGap()
                    }
                }
            }
        })
    }

    private fun initLogger() {
        // Installs an adapter that forwards each CometLogger level to the same-named
        // DIMConnectionLogger method; this runs on every construction.
        CometLogger.init(object : ICometLogger {
            override fun d(text: String) {
                logger.d(text)
            }

            override fun e(text: String) {
                logger.e(text)
            }

            override fun e(t: Throwable) {
                logger.e(t)
            }

            override fun i(text: String) {
                logger.i(text)
            }

            override fun v(text: String) {
                logger.v(text)
            }

            override fun w(text: String) {
                logger.w(text)
            }

        })
    }

    override fun open() {
        logger.d("DIMHaloConnectionClient: open()")
        mClient.open()
    }

    override fun close() {
        logger.d("DIMHaloConnectionClient: close()")
        // The base close disposes pending retry and delayed-connect timers before the messenger
        // itself is closed.
        super.close()
        mClient.close()
    }

    override fun isAvailable(): Boolean = mClient.isAvailable()

    override fun getState(): Int = mClient.getState()

    /**
     * Example with network present and the messenger neither available nor authenticating: after a
     * reset, a non-immediate call waits 200 ms; once the stored gap has reached 128000, the next
     * call forces a connection instead of waiting.
     */
    override fun tryConnect(immediate: Boolean) {
        if (DIMConnectivity.isConnected(context)) {
            if (mClient.isAvailable()) {
                logger.i("DIMHaloConnectionClient: connection is available[${getState()}], check finish!")
                // ignore
            } else if (mClient.isAuthenticating()) {
                logger.i("DIMHaloConnectionClient: connection is authenticating[${getState()}], check finish!")
                // ignore
            } else if (immediate) {
                logger.i("DIMHaloConnectionClient: check connection is unavailable[${getState()}], connect immediately!")
                connect()
            } else {
                // On a fresh client the first gap returned is 0, which connect treats as an
                // immediate attempt.
                val retryGap = computeRetryDelayGap()
                if (retryGap >= MAX_RETRY_TIME_GAP) {
                    logger.e("DIMHaloConnectionClient: connection is connected[${getState()}], but retry too many times, try force connect!")
                    forceConnect()
                } else {
                    connect(retryGap)
                }
            }
        } else {
            // Without network the timer re-enters tryConnect(false) after the gap, so the loop
            // keeps checking connectivity with growing gaps until the network returns or the
            // ceiling triggers forceConnect.
            val retryGap = computeRetryDelayGap()
            if (retryGap >= MAX_RETRY_TIME_GAP) {
                logger.e("DIMHaloConnectionClient: check connectivity is still have no connectivity[${getState()}] after too many times retry, try force connect!")
                forceConnect()
            } else {
                logger.i("DIMHaloConnectionClient: connectionManager have no connectivity[${getState()}], retry after $retryGap ms")
                // Clearing first cancels any pending retry or delayed connect, so at most one
                // timer waits in the bag.
                mDisposeBag.clear()
                mDisposeBag.add(
                    Completable.timer(retryGap, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .subscribe({
                            tryConnect(false)
                        }, {
                            logger.e(it)
                        })
                )
            }
        }
    }

    /**
     * A zero delay calls the messenger on the caller's thread; otherwise the attempt runs on the
     * io scheduler after the delay, replacing any pending timer in the shared bag.
     */
    private fun connect(delay: Long = 0L) {
        logger.d("DIMHaloConnectionClient: connect with delay: $delay")
        if (delay == 0L) {
            mClient.tryConnect()
        } else {
            mDisposeBag.clear()
            mDisposeBag.add(
                Completable.timer(delay, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({
                        mClient.tryConnect()
                    }, {
                        logger.e(it)
                    })
            )
        }
    }

    override fun forceConnect() {
        logger.d("DIMHaloConnectionClient: forceConnect()")
        mClient.forceConnect()
    }

    override fun onNetworkChanged() {
        logger.d("DIMHaloConnectionClient: onNetworkChanged()")
        mClient.onNetworkChanged()
    }

    override fun onGroundChanged(ground: Boolean) {
        logger.d("DIMHaloConnectionClient: onGroundChanged with isForeground: $ground")
        mClient.onGroundChanged(ground)
    }

    fun updateConfigInfo(info: Map<String, String>) {
        logger.d("DIMHaloConnectionClient: updateConfigInfo with info -> $info")
        mClient.updateConfigInfo(info)
    }

    fun <D> register(
        namespace: String,
        path: String,
        converter: (ByteArray) -> D,
        callback: DIMConnectionCallback<D>
    ) {
        logger.d("DIMHaloConnectionClient: register with namespace: $namespace, path: $path")
        // Wraps the typed callback so each receive and state change also carries the namespace it
        // was registered under.
        mClient.register(namespace, path, converter, object : ICometCallback<D> {
            override fun onReceived(meta: Map<String, String>, data: D) {
                callback.onReceived(namespace, meta, data)
            }

            override fun onStateChanged(oldState: Int, newState: Int) {
                callback.onStateChanged(namespace, oldState, newState)
            }

        })
    }

    override fun send(
        meta: Map<String, String>,
        message: HashMap<String, Any>,
        function: ((Throwable?, Map<String, Any>?) -> Unit)?
    ) {
        logger.d("DIMHaloConnectionClient: send with message: $message")
        // The messenger supplies a call id when it builds the payload; the id is written into the
        // caller's message map under call_id, so that map is changed, and the map is then packed
        // with DefaultDataPacker.
        mClient.send(HashMap<String, String>(), { callId: Int ->
            message["call_id"] = callId
            mDataPacker.pack(message)
        }, function)
    }

    fun <D> send(
        namespace: String,
        path: String,
        meta: Map<String, String>,
        dataProvider: ((Int) -> ByteArray),
        function: ((Throwable?, D?) -> Unit)?
    ) {
        logger.d("DIMHaloConnectionClient: send with namespace: $namespace, path: $path")
        mClient.send(namespace, path, meta, dataProvider, function)
    }

    /**
     * Returns the response directly, so the calling thread waits for it; the overload below hands
     * the response to a callback instead.
     */
    fun send(request: HttpRequest, timeout: Long): HttpResponse {
        logger.d("DIMHaloConnectionClient: send request: ${request.url}")
        return mClient.send(request, timeout)
    }

    fun send(request: HttpRequest, timeout: Long, callback: (HttpResponse) -> Unit) {
        logger.d("DIMHaloConnectionClient: send request async: ${request.url}")
        return mClient.send(request, timeout, callback)
    }

    /**
     * Flushes events cached by eventDispatcher since the last DISCONNECTED or UNAVAILABLE state.
     */
    override fun releaseCachedEvents() {
        logger.d("DIMHaloConnectionClient: releaseCachedEvents()")
        eventDispatcher.releaseCacheEvents()
    }
}
