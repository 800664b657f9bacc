/*
 * Acts as the single entry point that routes external scheme strings and internal command maps to
 * registered work items. It keeps global sets of work items and converters, plus an optional
 * statistics provider, and the dispatchers read these directly at dispatch time. An action only
 * finds its handler if registration happens before dispatch. Each register method returns the
 * object so calls can be chained.
 */
package com.didi.comlab.dim.ability.handy

import android.content.Context

import com.didi.comlab.dim.ability.handy.converter.ActionConverter
import com.didi.comlab.dim.ability.handy.core.HandyActionCallback
import com.didi.comlab.dim.ability.handy.core.WorkItem
import com.didi.comlab.dim.ability.handy.dispatch.CommandDispatcher
import com.didi.comlab.dim.ability.handy.dispatch.SchemeDispatcher
import com.didi.comlab.dim.ability.handy.util.StatisticProvider

import java.util.HashSet

object DIMHandyAction {

    internal var statisticProvider: StatisticProvider? = null //数据统计提供者
    /**
     * Dispatch uses the first item whose type equals the action type, and WorkItem equality also
     * compares only the type.
     */
    internal val workItems = HashSet<WorkItem>() //业务执行元，处理具体action的实现类，
    internal val converters = HashSet<ActionConverter>() //action转化器 解析action

    private val schemeDispatcher = SchemeDispatcher()
    private val commandDispatcher = CommandDispatcher()

    /**
     * 处理外部scheme 跳转协议
     */
    @JvmStatic
    fun handleScheme(context: Context, scheme: String, callback: HandyActionCallback? = null) = schemeDispatcher.dispatch(context, scheme, callback)

    /**
     * 处理内部command跳转协议
     */
    @JvmStatic
    fun handleCommand(context: Context, command: Map<String, Any>, callback: HandyActionCallback? = null) = commandDispatcher.dispatch(context, command, callback)

    /**
     * 注册业务实现任务元
     */
    @JvmStatic
    fun registerWorkItem(workItem: WorkItem): DIMHandyAction {
        workItems.add(workItem)
        return this
    }

    /**
     * 卸载业务实现任务元
     * @param workItem 业务实现任务元
     */
    @JvmStatic
    fun unRegisterWorkItem(workItem: WorkItem) {
        workItems.remove(workItem)
    }

    /**
     * 注册一个action转化器
     */
    @JvmStatic
    fun registerConverter(converter: ActionConverter): DIMHandyAction {
        //默认转化器始终保持唯一
        if (converter.isDefaultConverter()) {
            // Removes any earlier default converter so that at most one default stays registered;
            // non-default converters are added without this removal.
            converters.removeAll { it.isDefaultConverter() }
        }
        converters.add(converter)
        return this
    }

    /**
     * 卸载一个action转化器
     * 默认转化器不需要卸载
     */
    @JvmStatic
    fun unRegisterConverter(converter: ActionConverter) {
        converters.remove(converter)
    }

    /**
     * 注册一个数据统计提供方
     * @param provider  统计回调
     */
    @JvmStatic
    fun registerStatisticProvider(provider: StatisticProvider): DIMHandyAction {
        statisticProvider = provider
        return this
    }

    /**
     * Resets only work items and converters; a registered statistics provider stays in place.
     */
    @JvmStatic
    fun clear() {
        workItems.clear()
        converters.clear()
    }

}
