package com.didi.comlab.dim.ability.handy.converter

import com.didi.comlab.dim.ability.handy.core.Action
import com.didi.comlab.dim.ability.handy.core.ActionSource

/**
 * 将原始Action转化为业务所需Action
 */
interface ActionConverter {

    /**
     * 是否为默认转化器
     * @return true if is default converter
     */
    fun isDefaultConverter(): Boolean = false

    /**
     * 解析action源头
     *
     * @return 此转化器处理的action来源，scheme或command
     */
    fun source(): ActionSource

    /**
     * 转化action为业务所需的action
     *
     * @param action 解析可处理的action
     */
    fun convert(action: Action): Action

}
