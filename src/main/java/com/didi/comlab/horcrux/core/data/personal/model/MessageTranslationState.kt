/*
 * Integer codes for translation progress: default, translating, succeeded, failed, hidden.
 */
package com.didi.comlab.horcrux.core.data.personal.model

object MessageTranslationState {
    const val DEFAULT = 0
    const val TRANSLATING = 1
    const val SUCCEED = 2
    const val FAILED = 3
    const val HIDE = 4
}
