/*
 * Gson model for one sticker pack with its id, display name, cover and stickers.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.didi.comlab.horcrux.core.data.personal.model.Sticker
import com.google.gson.annotations.SerializedName

class StickerPackResponse {
    var pack: String? = null

    @SerializedName("pack_name")
    var packName: String? = null
    var cover: String? = null
    var stickers: ArrayList<Sticker> = ArrayList()
    /**
     * Stays -1 when the reply has no sort value.
     */
    var sort: Int = -1  // 贴图集在列表中的顺序
    /**
     * Leaves out cover, sort and stickers.
     */
    override fun toString(): String = "StickerPack(pack=$pack, packName=$packName)"

}
