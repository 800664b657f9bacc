/*
 * Defines the view side that receives shortcut lists from AppShortcutViewModel, both fetched and
 * filtered.
 */
package com.didi.comlab.horcrux.chat.openbility

import com.didi.comlab.horcrux.core.data.json.AppShortcutModel
import com.didi.comlab.horcrux.framework.view.IContext

interface IAppShortcutContext : IContext {

    fun updateAppShortCutData(shortcutData: List<AppShortcutModel>?)

}
