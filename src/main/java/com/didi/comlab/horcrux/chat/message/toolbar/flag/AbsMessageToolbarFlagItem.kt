/*
 * Base for channel flags: shouldShow decides whether one applies, and getFlagView builds the View
 * that displays it.
 */
package com.didi.comlab.horcrux.chat.message.toolbar.flag

import android.content.Context
import android.view.View

import io.realm.Realm

abstract class AbsMessageToolbarFlagItem {

    abstract fun shouldShow(context: Context, realm: Realm, vchannelId: String): Boolean

    abstract fun getFlagView(context: Context, vchannelId: String): View

    override fun hashCode(): Int {
        return javaClass.simpleName.hashCode()
    }

    /**
     * Any two instances of one class are equal, which matches hashCode hashing the class simple
     * name.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) true else javaClass == other?.javaClass
    }
}
