/*
 * Runs the callback only if at least 500 ms have passed since the last accepted click; the first
 * click always passes, and dropped clicks do not reset the timer.
 */
package com.didi.comlab.horcrux.chat.view

import android.view.View

class HorcruxClickListener(val callback: () -> Unit) : View.OnClickListener {

    private var lastClickTimeMillis = 0L

    override fun onClick(v: View) {
        val nowTimeMillis = System.currentTimeMillis()
        // 两次点击间隔不足500毫秒时忽略
        if (nowTimeMillis - lastClickTimeMillis >= 500L) {
            lastClickTimeMillis = nowTimeMillis
            callback()
        }
    }
}
