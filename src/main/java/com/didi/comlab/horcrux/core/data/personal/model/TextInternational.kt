/*
 * Stores one text in Chinese and English; the JSON key "zh-CN" maps to zh_CN.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

open class TextInternational : RealmObject() {

    @SerializedName("zh-CN")
    var zh_CN: String? = null

    var en: String? = null

}
