/*
 * Runs Realm write work either on one shared single-thread executor or directly on the caller's
 * thread, depending on DIMCoreConfig.realmUseExecutorEnabled, which is read on every call. One
 * overload runs a plain block, and one opens the personal Realm with personalRealm(false) and
 * closes it through use. Two return RxJava Functions, suited to flatMap, that run the block and
 * then emit the input and complete, or signal onError. Because the executor has one thread, queued
 * tasks run one at a time, in the order they were submitted. The TeamContext extensions at the end
 * only forward to the overloads that take a context.
 */
package com.didi.comlab.horcrux.core.data

import com.didi.comlab.horcrux.core.DIMCoreConfig
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.log.Herodotus
import io.reactivex.Emitter
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.realm.Realm
import java.util.concurrent.Executor
import java.util.concurrent.Executors

object RealmWriteExecutor {
    /**
     * A single worker thread means two queued writes never run at the same time on this path.
     */
    private val taskExecutor: Executor = Executors.newSingleThreadExecutor()

    fun execute(runnable: () -> Unit) {
        taskExecutor.execute { runnable() }
    }
}

fun runRealmWriteTask(runnable: () -> Unit) {
    if (DIMCoreConfig.realmUseExecutorEnabled) {
        Herodotus.d("Apollo switcher \"realm_use_executor\" is open")
        RealmWriteExecutor.execute {
            Herodotus.d("RealmWriteExecutor: task executed: thread id -> ${Thread.currentThread().id}")
            runnable()
        }
    } else {
        Herodotus.d("Apollo switcher \"realm_use_executor\" is close")
        runnable()
    }
}

/**
 * The Realm is opened inside the task, on the thread that runs it, and use closes it even when
 * runnable throws.
 */
fun runRealmWriteTask(teamContext: TeamContext, runnable: (realm: Realm) -> Unit) {
    if (DIMCoreConfig.realmUseExecutorEnabled) {
        Herodotus.d("Apollo switcher \"realm_use_executor\" is open")
        RealmWriteExecutor.execute {
            Herodotus.d("RealmWriteExecutor: task executed: thread id -> ${Thread.currentThread().id}")
            teamContext.personalRealm(false).use {
                runnable(it)
            }
        }
    } else {
        Herodotus.d("Apollo switcher \"realm_use_executor\" is close")
        teamContext.personalRealm(false).use {
            runnable(it)
        }
    }
}

/**
 * Each input gets its own Observable. With the executor on, onNext and onComplete fire on the
 * executor thread, so downstream operators run there unless they switch threads.
 */
fun <T> runRealmWriteTask(runnable: (value: T) -> Unit): Function<T, Observable<T>> =
        Function { input ->
            Observable.create<T> { emitter ->
                if (DIMCoreConfig.realmUseExecutorEnabled) {
                    Herodotus.d("Apollo switcher \"realm_use_executor\" is open")
                    RealmWriteExecutor.execute {
                        Herodotus.d("RealmWriteExecutor: task executed: thread id -> ${Thread.currentThread().id}")
                        runBlock(emitter, input, runnable)
                    }
                } else {
                    Herodotus.d("Apollo switcher \"realm_use_executor\" is close")
                    runBlock(emitter, input, runnable)
                }
            }
        }


fun <T> runRealmWriteTask(teamContext: TeamContext, runnable: (realm: Realm, value: T) -> Unit): Function<T, Observable<T>> =
        Function { input ->
            Observable.create<T> { emitter ->
                if (DIMCoreConfig.realmUseExecutorEnabled) {
                    Herodotus.d("Apollo switcher \"realm_use_executor\" is open")
                    RealmWriteExecutor.execute {
                        Herodotus.d("RealmWriteExecutor: task executed: thread id -> ${Thread.currentThread().id}")
                        runBlock(teamContext, emitter, input, runnable)
                    }
                } else {
                    Herodotus.d("Apollo switcher \"realm_use_executor\" is close")
                    runBlock(teamContext, emitter, input, runnable)
                }
            }
        }

// Runs the block, then emits the value and completes; any exception is logged and passed to onError.
private inline fun <T> runBlock(emitter: Emitter<T>, t: T, function: (T) -> Unit) {
    try {
        function(t)
        // Emission happens only after function returns normally. A null input makes t!! throw, and
        // the catch turns that into onError.
        emitter.onNext(t!!)
        emitter.onComplete()
    } catch (e: Exception) {
        Herodotus.e(e)
        emitter.onError(e)
    }
}

private inline fun <T> runBlock(context: TeamContext, emitter: Emitter<T>, t: T, function: (Realm, T) -> Unit) {
    try {
        // onNext and onComplete are called inside use, so subscribers are notified before the
        // Realm is closed.
        context.personalRealm(false).use { realm ->
            function(realm, t)
            emitter.onNext(t!!)
            emitter.onComplete()
        }
    } catch (e: Exception) {
        Herodotus.e(e)
        emitter.onError(e)
    }
}

/**
 * The forms above called on the team: teamContext.runRealmWriteTask { realm -> } and
 * teamContext.runRealmWriteTask { realm, value -> }.
 */
@JvmName("runRealmWriteTaskOf")
fun TeamContext.runRealmWriteTask(runnable: (realm: Realm) -> Unit) = runRealmWriteTask(this, runnable)

/**
 * The JvmName is needed because this extension and the top-level overload taking a TeamContext and
 * a lambda compile to the same JVM signature.
 */
@JvmName("runRealmWriteTaskFunctionOf")
fun <T> TeamContext.runRealmWriteTask(runnable: (realm: Realm, value: T) -> Unit): Function<T, Observable<T>> =
        runRealmWriteTask(this, runnable)
