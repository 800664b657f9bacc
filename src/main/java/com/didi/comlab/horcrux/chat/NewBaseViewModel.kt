/*
 * A base ViewModel holding a team context and Realm; clearing it closes the Realm only if one was
 * assigned.
 */
package com.didi.comlab.horcrux.chat

import androidx.lifecycle.ViewModel

import com.didi.comlab.horcrux.core.TeamContext

import io.realm.Realm

open class NewBaseViewModel : ViewModel() {
    lateinit var teamContext: TeamContext
    lateinit var realm: Realm

    override fun onCleared() {
        if (this@NewBaseViewModel::realm.isInitialized) {
            realm.close()
        }
    }
}
