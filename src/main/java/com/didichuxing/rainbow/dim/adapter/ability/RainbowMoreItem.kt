/*
 * Wraps one server-supplied menu configuration as an item in the conversation's more-actions
 * panel, mapping its icon URL, name, sort, subtype and id onto the base item's accessors with
 * empty-string or zero fallbacks. On click, the navigation type picks the route. The in-app branch
 * may record a statistic and then opens the URL in the chat web view. The phone-browser branch
 * fires a view intent, and the remaining types do nothing. The item is always shown, and every
 * click is reported as handled.
 */
package com.didichuxing.rainbow.dim.adapter.ability

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.conversation.handler.AbsMoreItem
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.data.json.ServiceInfoModel.SendMenuConfigurationModel.MenuConfigModel
import com.didi.comlab.horcrux.core.data.json.ServiceInfoModel.SendMenuConfigurationModel.MenuConfigModel.MenuNaviModel.NaviType

class RainbowMoreItem(private val menuConfig: MenuConfigModel) : AbsMoreItem() {

    override fun getIconRes(context: Context): Int {
        // Returns -1 instead of a resource id; the icon is supplied by getIconUrl.
        return -1
    }

    override fun getIconUrl(context: Context): String {
        return menuConfig.icon ?: ""
    }

    override fun getTitle(context: Context): String {
        return menuConfig.name?.getName(context) ?: ""
    }

    override fun shouldShow(): Boolean {
        return true
    }

    override fun onItemClick(activity: AppCompatActivity): Boolean {
        // A missing navigation block or type skips every branch, but the click is still reported
        // as handled by the true below.
        menuConfig.menuNavi?.getNaviType()?.let {
            when (it) {
                NaviType.NATIVE -> doNothing()
                NaviType.IN_APP_BROWSER -> {
                    // Only the statistic depends on the business type; the web view opens either
                    // way.
                    if (DIMCore.isRainbowBusinessType()) {
                        StatisticUtil.traceEvent(null, StatisticConst.TraceEvent.RAINBOW_MORE_ITEMS_TOOL_CLICK,
                                hashMapOf<String, Any>("operation_name" to 3))
                    }
                    HorcruxChatActivityNavigator.startOrangeWebView(activity, menuConfig.menuNavi?.url
                            ?: "")
                }
                NaviType.IN_PHONE_BROWSER -> {
                    openInPhoneBrowser(activity)
                }
                else -> {
                }
            }
        }
        return true
    }

    /**
     * A null sort falls back to 0.
     */
    override val sort: Int
        get() = menuConfig.sort?.toInt() ?: 0

    override val actionType: String
        get() = menuConfig.subType ?: ""

    override val actionId: String
        get() = menuConfig.id ?: ""


    /**
     * A null url skips the open here rather than being defaulted the way the in-app
     * branch is.
     */
    private fun openInPhoneBrowser(activity: Activity) {
        val url = menuConfig.menuNavi?.url ?: return
        // Uri.parse does not check the string, and the system picks which installed app handles
        // the view intent.
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        activity.startActivity(intent)
    }

    private fun doNothing() {

    }
}
