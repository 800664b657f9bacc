package com.didi.comlab.dim.ability.handy.core

/**
 * type:此类型用于标记处理此action的业务类
 * source:处理来源 scheme ，command
 * params:参数
 */
data class Action(
        val type: String,
        val source: ActionSource,
        val params: Map<String, Any>
)
