/*
 * Models one event that Gson fills from JSON, with a timestamp, type, resource, action, a
 * free-form data map and a lazy flag.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.google.gson.annotations.SerializedName

class Event {

    @SerializedName("ts")
    var ts: Long = 0

    /**
     * Reading any lateinit property that the JSON left out throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("type")
    lateinit var type: String

    @SerializedName("resource")
    lateinit var resource: String

    @SerializedName("action")
    lateinit var action: String

    @SerializedName("data")
    lateinit var data: Map<String, Any>

    @SerializedName("lazy")
    var lazy: Boolean = false

}
