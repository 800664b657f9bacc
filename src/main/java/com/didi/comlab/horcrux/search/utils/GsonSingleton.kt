/*
 * Holds one Gson built when the object initializes, and every get returns that same instance.
 */
package com.didi.comlab.horcrux.search.utils

import com.google.gson.Gson

object GsonSingleton {
    private val gson: Gson = Gson()

    fun get(): Gson {
        return gson
    }
}
