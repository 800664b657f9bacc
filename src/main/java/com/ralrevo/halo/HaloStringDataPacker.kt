/*
 * Converts between String and bytes for IDataPacker, using the platform default charset both ways.
 */
package com.ralrevo.halo

import com.ralrevo.IDataPacker

class HaloStringDataPacker : IDataPacker<ByteArray, String> {
    override fun pack(unpacked: String): ByteArray {
        return unpacked.toByteArray()
    }

    override fun unpack(packed: ByteArray): String {
        return String(packed)
    }
}
