/*
 * Maps integer codes to ability types; getType returns the first constant whose code matches, or
 * TYPE_UNKNOW when no constant has that code.
 */
package com.didi.comlab.horcrux.openability.enums

/**
 * 打开的能力类型
 */

internal enum class AbilityType(val code: Int) {
    TYPE_SINGLE_MESSAGE(0),

    TYPE_MULTI_MESSAGE(1),

    TYPE_FUNCTION(2),

    TYPE_MORE(3),

    TYPE_OPEN_ABILITY(4),

    TYPE_UNKNOW(-1);

    companion object {
        fun getType(type: Int): AbilityType {
            return values().filter { it.code == type }.run {
                if (isEmpty()) TYPE_UNKNOW else get(0)
            }
        }
    }

}
