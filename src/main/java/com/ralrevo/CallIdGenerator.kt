/*
 * Hands out increasing integer ids from one process-wide atomic counter that starts at zero; get
 * reads without advancing.
 */
package com.ralrevo

import java.util.concurrent.atomic.AtomicInteger

internal object CallIdGenerator {

    private val idGenerator = AtomicInteger(0)

    /**
     * 获取当前值并加一
     *
     * @return 本次生成的序列号
     */
    fun getAndInc(): Int {
        return idGenerator.getAndIncrement()
    }

    /**
     * 获取当前值
     *
     * @return 当前值
     */
    fun get(): Int {
        return idGenerator.get()
    }
}
