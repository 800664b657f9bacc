/*
 * Fallback converter for scheme actions. It reports itself as the default converter and returns
 * any input retyped as "open_default_scheme" through copy.
 */
package com.didi.comlab.horcrux.chat.action

import com.didi.comlab.dim.ability.handy.converter.ActionConverter
import com.didi.comlab.dim.ability.handy.core.Action
import com.didi.comlab.dim.ability.handy.core.ActionSource

class DIMDefaultSchemeConverter : ActionConverter {

    override fun convert(input: Action): Action {
        return input.copy("open_default_scheme")
    }

    override fun source(): ActionSource = ActionSource.SCHEME

    override fun isDefaultConverter(): Boolean = true
}
