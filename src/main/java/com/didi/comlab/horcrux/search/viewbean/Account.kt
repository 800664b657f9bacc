/*
 * Holds one account record read from JSON by Gson. Property defaults apply whenever a key is
 * missing, and only Gson or this class can change lastModified.
 */
package com.didi.comlab.horcrux.search.viewbean

import com.google.gson.annotations.SerializedName

class Account {

    @SerializedName("last_modified")
    var lastModified = 0L
        private set
    val id: String = ""
    @SerializedName("fullname")
    val fullName: String = ""
    val nickname: String = ""
    val name: String = ""
    val avatarUrl: String = ""
    private val job: String = ""

    /**
     * Prints every field, including the private job, on one Account{...} line and wraps string
     * values in single quotes.
     */
    override fun toString(): String {
        return "Account{" +
                "id='" + id + '\''.toString() +
                ", fullName='" + fullName + '\''.toString() +
                ", nickname='" + nickname + '\''.toString() +
                ", name='" + name + '\''.toString() +
                ", avatarUrl='" + avatarUrl + '\''.toString() +
                ", job='" + job + '\''.toString() +
                ", lastModified=" + lastModified +
                '}'.toString()
    }
}
