package com.didi.comlab.voip.voip.ui

import com.didi.comlab.voip.util.HorcruxPreference

/**
 * Writes the same preference key as ShowInviteTipOnce1, so running either one suppresses the
 * invite tip for both.
 */
internal class ShowInviteTipOnce2(val preference: HorcruxPreference) : () -> Unit {
    override fun invoke() {
        preference.putBoolean("key_had_show_invite_tips", true)
    }
}
