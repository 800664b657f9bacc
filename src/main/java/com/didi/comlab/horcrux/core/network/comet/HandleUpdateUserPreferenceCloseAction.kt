/*
 * Zero-argument function that closes the Realm it holds each time it is invoked.
 */
package com.didi.comlab.horcrux.core.network.comet

import io.realm.Realm

internal class HandleUpdateUserPreferenceCloseAction(
        private val gRealm: Realm) : () -> Unit {
    override fun invoke() {
        gRealm.close()
    }

}
