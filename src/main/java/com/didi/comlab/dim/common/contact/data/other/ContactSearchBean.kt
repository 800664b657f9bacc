/*
 * Holds contact search results by kind, each a list with a loosen flag, and each is null until
 * assigned.
 */
package com.didi.comlab.dim.common.contact.data.other

import com.didi.comlab.dim.common.contact.data.model.Channel
import com.didi.comlab.dim.common.contact.data.model.Member

class ContactSearchBean {

    var members: Result<Member>? = null
    var channels: Result<Channel>? = null
    var didiAccount: Result<Member>? = null

    class Result<T>(val data: List<T>, val loosen: Boolean)
}
