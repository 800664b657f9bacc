/*
 * Adapts a NimbusMessenger to the connection-client base class so it can open, close, send and
 * reconnect. The lazily built messenger callback passes received data and state changes to the
 * dispatchers. When the state becomes DISCONNECTED or UNAVAILABLE, the callback starts
 * reconnection unless mDisconnectManually is set. tryConnect checks device connectivity and the
 * messenger state. It then connects at once, schedules a delayed attempt, or calls disconnect once
 * computeRetryDelayGap reaches MAX_RETRY_TIME_GAP. Connect attempts end in connectImmediately,
 * which fetches an address on an io thread and passes it to checkAndConnect.
 */
package com.didi.comlab.dim.ability.connection.client

import android.content.Context
import com.didi.comlab.dim.ability.connection.DIMConnectionAddress
import com.didi.comlab.dim.ability.connection.DIMConnectionLogger
import com.didi.comlab.dim.ability.connection.DIMConnectionTokenCallback
import com.didi.comlab.dim.ability.connection.DIMConnectivity
import com.didi.comlab.dim.ability.connection.listener.DIMConnectionChangeDispatcher
import com.didi.comlab.dim.ability.connection.listener.DIMConnectionEventDispatcher
import com.ralrevo.CometStatus
import com.ralrevo.ICometCallback
import com.ralrevo.nimbus.NimbusMessenger
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class DIMNimbusConnectionClient(
        context: Context, autoConnect: Boolean,
        logger: DIMConnectionLogger,
        tokenCallback: DIMConnectionTokenCallback,
        connectionDispatcher: DIMConnectionChangeDispatcher,
        eventDispatcher: DIMConnectionEventDispatcher)
    : DIMAbsConnectionClient(context, autoConnect,
        logger, tokenCallback, connectionDispatcher, eventDispatcher) {

    /**
     * Built lazily, so the messenger and its callback exist only after the first member that
     * touches mClient, such as getState, open or send.
     */
    private val mClient: NimbusMessenger by lazy {
        NimbusMessenger(object : ICometCallback<Map<String, Any>> {
            override fun onReceived(meta: Map<String, String>, data: Map<String, Any>) {
                logger.d("DIMNimbusConnectionClient: received message: $data")
                eventDispatcher.internalDispatch("messenger", data)
            }

            override fun onStateChanged(oldState: Int, newState: Int) {
                logger.d("DIMNimbusConnectionClient: state changed, old: $oldState, new: $newState")

                // Every state change reaches the change dispatcher before this client reacts to
                // it, including states the when below ignores.
                connectionDispatcher.invokeConnectionChanged("messenger", oldState, newState)

                when (newState) {
                    // 连接断开或出现致命错误
                    CometStatus.DISCONNECTED, CometStatus.UNAVAILABLE -> {
                        // Called on every drop, whether or not a reconnect follows.
                        eventDispatcher.createCacheEvents()
                        // After disconnect() or close() sets the flag, a DISCONNECTED callback
                        // only logs. Otherwise tryConnect(false) takes the delayed retry path
                        // rather than connecting at once.
                        if (!mDisconnectManually) {
                            tryConnect(false)
                        } else {
                            logger.i("DIMNimbusConnectionClient: connection state change to $newState, " +
                                    "manually: $mDisconnectManually")
                        }
                    }
                    CometStatus.CONNECTING -> {
                        // 新连接建立，重置manually标志位
                        mDisconnectManually = false
                    }
                    CometStatus.AVAILABLE -> {
                        // 连接生效，重置重连延时
                        resetRetryDelayGap()
                    }
                }
            }
        })
    }


    /**
     * 手动断开连接的标志位
     */
    private var mDisconnectManually: Boolean = false

    override fun getState(): Int = mClient.state

    override fun isAvailable(): Boolean {
        return mClient.isAvailable
    }

    override fun open() {
        logger.d("DIMNimbusConnectionClient: open()")
        connectImmediately()
    }

    override fun close() {
        logger.d("DIMNimbusConnectionClient: close()")
        // The flag is set before destroy so that any DISCONNECTED callback the teardown produces
        // does not start tryConnect.
        super.close()

        mDisconnectManually = true
        mClient.destroy()
    }

    private fun disconnect() {
        logger.d("DIMNimbusConnectionClient: disconnect()")

        // Set before disconnecting for the same reason: the resulting state callback must not
        // schedule a reconnect.
        mDisconnectManually = true
        mClient.disconnect()
    }

    override fun forceConnect() {
        logger.d("DIMNimbusConnectionClient: forceConnect()")
        // Same as open, so it does nothing when connectImmediately finds the messenger available,
        // connecting or connected.
        open()
    }

    /**
     * No reaction to network or foreground changes; reconnection is driven by the state callback
     * and the retry timers.
     */
    override fun onNetworkChanged() {}

    override fun onGroundChanged(isForeground: Boolean) {}

    override fun send(meta: Map<String, String>, message: HashMap<String, Any>,
                      callback: ((Throwable?, Map<String, Any>?) -> Unit)?) {
        // The messenger's result or error is handed straight to the caller's callback; meta is not
        // forwarded.
        mClient.send(message, callback)
    }

    override fun releaseCachedEvents() {
        logger.d("DIMNimbusConnectionClient: releaseCachedEvents()")
        eventDispatcher.releaseCacheEvents()
    }

    /**
     * 重连机制，任务都放在mDisposeBag中，每次都先清空所有的任务，只执行最后一个任务。
     **/
    override fun tryConnect(immediately: Boolean) {
        logger.d("DIMNimbusConnectionClient: tryConnect(), immediately -> $immediately")

        // Without connectivity, this method keeps polling itself with growing delays instead of
        // attempting a connection.
        if (!DIMConnectivity.isConnected(context)) {
            val retryDelayGap = computeRetryDelayGap()
            if (retryDelayGap >= MAX_RETRY_TIME_GAP) {
                logger.e("DIMNimbusConnectionClient: check connectivity is still have no connectivity[${mClient.state}] after too many times retry, disconnect!")
                disconnect()
            } else {
                logger.i("DIMNimbusConnectionClient: connectionManager have no connectivity[${mClient.state}], retry after $retryDelayGap ms")
                mDisposeBag.clear()
                // The timer re-enters tryConnect(false), so each tick recomputes the gap. The loop
                // stops at MAX_RETRY_TIME_GAP or once connectivity returns.
                mDisposeBag.add(Completable.timer(retryDelayGap, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .subscribe({
                            tryConnect(false)
                        }, { e -> logger.e(e) }))
            }
        } else {
            // Branch order matters: an available or connecting messenger ends the check before the
            // immediately flag is considered.
            when {
                isAvailable() -> {
                    logger.i("DIMNimbusConnectionClient: connection is available[${mClient.state}], check finish!")
                }
                mClient.state == CometStatus.CONNECTING -> {
                    logger.i("DIMNimbusConnectionClient: connection is connecting[${mClient.state}], check finish!")
                }
                immediately -> {
                    logger.i("DIMNimbusConnectionClient: check connection is unavailable[${mClient.state}], connect immediately!")
                    // Uses the default delay of 0, which goes straight to connectImmediately.
                    connect()
                }
                else -> {
                    val retryDelayGap = computeRetryDelayGap()
                    // With connectivity but a still-unavailable messenger, each call backs off
                    // further. When the gap reaches the maximum, disconnect sets the manual flag
                    // and automatic retries stop.
                    if (retryDelayGap >= MAX_RETRY_TIME_GAP) {
                        logger.e("DIMNimbusConnectionClient: connection is connected[${mClient.state}], but retry too many times, disconnect!")
                        disconnect()
                    } else {
                        connect(retryDelayGap)
                    }
                }
            }
        }
    }

    /**
     * [delayMills]延时多少毫秒进行连接
     */
    private fun connect(delayMills: Long = 0) {
        logger.i("DIMNimbusConnectionClient: connection in State[${mClient.state}] Connecting with delay $delayMills ms")
        // A zero delay skips the timer and runs without clearing pending tasks here;
        // connectImmediately clears them itself.
        if (delayMills == 0L) {
            connectImmediately()
        } else {
            mDisposeBag.clear()
            mDisposeBag.add(Completable.timer(delayMills, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({
                        connectImmediately()
                    }, { e -> logger.e(e) }))
        }
    }

    /**
     * 立即链接到服务器
     */
    private fun connectImmediately() {
        // The state is read once so that the check and the log below use the same value.
        val state = mClient.state
        // 2: 连接中, 3: 已连接
        if (!(isAvailable()
                        || state == CometStatus.CONNECTING
                        || state == CometStatus.CONNECTED)) {
            logger.i("DIMNimbusConnectionClient: connect immediately with clear ${mDisposeBag.size()} tasks")
            mDisposeBag.clear()
            mDisposeBag.add(Completable
                    .create { e ->
                        mClient.state = CometStatus.CONNECTING
                        // fetchToken runs on the io scheduler, not on the caller's thread.
                        checkAndConnect(tokenCallback.fetchToken())
                        e.onComplete()
                    }
                    .subscribeOn(Schedulers.io())
                    .subscribe({ logger.d("DIMNimbusConnectionClient: start a connection task") },
                            { e -> logger.e(e) }))
        } else {
            logger.i("DIMNimbusConnectionClient: connection in state:$state no need connect")
        }
    }

    private fun checkAndConnect(address: DIMConnectionAddress?) {
        // A null address, from a failed token fetch or a missing network, ends in disconnect,
        // which sets the manual flag and suppresses automatic reconnection until a new attempt
        // clears it.
        if (address != null) {
            logger.i("DIMNimbusConnectionClient: connecting to ${address.host}:${address.port} when state is: ${mClient.state}")
            mClient.connect(address.host, address.port, address.tls, address.token)
        } else {
            logger.e("DIMNimbusConnectionClient: cannot connect, May not fetched auth token or network unavailable")
            disconnect()
        }
    }

}
