/*
 * Supplies swarm extras as a new Bundle holding the logged-in user's uid and phone, read from
 * LoginFacade on every getExtras call.
 */
package com.didichuxing.rainbow.dim.swarm

import android.os.Bundle
import com.didi.comlab.horcrux.core.TeamContext
import com.didichuxing.rainbow.login.LoginFacade
import com.didichuxing.swarm.api.ExtrasProvider

class LoginInfoProvider : ExtrasProvider{
    override fun getExtras(): Bundle {
        val context = TeamContext.current()
        context?.self

        val bundle = Bundle()
        bundle.putString("uid", LoginFacade.getUid())
        bundle.putString("phone", LoginFacade.getPhone())
        return bundle
    }

}
