/*
 * Stores a sticker pack in Realm, keyed by its sort position, with its Sticker entries held in a
 * RealmList.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class StickerPack: RealmObject() {

    /**
     * Because sort is the primary key, two packs with the same sort value map to one row; -1 is
     * the unset default.
     */
    @SerializedName("sort")
    @PrimaryKey
    var sort: Int = -1

    @SerializedName("pack")
    lateinit var pack: String

    @SerializedName("pack_name")
    var packName: String? = null

    @SerializedName("cover")
    lateinit var cover: String

    @SerializedName("stickers")
    var stickers: RealmList<Sticker> = RealmList()

    var newAdded: Boolean = false

    override fun toString(): String {
        // This reads the lateinit pack field, so it throws if pack was never set.
        return "StickerPack(pack='$pack', packName=$packName, newAdded=$newAdded)"
    }

}
