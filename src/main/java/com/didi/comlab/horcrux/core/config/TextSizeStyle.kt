/*
 * Three text size choices, declared from NORMAL up to LARGE.
 */
package com.didi.comlab.horcrux.core.config

enum class TextSizeStyle {
    NORMAL, MEDIUM, LARGE
}
