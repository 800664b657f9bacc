/*
 * Holds one tool from search results, with Gson mapping keys such as native_id and icon_url onto
 * properties; isNewTool is private and has no accessor in this class.
 */
package com.didi.comlab.horcrux.search.viewbean

import com.google.gson.annotations.SerializedName

class Tools : Entity() {

    var status: Int = 0
    var id = ""
    @SerializedName("native_id")
    var nativeId: Int = 0
    @SerializedName("display_name")
    var displayName = ""
    val description: String = ""
    @SerializedName("icon_url")
    var iconUrl = ""
    @SerializedName("jump_to")
    var jumpTo = ""
    @SerializedName("newTool")
    private var isNewTool: Int = 0

}
