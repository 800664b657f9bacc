package com.ralrevo.pack

import com.ralrevo.IDataPacker
import com.ralrevo.nimbus.NimbusDataPacker

/**
 * Packs a map as MessagePack behind a 4-byte big-endian length, the framing of NimbusDataPacker;
 * unpack takes the body without its header.
 */
class DefaultDataPacker : IDataPacker<ByteArray, Map<String, Any>> {
    private val packer = NimbusDataPacker()

    override fun pack(unpacked: Map<String, Any>): ByteArray = packer.pack(HashMap(unpacked))

    override fun unpack(packed: ByteArray): Map<String, Any> = packer.unpack(packed)
}
