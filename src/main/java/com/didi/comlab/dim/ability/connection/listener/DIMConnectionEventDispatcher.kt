/*
 * Fans incoming connection events out to registered listeners, and can hold events back until a
 * release. While mCachedEvents is non-null, internalDispatch appends each event to it.
 * releaseCacheEvents nulls the field and replays the held events in order on an RxJava io thread,
 * and after that internalDispatch dispatches at once. createCacheEvents turns caching back on, and
 * because the list starts non-null, events queue until the first release.
 */
package com.didi.comlab.dim.ability.connection.listener

import com.didi.comlab.dim.ability.connection.DIMConnectionLogger
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableOnSubscribe
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Collections

open class DIMConnectionEventDispatcher(internal val logger: DIMConnectionLogger) {

    private val mEventListeners = Collections.synchronizedList(mutableListOf<DIMConnectionEventListener>())

    /**
     * A non-null value means caching is on, and each entry pairs a namespace with its data.
     */
    var mCachedEvents: MutableList<Pair<String, Map<String, Any?>>>? = Collections.synchronizedList(mutableListOf())

    fun registerEventListener(listener: DIMConnectionEventListener) {
        if (!mEventListeners.contains(listener)) {
            mEventListeners.add(listener)
        }
    }

    fun unregisterEventListener(listener: DIMConnectionEventListener) {
        mEventListeners.remove(listener)
    }

    fun createCacheEvents() {
        mCachedEvents = Collections.synchronizedList(mutableListOf())
    }

    @Synchronized
    fun releaseCacheEvents() {
        Flowable.create(FlowableOnSubscribe<Pair<String, Map<String, Any?>>> { emitter ->
            mCachedEvents?.let { cachedList ->
                synchronized(cachedList) {
                    // The field is cleared while this list's lock is held, so a concurrent
                    // internalDispatch either lands in this list before the replay or sees the
                    // change and dispatches directly.
                    mCachedEvents = null
                    logger.i("Start dispatch ${cachedList.size} cached events")
                    cachedList.forEach {
                        emitter.onNext(it)
                    }
                }
                emitter.onComplete()
            } ?: logger.e("Cannot release cache events, already null")
        }, BackpressureStrategy.BUFFER).observeOn(Schedulers.io()).subscribe({
            dispatch(it.first, it.second)
        }, {
            logger.e(it)
        })
    }

    fun internalDispatch(namespace: String, data: Map<String, Any?>) {
        val cached = mCachedEvents
        val queued = cached != null && synchronized(cached) {
            // Rechecks under the lock that this list is still the cache, and if a release swapped
            // it out, the event goes straight to dispatch instead.
            if (mCachedEvents === cached) {
                logger.i("Add event to Cache list[${cached.size}]")
                cached.add(Pair(namespace, data))
                true
            } else {
                false
            }
        }
        if (!queued) dispatch(namespace, data)
    }

    open fun dispatch(namespace: String, data: Map<String, Any?>) {
        // The list is synchronized for single calls; a snapshot is copied under its lock
        // before iterating.
        synchronized(mEventListeners) { mEventListeners.toList() }.forEach {
            it.onReceive(namespace, data)
        }
    }

}
