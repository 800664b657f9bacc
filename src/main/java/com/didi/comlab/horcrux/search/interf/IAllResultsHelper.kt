/*
 * Callback contract a host implements for the combined results view: it supplies the current
 * search key, which may be null, and receives item clicks. User, tool, group and chat record
 * clicks also carry the item's position, while assistant and official account clicks pass only the
 * item. The host also gets tab changes, inner search view clicks, the request to show the official
 * account list, and a nullable location type.
 */
package com.didi.comlab.horcrux.search.interf

import com.didi.comlab.horcrux.search.viewbean.Assistant
import com.didi.comlab.horcrux.search.viewbean.ChatRecord
import com.didi.comlab.horcrux.search.viewbean.Group
import com.didi.comlab.horcrux.search.viewbean.OfficialAccount
import com.didi.comlab.horcrux.search.viewbean.Tools
import com.didi.comlab.horcrux.search.viewbean.User

interface IAllResultsHelper {
    fun getSearchKey():String?
    fun onAssistantItemClick(t:Assistant)
    fun onUserItemClick(t:User,position:Int)
    fun onOfficialAccountItemClick(t:OfficialAccount)
    fun onToolsItemClick(t:Tools,position:Int)
    fun onGroupItemClick(t:Group,position:Int)
    fun onChatRecordItemClick(t:ChatRecord,position:Int)
    fun onInnerSearchViewClick(type:String)
    fun setTab(type:Int)
    fun onShowOfficialAccountListClick()
    fun setLocationType(type: String?)

}
