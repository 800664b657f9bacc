package com.didichuxing.ep.im.tracelog.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * One Gson for the trace log, and the map conversions that bodies go through before sending.
 */
object GsonUtil {
    private val gson = Gson()
    private val mapType = object : TypeToken<HashMap<String, Any?>>() {}.type

    fun getGson(): Gson = gson

    /** The object's fields as a map, as Gson writes them; null when it does not convert. */
    fun toMap(obj: Any?): HashMap<String, Any?>? = obj?.let {
        try {
            gson.fromJson<HashMap<String, Any?>>(gson.toJsonTree(it), mapType)
        } catch (e: Exception) {
            null
        }
    }

    /** A deep copy, so that later changes to the caller's map do not reach a queued body. */
    fun cloneMap(map: Map<String, Any?>?): HashMap<String, Any?>? = toMap(map)

    /** Replaces each value that is an object, map or list by its JSON text, in place. */
    fun mapValueToJson(map: HashMap<String, Any?>) {
        for (entry in map.entries) {
            val value = entry.value
            if (value != null && value !is String && value !is Number && value !is Boolean) {
                entry.setValue(gson.toJson(value))
            }
        }
    }
}
