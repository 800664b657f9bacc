/*
 * Base class for connection clients: it holds the shared collaborators, a CompositeDisposable for
 * pending connection tasks, and the retry backoff state. Subclasses call computeRetryDelayGap
 * before scheduling a non-immediate retry and resetRetryDelayGap once the connection is usable.
 * close disposes every task queued in the bag, so subclasses that override it should call it.
 */
package com.didi.comlab.dim.ability.connection.client

import android.content.Context

import com.didi.comlab.dim.ability.connection.DIMConnectionLogger
import com.didi.comlab.dim.ability.connection.DIMConnectionTokenCallback
import com.didi.comlab.dim.ability.connection.listener.DIMConnectionChangeDispatcher
import com.didi.comlab.dim.ability.connection.listener.DIMConnectionEventDispatcher

import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class DIMAbsConnectionClient(
    protected val context: Context,
    protected val debug: Boolean,
    protected val logger: DIMConnectionLogger,
    protected val tokenCallback: DIMConnectionTokenCallback,
    protected val connectionDispatcher: DIMConnectionChangeDispatcher,
    protected val eventDispatcher: DIMConnectionEventDispatcher
) {

    companion object {
        /**
         * Ceiling in milliseconds (128 s); once the backoff stores this value it stays there on
         * every later call until resetRetryDelayGap runs.
         */
        const val MAX_RETRY_TIME_GAP = 128 * 1000L
    }

    protected val mContext: Context = context.applicationContext
    /**
     * Shared by subclasses to hold scheduled connection tasks; after close disposes it, RxJava
     * disposes anything added later right away.
     */
    protected val mDisposeBag = CompositeDisposable()
    /**
     * Gap stored by the previous computeRetryDelayGap call; it is 0 until the first call.
     */
    private var mLastRetryTimeGap: Long = 0

    init {
        logger.i("Creating ${javaClass.simpleName} in debug[${debug}]")
    }

    /**
     * compute retry time gap base on lastTimeGap
     */
    protected fun computeRetryDelayGap(): Long {
        // Returns the previous gap and stores a random next one from the band above it. Example:
        // starting from 0 the call returns 0 and stores e.g. 150; the next returns 150 and stores
        // something in 200–500; a stored 1200 leads to 4000–8000; any stored value of 64000 or
        // more becomes 128000.
        val lastRetryTimeGap = mLastRetryTimeGap
        mLastRetryTimeGap = when {
            lastRetryTimeGap < 100 -> (100L..200L).random()
            lastRetryTimeGap < 200 -> (200L..500L).random()
            lastRetryTimeGap < 500 -> (500L..1000L).random()
            lastRetryTimeGap < 1000 -> (1000L..1400L).random()
            lastRetryTimeGap < 4000 -> (4000L..8000L).random()
            lastRetryTimeGap < 8000 -> (8000L..12000L).random()
            lastRetryTimeGap < 12000 -> (12000L..24000L).random()
            lastRetryTimeGap < 24000 -> (24000L..64000L).random()
            lastRetryTimeGap < 64000 -> (64000L..128000L).random()
            else -> MAX_RETRY_TIME_GAP
        }
        return lastRetryTimeGap
    }

    /**
     * reset the last retry time gap to 200 ms
     */
    protected fun resetRetryDelayGap() {
        mLastRetryTimeGap = 200
    }

    /**
     * open connection
     */
    abstract fun open()

    /**
     * close connection
     */
    open fun close() {
        logger.i("Close ${javaClass.simpleName} with Clear ${mDisposeBag.size()} Connection Tasks")
        mDisposeBag.dispose()
    }

    /**
     * whether connection is available
     */
    abstract fun isAvailable(): Boolean

    /**
     * get connection state
     */
    abstract fun getState(): Int

    /**
     * try connect
     */
    abstract fun tryConnect(immediate: Boolean)

    /**
     * force to connect
     */
    abstract fun forceConnect()

    /**
     * network changed will call this function
     */
    abstract fun onNetworkChanged()

    /**
     * ground changed will call this function
     */
    abstract fun onGroundChanged(ground: Boolean)

    /**
     * release cached events
     */
    abstract fun releaseCachedEvents()

    /**
     * send message
     */
    abstract fun send(
        meta: Map<String, String>,
        message: HashMap<String, Any>,
        function: ((Throwable?, Map<String, Any>?) -> Unit)?
    )
}
