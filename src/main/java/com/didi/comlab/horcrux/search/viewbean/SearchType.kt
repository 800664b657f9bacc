/*
 * String constants that name search categories, one for each kind, such as user, group or official
 * accounts.
 */
package com.didi.comlab.horcrux.search.viewbean

object SearchType {
    const val VCHANNEL = "vchannel"
    const val USER = "user"
    const val ACCOUNT = "account"
    const val GROUP = "group"
    const val PUBLIC_GROUP = "public_group"
    const val MY_GROUP = "my_group"
    const val TOOL = "tool"
    const val DISCOVER = "discover"
    const val OFFICIAL_ACCOUNTS = "official_accounts"
}
