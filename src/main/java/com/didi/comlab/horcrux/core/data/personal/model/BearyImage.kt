/*
 * Realm image record; width and height start at 100, and type, lacking @SerializedName, is matched
 * by field name.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

open class BearyImage : RealmObject() {

    var type = ""

    @SerializedName("url")
    var url = ""

    @SerializedName("width")
    var width = 100

    @SerializedName("height")
    var height = 100
}
