/*
 * Adapts a lambda to View.OnClickListener, invoking it only through checkFastClick.
 */
package com.didi.comlab.horcrux.chat.util

import android.view.View

class CheckFastClickListener(val click: (View?) -> Unit) : View.OnClickListener {

    override fun onClick(view: View?) {
        checkFastClick { click(view) }
    }
}
