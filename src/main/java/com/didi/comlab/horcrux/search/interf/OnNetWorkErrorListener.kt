/*
 * Single-method callback, reload, taking no arguments and returning nothing.
 */
package com.didi.comlab.horcrux.search.interf

interface OnNetWorkErrorListener {
    fun reload()
}
