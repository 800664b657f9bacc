/*
 * Concrete debug panel activity that never prompts for a username and fills both registries on
 * every onCreate. It registers four panels (app info, user info, and one item panel each for the
 * IM and BU categories) and thirteen debug items. Each item's getCategory decides which category
 * it is listed under when DIMDebugItemRegistry.getRegistered filters by category.
 */
package com.didi.comlab.horcrux.chat.debug

import com.didi.comlab.horcrux.chat.debug.item.DIMDebugItemRegistry
import com.didi.comlab.horcrux.chat.debug.item.ItemChangeConversationMode
import com.didi.comlab.horcrux.chat.debug.item.ItemChangeLanguage
import com.didi.comlab.horcrux.chat.debug.item.ItemChangeLastSyncTs
import com.didi.comlab.horcrux.chat.debug.item.ItemChangeTextSize
import com.didi.comlab.horcrux.chat.debug.item.ItemDebugToggle
import com.didi.comlab.horcrux.chat.debug.item.ItemExportDatabase
import com.didi.comlab.horcrux.chat.debug.item.ItemNavToConversation
import com.didi.comlab.horcrux.chat.debug.item.ItemNavToFavoriteActivity
import com.didi.comlab.horcrux.chat.debug.item.ItemNavVoIPConference
import com.didi.comlab.horcrux.chat.debug.item.ItemNpsTest
import com.didi.comlab.horcrux.chat.debug.item.ItemShareLocalLog
import com.didi.comlab.horcrux.chat.debug.item.ItemTestSyncManager
import com.didi.comlab.horcrux.chat.debug.item.SwitchLongConnection
import com.didi.comlab.horcrux.chat.debug.panel.AppInfoPanel
import com.didi.comlab.horcrux.chat.debug.panel.DIMDebugPanelRegistry
import com.didi.comlab.horcrux.chat.debug.panel.DebugItemPanel
import com.didi.comlab.horcrux.chat.debug.panel.UserInfoPanel

open class DIMDebugPanelActivity: AbsDebugPanelActivity() {

    override fun registerDebugItems() {
        val imPanel = DebugItemPanel(DebugItemPanel.Category.IM)
        val buPanel = DebugItemPanel(DebugItemPanel.Category.BU)
        // register returns the registry, which lets the calls be chained.
        DIMDebugPanelRegistry.register(AppInfoPanel()).register(UserInfoPanel())
                .register(imPanel).register(buPanel)
        // Items compare equal by class name plus category, so registering them again on a later
        // onCreate leaves the set unchanged instead of adding copies. Insertion order is also the
        // listing order within a category.
        DIMDebugItemRegistry.register(SwitchLongConnection())
                .register(ItemNavToConversation())
                .register(ItemDebugToggle())
                .register(ItemShareLocalLog())
                .register(ItemExportDatabase())
                .register(ItemChangeLanguage())
                .register(ItemChangeTextSize())
                .register(ItemChangeLastSyncTs())
                .register(ItemTestSyncManager())
                .register(ItemChangeConversationMode())
                .register(ItemNavToFavoriteActivity())
                .register(ItemNavVoIPConference())
                .register(ItemNpsTest())
    }

    override fun shouldShowAuthDialog(): Boolean {
        // With false, onCreate loads the panels at once and skips the username dialog.
        return false
    }
}
