package com.didi.comlab.horcrux.core.data

import java.util.concurrent.Executor
import java.util.concurrent.Executors

object RealmWriteExecutor {
    /**
     * A single thread runs every write in submission order, one at a time.
     */
    private val taskExecutor: Executor = Executors.newSingleThreadExecutor()

    fun execute(runnable: () -> Unit) {
        taskExecutor.execute { runnable() }
    }
}
