/*
 * Callback that receives the clicked view, a position and the link content.
 */
package com.didi.comlab.dim.common.parser

import android.view.View

interface DIMOnClickLinkListener {
    fun onClick(view: View, position: Int, content: String)
}
