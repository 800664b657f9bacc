/*
 * Wraps search results under the official_accounts key; the inner object carries the matched items
 * plus total, limit and offset, which default to an empty list and zeros.
 */
package com.didi.comlab.horcrux.chat.officialAccount.model.response

import com.didi.comlab.horcrux.chat.officialAccount.model.bean.OfficialAccount
import com.google.gson.annotations.SerializedName

class OfficialAccountSearchResponse(@SerializedName("official_accounts") val officialAccounts: InnerOfficialAccounts) {
    class InnerOfficialAccounts(
            val items: List<OfficialAccount> = listOf(),
            val total: Int = 0,
            val limit: Int = 0,
            val offset: Int = 0
    )
}
