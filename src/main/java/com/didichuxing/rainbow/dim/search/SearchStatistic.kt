/*
 * Reports user actions on the search screens to the Analytics singleton, implementing
 * SearchStatisticConfig. Two styles of reporting are used: search start, tab switches and
 * result-card clicks build a HashMap of category, action and numbered dimension fields and pass it
 * to dispatch with an event id, while history, filter, feedback and similar clicks call track with
 * a category and a fixed event name. The class keeps no changing state, only constant event names,
 * so its methods can be called in any order and each call sends exactly one event. The card-click
 * methods share one field layout and differ in the item id, the item kind and the dimension9
 * value.
 */
package com.didichuxing.rainbow.dim.search

import android.text.TextUtils
import com.cynolio.droid.e.Analytics
import com.didi.comlab.horcrux.search.core.SearchStatisticConfig
import com.didi.comlab.horcrux.search.viewbean.ChatRecord
import com.didi.comlab.horcrux.search.viewbean.ChatRecordMessage
import com.didi.comlab.horcrux.search.viewbean.Group
import com.didi.comlab.horcrux.search.viewbean.Tools
import com.didi.comlab.horcrux.search.viewbean.User

/**
 * 搜索埋点统计实现类
 */
class SearchStatistic : SearchStatisticConfig {
    /**
     * Filter event names, each sent under the "搜索" category by exactly one of the filter methods
     * at the end of the class.
     */
    private val filterSw = "dimension9_vchannel_filter_sw"
    private val filterConversationCk = "dimension9_vchannel_filter_conversation_ck"
    private val filterTypeCk = "dimension9_vchannel_filter_type_ck"
    private val filterUserCk = "dimension9_vchannel_filter_user_ck"
    private val filterEx = "dimension9_vchannel_filter_ex"
    private val filterTypeFl = "dimension9_vchannel_filter_type_fl"
    private val filterUserFl = "dimension9_vchannel_filter_user_fl"
    private val filterConversationFl = "dimension9_vchannel_filter_conversation_fl"

    /**
     * Search-start event with title in dimension9, keyword in dimension10 and traceId in
     * dimension5; dimension4 is set to the string "0" in every dispatch call in this class.
     */
    override fun statisticBeginToSearch(key: String, title: String, traceId: String) {
        val keys = HashMap<String, Any>()
        keys.put("category", "retrieval")
        keys.put("action", "search")
        keys.put("dimension9", title)
        keys.put("dimension10", key)
        keys.put("dimension5", traceId)
        keys.put("dimension4", "0")
        Analytics.getInstance().dispatch("搜索", "pub_search_began_ck", keys)
    }

    override fun statisticTabToChange(key: String, title: String, traceId: String) {
        // The map allows nullable values, unlike the other maps here; apart from that it carries
        // the same fields as the search-start event, with a different action and event id.
        val keys = HashMap<String, Any?>()
        keys.put("category", "retrieval")
        keys.put("action", "channelClick")
        keys.put("dimension9", title)
        keys.put("dimension10", key)
        keys.put("dimension5", traceId)
        keys.put("dimension4", "0")
        Analytics.getInstance().dispatch("搜索", "pub_search_switch_type_ck", keys)
    }

    /**
     * metrics1 is stored as an Int, while the other fields are strings. dimension9 is "all" when
     * isAll is true, otherwise the item kind. For example, isAll = false gives "vchannel",
     * matching dimension3.
     */
    override fun statisticChatRecordClick(key: String, chatRecord: ChatRecord, traceId: String, metrics: Int, isAll: Boolean) {
        val keys = HashMap<String, Any>()
        keys.put("category", "retrieval")
        keys.put("action", "cardClick")
        keys.put("metrics1", metrics)
        keys.put("dimension1", chatRecord.vchannelId)
        keys.put("dimension3", "vchannel")
        keys.put("dimension9", if (isAll) "all" else "vchannel")
        keys.put("dimension10", key)
        keys.put("dimension5", traceId)
        keys.put("dimension4", "0")
        Analytics.getInstance().dispatch("搜索", "pub_search_result_ck", keys)
    }

    /**
     * This signature has no traceId, so dimension5 is left out, and dimension9 is a fixed literal
     * rather than chosen from isAll. It still uses the same event id as the other card clicks.
     */
    override fun statisticConversationMessagelick(key: String, message: ChatRecordMessage, metrics: Int) {

        val keys = HashMap<String, Any>()
        keys.put("category", "retrieval")
        keys.put("action", "cardClick")
        keys.put("metrics1", metrics)
        keys.put("dimension1", message.vchannel_id)
        keys.put("dimension3", "vchannel")
        keys.put("dimension9", "消息记录")
        keys.put("dimension10", key)
        keys.put("dimension4", "0")
        Analytics.getInstance().dispatch("搜索", "pub_search_result_ck", keys)
    }

    /**
     * Same layout as the chat-record card, with user.id as dimension1 and "user" as both the kind
     * and the non-all dimension9 value.
     */
    override fun statisticUserClick(key: String, user: User, traceId: String, metrics: Int, isAll: Boolean) {
        val keys = HashMap<String, Any>()
        keys.put("category", "retrieval")
        keys.put("action", "cardClick")
        keys.put("metrics1", metrics)
        keys.put("dimension1", user.id)
        keys.put("dimension3", "user")
        keys.put("dimension9", if (isAll) "all" else "user")
        keys.put("dimension10", key)
        keys.put("dimension5", traceId)
        keys.put("dimension4", "0")
        Analytics.getInstance().dispatch("搜索", "pub_search_result_ck", keys)
    }

