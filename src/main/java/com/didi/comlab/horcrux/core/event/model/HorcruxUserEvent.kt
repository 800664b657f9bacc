/*
 * Data class event wrapping a map with string keys; the companion object defines one key constant.
 */
package com.didi.comlab.horcrux.core.event.model

data class HorcruxUserEvent(val data: Map<String, Any>){
    companion object {
        const val KEY_AVATAR = "key_avatar"
    }
}
