/*
 * Realm model for a list category. It carries Gson names for server fields, checks for whether it
 * may be moved, renamed or deleted, and the key and expanded state that Parent asks for.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.didi.comlab.horcrux.core.conversation.adapter.realm.model.Parent
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Category : RealmObject(), Parent {

    companion object {
        const val ID_EMPTY = "empty"
        const val ID_PIN = "pin"

        const val TYPE_CHANNEL = "channel"
        const val TYPE_P2P = "p2p"
    }

    @PrimaryKey
    var id: String = ""

    var name: String = ""

    @SerializedName("seq_no")
    var seqNo: Int? = null

    @SerializedName("type")
    var type: String? = null

    var expanded: Boolean = false

    fun isEmpty(): Boolean {
        return id == ID_EMPTY
    }

    fun isPin(): Boolean {
        return id == ID_PIN
    }

    fun isChannel(): Boolean {
        return type == TYPE_CHANNEL
    }

    fun isP2P(): Boolean {
        return type == TYPE_P2P
    }

    /**
     * Pin and empty categories stay fixed, but channel and p2p categories can still be moved.
     */
    fun allowMove(): Boolean {
        return !isPin() && !isEmpty()
    }

    /**
     * Rename and delete share this rule. A null type counts as neither channel nor p2p, so it
     * allows both.
     */
    fun allowRename(): Boolean {
        return !isPin() && !isEmpty() && !isChannel() && !isP2P()
    }

    fun allowDelete(): Boolean {
        return !isPin() && !isEmpty() && !isChannel() && !isP2P()
    }

    override fun getKey(): String {
        return id
    }

    override fun isExpanded(): Boolean {
        return expanded
    }
}
