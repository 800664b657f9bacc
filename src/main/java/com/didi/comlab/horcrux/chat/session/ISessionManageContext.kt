/*
 * Host contract letting the session view model request a logout confirmation.
 */
package com.didi.comlab.horcrux.chat.session

import com.didi.comlab.horcrux.framework.view.IContext

interface ISessionManageContext: IContext {

    fun showLogoutDialog(onLogout: () -> Unit)

}
