/*
 * Base for one sync step: a subclass supplies a Completable that performs the step, plus priority,
 * phase and merged values.
 */
package com.didi.comlab.horcrux.core.network.sync.item

import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.core.TeamContext
import com.didichuxing.ep.im.tracelog.trace.Trace
import io.reactivex.Completable

abstract class AbsSyncApiItem {

    protected val mLogger = DIMLogger.getLogger(javaClass)

    abstract fun getApi(teamContext: TeamContext, trace: Trace?): Completable

    abstract val priority: Int

    abstract val phase: Int

    abstract val merged: Boolean

    /**
     * The simple class name is the registry key, so two instances of one subclass share a key.
     */
    override fun toString(): String = javaClass.simpleName
}
