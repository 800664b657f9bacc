/*
 * Realm object holding a form URL, read from form_url, plus two form fields whose JSON conversion
 * goes through RawJsonAdapter.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.didi.comlab.horcrux.core.util.RawJsonAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

open class Interaction : RealmObject() {
    @SerializedName("form_url")
    var url: String? = null

    /**
     * Without SerializedName, the JSON key is the field name form.
     */
    @JsonAdapter(RawJsonAdapter::class)
    var form: String? = null

    @JsonAdapter(RawJsonAdapter::class)
    @SerializedName("static_form")
    var staticForm: String? = null
}
