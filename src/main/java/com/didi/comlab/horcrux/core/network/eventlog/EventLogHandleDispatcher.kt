/*
 * Routes each event in a batch to one of two handlers, in list order, according to its lazy flag.
 * Both handlers are built once on first use and receive the caller's realm.
 */
package com.didi.comlab.horcrux.core.network.eventlog

import com.didi.comlab.horcrux.core.network.model.response.Event

import io.realm.Realm

object EventLogHandleDispatcher {

    private val defaultHandler: DefaultEventLogHandler by lazy { DefaultEventLogHandler() }
    private val lazyHandler: LazyEventLogHandler by lazy { LazyEventLogHandler() }

    fun handle(realm: Realm, events: List<Event>) {
        for (event in events) {
            if (event.lazy) {
                lazyHandler.handle(realm, event)
            } else {
                defaultHandler.handle(realm, event)
            }
        }
    }
}
