/*
 * Marks the invite tip as already shown by storing true under key_had_show_invite_tips in the
 * given preference.
 */
package com.didi.comlab.voip.voip.ui

import com.didi.comlab.voip.util.HorcruxPreference

internal class ShowInviteTipOnceOnClose(val preference: HorcruxPreference): () -> Unit  {
    override fun invoke() {
        preference.putBoolean("key_had_show_invite_tips", true)
    }
}
