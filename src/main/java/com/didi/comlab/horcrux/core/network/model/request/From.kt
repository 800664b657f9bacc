/*
 * Sender description with a robot flag, a type and a uid, all defaulted.
 */
package com.didi.comlab.horcrux.core.network.model.request

data class From(val robot: Boolean = false,
           val type: String = "",
           val uid: String = "")
