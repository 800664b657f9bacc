/*
 * Buffers incoming events until releaseCacheEvents runs, then replays them in arrival order and
 * passes later events straight to the subclass's dispatch. Buffering is on from construction,
 * because mCachedEvents starts as an empty list, and createCacheEvents turns it on again. Each
 * list is its own lock: internalDispatch and the release both synchronize on it, and a null field
 * means events pass straight through.
 */
package com.didi.comlab.dim.ability.connection

import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Collections

abstract class DIMConnectionEventDispatcher {

    internal val mLogger: DIMConnectionLogger = DIMConnection.getLogger()
    /**
     * A non-null value means buffering is on; releaseCacheEvents sets it to null while holding the
     * list's lock.
     */
    var mCachedEvents: MutableList<Map<String, Any>>? = Collections.synchronizedList(arrayListOf())

    fun createCacheEvents() {
        mCachedEvents = Collections.synchronizedList(arrayListOf())
    }

    @Synchronized
    fun releaseCacheEvents() {
        // The emitter runs on the calling thread because no subscribeOn is set; only the dispatch
        // of replayed events moves to an io thread.
        Flowable.create<Map<String, Any>>(
            {
                val events = mCachedEvents
                if (events != null) {
                    synchronized(events) {
                        mCachedEvents = null
                        mLogger.i("Start dispatch ${events.size} cached events")
                        for (data in events) {
                            it.onNext(data)
                        }
                    }
                    it.onComplete()
                } else {
                    // Reached when releaseCacheEvents runs twice with no createCacheEvents in
                    // between; nothing is emitted.
                    mLogger.e("Cannot release cache events, already null")
                }
            },
            BackpressureStrategy.BUFFER
        )
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    dispatch(it)
                },
                {
                    mLogger.e(it)
                }
            )
    }

    fun internalDispatch(data: Map<String, Any>) {
        val cached = mCachedEvents?.let {
            synchronized(it) {
                // Rechecks identity under the lock, so if the field no longer points to this list,
                // the event is dispatched directly rather than added to a list that may already
                // have been replayed.
                if (mCachedEvents === it) {
                    mLogger.i("Add event to Cache list[${it.size}]")
                    it.add(data)
                    true
                } else {
                    false
                }
            }
        } ?: false
        if (!cached) dispatch(data)
    }

    protected abstract fun dispatch(data: Map<String, Any>)
}
