/*
 * Debug panel entry titled VoIPNPS that shows the "p2p_nps_type" NPS view twice from one click:
 * once at once, then again 1500 ms later. Both builds pass showOnlyOneNpsView(true). The status
 * reflects only whether a team context exists.
 */
package com.didi.comlab.horcrux.chat.debug.item

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.didi.comlab.horcrux.chat.voip.DIMNpsView
import com.didi.comlab.horcrux.core.TeamContext

class ItemNpsTest : AbsDebugItem() {

    override fun getItemValue(context: Context): String = TeamContext.current()?.let {
        "Enabled"
    } ?: "Disabled"

    /**
     * The click does not check the team context or getItemValue.
     */
    override fun onItemClick(context: Context, refresh: () -> Unit) {
        DIMNpsView.VoIPNpsBuilder(context)
                .type("p2p_nps_type")
                .showOnlyOneNpsView(true)
                .build()
                .show()
        // The Handler is bound to the main looper, so the second build and show run on the UI
        // thread. The lambda keeps the context until it fires.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            DIMNpsView.VoIPNpsBuilder(context)
                    .type("p2p_nps_type")
                    .showOnlyOneNpsView(true)
                    .build()
                    .show()
        }, 1500)
    }

    override fun getItemTitle(context: Context): String = "VoIPNPS"
}
