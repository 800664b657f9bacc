/*
 * Stores one search history entry whose type is a keyword, contact, group, tool, official account
 * or function; type defaults to TYPE_KEY. Each constructor fills only the fields its kind needs
 * and leaves the rest at their defaults. Equality and hashing use only type, name, imgUrl and
 * channelId, so entries that differ only in fullName, id or jumpTo count as duplicates.
 */
package com.didi.comlab.horcrux.search.viewbean

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Objects

class SearchHistory : Serializable {

    /**
     * imgUrl and channelId stay empty here, so two such entries with the same name and type are
     * equal.
     */
    constructor(name: String, type: Int) {
        this.name = name
        this.type = type
    }

    constructor(name: String, imgUrl: String, channelId: String, type: Int) {
        this.name = name
        this.imgUrl = imgUrl
        this.channelId = channelId
        this.type = type
    }

    constructor(name: String, fullName: String, imgUrl: String, channelId: String, type: Int) {
        this.name = name
        this.fullName = fullName
        this.imgUrl = imgUrl
        this.channelId = channelId
        this.type = type
    }

    /**
     * The only constructor that sets id, jumpTo and nativeId.
     */
    constructor(id: String, name: String, imgUrl: String, jumpTo: String, nativeId: Int, type: Int) {
        this.id = id
        this.name = name
        this.imgUrl = imgUrl
        this.jumpTo = jumpTo
        this.nativeId = nativeId
        this.type = type
    }

    /**
     * Told apart from the channelId constructor by its Boolean fourth argument, which sets
     * manager.
     */
    constructor(name: String, fullName: String, imgUrl: String, manager: Boolean, type: Int) {
        this.name = name
        this.imgUrl = imgUrl
        this.fullName = fullName
        this.manager = manager
        this.type = type
    }

    var name = ""
    @SerializedName("fullname")
    var fullName = ""
    @SerializedName("img_url")
    var imgUrl = ""
    @SerializedName("vchannel_id")
    var channelId = ""
    @SerializedName("is_manager")
    var manager = false

    var type = TYPE_KEY

    var id = ""

    /**
     * No constructor sets it, so it stays 0 unless it is set through reflection.
     */
    var status: Int = 0
        private set

    @SerializedName("jump_to")
    var jumpTo = ""

    @SerializedName("native_id")
    var nativeId = 0

    /**
     * Requires the exact same class, so an instance of a subclass never equals a SearchHistory.
     */
    override fun equals(any: Any?): Boolean {
        if (this === any) {
            return true
        }
        if (any == null || javaClass != any.javaClass) {
            return false
        }
        val history = any as SearchHistory

        return type == history.type && name == history.name && imgUrl == history
                .imgUrl && channelId == history.channelId

    }

    /**
     * Must hash exactly the fields that equals compares, or hash-based collections would keep
     * duplicate entries.
     */
    override fun hashCode(): Int {
        return Objects.hash(name, imgUrl, channelId, type)
    }

    override fun toString(): String {
        return "SearchHistory{" +
                "name='" + name + '\''.toString() +
                ", fullName='" + fullName + '\''.toString() +
                ", imgUrl='" + imgUrl + '\''.toString() +
                ", channelId='" + channelId + '\''.toString() +
                ", manager=" + manager +
                ", type=" + type +
                ", id='" + id + '\''.toString() +
                ", status=" + status +
                ", jumpTo='" + jumpTo + '\''.toString() +
                ", nativeId=" + nativeId +
                '}'.toString()
    }

    companion object {

        const val TYPE_CONTACT = 11
        const val TYPE_GROUP = 12
        const val TYPE_TOOL = 13
        const val TYPE_KEY = 14
        const val TYPE_OFFICIAL_ACCOUNT = 15
        const val TYPE_FUNCTION = 16

        private const val serialVersionUID = -6932804865268307536L
    }
}
