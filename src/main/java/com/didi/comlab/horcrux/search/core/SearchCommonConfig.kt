/*
 * Host-supplied hooks for the search feature. They cover click handlers for each result kind and
 * for the call, profile, feedback, official-account list and inner-search views, the current user
 * name, parsing of keyword-bearing content for a TextView, and an id-to-name lookup. All take a
 * Context where they act on the UI.
 */
package com.didi.comlab.horcrux.search.core

import android.content.Context
import android.widget.TextView

import com.didi.comlab.horcrux.search.viewbean.Assistant
import com.didi.comlab.horcrux.search.viewbean.ChatRecord
import com.didi.comlab.horcrux.search.viewbean.ChatRecordMessage
import com.didi.comlab.horcrux.search.viewbean.Group
import com.didi.comlab.horcrux.search.viewbean.OfficialAccount
import com.didi.comlab.horcrux.search.viewbean.Tools
import com.didi.comlab.horcrux.search.viewbean.User

interface SearchCommonConfig {
    fun onChatRecordItemClick(context: Context, chatRecord: ChatRecord)

    /**
     * Overload of the ChatRecord handler; the argument's static type, ChatRecordMessage versus
     * ChatRecord, decides which one runs.
     */
    fun onChatRecordItemClick(context: Context, message: ChatRecordMessage)

    fun onUserItemClick(context: Context, user: User)

    fun onToolsItemClick(context: Context, tools: Tools)

    fun onAssistantItemClick(context: Context, assistant: Assistant)

    fun onOfficialAccountItemClick(context: Context, account: OfficialAccount)

    fun onGroupItemClick(context: Context, group: Group)

    fun onCallUserBtnClick(context: Context, user: User)

    fun onUserProfileBtnClick(context: Context, user: User)

    fun onFeedbackViewClick(context: Context, keyword: String, offset: Int, arrayList: String)

    fun onShowOfficialAccountListClick(context: Context, keyword: String)

    fun onInnerSearchViewClick(context: Context, keyword: String)

    fun getUserName(): String

    /**
     * Content and keyword may be null and so may the result, so callers must handle a missing
     * CharSequence; the TextView and minLength go to the implementation unchanged.
     */
    fun parseSearchContent(content: String?, keyword: String?, view: TextView, minLength: Float): CharSequence?

    fun fetchNamesByIds(ids: List<String>): Map<String, String>
}
