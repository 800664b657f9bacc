/*
 * Handles a failed department member lookup by logging the throwable's text at error level, with
 * no other effect.
 */
package com.didi.comlab.voip.voip.ui

import com.didi.comlab.voip.logger.Logger
import io.reactivex.functions.Consumer

internal object DepartmentMembersError : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        Logger.e(e.toString())
    }
}
