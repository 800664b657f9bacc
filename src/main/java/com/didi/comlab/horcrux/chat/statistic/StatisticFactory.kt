/*
 * Maps a type code to an IStatistic: OMEGA wraps the given TraceSender, ORANGE ignores it, and any
 * other code throws RuntimeException.
 */
package com.didi.comlab.horcrux.chat.statistic

object StatisticFactory {
    const val OMEGA = 1
    const val ORANGE = 2

    fun getStatisticImpl(type: Int, traceSender: TraceSender):IStatistic {
        return when (type) {
            OMEGA -> {
                OmegaStatisticImpl(traceSender)
            }
            ORANGE -> {
                OrangeStatisticImpl()
            }
            else -> {
                throw RuntimeException("No implementation for type ${type}")
            }
        }
    }
}
