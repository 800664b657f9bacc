/*
 * Converts values between an unpacked form U and a packed form P; unpack may throw IOException.
 */
package com.ralrevo

import java.io.IOException

interface IDataPacker<P, U> {

    fun pack(unpacked: U) : P

    @Throws(IOException::class)
    fun unpack(packed: P) : U
}
