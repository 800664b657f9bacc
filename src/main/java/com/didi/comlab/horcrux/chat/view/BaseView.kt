/*
 * Contract for screens that show network errors and a loading message.
 */
package com.didi.comlab.horcrux.chat.view

import android.view.View

interface BaseView {
    fun showNetError(onClickListener: View.OnClickListener?): Unit

    fun showLoading(msg: String): Unit

    fun hideLoading(): Unit
}
