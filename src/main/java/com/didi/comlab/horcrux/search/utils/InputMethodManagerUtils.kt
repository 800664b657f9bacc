/*
 * Clears, by reflection, InputMethodManager fields that still point at a View belonging to the
 * given context.
 */
package com.didi.comlab.horcrux.search.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object InputMethodManagerUtils {

    fun fixInputMethodManagerLeak(destContext: Context?) {
        if (destContext == null) {
            return
        }

        val inputMethodManager= destContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val arr = arrayOf("mCurRootView", "mServedView", "mNextServedView")

        // Fields are checked in this order, and a null or non-View value is skipped.
        for(i in 0 until arr.size){
            val param = arr[i]
            try {
                val f = inputMethodManager.javaClass.getDeclaredField(param)
                if (!f.isAccessible) {
                    f.isAccessible = true
                }
                val obj_get = f.get(inputMethodManager)
                if (obj_get != null && obj_get is View) {
                    val v_get = obj_get
                    if (v_get.context == destContext) {
                        f.set(inputMethodManager, null)
                    } else {
                        // A View from another context stops the loop and leaves the later fields
                        // untouched.
                        break
                    }
                }
            } catch (t: Throwable) {
                // Any failure, such as a missing field, is printed and the loop moves on to the
                // next name.
                t.printStackTrace()
            }
        }
    }

}