    /**
     * Groups report channel_id as dimension1; with isAll = false, dimension9 becomes "group".
     */
    override fun statisticGroupClick(key: String, group: Group, traceId: String, metrics: Int, isAll: Boolean) {
        val keys = HashMap<String, Any>()
        keys.put("category", "retrieval")
        keys.put("action", "cardClick")
        keys.put("metrics1", metrics)
        keys.put("dimension1", group.channel_id)
        keys.put("dimension3", "group")
        keys.put("dimension9", if (isAll) "all" else "group")
        keys.put("dimension10", key)
        keys.put("dimension5", traceId)
        keys.put("dimension4", "0")
        Analytics.getInstance().dispatch("搜索", "pub_search_result_ck", keys)
    }

    /**
     * This is the only call in the class that uses a category other than "搜索".
     */
    override fun statisticOfficialAccountClick() {
        Analytics.getInstance().track("星辰号", "全局搜索-点击星辰号")
    }

    /**
     * Tool cards report tools.id with the kind "tool", following the same isAll rule as the other
     * cards.
     */
    override fun statisticToolsClick(key: String, tools: Tools, traceId: String, metrics: Int, isAll: Boolean) {
        val keys = HashMap<String, Any>()
        keys.put("category", "retrieval")
        keys.put("action", "cardClick")
        keys.put("metrics1", metrics)
        keys.put("dimension1", tools.id)
        keys.put("dimension3", "tool")
        keys.put("dimension9", if (isAll) "all" else "tool")
        keys.put("dimension10", key)
        keys.put("dimension5", traceId)
        keys.put("dimension4", "0")
        Analytics.getInstance().dispatch("搜索", "pub_search_result_ck", keys)
    }

    /**
     * Plain track calls such as this one send only a category and an event name, with no field
     * map, trace id or keyword.
     */
    override fun statisticFeedbackClick() {
        Analytics.getInstance().track("搜索", "pub_search_result_feedback_ck")
    }

    override fun statisticClearAllSearchHistory() {
        Analytics.getInstance().track("搜索", "pub_search_history_clear_all_ck")
    }

    override fun statisticClearUserSearchHistory() {
        Analytics.getInstance().track("搜索", "pub_search_clear_history_contacts_ck")
    }

    override fun statisticClearGroupSearchHistory() {
        Analytics.getInstance().track("搜索", "pub_search_clear_history_groups_ck")
    }

    override fun statisticClearToolsSearchHistory() {
        Analytics.getInstance().track("搜索", "pub_search_clear_history_tools_ck")
    }

    /**
     * The history-clear events below differ only in their event name, one per result kind plus one
     * for clearing all history.
     */
    override fun statisticClearChatRecordSearchHistory() {
        Analytics.getInstance().track("搜索", "pub_search_clear_hsitory_chat_ck")
    }

    /**
     * Clicks on a history entry are reported per kind, separately from the clear actions above.
     */
    override fun statisticAllSearchHistoryClick() {
        Analytics.getInstance().track("搜索", "pub_search_historyall_ck")
    }

    override fun statisticUserSearchHistoryClick() {
        Analytics.getInstance().track("搜索", "pub_search_history_contacts_ck")
    }

    override fun statisticGroupSearchHistoryClick() {
        Analytics.getInstance().track("搜索", "pub_search_history_groups_ck")
    }

    override fun statisticToolsSearchHistoryClick() {
        Analytics.getInstance().track("搜索", "pub_search_history_tools_ck")
    }

    override fun statisticChatRecordSearchHistoryClick() {
        Analytics.getInstance().track("搜索", "pub_search_history_record_ck")
    }

    /**
     * An empty keyword reports the click as made before any search.
     */
    override fun statisticInnerSearchClick(search: String) {
        // Since search is a non-null String, only "" takes the first branch; a keyword of spaces
        // counts as non-empty and is reported as a click from the results.
        if (TextUtils.isEmpty(search)) {
            Analytics.getInstance().track("搜索", "未搜索点击内搜一下")
        } else {
            Analytics.getInstance().track("搜索", "搜索结果点击内搜一下")
        }

    }

    /**
     * Each filter method sends the event name from its matching field, for example
     * statisticFilterEX sends filterEx, always under the "搜索" category.
     */
    override fun statisticFilterSW() {
        Analytics.getInstance().track("搜索", filterSw)
    }

    override fun statisticFilterEX() {
        Analytics.getInstance().track("搜索", filterEx)
    }

    override fun statisticConversationClick() {
        Analytics.getInstance().track("搜索", filterConversationCk)
    }

    override fun statisticMessageTypeClick() {
        Analytics.getInstance().track("搜索", filterTypeCk)
    }

    override fun statisticSendersClick() {
        Analytics.getInstance().track("搜索", filterUserCk)
    }

    /**
     * The three methods ending in Ful send the _fl names, paired with the _ck names sent by the
     * Click methods for the same filter.
     */
    override fun statisticMessageTypeFul() {
        Analytics.getInstance().track("搜索", filterTypeFl)
    }

    override fun statisticSendersFul() {
        Analytics.getInstance().track("搜索", filterUserFl)
    }

    override fun statisticConversationFul() {
        Analytics.getInstance().track("搜索", filterConversationFl)
    }
}
