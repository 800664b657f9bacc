/*
 * Callbacks for InviteDialog state changes and for an accepted message.
 */
package com.didi.comlab.quietus.dialog

import com.didi.comlab.quietus.model.Message

interface InviteDialogListener {
    fun onDialogStateChanged(state: InviteDialog.State)

    fun onAccepted(message: Message)
}
