/*
 * Plus-panel entry that is always shown. On click it logs statistics and launches
 * QrCodeScannerActivity from the activity passed to onItemClick.
 */
package com.didi.comlab.horcrux.chat.conversation.handler

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.conversation.QrCodeScannerActivity
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.DIMCore

class MoreScanItem : AbsMoreItem() {
    override val actionType: String = "scan"
    /**
     * actionId is empty, so the default registration keys this item by its actionType "scan".
     */
    override val actionId: String = ""
    override val sort: Int = 0

    override fun getTitle(context: Context): String {
        return context.getString(R.string.horcrux_chat_scan)
    }

    override fun getIconRes(context: Context): Int {
        return R.mipmap.icon_scan
    }

    override fun getIconUrl(context: Context): String {
        return ""
    }

    override fun shouldShow(): Boolean {
        return true
    }

    /**
     * The parameter is named context but is the hosting activity, which both builds the Intent and
     * starts it.
     */
    override fun onItemClick(context: AppCompatActivity): Boolean {
        StatisticUtil.traceEvent(StatisticConst.TraceEvent.MESSAGE_PLUS_SCAN_CLICK)
        StatisticUtil.traceEvent(StatisticConst.TraceEvent.PLUS_TOOL_QR_CLICK)
        // For the rainbow business type it adds the shared tool-click event with operation_name 2,
        // which tells it apart from create-group's 1.
        if(DIMCore.isRainbowBusinessType()){
            StatisticUtil.traceEvent(null, StatisticConst.TraceEvent.RAINBOW_MORE_ITEMS_TOOL_CLICK, hashMapOf(Pair("operation_name",2)))
        }
        context.startActivity(Intent(context, QrCodeScannerActivity::class.java))
        // Always reports the click as handled.
        return true
    }

}
