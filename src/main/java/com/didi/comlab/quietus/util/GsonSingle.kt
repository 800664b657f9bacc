/*
 * Holds a single shared Gson instance, returned by get for JSON work.
 */
package com.didi.comlab.quietus.util

import com.google.gson.Gson

internal object GsonSingle {

  private val mGson = Gson()

  fun get(): Gson {
    return mGson
  }

}
