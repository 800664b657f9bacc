/*
 * Holds a value that can be read directly and also observed as a stream. set stores the value and
 * emits it under one write lock, so get and emissions stay in step. The BehaviorSubject hands each
 * new subscriber the latest value first.
 */
package com.didi.comlab.voip.util

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.locks.ReentrantReadWriteLock

class Variable<T : Any>(initialValue: T) {

    private var value: T = initialValue

    private val subject: BehaviorSubject<T> = BehaviorSubject.createDefault(initialValue)

    private val lock = ReentrantReadWriteLock()

    fun get(): T {
        lock.readLock().lock()
        val value = this.value
        lock.readLock().unlock()
        return value
    }

    fun set(newValue: T) {
        lock.writeLock().lock()
        this.value = newValue
        subject.onNext(newValue)
        lock.writeLock().unlock()
    }

    fun asObservable(): Observable<T> {
        return subject
    }

    /**
     * After this the subject ignores further values, but set still changes what get returns.
     */
    fun onCompleted() {
        lock.writeLock().lock()
        subject.onComplete()
        lock.writeLock().unlock()
    }
}
