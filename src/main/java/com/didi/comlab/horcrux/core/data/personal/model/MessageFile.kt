/*
 * Realm record for a file's URLs, MIME type, size and layout numbers; with no @PrimaryKey, id is
 * plain data and Realm cannot upsert by it.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

open class MessageFile: RealmObject() {
    var id: String? = null
    var uid: String? = null
    var category: String? = null
    var title: String? = null
    var url: String? = null
    @SerializedName("preview_url")
    var previewUrl: String? = null
    var mime: String? = null
    var size: Long = 0
    var hight: Int = 0
    var weight: Int = 0
    var orientation:Int = 1
}
