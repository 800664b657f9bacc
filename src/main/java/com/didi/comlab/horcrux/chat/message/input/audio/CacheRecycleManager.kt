package com.didi.comlab.horcrux.chat.message.input.audio

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Frees cache folders: each strategy names a folder, and [startRecycleTask] recycles, on an IO
 * thread, every file there that the strategy's filter picks.
 */
object CacheRecycleManager {

    private val strategies = mutableListOf<RecycleStrategy<File>>()

    fun addRecycleStrategy(strategy: RecycleStrategy<File>) {
        synchronized(strategies) { strategies.add(strategy) }
    }

    fun startRecycleTask() {
        val current = synchronized(strategies) { strategies.toList() }
        Completable.fromAction { current.forEach { recycle(it) } }
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
    }

    internal fun recycle(strategy: RecycleStrategy<File>) {
        File(strategy.getFilePath()).listFiles()?.forEach { file ->
            if (file.isFile && strategy.filter(file)) strategy.recycle(file)
        }
    }
}
