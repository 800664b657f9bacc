package com.didi.comlab.horcrux.core.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The one Gson of the data layer (Gson instances are thread-safe), with the conversions that the
 * models and handlers share.
 */
object GsonSingleton {

    private val gson: Gson = Gson()

    fun get(): Gson = gson

    fun toJson(src: Any?): String = gson.toJson(src)

    /** A JSON object as a map; numbers come back as Double, as Gson reads them. */
    fun convertToMap(json: String?): Map<String, Any> = if (json == null) emptyMap() else
            gson.fromJson(json, object : TypeToken<Map<String, Any>>() {}.type) ?: emptyMap()

    /** A number, or a string of one, as Long; anything else is 0. */
    fun safeToLong(value: Any?): Long = when (value) {
        is Number -> value.toLong()
        is String -> value.toLongOrNull() ?: value.toDoubleOrNull()?.toLong() ?: 0L
        else -> 0L
    }
}
