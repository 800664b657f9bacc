/*
 * Handles actions whose source is SCHEME by copying each one with the default scheme type, so that
 * DefaultSchemeWorkItem opens it.
 */
package com.didi.comlab.horcrux.chat.action

import com.didi.comlab.dim.ability.handy.converter.ActionConverter
import com.didi.comlab.dim.ability.handy.core.Action
import com.didi.comlab.dim.ability.handy.core.ActionSource

//Convert Action Scheme -> open_default_scheme
class SchemeActionConverter : ActionConverter {

    override fun convert(input: Action): Action {
        return input.copy(DefaultSchemeWorkItem.DEFAULT_SCHEME_TYPE)
    }

    override fun source(): ActionSource = ActionSource.SCHEME
}
