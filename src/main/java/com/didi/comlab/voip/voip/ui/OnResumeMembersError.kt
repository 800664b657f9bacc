/*
 * Handles a failed member lookup started by OnResumeRunnable. It logs the error and shows the
 * error message in a long Toast, using the fragment's context.
 */
package com.didi.comlab.voip.voip.ui

import android.widget.Toast
import com.didi.comlab.voip.logger.Logger
import io.reactivex.functions.Consumer

internal class OnResumeMembersError(private val outer: OnResumeRunnable) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        Logger.i("fetchMemberList error $e")
        Toast.makeText(outer.fragment.context, e.message, Toast.LENGTH_LONG).show()
    }
}
