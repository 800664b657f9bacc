/*
 * Extends IContext; supplies a nullable channel id and search key, and accepts string-keyed
 * Account maps placed at an index.
 */
package com.didi.comlab.horcrux.search.interf

import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.search.viewbean.Account

import java.util.HashMap

interface IGroupChatRecordContext : IContext {
    fun getVchannelId():String?

    fun addUserInfo(index: Int, extraPosition: Int, accounts: HashMap<String, Account>)

    fun getSearchKey():String?
}
