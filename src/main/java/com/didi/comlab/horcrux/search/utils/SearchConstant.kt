/*
 * Shared constants for the search screens: preference keys, page size, tab type names and a pair
 * of tag strings.
 */
package com.didi.comlab.horcrux.search.utils

object SearchConstant {

    /**
     * These keys are var, so any caller can reassign them at runtime, unlike the const values
     * below.
     */
    var SP_KEY_SEARCH_ALL_WORD = "sp_key_search_all_word"
    var SP_KEY_SEARCH_GROUP_WORD = "sp_key_search_group_word"
    var SP_KEY_SEARCH_USER_WORD = "sp_key_search_user_word"
    var SP_KEY_SEARCH_TOOL_WORD = "sp_key_search_tool_word"
    var SP_KEY_SEARCH_CHAT_RECORD_WORD = "sp_key_search_chat_record_word"
    var SP_KEY_SEARCH_FUNCTION_WORD = "sp_key_search_function_word"
    var SP_KEY_SEARCH_OFFICIAL_ACCOUNT_WORD = "sp_key_search_official_account_word"


    const val PAGE_SIZE = 10

    const val TYPE_TAB_All = "TAB_All"
    const val TYPE_TAB_USER = "TAB_USER"
    const val TYPE_TAB_GROUP = "TAB_GROUP"
    const val TYPE_TAB_TOOL = "TAB_TOOL"
    const val TYPE_TAB_RECORD = "TAB_RECORD"




    const val PRE_TAG = "§§"
    const val POST_TAG = "§/§"
}
