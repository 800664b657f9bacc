/*
 * Maps integer codes to toolbar visibility modes.
 */
package com.didi.comlab.horcrux.openability.enums

enum class ActionBarType(val code: Int) {

    TYPE_SHOW(0),

    TYPE_HIDE(1),

    TYPE_UNKNOW(-1);

    companion object {
        fun getType(code: Int): ActionBarType {
            // Takes the first match: code 1 gives TYPE_HIDE, while 5 gives TYPE_UNKNOW.
            return values().filter { code == it.code}.let {
                if (it.isNotEmpty()) {
                    it[0]
                } else {
                    TYPE_UNKNOW
                }
            }
        }
    }
}
