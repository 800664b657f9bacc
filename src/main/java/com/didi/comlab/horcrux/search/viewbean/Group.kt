/*
 * Holds one group row from search results for a list adapter that shows several kinds of item. The
 * adapter reads getItemType to pick a layout. getContent turns the matched users into one line of
 * text: for example, users Ann (nickname A) and Bob (no nickname) give "Ann(A),Bob".
 */
package com.didi.comlab.horcrux.search.viewbean

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

class Group : Entity, MultiItemEntity, Serializable {

    /**
     * Nullable so that the no-argument constructor can leave it unset, in which case getItemType
     * falls back to TYPE_LIST.
     */
    var type: Int? = null

    constructor()

    constructor(type: Int) : super() {
        this.type = type
    }

    inner class User : Serializable {

        var id: String = ""
        var name: String = ""
        val nickname: String = ""
        var avatar_url: String = ""
        val emp_status: Int = 0

        var email: String = ""
    }

    var is_private: Boolean = false
    var member_count: Long = 0
    var name: String = ""
    var channel_id: String = ""
    var vchannel_id: String = ""
    var avatar_url: String = ""
    private var match_users: List<User>? = null
    var itemTitle: String = ""
    var itemTitleContent: String = ""
    var footCategory: Int = 0

    /**
     * Returns an empty string when match_users is null, and a comma follows every name except the
     * last.
     */
    fun getContent(): String {
        var text = ""
        if (match_users != null) {
            val username = StringBuilder()
            val size = match_users!!.size
            for (i in 0 until size) {
                val user = match_users!![i]
                if (user != null) {
                    var name = user.name
                    if (!TextUtils.isEmpty(user.nickname)) {
                        name = "$name(${user.nickname})"
                    }

                    if (i == size - 1) {
                        username.append(name)
                    } else {
                        username.append(name)
                        username.append(",")
                    }
                }
            }
            text = username.toString()

        }
        return text
    }

    /**
     * A missing type maps to TYPE_LIST, and any other value is returned as it was set.
     */
    override fun getItemType(): Int {
        if (type == null) {
            return TYPE_LIST
        }
        return type!!
    }

    companion object {
        const val TYPE_CATEGORY = 1
        const val TYPE_LIST = 2
        const val TYPE_FOOT = 3
        const val TYPE_HEAD = 4
    }
}
