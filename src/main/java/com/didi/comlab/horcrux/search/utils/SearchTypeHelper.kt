/*
 * Maps each search tab to a type string and a tab index, switching on isDChat.
 */
package com.didi.comlab.horcrux.search.utils

import com.didi.comlab.horcrux.search.SearchSdk

object SearchTypeHelper {

    /**
     * Read once from SearchSdk.from() when the object initializes, so later changes to
     * searchParams, if any, are not seen.
     */
    val isDChat: Boolean = SearchSdk.from().searchParams.isDChat

    @JvmName("isDChatType")
    fun isDChat(): Boolean = isDChat

    fun getAllSearchType() = if (isDChat) {
        "all_mobile"
    } else
        "user_rainbow,mygroup,vchannel"

    fun getAllSearchTabIndex() = 0

    fun getUserSearchType() = if (isDChat) {
        "user"
    } else
        "user_rainbow"

    fun getUserSearchTabIndex() = 1
    fun getGroupSearchType() = if (isDChat) {
        "mygroup,publicgroup"
    } else
        "mygroup"

    fun getGroupSearchTabIndex() = 2

    fun getToolsSearchType() = "tool"

    fun getToolsSearchTabIndex() = 3

    fun getChatRecordSearchType() = "vchannel"

    /**
     * 4 when isDChat is true, else 3, the same index as the tools tab.
     */
    fun getChatRecordSearchTabIndex() = if (isDChat) 4 else 3


    fun getConversationSearchType() = "message"

}
