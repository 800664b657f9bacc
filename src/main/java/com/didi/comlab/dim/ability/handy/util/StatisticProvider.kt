package com.didi.comlab.dim.ability.handy.util

/**
 * Hook for reporting statistics events; implementations decide where events go.
 */
interface StatisticProvider {
    /**
     * 统计日志数据
     * @param event 事件名称
     * @param params 事件附带数据
     * */
    fun statistic(event: String, params: Map<String, Any>)
}
