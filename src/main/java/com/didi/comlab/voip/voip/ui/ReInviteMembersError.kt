/*
 * Handles a failed member lookup started by ReInviteClickListener. It logs the error and shows its
 * message in a long Toast, using the fragment's context.
 */
package com.didi.comlab.voip.voip.ui

import android.widget.Toast
import com.didi.comlab.voip.logger.Logger
import io.reactivex.functions.Consumer

internal class ReInviteMembersError(private val outer: ReInviteClickListener) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        Logger.i("fetchMemberList error $e")
        Toast.makeText(outer.fragment.context, e.message, Toast.LENGTH_LONG).show()
    }

}
