/*
 * Shows or hides a view; a hidden view is GONE, so it takes no layout space.
 */
package com.didi.comlab.dim.common.imagepicker.utils

import android.view.View

fun View.show(isShow: Boolean) {
    visibility = if (isShow) View.VISIBLE else View.GONE
}
