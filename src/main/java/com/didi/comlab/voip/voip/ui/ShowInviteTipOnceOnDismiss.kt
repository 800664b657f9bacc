package com.didi.comlab.voip.voip.ui

import com.didi.comlab.voip.util.HorcruxPreference

/**
 * Writes the same preference key as ShowInviteTipOnceOnClose, so running either one suppresses the
 * invite tip for both.
 */
internal class ShowInviteTipOnceOnDismiss(val preference: HorcruxPreference) : () -> Unit {
    override fun invoke() {
        preference.putBoolean("key_had_show_invite_tips", true)
    }
}
