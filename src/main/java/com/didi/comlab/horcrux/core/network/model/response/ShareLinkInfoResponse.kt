/*
 * Gson model for a shared link preview, with nullable source and url_info objects whose text
 * fields default to empty strings.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.google.gson.annotations.SerializedName

class ShareLinkInfoResponse {
    var source: Source? = null

    @SerializedName("url_info")
    var urlInfo: UrlInfo? = null

    class UrlInfo {
        var title: String = ""
        var desc: String = ""
        var image: String = ""
        var url: String = ""
    }

    class Source {
        var name: String = ""
        var icon: String = ""
    }


}
