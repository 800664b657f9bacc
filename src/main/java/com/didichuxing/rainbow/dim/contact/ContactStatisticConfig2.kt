/*
 * Reports interactions with a selection component and a search screen to Analytics, one event per
 * callback of ContactStatisticConfig. Most callbacks track a fixed event name under one shared
 * category string. The three search callbacks instead dispatch a property map under a second
 * category, and each map carries the keyword, traceId and traceIndex, so a search start, a result
 * click and a tab switch can be tied together. The class holds no state, so calls can come in any
 * order.
 */
package com.didichuxing.rainbow.dim.contact

import com.cynolio.droid.e.Analytics
import com.didi.comlab.dim.common.contact.core.ContactStatisticConfig
import com.didi.comlab.dim.common.contact.data.model.BaseContactModel
import com.didi.comlab.dim.common.contact.data.model.Member

class ContactStatisticConfig2 : ContactStatisticConfig {
    override fun deleteSelected() {
        Analytics.getInstance().track("选人组件", "pub_selectComponent_deleteselected_ck")
    }

    override fun exit() {
        Analytics.getInstance().track("选人组件", "pub_selectComponent_cancel_ck")
    }

    override fun navigateDepartment() {
        Analytics.getInstance().track("选人组件", "pub_selectcomponent_orgsubordinate_ck")
    }

    /**
     * Only a selection is reported: a call with selected false sends nothing, and flag is never
     * read.
     */
    override fun selectAll(selected: Boolean, flag: Boolean) {
        if (selected) {
            Analytics.getInstance().track("选人组件", "pub_selectcomponent_orgselectall_ck")
        }
    }

    /**
     * isSingle chooses between the radio-button and checkbox events; the model itself is not
     * reported.
     */
    override fun selectData(isSingle: Boolean, model: BaseContactModel) {
        if (isSingle) {
            Analytics.getInstance().track("选人组件", "pub_selectcomponent_radiobutton_ck")
        } else {
            Analytics.getInstance().track("选人组件", "pub_selectcomponent_checkbox_ck")
        }
    }

    override fun selectRecentChat() {
        Analytics.getInstance().track("选人组件", "pub_selectcomponent_recentchat_ck")
    }

    override fun switchDepartment() {
        Analytics.getInstance().track("选人组件", "pub_selectcomponent_orgswitchdept_ck")
    }

    override fun viewRecentFunction(type: String) {
        // Any type outside these three maps to null, and the return below then skips tracking, so
        // a new recent-function type sends no event until it is added here.
        val action = when (type) {
            "RECENT_FUNCTION_MY_DEPARTMENT" -> "pub_selectcomponent_mydept_ck"
            "RECENT_FUNCTION_MY_FOLLOW" -> "pub_selectcomponent_myfollowing_ck"
            "RECENT_FUNCTION_MY_CHANNEL" -> "pub_selectcomponent_mygroups_ck"

            else -> null
        }
        if (action.isNullOrEmpty())
            return
        // The non-null assertion cannot fail because the empty check above has already returned.
        Analytics.getInstance().track("选人组件", action!!)
    }

    override fun viewSelected() {
        Analytics.getInstance().track("选人组件", "pub_selectComponent_viewselected_ck")
    }

    override fun statisticBeginToSearch(
        keyword: String,
        searchType: String?,
        traceId: String,
        traceIndex: Int
    ) {
        // "all" is kept for a null searchType and for any unlisted type; account and member
        // searches both report "user".
        var dimension9 = "all"
        when (searchType) {
            "SEARCH_TYPE_DIDI_ACCOUNT" -> {
                dimension9 = "user"
            }
            "SEARCH_TYPE_MEMBER" -> {
                dimension9 = "user"
            }
            "SEARCH_TYPE_CHANNEL" -> {
                dimension9 = "group"
            }
        }
        // dimension5 and dimension4 hold the trace id and index under the same keys in all three
        // search events.
        val eventProps = HashMap<String, Any>()
        eventProps["category"] = "retrieval"
        eventProps["action"] = "search"
        eventProps["dimension9"] = dimension9
        eventProps["dimension10"] = keyword
        eventProps["dimension5"] = traceId
        eventProps["dimension4"] = traceIndex
        Analytics.getInstance()
            .dispatch("搜索", "pub_search_began_ck", eventProps)
    }


    override fun statisticClickSearchData(
        key: String,
        isSingle: Boolean,
        baseContactModel: BaseContactModel,
        traceId: String,
        isSearchAll: Int,
        traceIndex: Int
    ) {
        //dimension1   （用户id/群id）
        val eventProps = HashMap<String, Any>()
        eventProps["category"] = "retrieval"
        eventProps["action"] = "cardClick"
        // isSearchAll is sent as the metrics1 number as passed, not converted to a flag.
        eventProps["metrics1"] = isSearchAll
        eventProps["dimension1"] = baseContactModel.id
        // dimension3 is the constant "vchannel" whatever kind of model was clicked.
        eventProps["dimension3"] = "vchannel"
        // Any model that is not a Member, not only channels, is reported as "group".
        eventProps["dimension9"] = if (baseContactModel is Member) "user" else "group"
        eventProps["dimension10"] = key
        eventProps["dimension5"] = traceId
        eventProps["dimension4"] = traceIndex
        Analytics.getInstance()
            .dispatch("搜索", "pub_search_result_ck", eventProps)
    }

    override fun statisticTabToChange(
        key: String,
        category: String,
        traceId: String,
        traceIndex: Int
    ) {
        val eventProps = HashMap<String, Any>()
        eventProps["category"] = "retrieval"
        eventProps["action"] = "channelClick"
        // category is forwarded as given, unlike statisticBeginToSearch, which maps its search
        // type onto "user", "group" or "all".
        eventProps["dimension9"] = category
        eventProps["dimension10"] = key
        eventProps["dimension5"] = traceId
        eventProps["dimension4"] = traceIndex
        Analytics.getInstance()
            .dispatch("搜索", "pub_search_switch_type_ck", eventProps)
    }
}
