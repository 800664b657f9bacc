/*
 * Turns a string-keyed map into MessagePack bytes prefixed with a four-byte big-endian body
 * length, and reads MessagePack bytes back into a map. Packing uses the msgpack packer and
 * unpacking uses Jackson over the MessagePack factory.
 */
package com.ralrevo.nimbus

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.ralrevo.IDataPacker
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.msgpack.MessagePack
import org.msgpack.jackson.dataformat.MessagePackFactory

class NimbusDataPacker : IDataPacker<ByteArray, HashMap<String, Any>> {
    private val mFactory = MessagePackFactory()
    private val mMessagePack = MessagePack()
    /**
     * convert int[4 byte] to byte[]
     *
     * @param length int
     * @return byte[]
     */
    private fun convertIntToByteArray(length: Int): ByteArray {
        // Example: a length of 300 gives the bytes 00 00 01 2C, most significant byte first.
        return ByteBuffer.allocate(HEAD_LENGTH).order(ByteOrder.BIG_ENDIAN).putInt(length).array()
    }


    override fun unpack(packed: ByteArray): HashMap<String, Any> {
        val obj = ObjectMapper(mFactory)
                .readValue(packed, object : TypeReference<Map<String, Any>>() {})
        // Jackson builds a LinkedHashMap by default, which is a HashMap, so the cast holds.
        return obj as HashMap<String, Any>
    }

    override fun pack(unpacked: HashMap<String, Any>): ByteArray {
        val outputStream = ByteArrayOutputStream()
        mMessagePack.createPacker(outputStream).write(unpacked)
        // The size is taken before any header exists, so the prefix counts body bytes only.
        val bodySize = outputStream.toByteArray().size
        val buffer = ByteArray(bodySize + HEAD_LENGTH)
        System.arraycopy(convertIntToByteArray(bodySize), 0, buffer, 0, HEAD_LENGTH)
        System.arraycopy(outputStream.toByteArray(), 0, buffer, HEAD_LENGTH, bodySize)
        return buffer
    }
    companion object {
        /**
         * The header width equals the four bytes an Int fills in putInt.
         */
        private const val HEAD_LENGTH = 4
    }
}
