package com.didi.comlab.horcrux.core.util

import com.didi.comlab.horcrux.core.log.Herodotus

/** Runs [block]; an exception is logged and goes no further. */
inline fun tryIgnore(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        Herodotus.w("Ignored: $e")
    }
}

/** The value of [block], or null where it throws. */
inline fun <T> tryOptional(block: () -> T?): T? = try {
    block()
} catch (e: Exception) {
    null
}

/** Whether [block] ran to its end without an exception. */
inline fun tryResult(block: () -> Unit): Boolean = try {
    block()
    true
} catch (e: Exception) {
    Herodotus.w("Failed: $e")
    false
}
