/*
 * Analytics hooks for search, with one method per tracked event: search start, tab switches,
 * clicks on aggregated result groups and history entries, filter toggles, feedback, and clearing
 * history. Every method returns Unit, so no result flows back to the caller. The click events that
 * take a position carry the index of the clicked item. isHistory defaults to false, so calls from
 * ordinary results may leave it out.
 */
package com.didi.comlab.horcrux.search.core

import com.didi.comlab.horcrux.search.viewbean.ChatRecord
import com.didi.comlab.horcrux.search.viewbean.ChatRecordMessage
import com.didi.comlab.horcrux.search.viewbean.Group
import com.didi.comlab.horcrux.search.viewbean.Tools
import com.didi.comlab.horcrux.search.viewbean.User

/**
 * Kotlin callers may omit isHistory and implementations inherit that default, but Java callers
 * must pass it. Many events take no arguments, so an implementation needing the keyword or item
 * for them has to get it elsewhere. Clear-history events come as one all-history method plus one
 * per kind (user, group, tools, chat record), matching the per-kind history click events. Adding a
 * result kind therefore means adding to both sets.
 */
interface SearchStatisticConfig {
    /**
     * 开始搜索页事件
     * keyword 关键字
     * modular 搜索的模块
     * outsource 来源
     *
     */
    fun statisticBeginToSearch(keyword: String, modular: String, outsource: String)

    /**
     * 搜索页tab切换埋点
     * fromModular from 来自的模块
     * toModular to 去往的模块
     * keyword 搜索的关键字
     */
    fun statisticTabToChange(fromModular: String, toModular: String, keyword: String)

    /**
     * 全部-消息 发送者 聚合 条目点击事件
     */
    fun statisticSendersClick()

    /**
     * 全部-消息 消息类型 聚合 条目点击事件
     */
    fun statisticMessageTypeClick()

    /**
     * 全部-会话 会话聚合 条目点击事件
     * 高级筛选 => 会话条件筛选
     */
    fun statisticConversationClick()

    /**
     * 全部类型-聊天记录下搜索过滤功能高级筛选点击事件
     */
    fun statisticFilterEX()

    /**
     * 全部类型-反馈按钮点击事件
     * 打开反馈小窗
     */
    fun statisticFeedbackClick()

    /**
     * 全部类型-聊天记录下搜索过滤功能聚合点击事件
     * 切换到聚合过滤列表
     */
    fun statisticFilterSW()

    /**
     * 点击第position个群组聚合
     */
    fun statisticGroupClick(
        keyword: String,
        group: Group,
        modular: String,
        position: Int,
        isHistory: Boolean = false
    )

    /**
     * 点击第position个工具聚合
     */
    fun statisticToolsClick(string: String, tools: Tools, modular: String, position: Int, isHistory: Boolean = false)

    /**
     * 点击第position个聊天记录聚合
     */
    fun statisticChatRecordClick(
        keyword: String,
        chatRecord: ChatRecord,
        modular: String,
        position: Int,
        isHistory: Boolean = false
    )

    /**
     * 点击第position个用户聚合
     */
    fun statisticUserClick(keyword: String, user: User, modular: String, position: Int, isHistory: Boolean = false)

    /**
     * 点击searchHistory工具下的分隔下文引用
     */
    fun statisticToolsSearchHistoryClick()

    /**
     * 点击searchHistory群组下的分隔下文引用
     */
    fun statisticGroupSearchHistoryClick()

    /**
     * 点击searchHistory聊天记录下的分隔下文引用
     */
    fun statisticChatRecordSearchHistoryClick()

    /**
     * 点击searchHistory联系人
     */
    fun statisticUserSearchHistoryClick()

    /**
     * 点击全部类型下的内部搜索
     */
    fun statisticInnerSearchClick(keyword: String)

    /**
     * 点击官方账号聚合-引用
     */
    fun statisticOfficialAccountClick()

    /**
     * 点击第position个人条目
     */
    fun statisticConversationMessagelick(string: String, message: ChatRecordMessage, position: Int)

    /**
     * 进入第position个人会话之后的聚合加载操作
     */
    fun statisticConversationFul()

    /**
     * 进入第position个发送者交换之后的聚合加载操作
     */
    fun statisticSendersFul()

    /**
     * 进入第position个消息类型聚合之后的聚合加载操作
     */
    fun statisticMessageTypeFul()

    /**
     * 清除全部searchhistory
     */
    fun statisticClearAllSearchHistory()

    /**
     * 清除用户的searchhistory
     */
    fun statisticClearUserSearchHistory()

    /**
     * 清除群组searchhostory
     */
    fun statisticClearGroupSearchHistory()

    /**
     * 清除工具searchhistory
     */
    fun statisticClearToolsSearchHistory()

    /**
     * 清除聊天记录searchhistory
     */
    fun statisticClearChatRecordSearchHistory()

    /**
     * 点击全部searchhistory
     */
    fun statisticAllSearchHistoryClick()

}
