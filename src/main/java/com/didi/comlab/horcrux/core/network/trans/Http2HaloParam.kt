/*
 * Mutable settings for Http2HaloManager.initialize. Its defaults are 2 ignored failures, a delay
 * time of 5000 and a body limit of 128 × 1024 bytes.
 */
package com.didi.comlab.horcrux.core.network.trans

class Http2HaloParam {

    companion object {

        const val DEFAULT_IGNORE_TIMES = 2

        const val DEFAULT_DELAY_TIME = 5 * 1000L

        const val DEFAULT_LIMIT_CAPACITY = 128 * 1024L
    }

    var open = false

    var allowList = listOf<String>()

    var blockList = listOf<String>()

    var ignoreTimes = DEFAULT_IGNORE_TIMES

    var delayTime = DEFAULT_DELAY_TIME

    var limitCapacity = DEFAULT_LIMIT_CAPACITY
}
