/*
 * A bottom menu item built from a server menu configuration. Its title, icon URL, type and id come
 * from that model, with empty strings in place of nulls. A click opens a web page according to the
 * configured navigation type. Because its icon resource is -1, the menu loads the icon from the
 * URL.
 */
package com.didi.comlab.horcrux.chat.message.bottom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.core.data.json.ServiceInfoModel
import com.didi.comlab.horcrux.core.data.json.ServiceInfoModel.SendMenuConfigurationModel.MenuConfigModel.MenuNaviModel.NaviType

class MessageBottomMenuItemCustom(private val menuConfig: ServiceInfoModel.SendMenuConfigurationModel.MenuConfigModel)
    : AbsMessageBottomMenuItem() {


    override fun getItemType(): String
         = menuConfig.subType ?: ""

    override fun getIconResId(context: Context): Int = -1

    override fun getIconUrl(context: Context): String = menuConfig.icon ?: ""

    override fun getTitle(context: Context): String = menuConfig.name?.chn ?: ""

    override fun getMenuId(): String = menuConfig.id ?: ""

    override fun getSort(): Int = 0

    override fun shouldShow(): Boolean = true

    override fun onItemClick(activity: Activity, vchannelId: String, selectedMessageKeys: List<String>) {
        // NATIVE and IN_APP_BROWSER both open the in-app web view, while IN_PHONE_BROWSER hands an
        // ACTION_VIEW intent to the system. A null navigation or any other type does nothing.
        val naviType = menuConfig.menuNavi?.getNaviType()
        naviType?.let {
            when (it) {
                NaviType.NATIVE -> {
                    startWebBySDK(activity)
                }
                NaviType.IN_APP_BROWSER -> {
                    // In App web
                    startWebBySDK(activity)
                }
                NaviType.IN_PHONE_BROWSER -> {
                    // In phone browser
                    startWebByBrowser(activity)
                }
                else -> {

                }
            }
        }
    }

    private fun startWebBySDK(activity: Activity) {
        HorcruxChatActivityNavigator.startOrangeWebView(activity, "https://www.baidu.com")
    }

    private fun startWebByBrowser(activity: Activity) {
        // Throws ActivityNotFoundException if no app on the device handles the view intent.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.baidu.com")))
    }

    private fun startActivity() {
    }

}
