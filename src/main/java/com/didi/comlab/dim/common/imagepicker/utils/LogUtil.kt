package com.didi.comlab.dim.common.imagepicker.utils

/**
 * The image picker's log: every line goes out under one tag.
 */
object LogUtil {

    private const val TAG = "DIMImagePicker"

    fun i(message: String) {
        android.util.Log.i(TAG, message)
    }

    fun d(message: String) {
        android.util.Log.d(TAG, message)
    }

    fun w(message: String) {
        android.util.Log.w(TAG, message)
    }

    fun e(e: Throwable) {
        android.util.Log.e(TAG, e.message ?: "", e)
    }
}
